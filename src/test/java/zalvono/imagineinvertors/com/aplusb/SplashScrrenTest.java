/*
 * Times SplashScrren's delayed hand-off on the main looper clock: nothing has started at 4900 ms,
 * and by 5000 ms the next screen has started and the splash is finishing. The target depends on
 * SessionSave: with no saved id it is introslider, and with one it is MainActivity. Destroying the
 * splash at 2000 ms must cancel the pending start.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

@RunWith(RobolectricTestRunner.class)
public class SplashScrrenTest {

    private String screenAfterSplash() {
        SplashScrren splash = Robolectric.setupActivity(SplashScrren.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Idling 4900 ms and then 100 ms more brackets the five-second delay, showing it fires
        // within that last 100 ms and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // back from the next screen leaves the app rather than showing the splash again
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserGoesToIntroAfterFiveSeconds() {
        assertEquals(introslider.class.getName(), screenAfterSplash());
    }

    @Test
    public void savedSessionGoesToMainScreen() {
        SessionSave.saveSession("id", "7", RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void splashLeftWithinFiveSecondsOpensNothing() {
        ActivityController<SplashScrren> splash = Robolectric.buildActivity(SplashScrren.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        splash.pause().stop().destroy();
        // The splash is destroyed at 2000 ms, and 5000 ms more runs well past the original 5000 ms
        // deadline, so any start still scheduled would be caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
