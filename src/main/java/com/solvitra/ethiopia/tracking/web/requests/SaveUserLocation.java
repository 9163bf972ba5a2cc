/*
 * Request body that nests a UserLocations model under "userLocation"; unlike SaveWorkerLocation it
 * carries no reporting user id.
 */
package com.solvitra.ethiopia.tracking.web.requests;

import com.solvitra.ethiopia.tracking.database.models.UserLocations;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveUserLocation {

    @SerializedName("userLocation")
    @Expose
    private UserLocations userLocation;

    public UserLocations getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(UserLocations userLocation) {
        this.userLocation = userLocation;
    }
}
