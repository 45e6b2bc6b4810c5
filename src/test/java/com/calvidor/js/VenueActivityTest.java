/*
 * Exercises the hall screen VenueActivity against StubServer. It covers what a hall shows from its
 * deceased, template and offerings, and guest and logged-in payments for offerings with the server
 * rows that follow. It also covers leaving and listing messages, including empty and failing
 * loads, and the background music with its saved switch.
 */
package com.calvidor.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvidor.js.entity.DailyEntity;
import com.calvidor.js.modle.UserModel;
import com.calvidor.js.user.VenueActivity;
import com.library.framework.util.SharedPreferencesUtils;
import com.library.framework.util.SoundEffectUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.StubServer;

/**
 * Jobs 17 to 20: the hall, its offerings, its messages and its music.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Robolectric's MediaPlayer shadow needs media info for every data source; this provider
        // gives each source 1000 ms of length and no preparation delay, so the hall's music can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private VenueActivity hall(String id) {
        return hall(id, Robolectric.buildActivity(VenueActivity.class,
                new Intent().putExtra(VenueActivity.VENUE_ID, id)).setup());
    }

    private VenueActivity hall(String id, ActivityController<VenueActivity> controller) {
        VenueActivity hall = controller.get();
        // Both the message list and the flower list must hold items before the hall is returned,
        // so this helper suits only halls that have both.
        TestSupport.waitUntil("the hall", () -> ((ListView) hall.findViewById(R.id.hlv_hua).getRootView()
                .findViewById(R.id.lvLiuYan)).getAdapter().getCount() > 0
                && ((HorizontalListView) hall.findViewById(R.id.hlv_hua)).getAdapter().getCount() > 0);
        return hall;
    }

    private String text(VenueActivity hall, int id) {
        return ((TextView) hall.findViewById(id)).getText().toString();
    }

    private void offer(VenueActivity hall, int button, int item) throws InterruptedException {
        // Real time, not looper time, passes before the press; the tests wait 600 ms before every
        // button of the hall.
        Thread.sleep(600);
        hall.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gv);
        // The dialog's grid is laid out when the looper runs, and only then has children to click.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(item), item, item);
    }

    @Test
    public void hallShowsItsDeceasedValuesTemplateAndOfferings() {
        VenueActivity hall = hall("1");
        assertEquals("张大山", text(hall, R.id.tv_name_1));
        assertEquals("王秀英", text(hall, R.id.tv_name_2));
        assertEquals("亲情:50", text(hall, R.id.tv_love));
        assertEquals("财富:180", text(hall, R.id.tv_wealth));
        assertEquals("修缮:230", text(hall, R.id.tv_repair));
        assertEquals("墓志铭:音容宛在", text(hall, R.id.tvMZ));
        assertEquals(R.drawable.moudle_b, shadowOf(((ImageView) hall.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        assertEquals(2, ((HorizontalListView) hall.findViewById(R.id.hlv_hua)).getAdapter().getCount());
        // The tribute list's items are the entries of the hall's articles_src, which is 7,8 on the
        // seed, so item 1 is 8.
        assertEquals("8", ((HorizontalListView) hall.findViewById(R.id.hlv_gp)).getAdapter().getItem(1));
        ListView messages = (ListView) hall.findViewById(R.id.lvLiuYan);
        assertEquals("offerings are left out of the messages", 1, messages.getAdapter().getCount());
        assertEquals("永远怀念", ((DailyEntity) messages.getAdapter().getItem(0)).content);

        VenueActivity single = hall("2");
        // Hall 2 has a single deceased, so the second name is hidden, and it shows no epitaph
        // line.
        assertEquals(View.GONE, single.findViewById(R.id.tv_name_2).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.tvMZ).getVisibility());
        assertEquals("修缮:26", text(single, R.id.tv_repair));
    }

    @Test
    public void guestOffersAFlowerThenLacksIngotsForATribute() throws Exception {
        // A guest balance of exactly 50 is spent completely by one flower, so the tribute
        // afterwards is refused.
        UserModel.tmepMoney = 50;
        VenueActivity hall = hall("1");
        offer(hall, R.id.tvSelectFlower, 0);
        TestSupport.waitUntil("the flower", () -> "献花成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, UserModel.tmepMoney);
        assertEquals(3, ((HorizontalListView) hall.findViewById(R.id.hlv_hua)).getAdapter().getCount());
        // The toast can come before the server's rows change, so the new message and the treasure
        // are awaited. updateTreasureKinship adds the offering's size to the treasure of each
        // listed deceased and 1 to its kinship, which is why deceased 1 and 2 both change.
        TestSupport.waitUntil("the server's changes", () -> StubServer.rows("dailies").size() == 4
                && "170".equals(StubServer.row("friends", "1").get("treasure")));
        // append adds the new flower to florals_src after a comma, so it becomes the last entry.
        assertEquals("2,3,2", StubServer.row("venues", "1").get("florals_src"));
        assertEquals("31", StubServer.row("friends", "1").get("kinship"));
        assertEquals("110", StubServer.row("friends", "2").get("treasure"));
        // insert appends rows, so index 3 is the flower's message, after the three from the seed.
        Map<String, String> daily = StubServer.rows("dailies").get(3);
        assertEquals("鲜花", daily.get("content"));
        assertEquals("张氏双亲", daily.get("venue_name"));
        assertTrue(daily.get("user_name").startsWith("游客"));

        ShadowToast.reset();
        offer(hall, R.id.tvSelectGp, 2);
        // With no ingots left the tribute is refused, and articles_src keeps its two seed entries.
        assertEquals("元宝不足请等待!", ShadowToast.getTextOfLatestToast());
        assertEquals("7,8", StubServer.row("venues", "1").get("articles_src"));
    }

    @Test
    public void userOffersATributeAndTheSavedBalanceFollowsTheServer() throws Exception {
        TestSupport.loginSeedUser();
        VenueActivity hall = hall("1");
        offer(hall, R.id.tvSelectGp, 0);
        // The saved balance follows updateMoney's answer: 500 on the seed minus the tribute gives
        // 300.
        TestSupport.waitUntil("the saved balance", () -> "300".equals(SharedPreferencesUtils.getInstance().getString("menony", "")));
        assertEquals("上供成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("300", StubServer.row("users", "1").get("menony"));
        assertEquals("7,8,3", StubServer.row("venues", "1").get("articles_src"));
        assertEquals(3, ((HorizontalListView) hall.findViewById(R.id.hlv_gp)).getAdapter().getCount());
        TestSupport.waitUntil("the message", () -> StubServer.rows("dailies").size() == 4);
        assertEquals("张明", StubServer.rows("dailies").get(3).get("user_name"));
    }

    @Test
    public void messageIsLeftAndListedInTheDialog() throws Exception {
        VenueActivity hall = hall("2");
        Thread.sleep(600);
        hall.findViewById(R.id.tvSelectDao).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et)).setText("一路走好");
        edit.findViewById(R.id.btOK).performClick();
        // The edit dialog closes on OK before the server answers.
        assertFalse(edit.isShowing());
        TestSupport.waitUntil("the message", () -> "祭拜成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("一路走好", StubServer.rows("dailies").get(3).get("content"));

        Thread.sleep(600);
        hall.findViewById(R.id.tvDivine).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil("the list", () -> list.findViewById(R.id.pBLoad).getVisibility() == View.GONE);
        ListView messages = (ListView) list.findViewById(R.id.gv);
        List<String> contents = new java.util.ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            contents.add(((DailyEntity) messages.getAdapter().getItem(i)).content);
        }
        // venueDailyList sorts by create_time and then id, newest first, so the message just left
        // comes before the seed's.
        assertEquals(java.util.Arrays.asList("一路走好", "奶奶安息"), contents);

        // Hall 9 has no messages, so hall()'s wait would time out; the activity is built directly
        // instead.
        VenueActivity unloaded = Robolectric.buildActivity(VenueActivity.class,
                new Intent().putExtra(VenueActivity.VENUE_ID, "9")).setup().get();
        Thread.sleep(600);
        unloaded.findViewById(R.id.tvDivine).performClick();
        Dialog none = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil("the empty list", () -> none.findViewById(R.id.pBLoad).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) none.findViewById(R.id.gv)).getAdapter().getCount());

        // While down is set, every request gets a 503; the test only requires the loading bar to
        // go away after the failure. The next start clears the flag.
        StubServer.down = true;
        Thread.sleep(600);
        unloaded.findViewById(R.id.tvDivine).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil("the failure", () -> failed.findViewById(R.id.pBLoad).getVisibility() == View.GONE);
    }

    @Test
    public void musicPlaysAndTheSwitchPausesAndResumesIt() {
        // The controller is kept so the activity can be destroyed later.
        ActivityController<VenueActivity> controller = Robolectric.buildActivity(VenueActivity.class,
                new Intent().putExtra(VenueActivity.VENUE_ID, "1")).setup();
        VenueActivity hall = hall("1", controller);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SoundEffectUtil.getInstance().isRun());
        CheckBox music = (CheckBox) hall.findViewById(R.id.cbMusic);
        music.setChecked(false);
        assertFalse(SoundEffectUtil.getInstance().isRun());
        assertFalse(SharedPreferencesUtils.getInstance().getBoolean("MUSIC_ON_OFF", true));
        music.setChecked(true);
        assertTrue(SoundEffectUtil.getInstance().isRun());
        music.setChecked(false);
        // Destroying while the switch is off must leave the music stopped; the next hall reads the
        // saved false and does not start it.
        controller.destroy();
        assertFalse(SoundEffectUtil.getInstance().isRun());

        VenueActivity silent = hall("1");
        assertFalse("the switch stays off", ((CheckBox) silent.findViewById(R.id.cbMusic)).isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SoundEffectUtil.getInstance().isRun());
    }
}
