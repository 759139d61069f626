package com.teltanex.gpsjoystick.ui.favorites.edit;

import android.view.MenuItem;

/**
 * Gives the validator the Save menu item to switch; null until the menu is created.
 */
public interface MenuItemProvider {
    MenuItem getSaveMenuItem();
}
