// Stand-in for Locus (com.birjuvachhani.locus, not served by the registry here): the answer to a
// location request; the location is null when none could be had.
package com.birjuvachhani.locus;

import android.location.Location;

public class LocusResult {
    private final Location location;

    LocusResult(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
