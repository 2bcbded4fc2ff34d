package unnamed;

/**
 * Content paths: a full gs:// URL stays as it is, a bare path is taken in the content bucket.
 */
public class StoragePaths {
    public static String toStorageUrl(String path) {
        return path.startsWith("gs://") ? path : "gs://content-storage.example" + path;
    }
}
