package unnamed;

import java.io.File;

/** Result of a download: the file, its status (0 ok, 3 storage, 4 network, 7 server), its request code and state (1 done, 2 failed). */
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
