/*
 * Exercises the hall editing flow end to end against StubServer: creating a double hall, choosing
 * its template and inscription, adding and editing deceased records, and uploading a photo from
 * the camera or the gallery. Each test drives real activities under Robolectric, and
 * `TestSupport.waitUntil` waits for asynchronous server work to finish. Results are then checked
 * in two places: the views and the rows StubServer holds. The helpers build on each other:
 * `createDoubleHall` yields a loaded `EditVenueActivity`, `pickDate` drives the date dialog, and
 * `text` reads any `TextView`.
 */
package com.calvidor.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvidor.js.user.SendFileActivity;
import com.calvidor.js.util.PhotoUtil;
import com.calvidor.js.venue.AddDieActivity;
import com.calvidor.js.venue.CreateVenueActivity;
import com.calvidor.js.venue.EditDieActivity;
import com.calvidor.js.venue.EditVenueActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stub.StubServer;

/**
 * Jobs 12 to 16: creating and editing a hall, adding and editing its deceased, and the photo upload.
 */
@RunWith(RobolectricTestRunner.class)
public class HallEditTest {

    /**
     * Every test starts with a running server and the seed user logged in. The create test depends
     * on that login because it expects `user_id` "1" on the new hall row.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loginSeedUser();
    }

    /**
     * Casts to `TextView`, so it also reads an `EditText` or a button, since both are subclasses.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Creates a double hall through the create screen and opens the editor it starts. */
    private EditVenueActivity createDoubleHall(String name) {
        // Checks the empty-name refusal first. The first OK click comes before any field is
        // filled, so the latest toast must be the validation message.
        CreateVenueActivity create = Robolectric.buildActivity(CreateVenueActivity.class).setup().get();
        create.findViewById(R.id.tv_ok).performClick();
        assertEquals("名称不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.etName)).setText(name);
        ((RadioButton) create.findViewById(R.id.modeType_2)).setChecked(true);
        // The name and the second mode radio are set before this click, so this time the hall is
        // saved.
        create.findViewById(R.id.tv_ok).performClick();
        // Saving is asynchronous, and the create screen finishes only after the server has
        // answered, so finishing is the signal to go on.
        TestSupport.waitUntil("the new hall", create::isFinishing);
        // The editor intent carries the new hall's `VENUE_ID`, which the callers read back to find
        // the server row.
        Intent editor = shadowOf(create).getNextStartedActivity();
        assertEquals(EditVenueActivity.class.getName(), editor.getComponent().getClassName());
        EditVenueActivity edit = Robolectric.buildActivity(EditVenueActivity.class, editor).setup().get();
        // The editor loads its hall asynchronously. For a double hall the second deceased button
        // must have both a label and visibility before the editor counts as ready.
        TestSupport.waitUntil("the editor's hall", () -> text(edit, R.id.bt_die_2).length() > 0
                && edit.findViewById(R.id.bt_die_2).getVisibility() == View.VISIBLE);
        return edit;
    }

    @Test
    public void createAHallAndSaveItsTemplateAndInscription() {
        EditVenueActivity edit = createDoubleHall("新馆");
        // The new hall's id comes from the editor's intent, so each row lookup below is tied to
        // the hall this test created.
        String id = edit.getIntent().getStringExtra(EditVenueActivity.VENUE_ID);
        Map<String, String> hall = StubServer.row("venues", id);
        assertEquals("新馆", hall.get("name"));
        // Checking the second mode radio is stored as `mode_type` "1", which is what makes the
        // hall a double one.
        assertEquals("1", hall.get("mode_type"));
        assertEquals("1", hall.get("user_id"));
        // A new hall starts with template "1" and floral value "2,2". The editor changes only the
        // template below.
        assertEquals("1", hall.get("mould_src"));
        assertEquals("2,2", hall.get("florals_src"));

        // Clicking the fourth template thumbnail switches the large preview to the `moudle_d`
        // drawable at once, before anything is saved.
        edit.findViewById(R.id.iv_modlu_4).performClick();
        assertEquals(R.drawable.moudle_d, shadowOf(((android.widget.ImageView) edit.findViewById(R.id.iv_modlu)).getDrawable()).getCreatedFromResId());
        ((EditText) edit.findViewById(R.id.et_mm_content)).setText("永远怀念");
        edit.findViewById(R.id.btOK).performClick();
        // As with creation, finishing marks the end of the server update, so reading the row
        // before it would race the save.
        TestSupport.waitUntil("the update", edit::isFinishing);
        assertEquals("4", StubServer.row("venues", id).get("mould_src"));
        assertEquals("永远怀念", StubServer.row("venues", id).get("inscriptions"));
    }

    @Test
    public void editorLoadsAnExistingHall() {
        // Hall "1" is seeded with two deceased. The wait below uses the second name because both
        // buttons must be filled before the checks.
        Intent intent = new Intent().putExtra(EditVenueActivity.VENUE_ID, "1");
        EditVenueActivity edit = Robolectric.buildActivity(EditVenueActivity.class, intent).setup().get();
        TestSupport.waitUntil("the hall", () -> "王秀英".equals(text(edit, R.id.bt_die_2)));
        assertEquals("张大山", text(edit, R.id.bt_die_1));
        assertEquals("音容宛在", text(edit, R.id.et_mm_content));
        // A filled deceased button opens the edit screen for that record, here friend "2". An
        // empty one opens the add screen instead, as the add test shows.
        edit.findViewById(R.id.bt_die_2).performClick();
        Intent die = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditDieActivity.class.getName(), die.getComponent().getClassName());
        assertEquals("2", die.getStringExtra(EditDieActivity.FRIEND_ID));

        // Hall "9" is absent from the seed data. The latest dialog is the load progress, and it
        // closing means the refusal has been handled.
        Intent missingIntent = new Intent().putExtra(EditVenueActivity.VENUE_ID, "9");
        EditVenueActivity missing = Robolectric.buildActivity(EditVenueActivity.class, missingIntent).setup().get();
        TestSupport.waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A hall that failed to load must ignore the template thumbnail, the first deceased button
        // and OK. None of these clicks may start another screen.
        for (int id : new int[] { R.id.iv_modlu_1, R.id.bt_die_1, R.id.btOK }) {
            missing.findViewById(id).performClick();
        }
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    /**
     * Opens the date dialog by tapping the given field and steps the year `yearSteps` times. It
     * then presses the month control and the add-month control and confirms. The add test expects
     * 80 steps to give today's month and day 80 years back, so each year tap moves back one year
     * and the two month taps cancel out.
     */
    private void pickDate(Activity activity, int field, int yearSteps) {
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < yearSteps; i++) {
            dialog.findViewById(R.id.tvJYear).performClick();
        }
        dialog.findViewById(R.id.tvJMonth).performClick();
        dialog.findViewById(R.id.tvAddMonth).performClick();
        dialog.findViewById(R.id.tvOK).performClick();
    }

    @Test
    public void addADeceasedWithDatesAndPhotoAndTheEditorReloads() {
        EditVenueActivity edit = createDoubleHall("双亲");
        String venueId = edit.getIntent().getStringExtra(EditVenueActivity.VENUE_ID);
        // In a freshly created hall the first deceased button is empty, so it starts
        // `AddDieActivity` rather than the edit screen.
        edit.findViewById(R.id.bt_die_1).performClick();
        Intent addIntent = shadowOf(edit).getNextStartedActivity();
        assertEquals(AddDieActivity.class.getName(), addIntent.getComponent().getClassName());

        AddDieActivity add = Robolectric.buildActivity(AddDieActivity.class, addIntent).setup().get();
        // Tapping the photo starts `SendFileActivity`. The upload result is then fed back by hand
        // with id "3" and a path, and that id is what must appear as the new record's `photo`.
        add.findViewById(R.id.ivPhoto).performClick();
        Intent upload = shadowOf(add).getNextStartedActivity();
        assertEquals(SendFileActivity.class.getName(), upload.getComponent().getClassName());
        shadowOf(add).receiveResult(upload, Activity.RESULT_OK,
                new Intent().putExtra(SendFileActivity.PATHID, "3").putExtra(SendFileActivity.PATH, "/sdcard/p.jpg"));

        Calendar today = Calendar.getInstance();
        pickDate(add, R.id.tv_brith, 80);
        // Worked example: after 80 steps the expected birth text is today's month and day with the
        // year reduced by 80, zero-padded as yyyy-MM-dd.
        String birth = String.format("%d-%02d-%02d", today.get(Calendar.YEAR) - 80, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertEquals(birth, text(add, R.id.tv_brith));
        // Zero year steps leave the death date on today, which is checked against the stored `die`
        // below.
        pickDate(add, R.id.tv_die, 0);
        ((EditText) add.findViewById(R.id.et_name)).setText("赵一");
        ((EditText) add.findViewById(R.id.et_about)).setText("慈父");
        add.findViewById(R.id.tvOK).performClick();
        // The progress dialog must be showing straight after OK, because the add request is
        // asynchronous.
        assertTrue("progress while adding", ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitUntil("the new deceased", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // New records are appended, so the last row of `friends` is the one this test just added.
        Map<String, String> added = StubServer.rows("friends").get(StubServer.rows("friends").size() - 1);
        assertEquals("赵一", added.get("name"));
        assertEquals(venueId, added.get("venue_id"));
        assertEquals("3", added.get("photo"));
        assertEquals(birth, added.get("birth"));
        assertEquals(String.format("%d-%02d-%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), added.get("die"));
        assertEquals("慈父", added.get("about"));

        // Handing RESULT_OK back to the editor makes it reload the hall. The first button then
        // shows the new name.
        shadowOf(edit).receiveResult(addIntent, Activity.RESULT_OK, null);
        TestSupport.waitUntil("the reloaded editor", () -> "赵一".equals(text(edit, R.id.bt_die_1)));
        // A double hall with only one deceased still treats the second button as an add slot.
        edit.findViewById(R.id.bt_die_2).performClick();
        assertEquals("the second button still adds", AddDieActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editADeceased() {
        // Friend "3" is seeded with the birth date checked below. Its name appearing signals that
        // the asynchronous load has finished.
        Intent intent = new Intent().putExtra(EditDieActivity.FRIEND_ID, "3");
        EditDieActivity edit = Robolectric.buildActivity(EditDieActivity.class, intent).setup().get();
        TestSupport.waitUntil("the deceased", () -> "李桂兰".equals(text(edit, R.id.et_name)));
        assertEquals("1925-01-09", text(edit, R.id.tv_brith));
        // The expected stored death date is a fixed string rather than one computed from today. It
        // therefore depends on the date the seeded record gives the dialog to start from.
        pickDate(edit, R.id.tv_die, 1);
        ((EditText) edit.findViewById(R.id.et_name)).setText("李桂兰奶奶");
        edit.findViewById(R.id.tvOK).performClick();
        TestSupport.waitUntil("the update", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("李桂兰奶奶", StubServer.row("friends", "3").get("name"));
        assertEquals("2018-05-30", StubServer.row("friends", "3").get("die"));

        // Friend "99" does not exist. After the load refusal, neither OK nor a returned photo may
        // save anything, so the screen stays open.
        Intent missingIntent = new Intent().putExtra(EditDieActivity.FRIEND_ID, "99");
        EditDieActivity missing = Robolectric.buildActivity(EditDieActivity.class, missingIntent).setup().get();
        TestSupport.waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        missing.findViewById(R.id.tvOK).performClick();
        missing.findViewById(R.id.ivPhoto).performClick();
        // The photo result is delivered against whatever intent the photo tap started, with only
        // an id extra. Even so, the screen must not finish.
        shadowOf(missing).receiveResult(shadowOf(missing).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(SendFileActivity.PATHID, "3"));
        assertFalse(missing.isFinishing());
    }

    @Test
    public void uploadACameraPhotoAndReturnItsIdAndPath() throws Exception {
        SendFileActivity send = Robolectric.buildActivity(SendFileActivity.class).setup().get();
        // With no file chosen, OK only shows the empty-file toast.
        send.findViewById(R.id.tvOK).performClick();
        assertEquals("文件不能为空", ShadowToast.getTextOfLatestToast());
        // A camera result arriving before any capture was started has no file behind it, so the
        // placeholder layout `ly` stays visible and no preview appears.
        send.onActivityResult(PhotoUtil.SELECT_PICTURE_FROM_CAMERA, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        assertEquals("no camera file, no preview", View.VISIBLE, send.findViewById(R.id.ly).getVisibility());

        // The capture intent names its output file in `EXTRA_OUTPUT`. No camera app runs here, so
        // the test writes that file itself before returning the result.
        send.findViewById(R.id.tv_now).performClick();
        Intent camera = shadowOf(send).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent folder may not exist in the test sandbox, and writing would fail without it.
        photo.getParentFile().mkdirs();
        byte[] bytes = Files.readAllBytes(new File("stubs/files/p2.png").toPath());
        Files.write(photo.toPath(), bytes);
        // The result has no data intent, so the activity has to use the output path it chose when
        // starting the capture.
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        // Idling lets the preview work posted to the main looper finish before the visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, send.findViewById(R.id.ly).getVisibility());
        assertEquals(View.VISIBLE, send.findViewById(R.id.ivPhoto).getVisibility());

        send.findViewById(R.id.tvOK).performClick();
        TestSupport.waitUntil("the upload", send::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        Intent result = shadowOf(send).getResultIntent();
        // The returned `PATH` is the camera file's own path, and `PATHID` is the id the server
        // assigned to the upload.
        assertEquals(photo.getPath(), result.getStringExtra(SendFileActivity.PATH));
        String id = result.getStringExtra(SendFileActivity.PATHID);
        // Downloading by that id must return exactly the bytes written, which proves the upload
        // sent the file content.
        java.net.URLConnection download = new java.net.URL("http://files.example//Divine.php/File/download?id=" + id).openConnection();
        assertArrayEquals(bytes, download.getInputStream().readAllBytes());
    }

    @Test
    public void galleryPhotoIsPreviewed() {
        SendFileActivity send = Robolectric.buildActivity(SendFileActivity.class).setup().get();
        // The gallery button starts a chooser rather than a direct picker intent.
        send.findViewById(R.id.tv_lib).performClick();
        Intent chooser = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Answers media queries for the "media" authority. A last segment of "0" returns an empty
        // cursor; any other id returns one row whose path is built from the id. The row holds a
        // single value, so it fits only a one-column projection.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                if (!"0".equals(uri.getLastPathSegment())) {
                    cursor.addRow(new Object[] { "/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg" });
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            // The picker flow needs only `query`, so the remaining provider methods return neutral
            // values.
            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Errors thrown on background threads would otherwise be lost. Collecting them lets the
        // test prove that an empty cursor does not crash the preview.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Picking id "0" finds no row, so this pick must be skipped quietly. The second pick is a
        // real image and must show a preview.
        shadowOf(send).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/0")));
        shadowOf(send).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.waitUntil("the preview", () -> send.findViewById(R.id.ivPhoto).getVisibility() == View.VISIBLE);
        // The previous handler is restored before the assertions, so a failing assertion cannot
        // leave the collector installed for later tests.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals("a picture with no row is skipped", new ArrayList<>(), crashes);
        assertEquals(View.GONE, send.findViewById(R.id.ly).getVisibility());
    }
}
