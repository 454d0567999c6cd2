// Stand-in for Google Maps (com.google.android.gms.maps.model), which needs Google Play services
// on the device: builds marker pictures.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // The bitmap is dropped here.
        return new BitmapDescriptor();
    }
}
