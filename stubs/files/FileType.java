// Stand-in for the chat SDK's attachment file types (the SDK is not served).
package files;

import java.util.Locale;

public enum FileType {
    PDF,
    DOCX,
    XLSX,
    PPTX,
    OTHER;

    /** The type named by the text after the last dot of a file name. */
    public static FileType getFileTypeFromExtension(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toUpperCase(Locale.ROOT);
        for (FileType type : values()) {
            if (type != OTHER && type.name().equals(extension)) {
                return type;
            }
        }
        return OTHER;
    }
}
