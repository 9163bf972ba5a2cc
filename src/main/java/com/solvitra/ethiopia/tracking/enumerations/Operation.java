package com.solvitra.ethiopia.tracking.enumerations;

/**
 * The change a pending row waits to upload; the ordinal is stored in operation columns (0 once
 * uploaded).
 */
public enum Operation {
    None,
    Create,
    Update,
    Delete,
    Create_AddImage,
    Update_AddImage,
    Update_DeleteImage
}
