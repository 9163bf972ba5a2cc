package com.solvitra.ethiopia.tracking.interfaces;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * The dialog's positive button; the dialog is handed over so the callback can dismiss it.
 */
public interface OkClickedCallBack {
    void onDialogOkClicked(DialogInterface dialogInterface);
}
