// Stand-in for the chat SDK's attachment type check (the SDK is not served): documents get a thumbnail.
package filetypes;

import files.FileType;

public final class FileTypeChecker {
    private FileTypeChecker() {
    }

    public static boolean isSupported(FileType type) {
        return type != FileType.OTHER;
    }
}
