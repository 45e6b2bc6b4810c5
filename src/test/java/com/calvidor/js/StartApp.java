/*
 * Reproduces a cold start under Robolectric. It resolves the manifest's launcher activity and lets
 * the splash's delayed hand-off fire on the main looper's clock. It then builds the activity the
 * splash asked for, waits until both home lists have adapters, and prints every visible text of
 * that screen.
 */
package com.calvidor.js;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start (README): with the stub server running, launches the manifest's launcher
 * activity under Robolectric, lets the splash's 2.5 s pass and prints what the home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        // The launcher is found through the package manager rather than by class name, so the test
        // follows whichever activity the manifest marks as launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splashClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Robolectric records the intent the splash started but creates no activity from it, so
        // the next screen is built by hand from that recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        final Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TestSupport.waitUntil("the home lists", () -> ((ListView) main.findViewById(R.id.lv_new)).getAdapter() != null
                && ((ListView) main.findViewById(R.id.lv_create)).getAdapter() != null);
        // A short extra idle runs work posted after the adapters were set, so the texts are read
        // from a settled tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        System.out.print(TestSupport.texts(main.getWindow().getDecorView()));
    }
}
