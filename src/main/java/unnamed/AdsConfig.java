package unnamed;

/**
 * Ad flags: adsDisabled turns ads off (e.g. after "removeads"); enabled / adsEnabled say that the
 * ad networks are on (the editor and the add-on creator read them under these names).
 */
public class AdsConfig {
    public static boolean adsDisabled = false;
    public static boolean enabled = true;
    public static boolean adsEnabled = true;
}
