package com.teltanex.gpsjoystick.ui.widgets;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Swaps the map's placeholder marker icon for the type's own icon once it has loaded. Glide calls
 * back on its worker thread, so the swap is posted to the view.
 */
class MarkerIconLoadListener implements RequestListener<Bitmap> {

    private final MarkerMapView view;

    MarkerIconLoadListener(MarkerMapView view) {
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        view.post(() -> {
            view.markerIcon = BitmapDescriptorFactory.fromBitmap(resource);
            view.refreshMarkers();
        });
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
