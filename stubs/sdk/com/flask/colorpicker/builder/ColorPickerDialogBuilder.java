// Stand-in for the colour picker library: builds an AlertDialog holding a ColorPickerView and, when asked, a hex field
// that follows the pick and can set it.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Gathers title, buttons, start colour and density into an AlertDialog holding the picker and,
 * only if showColorEdit is set before build, a one-line field showing the pick as an #AARRGGBB
 * string. Wheel picks rewrite the field unless it already reads that colour. Text that
 * Color.parseColor accepts and that differs from the pick sets it. Both routes reach the listener
 * given to setOnColorSelectedListener. The positive button passes the current colour alone in the
 * array.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private final EditText colorEdit;
    private OnColorSelectedListener colorSelectedListener;
    private boolean showColorEdit;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        colorEdit = new EditText(context);
        colorEdit.setSingleLine(true);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        pickerView.setColor(initialColor, false);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // FLOWER is the only wheel the view draws.
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showColorEdit) {
        this.showColorEdit = showColorEdit;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        colorEdit.setTextColor(color);
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(builder.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * builder.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        layout.addView(pickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (showColorEdit) {
            colorEdit.setText(hex(pickerView.getSelectedColor()));
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int color = Color.parseColor(s.toString().trim());
                        if (color != pickerView.getSelectedColor()) {
                            pickerView.setColor(color, true);
                        }
                    } catch (IllegalArgumentException e) {
                        // Not a whole colour yet: the pick stays as it was while typing goes on.
                    }
                }
            });
            layout.addView(colorEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        pickerView.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                if (showColorEdit && !hex(selectedColor).equalsIgnoreCase(colorEdit.getText().toString().trim())) {
                    colorEdit.setText(hex(selectedColor));
                }
                if (colorSelectedListener != null) {
                    colorSelectedListener.onColorSelected(selectedColor);
                }
            }
        });
        builder.setView(layout);
        return builder.create();
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
