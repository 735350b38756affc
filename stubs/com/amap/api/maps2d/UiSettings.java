// Stand-in for the AMap 2D SDK's UiSettings: the on-map controls and gestures. The stand-in map
// draws no controls and takes no gestures, so the switches change nothing.
package com.amap.api.maps2d;

public final class UiSettings {

    UiSettings() {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
