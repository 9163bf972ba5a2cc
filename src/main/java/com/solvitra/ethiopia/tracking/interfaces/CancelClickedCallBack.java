package com.solvitra.ethiopia.tracking.interfaces;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * The dialog's negative button; the dialog is handed over so the callback can dismiss it.
 */
public interface CancelClickedCallBack {
    void onDialogCancelClicked(DialogInterface dialogInterface);
}
