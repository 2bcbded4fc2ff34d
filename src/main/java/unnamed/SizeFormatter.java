package unnamed;

import java.util.Locale;

/**
 * A byte count for people: "512 B", "1.5 KB", "2.0 MB".
 */
public class SizeFormatter {
    public static String format(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
    }
}
