/*
 * Adds nothing to AppCompatEditText and offers only the constructor used when a layout inflates
 * it, so its look comes entirely from the layout's background.
 */
package com.zalvavo.bellahealth.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A text field drawn with an underline (the layout gives it its underline background). */
public class UnderlineEditTextView extends AppCompatEditText {
    public UnderlineEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
