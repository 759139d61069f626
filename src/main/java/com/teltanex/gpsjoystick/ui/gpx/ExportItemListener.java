package com.teltanex.gpsjoystick.ui.gpx;

import android.support.annotation.DrawableRes;

import com.teltanex.gpsjoystick.model.HeaderItem;

/**
 * Host of the export list: the count and toggle icon of each header, and its rows' clicks.
 */
public interface ExportItemListener {
    int getCount(HeaderItem header);

    @DrawableRes
    int getIcon(HeaderItem header);

    void onHeaderClick(HeaderItem header);

    void onDeleteClick(int position);
}
