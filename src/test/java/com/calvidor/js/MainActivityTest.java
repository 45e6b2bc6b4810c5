/*
 * Covers the app's entry points under Robolectric against StubServer. These are the splash delay,
 * tab switching with its tap debounce, the double back exit, the home tab's banner and lists, the
 * lunar date panel, the login check on the create button, and the ingot timer in `DivineService`.
 * `home` builds `MainActivity` and waits until all three server-fed adapters are set, and most
 * tests start from there. Timers are driven by idling the main looper, while the debounce and exit
 * windows are passed with real sleeps.
 */
package com.calvidor.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvidor.js.dao.DaoNianFragment;
import com.calvidor.js.main.MainActivity;
import com.calvidor.js.main.MainFragment;
import com.calvidor.js.main.adapter.DailyAdapter;
import com.calvidor.js.main.adapter.NewVenueAdapter;
import com.calvidor.js.modle.UserModel;
import com.calvidor.js.user.UserFragment;
import com.calvidor.js.user.VenueActivity;
import com.calvidor.js.util.DateTime;
import com.calvidor.js.util.LunarCalendar;
import com.calvidor.js.venue.CreateVenueActivity;
import com.library.framework.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import stub.StubServer;

/**
 * Jobs 1 to 6 and 23: the splash, the tabs and the double back, the home tab's banner, lists,
 * date panel and create button, and the ingots the service grants.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts and stops made from any screen, adapter or service are read through the application's
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlike the hall tests, nothing logs in here. The create button test and the service test
     * both need to start as a guest.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * The daily list, the venue list and the banner pager get their adapters only once server data
     * arrive, so waiting for all three means the home tab is fully loaded.
     */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil("the home tab's data", () -> ((ListView) main.findViewById(R.id.lv_new)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.lv_create)).getAdapter() != null
                && ((ViewPager) main.findViewById(R.id.vp_comm)).getAdapter() != null);
        return main;
    }

    @Test
    public void splashOpensMainActivityAfterTwoAndAHalfSeconds() {
        WeclomeActivity splash = Robolectric.buildActivity(WeclomeActivity.class).setup().get();
        // At 2400 ms nothing has started yet. Another 100 ms brings the total to 2500, when the
        // splash opens `MainActivity` and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsSwitchAndTheMenuStartsTheService() throws Exception {
        MainActivity main = home();
        // Launching the main screen starts `DivineService`.
        assertEquals(DivineService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        GridView menu = (GridView) main.findViewById(R.id.gv_menu);
        TextView title = (TextView) main.findViewById(R.id.tvTitle);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof MainFragment);

        // A menu tap within 600 ms of the previous one is ignored, so real time has to pass before
        // the first switch. Idling the looper does not advance this clock.
        Thread.sleep(700);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("祭奠", title.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof DaoNianFragment);

        // This tap comes immediately after the last one, so the content must still be the second
        // tab.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a second tap within 600 ms is ignored",
                main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof DaoNianFragment);

        Thread.sleep(700);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户", title.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof UserFragment);
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceWithinTwoSecondsStopsTheServiceAndLeaves() throws Exception {
        MainActivity main = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The replacement manager turns `System.exit` into a `SecurityException` carrying the
        // status. An empty `checkPermission` allows everything else, including restoring the
        // previous manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一下退出", ShadowToast.getTextOfLatestToast());
            // Waiting 2100 ms passes the 2-second window, so the next press counts as a first
            // press again. Resetting the toasts proves that the prompt below is a new one.
            Thread.sleep(2100);
            ShadowToast.reset();
            assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("a press after 2 s prompts again", "再按一下退出", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            // This press comes within 2 seconds of the last one, so it has to exit. Reaching
            // `fail` means no exit was attempted.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second press within 2 s exits");
        } catch (SecurityException expected) {
            // The app exits with status 0, and before exiting it finishes the activity and stops
            // the service, as checked after the `finally`.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
        assertEquals(DivineService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void bannerAndListsComeFromTheServerAndTapsOpenTheHall() {
        MainActivity main = home();
        // A short idle lets the lists lay out their first rows before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ListView daily = (ListView) main.findViewById(R.id.lv_new);
        assertEquals("李华为李桂兰纪念馆献了奶奶安息", ((TextView) daily.getChildAt(0).findViewById(R.id.tv_name_item)).getText().toString());
        // The first daily row opens hall "2", which is the hall that row refers to.
        daily.performItemClick(daily.getChildAt(0), 0, 0);
        assertEquals("2", shadowOf(app).getNextStartedActivity().getStringExtra(VenueActivity.VENUE_ID));

        ListView venues = (ListView) main.findViewById(R.id.lv_create);
        assertEquals("李桂兰纪念馆", ((TextView) venues.getChildAt(0).findViewById(R.id.tv_name_item)).getText().toString());
        // Position 2 of the venue list is expected to open hall "3".
        venues.performItemClick(venues.getChildAt(0), 2, 2);
        assertEquals("3", shadowOf(app).getNextStartedActivity().getStringExtra(VenueActivity.VENUE_ID));

        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_comm);
        assertEquals(StubServer.rows("banners").size(), pager.getAdapter().getCount());
        // The first banner opens a hall, while the second opens a web page through `ACTION_VIEW`.
        // So each banner's own row decides what a tap does.
        pager.getChildAt(0).findViewById(R.id.iv_comm_image).performClick();
        Intent hall = shadowOf(app).getNextStartedActivity();
        assertEquals(VenueActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals("3", hall.getStringExtra(VenueActivity.VENUE_ID));
        pager.getChildAt(1).findViewById(R.id.iv_comm_image).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/", web.getDataString());

        // no frames from here on: the lists' smooth scrolling never settles under Robolectric
        ShadowChoreographer.setPaused(true);
        // With frames paused, only the banner's timer advances it: 2800 ms moves it to the second
        // page, and 5000 ms more brings it back to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals("the banner advances by itself", 1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("and wraps around", 0, pager.getCurrentItem());

        ((DailyAdapter) daily.getAdapter()).updateData(new ArrayList<>(), false);
        ((NewVenueAdapter) venues.getAdapter()).updateData(new ArrayList<>(), false);
        for (ListView list : new ListView[] { daily, venues }) {
            // Laying out again drops the old child views, so a child count of zero proves that the
            // empty refresh reached the view.
            list.layout(0, 0, list.getWidth(), list.getHeight());
            assertEquals("a refresh with no rows empties the list", 0, list.getChildCount());
        }
    }

    @Test
    public void lunarDateAndAlmanac() {
        LunarCalendar newYear = new LunarCalendar(new GregorianCalendar(2026, Calendar.FEBRUARY, 17));
        // A lunar new year day is shown as the first day of the first month, with the year named
        // in the sexagenary cycle.
        assertEquals("丙午年 正月初一", newYear.yearMonthDay());
        DateTime almanac = new DateTime();
        // `getIntstant` fills `cando` and `canotdo` from the lunar date it is given, and the same
        // `DateTime` object is reused for the second date.
        almanac.getIntstant(newYear);
        assertEquals("开市 嫁娶 入学 祭祀", almanac.cando);
        assertEquals("诉讼", almanac.canotdo);

        LunarCalendar leap = new LunarCalendar(new GregorianCalendar(2025, Calendar.JULY, 25));
        // The first day of a leap month carries the leap marker in its month name. A later date in
        // that year must count the months after the leap correctly.
        assertEquals("乙巳年 闰六月初一", leap.yearMonthDay());
        almanac.getIntstant(leap);
        assertEquals("出行 上任 会友 求财", almanac.cando);
        assertEquals("after the leap month", "乙巳年 十月二十", new LunarCalendar(new GregorianCalendar(2025, Calendar.DECEMBER, 9)).yearMonthDay());

        MainActivity main = home();
        Calendar today = Calendar.getInstance();
        // The home panel shows today's day of month and its lunar date. The title must match the
        // year-month-day-weekday pattern, and the good-activities line must start with its prefix.
        assertEquals(String.valueOf(today.get(Calendar.DATE)), ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(new LunarCalendar(today).yearMonthDay(), ((TextView) main.findViewById(R.id.tv_date_n)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_time_title)).getText().toString().matches("\\d{4}年\\d+月\\d+日 星期[日一二三四五六]"));
        assertTrue(((TextView) main.findViewById(R.id.tv_good)).getText().toString().startsWith("宜:"));
    }

    @Test
    public void createButtonNeedsALogin() {
        MainActivity main = home();
        // As a guest, the create button only shows the login toast and starts nothing.
        main.findViewById(R.id.btn_create).performClick();
        assertEquals("请登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The login happens after the activity was built, so the button must check the login state
        // at click time.
        TestSupport.loginSeedUser();
        main.findViewById(R.id.btn_create).performClick();
        assertEquals(CreateVenueActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceGrantsTenIngotsAMinute() {
        ServiceController<DivineService> service = Robolectric.buildService(DivineService.class).create();
        // `UserModel.tmepMoney` holds the guest's balance, and one minute of timer adds 10 to it.
        int guest = UserModel.tmepMoney;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(guest + 10, UserModel.tmepMoney);

        TestSupport.loginSeedUser();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After login, the minute's grant goes to the server account and the stored preference
        // instead. The expected 510 is one grant of 10 on top of the seed user's balance, and the
        // guest counter stays unchanged.
        TestSupport.waitUntil("the new balance", () -> "510".equals(SharedPreferencesUtils.getInstance().getString("menony", "")));
        assertEquals("510", StubServer.row("users", "1").get("menony"));
        assertEquals(guest + 10, UserModel.tmepMoney);

        service.destroy();
        // Once the service is destroyed, another minute grants nothing, so its timer ends with the
        // service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("510", StubServer.row("users", "1").get("menony"));
    }
}
