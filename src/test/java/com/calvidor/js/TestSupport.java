/*
 * Shared helpers for the Robolectric tests: starting and resetting StubServer, pumping the main
 * looper while background requests run, saving the seed's user as logged in, opening a home tab
 * through its bottom bar, and collecting the visible texts of a view tree.
 */
package com.calvidor.js;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calvidor.js.entity.UserEntity;
import com.calvidor.js.main.MainActivity;
import com.calvidor.js.modle.UserModel;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Helpers of the tests: the stub server, waiting on the main looper for answers, a logged-in user.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            // Each round first runs the main looper's pending work and only then checks; the 20 ms
            // real sleep gives the app's request threads and the server's threads time to answer,
            // since idling the looper does not run them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when ten seconds pass without the condition holding; fail throws, so the
        // calling test ends here.
        fail("timed out waiting for " + what);
    }

    /** Saves the seed's user 1 as the logged-in user, as a login does. */
    public static void loginSeedUser() {
        UserEntity user = new UserEntity();
        user.id = "1";
        user.user_name = "张明";
        user.phone = "13800000001";
        // The balance is copied from the server's row so local and server ingots agree; no
        // password is saved.
        user.menony = StubServer.row("users", "1").get("menony");
        UserModel.save(user);
    }

    /** A tab of the home screen, opened as the bottom bar opens it. */
    public static Fragment tab(int position) throws InterruptedException {
        // A new MainActivity is built on every call, so tabs opened earlier are not reused.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView menu = (GridView) main.findViewById(R.id.gv_menu);
        Thread.sleep(600);
        menu.performItemClick(menu.getChildAt(position), position, position);
        // Idling lets the fragment switch started by the click finish before flContent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Every text the view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // A view that is GONE or INVISIBLE returns empty at once, so nothing beneath it is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons and edit fields are TextViews too, so their labels and contents appear; empty
        // texts are skipped, and children are walked depth-first in order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
