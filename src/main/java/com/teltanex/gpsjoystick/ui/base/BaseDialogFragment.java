/*
 * Gives dialog fragments a layout-and-binding lifecycle: onCreateView inflates without attaching
 * to the container and binds the views, onViewCreated then hands off to setupView, and
 * onDestroyView unbinds before the base teardown.
 */
package com.teltanex.gpsjoystick.ui.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates and binds getLayoutId(), then calls setupView with the bound views.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields; the fragment can outlive its view and be given a new one
        // by onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    protected void setupView(Bundle savedInstanceState) {
    }
}
