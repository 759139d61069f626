/*
 * Inflates its layout and wires Generate and Cancel to the listener. It registers the three fields
 * with a FieldValidator, whose lambda provider hands over the Generate view. The setters write
 * values as text, so each one goes through the same validation as typing.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.routes.edit.FieldValidator;

/**
 * Fields for the route mode, the marker count and the offset, with Generate and Cancel. Generate
 * is enabled only while all three hold numbers.
 */
public class GenerateRouteView extends FrameLayout {

    private final TextControl mode;
    private final TextControl markerCount;
    private final TextControl offset;
    private GenerateRouteActionListener actionListener;

    public GenerateRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_generate_route, this);
        mode = findViewById(R.id.mode);
        markerCount = findViewById(R.id.marker_count);
        offset = findViewById(R.id.offset);
        View generateButton = findViewById(R.id.generate_button);
        // Parses without a guard; the validator is what disables Generate while a field fails its
        // rule. The listener is read at click time, so it must be set before any click.
        generateButton.setOnClickListener(v -> actionListener.onGenerate(
                Integer.parseInt(mode.getText().toString()),
                Integer.parseInt(markerCount.getText().toString()),
                Double.parseDouble(offset.getText().toString())));
        findViewById(R.id.cancel_button).setOnClickListener(v -> actionListener.onCancel());
        // No reference to the validator is kept; the watchers it attaches to the fields keep it
        // reachable.
        new FieldValidator(() -> generateButton)
                .requiredInteger(mode, R.string.integer_required)
                .requiredInteger(markerCount, R.string.integer_required)
                .requiredDecimal(offset, R.string.number_required);
    }

    public void setMode(int value) {
        mode.setText(String.valueOf(value));
    }

    public void setMarkerCount(int value) {
        markerCount.setText(String.valueOf(value));
    }

    public void setOffset(double value) {
        // A double always prints with a decimal point or exponent, e.g. 5 becomes 5.0, and both
        // forms pass the decimal rule.
        offset.setText(String.valueOf(value));
    }

    public void setOnActionListener(GenerateRouteActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
