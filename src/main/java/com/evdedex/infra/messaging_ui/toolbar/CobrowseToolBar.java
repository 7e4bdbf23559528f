/*
 * A toolbar whose title shows an agent name and announces it to accessibility services. The title
 * view is looked up either through findViews or on each setAgentName call, and the typing
 * callbacks do nothing.
 */
package com.evdedex.infra.messaging_ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.bellalovesme.health.qvue.android.R;

import toolbarbase.BaseToolBar;

public final class CobrowseToolBar extends BaseToolBar {

    public TextView titleView;

    public CobrowseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTypingStarted() {

    }

    @Override
    public void onTypingStopped() {

    }

    @Override
    public void setAgentName(String agentName) {
        // The title is looked up again on every call, so this works even if findViews has not run
        // yet. If the layout has no view with this id, both steps are skipped. Setting the text
        // comes before the focus event, so screen readers announce the new name rather than the
        // old one.
        this.titleView = findViewById(R.id.lpui_toolbar_title);
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(agentName);
        }
        TextView textView2 = this.titleView;
        if (textView2 != null) {
            textView2.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    @Override
    public void findViews() {
        this.titleView = findViewById(R.id.lpui_toolbar_title);
    }
}
