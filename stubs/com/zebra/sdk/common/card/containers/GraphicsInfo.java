// Stand-in for the Zebra card SDK (a vendor jar on no registry): one image of a print job.
package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.enumerations.GraphicType;
import com.zebra.sdk.common.card.enumerations.PrintType;
import com.zebra.sdk.common.card.graphics.ZebraCardImage;

public class GraphicsInfo {

    public CardSide side;
    public PrintType printType;
    public GraphicType graphicType;
    public ZebraCardImage graphicData;
}
