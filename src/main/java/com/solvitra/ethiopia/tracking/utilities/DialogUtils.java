/*
 * Static helpers that build and show MaterialDialog dialogs and sheets, create a KProgressHUD, and
 * switch touch input for an activity's window off and on. Each show method builds its dialog,
 * shows it and keeps no reference, except showCancel, which returns its sheet. The plain message
 * dialog closes itself from its OK button. Every dialog given a callback leaves closing to that
 * callback through the DialogInterface it receives. disable and enable work as a pair: a window
 * left disabled ignores every touch.
 */
package com.solvitra.ethiopia.tracking.utilities;

import android.app.Activity;
import android.view.WindowManager;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.solvitra.ethiopia.tracking.R;
import com.solvitra.ethiopia.tracking.interfaces.CancelClickedCallBack;
import com.solvitra.ethiopia.tracking.interfaces.OkClickedCallBack;

import dev.shreyaspatil.MaterialDialog.BottomSheetMaterialDialog;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;

public class DialogUtils {

    /**
     * Only creates the HUD; the caller sets its style and calls show and dismiss.
     */
    public static KProgressHUD createKProgressHUD(Activity activity) {
        return KProgressHUD.create(activity);
    }

    /**
     * Makes the activity's window ignore touches until enable is called. Dialogs have their own
     * windows, so they stay usable.
     */
    public static void disable(Activity activity) {
        // Passing the flag as both value and mask sets just this flag and leaves the window's
        // other flags as they are.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public static void enable(Activity activity) {
        // Clears only the flag that disable sets; on a window that was never disabled it changes
        // nothing.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Unlike the builders below, this one does not call setCancelable(false), and its OK button
     * only dismisses, so nothing runs after it closes.
     */
    public static void show(Activity activity, String title, String message) {
        MaterialDialog mMaterialDialog = (MaterialDialog) new MaterialDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ok), (dialogInterface, which) -> dialogInterface.dismiss())
                .build();

        mMaterialDialog.show();
    }

    /**
     * The dialogs with callbacks cannot be cancelled by back or an outside touch, so one of their
     * callbacks always runs; the callback dismisses the dialog.
     */
    public static void show(Activity activity, String title, String message, String okText,
                            final OkClickedCallBack okClickedCallBack) {
        MaterialDialog mMaterialDialog = (MaterialDialog) new MaterialDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, (dialogInterface, which) -> okClickedCallBack.onDialogOkClicked(dialogInterface))
                .build();

        mMaterialDialog.show();
    }

    /**
     * Each button runs its own callback and neither dismisses by itself, so both callbacks must
     * dismiss or the dialog stays open.
     */
    public static void show(Activity activity, String title, String message, String okText,
                            final OkClickedCallBack okClickedCallBack, String cancelText,
                            final CancelClickedCallBack cancelClickedCallBack) {
        MaterialDialog mMaterialDialog = (MaterialDialog) new MaterialDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, (dialogInterface, which) -> okClickedCallBack.onDialogOkClicked(dialogInterface))
                .setNegativeButton(cancelText, (dialogInterface, which) -> cancelClickedCallBack.onDialogCancelClicked(dialogInterface))
                .build();

        mMaterialDialog.show();
    }

    /**
     * A bottom sheet rather than a centred dialog, with one confirming button; closing it is left
     * to the callback.
     */
    public static void showLogoutDialog(Activity activity, String title, String message, String okText,
                                        final OkClickedCallBack okClickedCallBack) {
        BottomSheetMaterialDialog mMaterialDialog = (BottomSheetMaterialDialog) new BottomSheetMaterialDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, (dialogInterface, which) -> okClickedCallBack.onDialogOkClicked(dialogInterface))
                .build();

        mMaterialDialog.show();
    }

    /**
     * A sheet whose only button is the cancel button, kept open while the app waits for a card.
     * It is returned so that the caller can dismiss it when the card is read.
     */
    public static BottomSheetMaterialDialog showCancel(Activity activity, String title, String message, String cancelText,
                                                       final CancelClickedCallBack cancelClickedCallBack) {
        BottomSheetMaterialDialog mMaterialDialog = (BottomSheetMaterialDialog) new BottomSheetMaterialDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, (dialogInterface, which) -> cancelClickedCallBack.onDialogCancelClicked(dialogInterface))
                .build();

        mMaterialDialog.show();
        // Returning the sheet lets the caller dismiss it from code once the awaited event arrives,
        // besides the cancel callback.
        return mMaterialDialog;
    }
}
