// Stand-in for the Zebra card SDK (a vendor jar on no registry): the bytes of a card image.
package com.zebra.sdk.common.card.graphics;

public class ZebraCardImage {

    private final byte[] imageData;

    public ZebraCardImage(byte[] imageData) {
        this.imageData = imageData;
    }

    public byte[] getImageData() {
        return imageData;
    }
}
