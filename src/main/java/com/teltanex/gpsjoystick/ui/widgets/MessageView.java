/*
 * A dialog-like panel with a title, a message and two buttons whose texts are set by string
 * resource id. Button clicks go to an OnMessageActionListener when one is set.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanex.gpsjoystick.R;

public class MessageView extends FrameLayout {

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.message)
    TextView mMessage;

    @BindView(R.id.negative_button)
    TextView mNegativeButton;

    @BindView(R.id.positive_button)
    TextView mPositiveButton;

    private OnMessageActionListener actionListener;

    public MessageView(Context context) {
        super(context);
        initView(null, 0, 0);
    }

    private void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(getContext(), R.layout.view_message, this);
        ButterKnife.bind(this);
    }

    /**
     * Sets the text and also makes the title visible.
     */
    public void setTitle(int title) {
        mTitle.setText(title);
        mTitle.setVisibility(VISIBLE);
    }

    /**
     * Unlike the other setters, this one leaves visibility unchanged.
     */
    public void setMessage(int message) {
        mMessage.setText(message);
    }

    /**
     * Sets the text and makes the button visible; setPositiveButton does the same for the other
     * button.
     */
    public void setNegativeButton(int negativeButton) {
        mNegativeButton.setText(negativeButton);
        mNegativeButton.setVisibility(VISIBLE);
    }

    public void setPositiveButton(int positiveButton) {
        mPositiveButton.setText(positiveButton);
        mPositiveButton.setVisibility(VISIBLE);
    }

    /**
     * A click with no listener set is ignored; onPositiveClick follows the same rule.
     */
    @OnClick(R.id.negative_button)
    public void onNegativeClick() {
        if (actionListener != null) {
            actionListener.onNegative();
        }
    }

    @OnClick(R.id.positive_button)
    public void onPositiveClick() {
        if (actionListener != null) {
            actionListener.onPositive();
        }
    }

    public void setOnActionListener(OnMessageActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
