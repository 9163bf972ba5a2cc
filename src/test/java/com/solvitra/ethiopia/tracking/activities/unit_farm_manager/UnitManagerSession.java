package com.solvitra.ethiopia.tracking.activities.unit_farm_manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvitra.ethiopia.tracking.activities.login.LoginCallBack;
import com.solvitra.ethiopia.tracking.web.NetworkManager;
import com.solvitra.ethiopia.tracking.web.TestBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Test help for the unit/farm manager's screens: logs in as the seed unit/farm manager against
 * the back-end replacement, runs the main looper with its clock, and reads and taps the dialogs.
 */
public class UnitManagerSession {

    public static void login() throws Exception {
        TestBackend.use();
        AtomicBoolean done = new AtomicBoolean();
        new NetworkManager(RuntimeEnvironment.getApplication()).login("manager", "manager1234", new LoginCallBack() {
            @Override
            public void onLoginSuccess(int userType) {
                done.set(true);
            }

            @Override
            public void onLoginFailure(int responseCode, String errorMessage) {
                throw new AssertionError(responseCode + " " + errorMessage);
            }
        });
        await(done::get);
    }

    /**
     * Runs the main looper, moving its clock on 50 ms at a time, until done holds (at most 30 s).
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The view showing text in a dialog on screen, or null.
     */
    public static TextView inDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                TextView view = find(dialog.getWindow().getDecorView(), text);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Waits for a dialog button with text and taps it.
     */
    public static void tap(String text) throws InterruptedException {
        await(() -> inDialog(text) != null);
        inDialog(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view showing text under root, or null.
     */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView view = find(((ViewGroup) root).getChildAt(i), text);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    public static boolean usable(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    public static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && hasProgressBar(dialog.getWindow().getDecorView())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasProgressBar(View root) {
        if (root instanceof android.widget.ProgressBar) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasProgressBar(((ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
