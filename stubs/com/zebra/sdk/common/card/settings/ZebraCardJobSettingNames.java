// Stand-in for the Zebra card SDK (a vendor jar on no registry): names of job settings.
package com.zebra.sdk.common.card.settings;

public class ZebraCardJobSettingNames {

    public static final String CARD_SOURCE = "card.source";
}
