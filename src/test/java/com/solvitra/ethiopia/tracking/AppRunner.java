package com.solvitra.ethiopia.tracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvitra.ethiopia.tracking.activities.App;
import com.solvitra.ethiopia.tracking.web.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's host (README, "Start"): starts the back-end replacement and points the app at it,
 * launches the launcher activity that the manifest names, lets the splash screen route and prints
 * the screen it lands on. With -Dusername and -Dpassword it then logs in and prints that screen.
 * Not a test: surefire runs it only when named with -Dtest=AppRunner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppRunner {

    @Test
    public void start() throws Exception {
        TestBackend.use();
        Intent launcher = App.get().getPackageManager().getLaunchIntentForPackage(App.get().getPackageName());
        Activity screen = next(Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get());
        String username = System.getProperty("username");
        if (username != null) {
            print(screen);
            ((TextView) screen.findViewById(R.id.textInputEditTextUsername)).setText(username);
            ((TextView) screen.findViewById(R.id.textInputEditTextPassword)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.buttonLogin).performClick();
            screen = next(screen);
        }
        print(screen);
    }

    /**
     * Waits up to 10 s for the activity to start another one, then starts that one; the same
     * activity when it starts none.
     */
    private Activity next(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        TestBackend.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        if (started[0] == null) {
            return activity;
        }
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]).setup().get();
    }

    private void print(Activity activity) throws Exception {
        long shown = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > shown);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
