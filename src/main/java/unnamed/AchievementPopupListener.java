package unnamed;

/** Hears that a download has been handled. */
public interface AchievementPopupListener {
    void onDownloadFinished();
}
