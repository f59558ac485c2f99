package fr.evtania.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fr.evtania.android.init.SplashActivity;
import fr.evtania.android.testing.AppHost;

/**
 * The start command (see README): opens the app in its host, Robolectric, as Android would
 * (EvtaniaApplication, then SplashActivity), runs past the splash delay, follows the screen it
 * routes to, prints it and saves a screenshot under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.install();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.waitFor(splash::isFinishing);
        Activity screen = AppHost.followStarted(splash);
        File png = AppHost.screenshot(screen, "start");
        System.out.println("Screen shown: " + screen.getClass().getSimpleName());
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
