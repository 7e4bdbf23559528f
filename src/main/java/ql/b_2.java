package ql;

import java.util.Objects;

/** Kotlin's property and equality checks under the name the camera screen imports. */
public final class b_2 {
    private b_2() {
    }

    /** Throws for a lateinit property read before it was set. */
    public static void t(String name) {
        KotlinIntrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean d(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
