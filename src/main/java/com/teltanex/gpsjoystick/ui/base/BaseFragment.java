/*
 * Splits fragment setup into hooks called in lifecycle order: initDependencies once in onCreate,
 * then for each view the getLayoutResId layout is inflated and bound, setupViews runs in
 * onViewCreated, and onDestroyView unbinds. Dependencies thus survive view re-creation, while view
 * setup repeats for every new view.
 */
package com.teltanex.gpsjoystick.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Creates dependencies in onCreate, inflates and binds the layout, then sets up the views once the
 * fragment is attached to its activity.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so subclasses must not touch bound views here.
        initDependencies();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    protected void initDependencies() {
    }

    protected abstract int getLayoutResId();

    protected void setupViews(Bundle savedInstanceState) {
    }
}
