package com.solvitra.ethiopia.tracking.printers;

/**
 * Connecting to a printer by a typed address. The screens only hold a reference to it; nothing
 * starts it yet.
 */
public class ManualConnectionTask {
}
