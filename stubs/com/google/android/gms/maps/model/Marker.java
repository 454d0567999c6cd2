// Stand-in for Google Maps (com.google.android.gms.maps.model), which needs Google Play services
// on the device: a marker placed on the map, with the title it was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;

    public Marker(MarkerOptions options) {
        title = options.title;
    }

    public String getTitle() {
        return title;
    }
}
