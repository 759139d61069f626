/*
 * Robolectric tests of the route generation dialog, shown through a host activity prefilled with
 * mode 1, 10 markers and offset 0.5. Each test edits the dialog's three text controls or taps one
 * of its buttons. The host keeps the generated values as one space-separated string in its
 * generated field, and that field stays null after a cancel. A dialog counts as closed once shown
 * no longer finds it.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.view.View;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.teltanex.gpsjoystick.TestSupport.click;
import static com.teltanex.gpsjoystick.TestSupport.settle;
import static com.teltanex.gpsjoystick.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenerateRouteDialogTest {

    private DialogHostActivity host;
    private View view;

    @Before
    public void show() {
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        // These three arguments are the values the first test reads back from the fields before it
        // changes them.
        host.showGenerateRoute(1, 10, 0.5);
        // Pending work has to run first, or the dialog would not yet be attached and getView would
        // have nothing to return.
        settle();
        view = shown(host, GenerateRouteDialogFragment.class).getView();
    }

    /**
     * setText on the returned control runs its validation as typing would, so the button state can
     * be checked right after.
     */
    private TextControl field(int id) {
        return view.findViewById(id);
    }

    @Test
    public void generateHandsTheEditedValuesToTheHostAndCloses() {
        assertEquals("1", field(R.id.mode).getText().toString());
        assertEquals("10", field(R.id.marker_count).getText().toString());
        assertEquals("0.5", field(R.id.offset).getText().toString());

        field(R.id.mode).setText("0");
        field(R.id.marker_count).setText("25");
        field(R.id.offset).setText("-1.5");
        click(view.findViewById(R.id.generate_button));

        // The host joins mode, count and offset with spaces, so "0", "25" and "-1.5" arrive as "0
        // 25 -1.5"; a negative offset passes validation.
        assertEquals("0 25 -1.5", host.generated);
        assertNull(shown(host, GenerateRouteDialogFragment.class));
    }

    @Test
    public void cancelClosesWithoutResult() {
        click(view.findViewById(R.id.cancel_button));

        assertNull(host.generated);
        assertNull(shown(host, GenerateRouteDialogFragment.class));
    }

    @Test
    public void generateIsEnabledOnlyWhileEveryFieldHoldsItsNumber() {
        View generate = view.findViewById(R.id.generate_button);
        assertTrue(generate.isEnabled());

        // The marker count must be a whole number: "2.5" disables generate and sets an error. Each
        // broken field is put right before the next one is broken, so each assertFalse comes from
        // one field alone.
        field(R.id.marker_count).setText("2.5");
        assertFalse(generate.isEnabled());
        assertNotNull(field(R.id.marker_count).getError());
        field(R.id.marker_count).setText("3");
        field(R.id.offset).setText("");
        assertFalse(generate.isEnabled());
        field(R.id.offset).setText("2");
        field(R.id.mode).setText("x");
        assertFalse(generate.isEnabled());
        field(R.id.mode).setText("1");

        assertTrue(generate.isEnabled());
        // Setting a valid value again clears the error that the earlier invalid text left on the
        // field.
        assertNull(field(R.id.marker_count).getError());
    }
}
