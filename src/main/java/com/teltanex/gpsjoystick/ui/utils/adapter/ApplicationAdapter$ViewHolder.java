/*
 * Holds the app-name and package-name text views of one row in the application list, looked up by
 * ButterKnife in the constructor.
 */
package com.teltanex.gpsjoystick.ui.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanex.gpsjoystick.R;

public class ApplicationAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.package_name)
    TextView packageName;

    public ApplicationAdapter$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
