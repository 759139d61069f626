/*
 * Tests the filterable list dialog the host shows for marker types. The host passes a bundle whose
 * "position" entry is 7 and expects to get it back unchanged from the action button. Setup stores
 * an extra type, "Bus Stop", before the dialog opens, so the list holds three rows once loading
 * ends. The tests then check filtering, tapping a row, the action button and cancel.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.row;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ItemListDialogTest {

    private DialogHostActivity host;
    private final Bundle data = new Bundle();
    private View view;
    private RecyclerView list;

    @Before
    public void show() {
        data.putInt("position", 7);
        // Blocking on the result makes sure the type is stored before the dialog queries the list,
        // so it is one of the three rows.
        App.getInstance().getImportService().addMarkerType("Bus Stop", "").toBlocking().value();
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        host.showMarkerTypeList(data);
        view = shown(host, ItemListDialogFragment.class).getView();
        list = view.findViewById(R.id.item_list);
        // The loading layout is still visible before settle, which shows the list loads
        // asynchronously. After settle it is GONE, as the first test checks.
        assertEquals(View.VISIBLE, view.findViewById(R.id.view_loading_layout).getVisibility());
        settle();
    }

    private String name(int position) {
        return ((TextView) row(list, position, R.id.name)).getText().toString();
    }

    @Test
    public void typingFiltersByNameAndTappingReportsTheType() {
        assertEquals("Marker types", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.view_loading_layout).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        TextControl filter = view.findViewById(R.id.filter_text);
        // The upper-case "MARKERS" still matches two of the three rows, so the filter ignores
        // case; "bus" then leaves only "Bus Stop".
        filter.setText("MARKERS");
        assertEquals(2, list.getAdapter().getItemCount());
        filter.setText("bus");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bus Stop", name(0));
        // Tapping a row reports its marker type to the host through selectedType, without any
        // action button.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Bus Stop", host.selectedType.getName());

        // An empty filter brings back all three rows.
        filter.setText("");
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void actionHandsTheHostItsDataAndCloses() {
        TextView action = view.findViewById(R.id.action_button);
        assertEquals("Select", action.getText().toString());
        click(action);

        // The action hands back the same bundle given at show time, so the 7 set in setup comes
        // out here.
        assertEquals(7, host.confirmedData.getInt("position"));
        assertNull(shown(host, ItemListDialogFragment.class));
    }

    @Test
    public void cancelCloses() {
        click(view.findViewById(R.id.cancel_button));

        // Cancel never calls back with data, so confirmedData stays null.
        assertNull(host.confirmedData);
        assertNull(shown(host, ItemListDialogFragment.class));
    }
}
