package com.solvitra.ethiopia.tracking.printers;

import android.net.Uri;

import com.zebra.sdk.common.card.enumerations.PrintType;

import java.util.Map;

/**
 * The card images of a print job, by print type for each side, and the number of copies.
 */
public class PrintOptions {

    private Map<PrintType, Uri> frontImages;
    private Map<PrintType, Uri> backImages;
    private int quantity;

    public PrintOptions(Map<PrintType, Uri> frontImages, Map<PrintType, Uri> backImages, int quantity) {
        this.frontImages = frontImages;
        this.backImages = backImages;
        this.quantity = quantity;
    }

    public Map<PrintType, Uri> getFrontImages() {
        return frontImages;
    }

    public Map<PrintType, Uri> getBackImages() {
        return backImages;
    }

    public int getQuantity() {
        return quantity;
    }
}
