// Stand-in for the Zebra card SDK (a vendor jar on no registry): the side of a card.
package com.zebra.sdk.common.card.enumerations;

public enum CardSide {
    Front,
    Back
}
