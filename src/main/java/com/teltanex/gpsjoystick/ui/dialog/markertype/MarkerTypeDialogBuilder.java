/*
 * Chained setters fill one arguments bundle and a tag, and show then creates a new
 * MarkerTypeDialogFragment, attaches that bundle and shows it under the tag.
 */
package com.teltanex.gpsjoystick.ui.dialog.markertype;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.teltanex.gpsjoystick.model.MarkerType;

import org.parceler.Parcels;

/**
 * The dialog always gets an arguments bundle; the type and position go in only when given.
 */
public class MarkerTypeDialogBuilder {
    private final Bundle arguments = new Bundle();
    /**
     * Null unless setTag is called, in which case the dialog is shown without a tag.
     */
    private String tag;

    public MarkerTypeDialogBuilder setMarkerType(MarkerType markerType) {
        // Parceler wraps the type so it can travel in the bundle; the fragment reads it back under
        // MARKER_TYPE_KEY.
        arguments.putParcelable(MarkerTypeDialogFragment.MARKER_TYPE_KEY, Parcels.wrap(MarkerType.class, markerType));
        return this;
    }

    public MarkerTypeDialogBuilder setPosition(int position) {
        arguments.putInt(MarkerTypeDialogFragment.POSITION_KEY, position);
        return this;
    }

    public MarkerTypeDialogBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        MarkerTypeDialogFragment fragment = new MarkerTypeDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(fragmentManager, tag);
    }
}
