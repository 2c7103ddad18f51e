/*
 * Declares four callbacks through which an implementer receives a new Location, a GpsStatus,
 * provider status changes with extras, and a last known Location.
 */
package com.example.administrator.igy.utils;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

public interface LocationHelper {
    public void UpdateLocation(Location location);
    public void UpdateGPSStatus(GpsStatus gpsStatus);
    public void UpdateStatus(String provider, int status, Bundle extras);
    public void UpdateLastLocation(Location location);
}
