package com.teltanex.gpsjoystick.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Runs the screen set-up in a fixed order: dependencies, layout, view binding, toolbar, views, and
 * last the start intent, which may already use the bound views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    Toolbar toolbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDependencies();
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar, which would replace it otherwise.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        setupViews(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    protected void initDependencies() {
    }

    protected abstract int getLayoutResId();

    protected void setupViews(Bundle savedInstanceState) {
    }

    protected void handleIntent(Intent intent) {
    }

    protected void onNavigationClick(View view) {
        finish();
    }
}
