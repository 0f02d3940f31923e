package com.fendarex.touchretouch.TextDemo;

/**
 * Callback for a text view to drop its selection outline.
 */
public interface OnTouch {
    // Удаление границы текста
    void removeBorder();
}
