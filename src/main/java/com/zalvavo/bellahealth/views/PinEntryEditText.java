/*
 * An edit text for a short code: its length filter caps the text at PIN_LENGTH characters, every
 * text change is passed whole to an optional listener, and setError swaps the text colour between
 * an error colour and the colours the field had when built.
 */
package com.zalvavo.bellahealth.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.bellalovesme.health.qvue.android.R;

/** The field of the 4-digit code: at most four characters, tells a listener of each change, and shows an error look. */
public class PinEntryEditText extends AppCompatEditText {
    public static final int PIN_LENGTH = 4;

    private final ColorStateList normalColors;
    private OnPinChangedListener onPinChangedListener;

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read after super has applied the layout's attributes, so setError(false) restores those
        // colours rather than a default.
        normalColors = getTextColors();
        // Replaces any filters from the layout; with 1234 typed, a fifth character is dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
    }

    public void setOnPinChangedListener(OnPinChangedListener listener) {
        onPinChangedListener = listener;
    }

    /** The error look: the code in red while an error about it shows. */
    public void setError(boolean error) {
        if (error) {
            setTextColor(ContextCompat.getColor(getContext(), R.color.otpErrorColor));
        } else {
            setTextColor(normalColors);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called while the view is built, before the listener can be set.
        if (onPinChangedListener != null) {
            // The listener gets the full current text, not just the change: typing 3 after 12
            // delivers 123.
            onPinChangedListener.onPinChanged(text);
        }
    }

    public interface OnPinChangedListener {
        void onPinChanged(CharSequence pin);
    }
}
