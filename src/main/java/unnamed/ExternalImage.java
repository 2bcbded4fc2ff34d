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
}
