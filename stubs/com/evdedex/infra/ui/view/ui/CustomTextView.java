// Stand-in for the chat SDK's styled text view (the SDK is not served): a plain AppCompatTextView.
package com.evdedex.infra.ui.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
