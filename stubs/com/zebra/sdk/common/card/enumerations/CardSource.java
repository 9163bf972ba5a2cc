// Stand-in for the Zebra card SDK (a vendor jar on no registry): where the printer takes cards
// from.
package com.zebra.sdk.common.card.enumerations;

public enum CardSource {
    Feeder,
    ATM,
    Internal,
    AutoDetect;

    public static CardSource fromString(String value) {
        for (CardSource cardSource : values()) {
            if (cardSource.name().equalsIgnoreCase(value)) {
                return cardSource;
            }
        }
        return null;
    }
}
