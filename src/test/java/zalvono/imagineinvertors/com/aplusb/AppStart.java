/*
 * start sets up the splash activity and advances the main looper five seconds so that anything it
 * posted runs. It then loops: build the activity named by the last started intent, print its
 * texts, click its next view. print and collect flatten the decor view tree into one line of
 * visible texts and hints.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app on the host: the launcher activity under Robolectric, then each screen it opens,
 * printing every screen it reaches (README: "Start the app"). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity screen = Robolectric.setupActivity(SplashScrren.class);
        print(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Null if the splash started nothing in those five seconds; the loop then never runs.
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            print(screen);
            View button = screen.findViewById(R.id.next);
            // A screen without a next view ends the walk, and so does a click that starts nothing,
            // since next then becomes null.
            if (button == null) {
                break;
            }
            button.performClick();
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit component, because getComponent() is null for an implicit intent.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty field falls back to its hint: text "" with hint "Mobile" appends " |
            // Mobile".
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.append(" | ").append(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
