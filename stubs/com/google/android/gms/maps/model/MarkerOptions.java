// Stand-in for Google Maps (com.google.android.gms.maps.model), which needs Google Play services
// on the device: what a marker is to show and where; only its title is kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    String title;

    public MarkerOptions() {
    }

    /**
     * Position, snippet and icon are dropped here, while Maps keeps them on the marker.
     */
    public final MarkerOptions position(LatLng latLng) {
        return this;
    }

    public final MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public final MarkerOptions snippet(String snippet) {
        return this;
    }

    public final MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
