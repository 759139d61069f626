/*
 * Checks FieldValidator's four rules on TextControl fields, and how validation drives the shared
 * save view's enabled state and each field's error. The validator gets the save view through a
 * supplier. After validate() it re-checks on its own as field text changes.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.view.View;

import com.teltanex.gpsjoystick.ui.widgets.TextControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FieldValidatorTest {

    /**
     * One view serves every case. Each validate() sets its enabled state, so a check reads the
     * case just run.
     */
    private final View save = new View(RuntimeEnvironment.getApplication());

    private TextControl field(String text) {
        TextControl field = new TextControl(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }

    @Test
    public void eachRuleAcceptsOnlyItsTexts() {
        // Each row gives rule, text and expected validity. An empty text passes only
        // optionalDecimal, and 1.5 fails requiredInteger even though it is a number.
        String[][] cases = {
                // rule, text, valid
                {"required", "x", "true"}, {"required", "", "false"},
                {"requiredInteger", "12", "true"}, {"requiredInteger", "1.5", "false"}, {"requiredInteger", "", "false"},
                {"requiredDecimal", "-1.5", "true"}, {"requiredDecimal", "abc", "false"}, {"requiredDecimal", "", "false"},
                {"optionalDecimal", "", "true"}, {"optionalDecimal", "2.25", "true"}, {"optionalDecimal", "two", "false"},
        };
        for (String[] c : cases) {
            TextControl field = field(c[1]);
            // A new validator per case, so earlier rules do not carry over.
            FieldValidator validator = new FieldValidator(() -> save);
            switch (c[0]) {
                // android.R.string.cancel is only some message id; this test checks whether an
                // error is set, not its text.
                case "required": validator.required(field, android.R.string.cancel); break;
                case "requiredInteger": validator.requiredInteger(field, android.R.string.cancel); break;
                case "requiredDecimal": validator.requiredDecimal(field, android.R.string.cancel); break;
                default: validator.optionalDecimal(field, android.R.string.cancel); break;
            }
            validator.validate();
            boolean valid = Boolean.parseBoolean(c[2]);
            assertEquals(c[0] + " '" + c[1] + "'", valid, validator.isValid());
            assertEquals(valid, save.isEnabled());
            assertEquals(valid, field.getError() == null);
        }
    }

    @Test
    public void typingRevalidatesAndSaveNeedsEveryFieldValid() {
        TextControl name = field("");
        TextControl number = field("3");
        FieldValidator validator = new FieldValidator(() -> save)
                .required(name, android.R.string.cancel)
                .requiredInteger(number, android.R.string.ok);
        validator.validate();
        assertFalse(save.isEnabled());
        assertNotNull(name.getError());

        // No validate() call: setting the text alone re-runs validation.
        name.setText("Home");
        assertTrue(save.isEnabled());
        assertNull(name.getError());

        number.setText("x");
        assertFalse(save.isEnabled());
        // The error is the message of the failing rule, here the id given with requiredInteger.
        assertEquals(RuntimeEnvironment.getApplication().getText(android.R.string.ok), number.getError());
    }
}
