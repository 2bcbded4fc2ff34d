package unnamed;

/**
 * The one ad flag: adsDisabled turns ads off (e.g. after "removeads").
 */
public class AdsConfig {
    public static boolean adsDisabled = false;
}
