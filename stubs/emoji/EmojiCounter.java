// Stand-in for the chat SDK's emoji counter (the SDK is not served): how many emoji a text holds when it holds
// nothing else.
package emoji;

public final class EmojiCounter {
    private static final int JOINER = 0x200D;
    private static final int PRESENTATION_SELECTOR = 0xFE0F;

    private EmojiCounter() {
    }

    /** The number of emoji when the text is only emoji and spaces (a joined sequence counts once), else 0. */
    public static int count(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        boolean joined = false;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (Character.isWhitespace(codePoint) || codePoint == PRESENTATION_SELECTOR || isSkinTone(codePoint)) {
                continue;
            }
            if (codePoint == JOINER) {
                joined = true;
                continue;
            }
            if (!isEmoji(codePoint)) {
                return 0;
            }
            if (!joined) {
                count++;
            }
            joined = false;
        }
        return count;
    }

    private static boolean isSkinTone(int codePoint) {
        return codePoint >= 0x1F3FB && codePoint <= 0x1F3FF;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || Character.getType(codePoint) == Character.OTHER_SYMBOL;
    }
}
