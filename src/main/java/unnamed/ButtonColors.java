package unnamed;

/** Colours (ARGB) of the skin card's buttons: normal, pressed and ripple, plain and "play". */
public class ButtonColors {
    public static final int NORMAL = 0xFF2E7D32;
    public static final int PRESSED = 0xFF1B5E20;
    public static final int RIPPLE = 0xFF66BB6A;
    public static final int PLAY_NORMAL = 0xFF1565C0;
    public static final int PLAY_PRESSED = 0xFF0D47A1;
    public static final int PLAY_RIPPLE = 0xFF42A5F5;
}
