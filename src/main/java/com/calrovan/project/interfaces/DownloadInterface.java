package com.calrovan.project.interfaces;

import java.io.File;

/**
 * Callback fired once an APK download finishes; the flag says whether the caller wants a
 * notification shown.
 */
public interface DownloadInterface {

    void downloadComlete(File apkFile, boolean isShowNotification);
}
