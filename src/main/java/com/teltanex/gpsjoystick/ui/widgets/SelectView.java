/*
 * A chooser panel with a title, up to four numbered option buttons and a cancel button, reporting
 * taps to an OnSelectActionListener as option numbers 1 to 4 or as a cancel. The layout is chosen
 * at construction from the leaveTransparentBackground attribute, which also decides whether the
 * content gets a white background. setOptionText sets an option's text and makes that option
 * visible.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;

public class SelectView extends FrameLayout {

    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.option_1_button)
    TextView mOption1;

    @BindView(R.id.option_2_button)
    TextView mOption2;

    @BindView(R.id.option_3_button)
    TextView mOption3;

    @BindView(R.id.option_4_button)
    TextView mOption4;

    private OnSelectActionListener actionListener;

    /**
     * Built from code there are no attributes, so the attribute's true default applies.
     */
    public SelectView(Context context) {
        super(context);
        initView(null, 0, 0);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs, defStyleAttr, defStyleRes);
    }

    private void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Starts true, so a view built without attributes gets the full layout and the white
        // content background.
        boolean leaveTransparentBackground = true;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelectView, defStyleAttr, defStyleRes);
            // Defaults to true when the attribute is unset.
            leaveTransparentBackground = a.getBoolean(R.styleable.SelectView_leaveTransparentBackground, true);
            // A TypedArray must be recycled once its values are read.
            a.recycle();
        }

        // True picks view_select_full and then paints the content white; false picks view_select
        // and leaves the content background as that layout defines it.
        inflate(getContext(), leaveTransparentBackground ? R.layout.view_select_full : R.layout.view_select, this);
        ButterKnife.bind(this);

        if (leaveTransparentBackground) {
            mContentLayout.setBackgroundResource(R.drawable.background_white);
        }
    }

    public void setTitle(int title) {
        mTitle.setText(title);
    }

    /**
     * Numbers outside 1 to 4 are ignored, so setOptionText(5, text) changes nothing.
     */
    public void setOptionText(int optionNumber, int optionText) {
        switch (optionNumber) {
            case 1:
                setTextAndShow(mOption1, optionText);
                break;

            case 2:
                setTextAndShow(mOption2, optionText);
                break;

            case 3:
                setTextAndShow(mOption3, optionText);
                break;

            case 4:
                setTextAndShow(mOption4, optionText);
                break;
        }
    }

    private void setTextAndShow(TextView textView, int optionText) {
        textView.setText(optionText);
        textView.setVisibility(VISIBLE);
    }

    /**
     * Cancel and each option reach the listener only when one is set.
     */
    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    /**
     * Reports the option by its 1-based number, the same number setOptionText takes.
     */
    @OnClick(R.id.option_1_button)
    public void onOption1Click() {
        if (actionListener != null) {
            actionListener.onOptionSelected(1);
        }
    }

    @OnClick(R.id.option_2_button)
    public void onOption2Click() {
        if (actionListener != null) {
            actionListener.onOptionSelected(2);
        }
    }

    @OnClick(R.id.option_3_button)
    public void onOption3Click() {
        if (actionListener != null) {
            actionListener.onOptionSelected(3);
        }
    }

    @OnClick(R.id.option_4_button)
    public void onOption4Click() {
        if (actionListener != null) {
            actionListener.onOptionSelected(4);
        }
    }

    public void setOnActionListener(OnSelectActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
