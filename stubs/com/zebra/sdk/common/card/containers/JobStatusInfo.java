// Stand-in for the Zebra card SDK (a vendor jar on no registry): the state of a print job.
package com.zebra.sdk.common.card.containers;

public class JobStatusInfo {

    public String printStatus;
    public boolean readyForNextJob;
}
