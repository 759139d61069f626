/*
 * Shows a full-width dialog where the user picks a route mode, a marker count and an offset,
 * prefilled from values that newInstance packs into the fragment arguments. setupView copies those
 * arguments into the bound GenerateRouteView and registers the fragment as that view's action
 * listener, so the view's generate and cancel actions come back through onGenerate and onCancel. A
 * generate action goes to the listener set through setListener, if there is one, and the dialog
 * then closes itself through dismissSafely.
 */
package com.teltanex.gpsjoystick.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseDialogFragment;
import com.teltanex.gpsjoystick.ui.widgets.GenerateRouteActionListener;
import com.teltanex.gpsjoystick.ui.widgets.GenerateRouteView;

public class GenerateRouteDialogFragment extends BaseDialogFragment implements GenerateRouteActionListener {

    /**
     * Each key is prefixed with the class name so it cannot clash with other entries in the same
     * Bundle.
     */
    private static final String MODE_KEY = GenerateRouteDialogFragment.class.getName() + ".mode";
    private static final String MARKER_COUNT_KEY = GenerateRouteDialogFragment.class.getName() + ".markerCount";
    private static final String OFFSET_KEY = GenerateRouteDialogFragment.class.getName() + ".offset";

    @BindView(R.id.generate_route_view)
    GenerateRouteView mGenerateRouteView;

    /**
     * Optional; while it is null, a generate action only closes the dialog.
     */
    private RouteGenerationListener listener;

    public static GenerateRouteDialogFragment newInstance(int mode, int markerCount, double offset) {
        // The values go into the arguments Bundle rather than into fields, so the framework can
        // hand them back when it recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt(MODE_KEY, mode);
        bundle.putInt(MARKER_COUNT_KEY, markerCount);
        bundle.putDouble(OFFSET_KEY, offset);

        GenerateRouteDialogFragment dialog = new GenerateRouteDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_generate_route;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppCompatDialogStyle);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // A fragment created without newInstance fails here at once instead of showing zeros,
        // which getInt returns for missing keys.
        if (bundle == null) {
            throw new IllegalArgumentException("Cannot start Generate Route Dialog Fragment without arguments.");
        }

        mGenerateRouteView.setMode(bundle.getInt(MODE_KEY));
        mGenerateRouteView.setMarkerCount(bundle.getInt(MARKER_COUNT_KEY));
        mGenerateRouteView.setOffset(bundle.getDouble(OFFSET_KEY));
        // Registered last, once the view holds all three starting values.
        mGenerateRouteView.setOnActionListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Stretches the dialog window across the screen width while the height follows the
            // content; this runs in onStart, after the dialog has been created.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    // dismiss() fails once the state is saved; fall back to dismissing without it.
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            try {
                dismissAllowingStateLoss();
            }
            catch (Exception e2) { }
        }
    }

    public void setListener(RouteGenerationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        dismissSafely();
    }

    @Override
    public void onGenerate(int mode, int markerCount, double offset) {
        // Without a listener the chosen values are dropped, but the dialog still closes.
        if(listener != null) {
            listener.onRouteGenerated(mode, markerCount, offset);
        }

        dismissSafely();
    }
}
