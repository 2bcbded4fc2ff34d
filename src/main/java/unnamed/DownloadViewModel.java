/*
 * Fetches a URL over HTTP on a new thread, writes the body to a file under the app's external
 * files folder and posts an ExternalImage result to a LiveData the screen observes. Each download
 * call starts its own thread, and all results go through the same LiveData, so the request code
 * tells them apart.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file into the app's external files folder on a background thread. */
public class DownloadViewModel extends AndroidViewModel {
    private final MutableLiveData<ExternalImage> status = new MutableLiveData<>();

    public DownloadViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ExternalImage> getDownloadStatus() {
        return status;
    }

    public void download(String url, String dir, String name, int requestCode) {
        // The folder path and dir are joined as strings, so dir needs a leading slash: "/skins"
        // gives .../files/skins/<name>.
        File file = new File(getApplication().getExternalFilesDir(null) + dir, name);
        // postValue is used because the result is made off the main thread.
        new Thread(() -> status.postValue(fetch(url, file, requestCode))).start();
    }

    /**
     * Only a completed copy returns the file; a non-OK response, a failed connection and a failed
     * copy each return a different code with no file.
     */
    private static ExternalImage fetch(String url, File file, int requestCode) {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return new ExternalImage(null, 7, requestCode, 2);
        } catch (IOException e) {
            return new ExternalImage(null, 4, requestCode, 2);
        }
        // Creates any missing parent folders before the output stream opens, since opening would
        // fail without them.
        file.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
            return new ExternalImage(file, 0, requestCode, 1);
        } catch (IOException e) {
            return new ExternalImage(null, 3, requestCode, 2);
        }
    }
}
