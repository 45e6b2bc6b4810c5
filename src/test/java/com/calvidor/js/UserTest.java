/*
 * Drives the user screens against StubServer: registration and login through LoginActivity, the
 * user tab as guest and as logged-in user, the update download ending in an installer intent, and
 * the lists of the user's halls and deceased. setUp resets the server to the seed before every
 * test. Background answers are awaited with TestSupport.waitUntil before preferences, views or
 * server rows are checked.
 */
package com.calvidor.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calvidor.js.modle.UserModel;
import com.calvidor.js.user.LoginActivity;
import com.calvidor.js.user.UserFragment;
import com.calvidor.js.venue.EditDieActivity;
import com.calvidor.js.venue.EditVenueActivity;
import com.calvidor.js.venue.LookDivineListActivity;
import com.calvidor.js.venue.LookVenueListActivity;
import com.library.framework.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.StubServer;

/**
 * Jobs 8 to 11, 21 and 22: register, login and logout, the user tab, the version update, my halls
 * and my deceased.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance();

    @Before
    public void setUp() throws Exception {
        // start also resets the tables, so a registration or deletion in one test is gone in the
        // next.
        TestSupport.startServer();
    }

    /**
     * Fills phone, password and name, then presses the single button that either logs in or
     * registers; plain logins pass the name empty.
     */
    private void type(LoginActivity login, String phone, String password, String name) {
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPsd)).setText(password);
        ((EditText) login.findViewById(R.id.etName)).setText(name);
        login.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void registerSavesTheUserWithTwoHundredIngots() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ToggleButton) login.findViewById(R.id.toggleButton)).setChecked(true);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly).getVisibility());
        assertEquals("注 册", ((TextView) login.findViewById(R.id.btLogin)).getText().toString());

        type(login, "13900000009", "pw", "");
        // With the name empty the app stops at a toast. No user is added, so the same phone can
        // register next; addUser refuses a phone it already holds.
        assertEquals("a name is needed to register", "信息不完整!", ShadowToast.getTextOfLatestToast());
        type(login, "13900000009", "pw", "新用户");
        TestSupport.waitUntil("the registration", login::isFinishing);
        // The new id is read from the saved preferences and looked up on the server. addUser gives
        // every new user a balance of 200, which both the saved menony and UserModel must show.
        String id = preferences.getString("id", "");
        assertEquals("新用户", StubServer.row("users", id).get("user_name"));
        assertEquals("200", preferences.getString("menony", ""));
        assertEquals(200, new UserModel().getMoney());
        assertEquals("the password is not kept", "", preferences.getString("password", ""));
    }

    @Test
    public void loginNeedsTheRightPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "", "123456", "");
        assertEquals("信息不完整!", ShadowToast.getTextOfLatestToast());

        type(login, "13800000001", "wrong", "");
        // The wait dialog is open while the request runs. login refuses because the password does
        // not match the row, and the dialog then closes while the screen stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitUntil("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(new UserModel().isLogin());

        // A second login screen is destroyed with its request still pending; its dialog is the
        // latest one and must close along with the screen.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        type(left.get(), "13800000001", "wrong", "");
        left.destroy();
        assertFalse("the dialog goes with the screen", ShadowDialog.getLatestDialog().isShowing());

        type(login, "13800000001", "123456", "");
        TestSupport.waitUntil("the login", login::isFinishing);
        // The name and the 500 ingots come from the seed's user 1, which login returns with the
        // password removed.
        assertEquals("张明", new UserModel().getName());
        assertEquals(500, new UserModel().getMoney());
    }

    private UserFragment userTab() throws InterruptedException {
        // Position 2 of the bottom bar is the user tab.
        return (UserFragment) TestSupport.tab(2);
    }

    private String text(UserFragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void userTabShowsTheUserAndLogsOut() throws Exception {
        UserFragment guest = userTab();
        assertEquals("立即登录", text(guest, R.id.tvUser));
        // A guest sees the guest balance UserModel.tmepMoney, not a server value.
        assertEquals("元宝:" + UserModel.tmepMoney, text(guest, R.id.tvMoney));
        guest.getView().findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        for (int id : new int[] { R.id.tvVenue, R.id.tvFriend, R.id.tvCeate }) {
            // Resetting the toast shadow each round proves that every click raised its own login
            // prompt.
            ShadowToast.reset();
            guest.getView().findViewById(id).performClick();
            assertEquals("请登陆!", ShadowToast.getTextOfLatestToast());
        }
        // The LoginActivity intent was already taken above, so null proves the three guarded
        // entries opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        CheckBox music = (CheckBox) guest.getView().findViewById(R.id.cbMusic);
        assertTrue("music is on by default", music.isChecked());
        music.setChecked(false);
        // Unchecking writes MUSIC_ON_OFF at once; the logged-in tab built below must read it back
        // as unchecked.
        assertFalse(preferences.getBoolean("MUSIC_ON_OFF", true));

        TestSupport.loginSeedUser();
        UserFragment user = userTab();
        assertEquals("张明", text(user, R.id.tvUser));
        assertEquals("元宝:500", text(user, R.id.tvMoney));
        assertFalse(((CheckBox) user.getView().findViewById(R.id.cbMusic)).isChecked());
        user.getView().findViewById(R.id.tvVenue).performClick();
        assertEquals(LookVenueListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // When logged in, the same button logs out, and the tab falls back to the login prompt.
        user.getView().findViewById(R.id.btnLogin).performClick();
        assertEquals("立即登录", text(user, R.id.tvUser));
        assertFalse(new UserModel().isLogin());
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
        UserFragment tab = userTab();
        // The installed version is shown at once; the newest version arrives later from
        // System/getVersions.
        assertEquals("当前版本 V 1.0", text(tab, R.id.tvVension));
        TestSupport.waitUntil("the version", () -> text(tab, R.id.tvUpdata).length() > 0);
        assertEquals("最新版本:2", text(tab, R.id.tvUpdata));

        tab.getView().findViewById(R.id.ryUpdate).performClick();
        TestSupport.waitUntil("the installer", () -> {
            // peek leaves the intent queued, so the intent found here is the one
            // getNextStartedActivity takes below.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file the installer receives must hold exactly the bytes apkDown serves for the
        // release, which are loaded from this file.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/release.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void myHallsOpenTheEditorAndDeleteInEditMode() {
        TestSupport.loginSeedUser();
        LookVenueListActivity halls = Robolectric.buildActivity(LookVenueListActivity.class).setup().get();
        GridView grid = (GridView) halls.findViewById(R.id.gv);
        // getUserVenue filters halls by user_id, giving user 1 its two halls.
        TestSupport.waitUntil("my halls", () -> grid.getChildCount() == 2);
        View first = grid.getChildAt(0);
        assertEquals("张氏双亲", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("模式:双人墓", ((TextView) first.findViewById(R.id.tv_mode_type)).getText().toString());
        assertEquals("类型:名人", ((TextView) grid.getChildAt(1).findViewById(R.id.tvType)).getText().toString());
        // The delete mark stays hidden until a long click turns on edit mode.
        assertEquals(View.GONE, first.findViewById(R.id.tvDel).getVisibility());

        grid.performItemClick(first, 0, 0);
        Intent editor = shadowOf(halls).getNextStartedActivity();
        assertEquals(EditVenueActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("1", editor.getStringExtra(EditVenueActivity.VENUE_ID));

        first.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View shown = grid.getChildAt(0).findViewById(R.id.tvDel);
        assertEquals(View.VISIBLE, shown.getVisibility());
        shown.performClick();
        TestSupport.waitUntil("the deletion", () -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        // delVenue removes the hall and then every deceased and message with its venue_id, so
        // deceased 1 of hall 1 goes too.
        assertNull(StubServer.row("venues", "1"));
        assertNull("its deceased go with it", StubServer.row("friends", "1"));
        // The grid shrinks only once the list is refreshed, so it is awaited separately from the
        // toast.
        TestSupport.waitUntil("the list without it", () -> grid.getChildCount() == 1);
        assertEquals("诗仙李白", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void myDeceasedOpenTheirEditor() {
        TestSupport.loginSeedUser();
        LookDivineListActivity list = Robolectric.buildActivity(LookDivineListActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gv);
        // getUserList returns the deceased whose user_id is 1; the second of them has id 2, which
        // the editor intent must carry.
        TestSupport.waitUntil("my deceased", () -> grid.getChildCount() == 3);
        assertEquals("王秀英", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("生:1932-08-20", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_birth)).getText().toString());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(EditDieActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("2", editor.getStringExtra(EditDieActivity.FRIEND_ID));
        list.findViewById(R.id.ivBack).performClick();
        assertTrue(list.isFinishing());
    }
}
