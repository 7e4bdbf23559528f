package fk;

import java.util.Arrays;
import java.util.List;

/** The toolbar's menu item ids as a list (Kotlin's listOf under the name the screens import). */
public final class MenuHelper {
    private MenuHelper() {
    }

    public static List<Integer> listOf(Integer... ids) {
        return Arrays.asList(ids);
    }

    public static List<Integer> getMenuItems(int id) {
        return listOf(id);
    }
}
