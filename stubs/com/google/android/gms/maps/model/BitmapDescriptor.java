// Stand-in for Google Maps (com.google.android.gms.maps.model), which needs Google Play services
// on the device: a marker's picture.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
