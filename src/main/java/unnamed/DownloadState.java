package unnamed;

import java.io.File;

/**
 * A download's progress (percent and sizes) or its end (file and status: 0 done, 1 cancelled,
 * 3 no space, 5 failed), with the request code of the download.
 */
public class DownloadState {
    public int progress;
    public String percent;
    public String total;
    public String transferred;
    public File file;
    public int status;
    public int requestCode;

    public DownloadState(int progress, String percent, String total, String transferred, int requestCode) {
        this.progress = progress;
        this.percent = percent;
        this.total = total;
        this.transferred = transferred;
        this.requestCode = requestCode;
    }

    public DownloadState(File file, int status, int requestCode) {
        this.file = file;
        this.status = status;
        this.requestCode = requestCode;
    }
}
