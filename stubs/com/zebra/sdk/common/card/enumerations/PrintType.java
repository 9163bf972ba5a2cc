// Stand-in for the Zebra card SDK (a vendor jar on no registry): the print type of a card image.
package com.zebra.sdk.common.card.enumerations;

public enum PrintType {
    Color
}
