// Stand-in for Google Maps (com.google.android.gms.maps), which needs Google Play services on the
// device: a map that keeps the markers added to it and the camera last moved to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** Where the camera was last moved to; null before any move. */
    public final CameraPosition getCameraPosition() {
        // The library never answers null here; it gives the map's starting position.
        return camera == null ? null : new CameraPosition(camera.target, camera.zoom);
    }

    /** Not in the library: the markers added so far, for a test to see what the map shows. */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The listener is dropped, so no marker tap ever reaches the app.
     */
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public final void setMinZoomPreference(float zoom) {
    }

    public final void setMaxZoomPreference(float zoom) {
    }
}
