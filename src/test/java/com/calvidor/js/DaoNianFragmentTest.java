/*
 * Each test loads the tab's view through TestSupport and waits for the asynchronous answers to
 * make rows visible. It then reads the HorizontalListView adapters and children. Touches are sent
 * as raw MotionEvents so they pass through the row's GestureDetector.
 */
package com.calvidor.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvidor.js.entity.DieFrend;
import com.calvidor.js.modle.FriendModel;
import com.calvidor.js.user.VenueActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job 7: the 祭奠 tab's four rows from the server, empty rows hidden, a tap opening the hall.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoNianFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that each one has the test server to talk to.
        TestSupport.startServer();
    }

    private View tab() throws InterruptedException {
        return TestSupport.tab(1).getView();
    }

    private boolean shown(View root, int id) {
        // GONE and INVISIBLE both count as hidden.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void guestSeesRecommendedAndFamousRowsOnly() throws Exception {
        View root = tab();
        // The rows fill in after the server answers, so the test polls instead of checking at
        // once.
        TestSupport.waitUntil("the rows", () -> shown(root, R.id.lyComm) && shown(root, R.id.lyFamous));
        assertTrue("no login, no own deceased", !shown(root, R.id.lyUser));
        assertTrue("nobody died on this day", !shown(root, R.id.lyToday));
        HorizontalListView famous = (HorizontalListView) root.findViewById(R.id.gy_ming);
        assertEquals(1, famous.getAdapter().getCount());
        HorizontalListView recommended = (HorizontalListView) root.findViewById(R.id.gy_comm);
        // Recommended items must keep the server's order.
        assertEquals("李白", ((DieFrend) recommended.getAdapter().getItem(0)).name);
        assertEquals("张大山", ((DieFrend) recommended.getAdapter().getItem(1)).name);
    }

    @Test
    public void userSeesAllFourRowsAndATapOpensTheHall() throws Exception {
        TestSupport.loginSeedUser();
        DieFrend today = new DieFrend();
        today.user_id = "1";
        today.venue_id = "1";
        today.type = "0";
        today.name = "今日逝者";
        // Only the month and day match today and the year is 1990, yet the row must show it, so
        // the today row matches by month and day.
        today.die = "1990" + new SimpleDateFormat("-MM-dd").format(new Date());
        final String[] added = new String[1];
        new FriendModel(new FriendModel.ACallback() {
            @Override
            public void addDieFriendSuccess(String id) {
                added[0] = id;
            }

            @Override
            public void error(String msg) {
            }
        }).addDieFriend(today);
        // The deceased must exist on the server before the tab loads, or the today row would not
        // show it.
        TestSupport.waitUntil("the added deceased", () -> added[0] != null);

        View root = tab();
        TestSupport.waitUntil("the four rows", () -> shown(root, R.id.lyUser) && shown(root, R.id.lyToday)
                && shown(root, R.id.lyComm) && shown(root, R.id.lyFamous));
        HorizontalListView mine = (HorizontalListView) root.findViewById(R.id.gy_friend);
        assertEquals(4, mine.getAdapter().getCount());
        HorizontalListView todays = (HorizontalListView) root.findViewById(R.id.gy_today);
        // Runs pending main-thread work so the rows are laid out before their children are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今日逝者", ((TextView) todays.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        View second = mine.getChildAt(1);
        assertEquals("王秀英", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        // A DOWN and an UP 50 ms later in the middle of the second child make a single tap, which
        // the row turns into performItemClick with position 1.
        float x = second.getLeft() + second.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, 10, 0));
        Intent hall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VenueActivity.class.getName(), hall.getComponent().getClassName());
        // The second item in the user's row belongs to venue 1.
        assertEquals("1", hall.getStringExtra(VenueActivity.VENUE_ID));
    }

    @Test
    public void rowsScrollSidewaysByTouch() throws Exception {
        View root = tab();
        TestSupport.waitUntil("the recommended row", () -> shown(root, R.id.lyComm));
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalListView mine = (HorizontalListView) root.findViewById(R.id.gy_comm);
        View first = mine.getChildAt(0);
        // There is no scroll yet, so the first child starts at 0 and the next one a divider width
        // after it.
        assertEquals(0, first.getLeft());
        int divider = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.hlv_width);
        assertEquals(first.getRight() + divider, mine.getChildAt(1).getLeft());
        // Without overflow mMaxOffset would be 0 and the drag would move nothing.
        assertTrue("four items need more than the row's width", mine.getChildAt(3).getRight() > mine.getWidth());

        long down = SystemClock.uptimeMillis();
        // The finger moves left by 50 and then 550 pixels, far more than the overflow, so the
        // offset is clamped to mMaxOffset and the last child ends at the row's right edge.
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 10, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 150, 10, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, -400, 10, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, -400, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("scrolled to the end and no further", mine.getWidth(), mine.getChildAt(3).getRight());
    }

    @Test
    public void errorReachesTheToast() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network NetWorkHelperUtil reports no connection, so the load ends in the
        // network-unavailable toast and the recommended row stays hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View root = tab();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不可以用!", ShadowToast.getTextOfLatestToast());
        assertTrue(!shown(root, R.id.lyComm));
    }
}
