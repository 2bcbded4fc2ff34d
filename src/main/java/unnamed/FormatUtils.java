package unnamed;

/** Number formats of the skin card. */
public class FormatUtils {
    /** 950 stays "950", 1200 gives "1.2K", 3400000 gives "3.4M". */
    public static String formatCount(Integer count) {
        if (count < 1000) return String.valueOf(count);
        if (count < 1000000) return String.format(java.util.Locale.US, "%.1fK", count / 1000f);
        return String.format(java.util.Locale.US, "%.1fM", count / 1000000f);
    }

    /** A size in kilobytes: 16 gives "16 KB". */
    public static String formatSize(int kilobytes) {
        return kilobytes + " KB";
    }

    /** The number in a file link's name: "a/b/skin7.png" gives 7 (0 without digits). */
    public static int extractNumber(String link) {
        String digits = PathUtils.toFileName(link).replaceAll("\\D+", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
