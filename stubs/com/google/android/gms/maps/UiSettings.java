// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// device: the map's control settings.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public final void setZoomControlsEnabled(boolean enabled) {
    }
}
