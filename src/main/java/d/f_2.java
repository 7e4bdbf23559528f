package d;

import android.view.View;

/** ViewBindings.findChildViewById under the name the camera screen's binding code imports. */
public final class f_2 {
    private f_2() {
    }

    public static <T extends View> T j(View root, int id) {
        return ViewBindingUtils.findChildViewById(root, id);
    }
}
