package com.solvitra.ethiopia.tracking.enumerations;

/**
 * A row's upload state; the ordinal is stored in isSynced columns (the DAO SQL counts 0 as
 * pending and writes 2 for an uploaded row).
 */
public enum Sync {
    Pending,
    Uploading,
    Uploaded
}
