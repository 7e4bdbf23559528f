/*
 * Holds one strip's image attribute, type and label, which are fixed, and a selected flag that
 * setSelected can change. The second constructor lets a call leave out the selected flag.
 */
package com.zalvavo.bellahealth.model.local;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** One strip picture: its theme attribute, whether it is picked, its type (1-5) and its result label. */
public final class StripDataModel {
    private final int image;
    private boolean selected;
    private final int type;
    private final String label;

    public StripDataModel(int image, boolean selected, int type, String label) {
        this.image = image;
        this.selected = selected;
        this.type = type;
        this.label = label;
    }

    /** Bit 2 of the mask picks the default "not selected". */
    public StripDataModel(int image, boolean selected, int type, String label, int mask, DefaultConstructorMarker marker) {
        // With mask bit 2 set, selected is false whatever was passed; without it, the given flag
        // is kept. Other mask bits and the marker are ignored.
        this(image, (mask & 2) == 0 && selected, type, label);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
