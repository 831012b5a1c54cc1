/*
 * Finds the launcher activity through the package manager instead of naming a class, so the
 * manifest is part of what is tested. The first test checks the splash text, that nothing starts
 * before 3 s, that the main screen starts at 3 s and that the splash then finishes, and it draws
 * the main screen with native graphics. The second test checks that leaving the splash with back
 * cancels its delayed start.
 */
package com.zalmenix.osxfreeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmenix.osxfreeringtone.Siddhaye.Dhirashuraya;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the host creates the Application and the launcher activity that the manifest names,
 * lets the splash's 3 s pass and saves the main screen to target/screen.png. Alone:
 * mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void splashOpensTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is the intent a launcher would use; it is null when the manifest names no launcher
        // activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's first content child is a TextView with the app name.
        assertEquals(app.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());

        // At 2900 ms, just before the 3 s delay, nothing has started; peek leaves the queue as it
        // is for the get below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The last 100 ms reaches 3000 ms, and the main screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Kumaragurave.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the very intent the splash sent.
        View screen = Robolectric.buildActivity(Kumaragurave.class, next).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // The bitmap takes the decor view's size: 360x640 dp at xhdpi, twice the dp, gives
        // 720x1280 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        ActivityController<Dhirashuraya> splash = Robolectric.buildActivity(Dhirashuraya.class).setup();
        splash.get().onBackPressed();
        // Back, then the full teardown; 3000 ms later nothing may have been started.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
