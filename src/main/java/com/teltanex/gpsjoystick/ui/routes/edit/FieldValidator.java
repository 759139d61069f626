/*
 * Each form builds one validator, using the constructor that matches what turns Save on: a view, a
 * menu item, or a host that decides for itself. Each rule method registers a field with its rule
 * and error string and attaches a watcher. Any edit then reruns validate over all registered
 * fields in registration order. The result is kept in the valid flag, which isValid reads.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.text.Editable;

import com.teltanex.gpsjoystick.ui.dialog.markertype.SaveButtonProvider;
import com.teltanex.gpsjoystick.ui.favorites.edit.MenuItemProvider;
import com.teltanex.gpsjoystick.ui.utils.AfterTextChangedWatcher;
import com.teltanex.gpsjoystick.ui.widgets.TextControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks text fields against their rules on every change, shows the error on each field that
 * fails, and turns the save control on only when all pass.
 */
public class FieldValidator {

    private enum Rule {
        REQUIRED, REQUIRED_INTEGER, REQUIRED_DECIMAL, OPTIONAL_DECIMAL
    }

    private static class Check {
        final TextControl field;
        final Rule rule;
        final int errorRes;

        Check(TextControl field, Rule rule, int errorRes) {
            this.field = field;
            this.rule = rule;
            this.errorRes = errorRes;
        }
    }

    private final List<Check> checks = new ArrayList<>();
    private SaveButtonProvider saveButtonProvider;
    private MenuItemProvider menuItemProvider;
    private SaveButtonUpdater host;
    /**
     * False until validate first runs. Registering a field does not validate it, so the save
     * control keeps its state until a field changes or validate is called.
     */
    private boolean valid;

    public FieldValidator(SaveButtonProvider saveButtonProvider) {
        this.saveButtonProvider = saveButtonProvider;
    }

    public FieldValidator(MenuItemProvider menuItemProvider) {
        this.menuItemProvider = menuItemProvider;
    }

    /**
     * The host decides Save itself, from isValid() and its own state, after each validation.
     */
    public FieldValidator(SaveButtonUpdater host) {
        this.host = host;
    }

    public FieldValidator required(TextControl field, int errorRes) {
        return add(field, Rule.REQUIRED, errorRes);
    }

    public FieldValidator requiredInteger(TextControl field, int errorRes) {
        return add(field, Rule.REQUIRED_INTEGER, errorRes);
    }

    public FieldValidator requiredDecimal(TextControl field, int errorRes) {
        return add(field, Rule.REQUIRED_DECIMAL, errorRes);
    }

    public FieldValidator optionalDecimal(TextControl field, int errorRes) {
        return add(field, Rule.OPTIONAL_DECIMAL, errorRes);
    }

    private FieldValidator add(TextControl field, Rule rule, int errorRes) {
        checks.add(new Check(field, rule, errorRes));
        // Each edit to this one field revalidates every registered field, not only this one.
        field.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        });
        return this;
    }

    public void validate() {
        // Starts true and is ANDed with each result, so an empty check list leaves the form valid.
        // The &= does not short-circuit, and every field is still checked, so all errors show at
        // once.
        valid = true;
        for (Check check : checks) {
            boolean passes = passes(check.rule, check.field.getText().toString());
            // A null error clears any earlier message on a field that now passes.
            check.field.setError(passes ? null : check.field.getContext().getText(check.errorRes));
            valid &= passes;
        }
        // Each constructor sets only one of the three targets, so at most one of these branches
        // acts.
        if (saveButtonProvider != null) {
            saveButtonProvider.getSaveButton().setEnabled(valid);
        }
        // The menu item is null until the menu has been created.
        if (menuItemProvider != null && menuItemProvider.getSaveMenuItem() != null) {
            menuItemProvider.getSaveMenuItem().setEnabled(valid);
        }
        if (host != null) {
            host.updateSaveButton();
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * A parse failure becomes false. For example, REQUIRED_INTEGER passes 12 and fails 1.5 or
     * empty text. OPTIONAL_DECIMAL passes empty text and fails abc. The decimal rules take
     * whatever Double.parseDouble accepts, such as 1e3.
     */
    static boolean passes(Rule rule, String text) {
        try {
            switch (rule) {
                case REQUIRED:
                    return !text.isEmpty();
                case REQUIRED_INTEGER:
                    Integer.parseInt(text);
                    return true;
                case REQUIRED_DECIMAL:
                    Double.parseDouble(text);
                    return true;
                // Reached only by OPTIONAL_DECIMAL, the one rule without its own case.
                default:
                    if (!text.isEmpty()) {
                        Double.parseDouble(text);
                    }
                    return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
