package com.calrovan.project.interfaces;

import java.io.File;

/**
 * Callback fired once a download ends or is cancelled; the flag says whether the file was
 * downloaded.
 */
public interface DownloadInterface {

    void downloadComlete(File file, boolean isDownloadSucceeded);
}
