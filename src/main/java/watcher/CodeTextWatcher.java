/*
 * Rewrites a field after every edit so it holds only its digits, with a dash before each further
 * group of four. The rewrite fires the watcher again, so a flag makes that nested call return at
 * once.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps only the digits of a code and groups them in fours with dashes as they are typed: 12345678 -> 1234-5678. */
public final class CodeTextWatcher implements TextWatcher {
    /**
     * True only while afterTextChanged replaces the text, so the change it causes is not formatted
     * a second time.
     */
    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (formatting) {
            return;
        }
        StringBuilder grouped = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                // A dash goes in only before the fifth, ninth and later group-starting digits. So
                // a typed trailing dash vanishes: "1234-" becomes "1234", and "12a345678" becomes
                // "1234-5678".
                if (digits > 0 && digits % 4 == 0) {
                    grouped.append('-');
                }
                grouped.append(c);
                digits++;
            }
        }
        // Replacing only on a difference leaves already grouped text alone. There is no length
        // cap, so 17 digits give 1234-5678-9012-3456-7.
        if (!grouped.toString().contentEquals(text)) {
            formatting = true;
            text.replace(0, text.length(), grouped);
            formatting = false;
        }
    }
}
