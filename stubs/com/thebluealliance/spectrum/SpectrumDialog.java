package com.thebluealliance.spectrum;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the Spectrum colour picker dialog: only a pre-AndroidX build of it is served, which
 * an AndroidX FragmentManager cannot show. It shows the colours of an int-array resource under a
 * title, the selected one marked with a tick; picking a colour selects it (and reports it at once
 * when dismiss-on-select is set); the positive button reports (true, colour), the negative one
 * (false, colour).
 */
public class SpectrumDialog extends DialogFragment {

    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, int color);
    }

    private int[] colors;
    private CharSequence title;
    private int selectedColor;
    private boolean dismissOnColorSelected = true;
    private int outlineWidth;
    private OnColorSelectedListener listener;
    private GridLayout grid;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        grid = new GridLayout(requireContext());
        // Always four columns in this stub, while the real palette fits its column count to the
        // width unless a fixed count is given.
        grid.setColumnCount(4);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            TextView swatch = new TextView(requireContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            shape.setStroke(outlineWidth, Color.DKGRAY);
            swatch.setBackground(shape);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    markSelected();
                    if (dismissOnColorSelected) {
                        report(true);
                        dismiss();
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            grid.addView(swatch, params);
        }
        markSelected();
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(grid)
                .setPositiveButton("Aceitar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(true);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(false);
                    }
                })
                .create();
    }

    private void markSelected() {
        for (int i = 0; i < colors.length; i++) {
            ((TextView) grid.getChildAt(i)).setText(colors[i] == selectedColor ? "✓" : "");
        }
    }

    private void report(boolean positiveResult) {
        if (listener != null) {
            listener.onColorSelected(positiveResult, selectedColor);
        }
    }

    public static class Builder {
        private final Context context;
        private final SpectrumDialog dialog = new SpectrumDialog();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(int colorsResId) {
            dialog.colors = context.getResources().getIntArray(colorsResId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        public Builder setSelectedColor(int color) {
            dialog.selectedColor = color;
            return this;
        }

        public Builder setDismissOnColorSelected(boolean dismiss) {
            dialog.dismissOnColorSelected = dismiss;
            return this;
        }

        public Builder setOutlineWidth(int width) {
            dialog.outlineWidth = width;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            return dialog;
        }
    }
}
