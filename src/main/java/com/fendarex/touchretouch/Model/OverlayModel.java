package com.fendarex.touchretouch.Model;

/**
 * One overlay entry; show_overlay is the drawable id shown and applied.
 */
public class OverlayModel {

    private int show_overlay;

    /**
     * A drawable resource id, given to setImageResource when this overlay is chosen.
     */
    public OverlayModel(int show_overlay) {
        this.show_overlay = show_overlay;
    }

    public int getShow_overlay() {
        return show_overlay;
    }
}
