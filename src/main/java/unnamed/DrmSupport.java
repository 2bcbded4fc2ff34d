/*
 * Returns false for any argument, including null, so support is never reported.
 */
package unnamed;

public final class DrmSupport {
    public static boolean isSupported(com.yandex.mobile.ads.exo.drm.d drm) {
        return false;
    }
}
