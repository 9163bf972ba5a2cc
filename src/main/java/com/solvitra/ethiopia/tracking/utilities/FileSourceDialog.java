package com.solvitra.ethiopia.tracking.utilities;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * Shows the sources as a list as soon as it is made; a tap closes it and reports the source's id.
 */
public class FileSourceDialog {

    public FileSourceDialog(Activity activity, ArrayList<FileSource> sources, FileSourceListener fileSourceListener) {
        String[] names = new String[sources.size()];
        for (int i = 0; i < sources.size(); i++) {
            names[i] = sources.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> fileSourceListener.onFileSourceSelected(sources.get(which).getId()))
                .show();
    }
}
