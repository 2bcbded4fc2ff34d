package unnamed;

import java.io.File;

/**
 * A downloaded image: its file, the download status, and the request it answers.
 */
public class ExternalImage {
    public File file;
    public int status;
    public int requestCode;
    public int state;

    public ExternalImage(File file, int status, int requestCode, int state) {
        this.file = file;
        this.status = status;
        this.requestCode = requestCode;
        this.state = state;
    }
}
