/*
 * Shows a full-width dialog that wraps an ItemListView, taking its title, an optional action label
 * and an opaque data Bundle from the fragment arguments. The caller fills the list after creation
 * through setAdapter and switches its loading indicator through setLoading. When the view reports
 * confirm, the data Bundle goes back unchanged to the listener found on the parent fragment or the
 * activity, and the dialog closes; cancel only closes it.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseDialogFragment;
import com.teltanex.gpsjoystick.ui.widgets.FilterableItemListAdapter;
import com.teltanex.gpsjoystick.ui.widgets.ItemListActionListener;
import com.teltanex.gpsjoystick.ui.widgets.ItemListView;

public class ItemListDialogFragment extends BaseDialogFragment implements ItemListActionListener {

    @BindView(R.id.item_list_view)
    ItemListView mItemListView;

    /**
     * Filled lazily by getListener and cached after the first successful lookup.
     */
    private ItemListListener listener;
    /**
     * Payload from the arguments, handed back untouched with the confirm callback; it is null when
     * the arguments have no DATA_KEY entry.
     */
    private Bundle data;

    public static ItemListDialogBuilder newBuilder() {
        return new ItemListDialogBuilder();
    }

    /**
     * Public so that code building the arguments uses the same keys that setupView reads.
     */
    public static final String TITLE_ID_KEY = ItemListDialogFragment.class.getName() + ".titleId";
    public static final String ACTION_ID_KEY = ItemListDialogFragment.class.getName() + ".actionId";
    public static final String DATA_KEY = ItemListDialogFragment.class.getName() + ".data";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_item_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle == null) {
            throw new IllegalArgumentException("Cannot start Select Dialog Fragment without arguments.");
        }

        // The listener is set before the title and action, so confirm and cancel from the view
        // reach this fragment.
        mItemListView.setOnActionListener(this);
        mItemListView.setTitle(bundle.getInt(TITLE_ID_KEY));
        // The action label is optional and is applied only when present; the title has no such
        // check and reads as 0 when absent.
        if (bundle.containsKey(ACTION_ID_KEY)) {
            mItemListView.setAction(bundle.getInt(ACTION_ID_KEY));
        }
        data = bundle.getBundle(DATA_KEY);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    // The parent fragment or the activity serves as listener.
    private ItemListListener getListener() {
        // If neither the parent nor the activity implements ItemListListener, the result stays
        // null and the lookup repeats on the next call.
        if (listener == null) {
            if (getParentFragment() instanceof ItemListListener) {
                listener = (ItemListListener) getParentFragment();
            } else if (getActivity() instanceof ItemListListener) {
                listener = (ItemListListener) getActivity();
            }
        }

        return listener;
    }

    // dismiss() fails once the state is saved; fall back to dismissing without it.
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e2) {}
        }
    }

    /**
     * setAdapter and setLoading use the bound view, so they work only after the view has been
     * created and bound.
     */
    public void setAdapter(FilterableItemListAdapter adapter) {
        mItemListView.setAdapter(adapter);
    }

    public void setLoading(boolean loading) {
        mItemListView.setLoading(loading);
    }

    @Override
    public void onConfirm() {
        // The listener receives this fragment and the data Bundle before the dialog is dismissed.
        getListener().onItemListConfirmed(this, data);
        dismissSafely();
    }

    @Override
    public void onCancel() {
        dismissSafely();
    }
}
