package com.teltanex.gpsjoystick.ui.markertypes;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.dialog.confirm.ConfirmDialog;

import custommarkers.CustomMarkersServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.teltanex.gpsjoystick.TestSupport.row;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomMarkersDownloadTest {

    private MarkerTypesActivity activity;
    private RecyclerView list;

    private void startAndDownload() {
        activity = Robolectric.buildActivity(MarkerTypesActivity.class, new Intent()).setup().get();
        settle();
        list = activity.findViewById(R.id.marker_types_list);
        shadowOf(activity).clickMenuItem(R.id.menu_download);
        for (int i = 0; i < 5; i++) {
            settle();
        }
    }

    private String message() {
        return ((TextView) shown(activity, ConfirmDialog.class).getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void downloadedTypesAppearWithTheirIcons() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.custom_markers_url)).getPort();
        CustomMarkersServer server = new CustomMarkersServer(port);
        server.start();
        try {
            startAndDownload();
        } finally {
            server.stop();
        }

        assertEquals("The custom markers were downloaded.", message());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Custom red", ((TextView) row(list, 2, R.id.name)).getText().toString());
        assertEquals("0", ((TextView) row(list, 4, R.id.count)).getText().toString());
        assertTrue(((ImageView) row(list, 2, R.id.marker_type_icon)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void serverDownShowsErrorAndKeepsList() {
        startAndDownload();

        assertEquals("The custom markers could not be downloaded.", message());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
