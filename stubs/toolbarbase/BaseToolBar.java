// Stand-in for the chat SDK's conversation toolbar base (the SDK is not served): a bar that shows the agent's
// name and typing; it finds its views once inflated.
package toolbarbase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseToolBar extends LinearLayout {
    public BaseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onTypingStarted();

    public abstract void onTypingStopped();

    public abstract void setAgentName(String agentName);

    public abstract void findViews();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }
}
