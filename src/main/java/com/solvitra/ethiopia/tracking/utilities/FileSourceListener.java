package com.solvitra.ethiopia.tracking.utilities;

/**
 * Receives the id of the FileSource picked in FileSourceDialog.
 */
public interface FileSourceListener {
    void onFileSourceSelected(int mSourceType);
}
