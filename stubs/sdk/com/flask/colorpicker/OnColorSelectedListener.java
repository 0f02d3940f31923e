// Stand-in for the colour picker library: told each colour picked on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
