package unnamed;

public class PathUtils {
    /** Last segment of a path or URL: "a/b/skin7.png" gives "skin7.png". */
    public static String toFileName(String url) {
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }
}
