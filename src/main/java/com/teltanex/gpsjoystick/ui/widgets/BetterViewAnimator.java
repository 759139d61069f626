package com.teltanex.gpsjoystick.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Shows one of its direct children, chosen by view id.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Searches the direct children in order, and the first child with a matching id wins. Picking
     * the child already shown changes nothing, and an id that no child has throws.
     */
    public void setDisplayedChildId(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                if (getDisplayedChild() != i) {
                    setDisplayedChild(i);
                }
                return;
            }
        }
        throw new IllegalArgumentException("No child with id " + id);
    }
}
