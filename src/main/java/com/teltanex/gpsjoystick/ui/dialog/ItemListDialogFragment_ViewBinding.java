/*
 * Links ItemListDialogFragment's mItemListView field to the item_list_view view of the given
 * layout, and sets it to null again on unbind.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.widgets.ItemListView;

public class ItemListDialogFragment_ViewBinding implements Unbinder {
  private ItemListDialogFragment target;

  public ItemListDialogFragment_ViewBinding(ItemListDialogFragment target, View source) {
    this.target = target;

    // Fails at once if the layout lacks item_list_view or holds a view of another type there.
    target.mItemListView = Utils.findRequiredViewAsType(source, R.id.item_list_view, "field 'mItemListView'", ItemListView.class);
  }

  @Override
  public void unbind() {
    ItemListDialogFragment target = this.target;
    // The target is cleared before the field, so a repeated unbind throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemListView = null;
  }
}
