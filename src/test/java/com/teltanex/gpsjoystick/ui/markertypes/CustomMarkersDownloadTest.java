/*
 * Robolectric tests that open the marker types screen and press its download menu item. In one
 * test a local CustomMarkersServer listens on the port from the custom_markers_url resource, and
 * in the other nothing listens there. In both, the confirm dialog message and the list contents
 * are checked afterwards. startAndDownload has to run before message or iconColor, because it sets
 * the activity and list fields.
 */
package com.teltanex.gpsjoystick.ui.markertypes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
        // Five settle rounds follow the menu click before any test reads the dialog or the list.
        for (int i = 0; i < 5; i++) {
            settle();
        }
    }

    private String message() {
        // Reads the message text of the confirm dialog that is currently shown; it fails if no
        // such dialog is shown.
        return ((TextView) shown(activity, ConfirmDialog.class).getView().findViewById(R.id.message)).getText().toString();
    }

    /** The colour at the centre of the icon that the list row shows. */
    private int iconColor(int position) {
        // The casts expect the row icon to be an ImageView holding a BitmapDrawable.
        Bitmap icon = ((BitmapDrawable) ((ImageView) row(list, position, R.id.marker_type_icon)).getDrawable()).getBitmap();
        // Samples the centre pixel; for a 48 by 48 icon that is pixel (24, 24).
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void downloadedTypesAppearWithTheirIcons() throws Exception {
        // The server listens on the port of the app's own download URL, and it is stopped in
        // finally even if the download step throws.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.custom_markers_url)).getPort();
        CustomMarkersServer server = new CustomMarkersServer(port);
        server.start();
        try {
            startAndDownload();
        } finally {
            server.stop();
        }

        assertEquals("The custom markers were downloaded.", message());
        // 5 rows are the 2 built-in types followed by 3 downloaded ones, which start at row 2 and
        // have no markers yet.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Custom red", ((TextView) row(list, 2, R.id.name)).getText().toString());
        assertEquals("0", ((TextView) row(list, 4, R.id.count)).getText().toString());
        // The server's icons are solid red, green and blue, unlike the placeholder.
        assertEquals(Color.RED, iconColor(2));
        assertEquals(Color.GREEN, iconColor(3));
        assertEquals(Color.BLUE, iconColor(4));
    }

    @Test
    public void serverDownShowsErrorAndKeepsList() {
        startAndDownload();

        assertEquals("The custom markers could not be downloaded.", message());
        // A failed download leaves only the 2 built-in types.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
