package handlers;

import java.util.Collections;
import java.util.List;

/** The toolbar's menu item ids as a list. */
public final class MenuHelper {
    private MenuHelper() {
    }

    public static List<Integer> getMenuItems(int id) {
        return Collections.singletonList(id);
    }
}
