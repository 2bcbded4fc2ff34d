/*
 * Downloads one URL on a background thread into a folder under external storage and unpacks it
 * when it is a zip. Progress travels from doInBackground as percentage strings through
 * publishProgress to onProgressUpdate, which updates the bar and label. The outcome reaches the
 * DownloadInterface exactly once: from onPostExecute with the result, or from onCancelled with
 * false when the close icon cancels the task. The target file field is shared between the
 * background work and those callbacks.
 */
package com.calrovan.project.files;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovan.project.interfaces.DownloadInterface;
import com.calrovan.project.util.AnalyticsManager;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ProgressFileManager {
    /**
     * Downloads a file into a folder under external storage, showing the percentage; the close icon
     * cancels. A zip archive is also unpacked into that folder, where the game reads its content.
     */
    public static class DownloadFileAsync extends AsyncTask<String, String, Boolean> {
        private final Activity activity;
        private final File dir;
        private final TextView textView;
        private final ProgressBar progressBar;
        private final DownloadInterface downloadInterface;
        /**
         * Set only after an OK response, so the callback receives null when the download failed
         * before that.
         */
        private File file;

        public DownloadFileAsync(Activity activity, String dir, TextView textView, ProgressBar progressBar,
                                 ImageView close, DownloadInterface downloadInterface) {
            this.activity = activity;
            // The folder is relative to the external storage root, e.g. "games/maps" under that
            // root.
            this.dir = new File(Environment.getExternalStorageDirectory(), dir);
            this.textView = textView;
            this.progressBar = progressBar;
            this.downloadInterface = downloadInterface;
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel(true) may interrupt the background thread; the read loop also checks
                    // isCancelled() after every chunk.
                    cancel(true);
                }
            });
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                // Only the first URL is used; any others are ignored.
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Any status other than 200 fails before the folder is created or any file is
                // written.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                dir.mkdirs();
                // The file name is the last segment of the connection URL's path, so a query
                // string never becomes part of it, e.g. ".../packs/castle.zip?x=1" gives
                // "castle.zip".
                file = new File(dir, new File(connection.getURL().getPath()).getName());
                // When the server sends no length, this is -1 and no progress is published.
                long length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (isCancelled()) {
                            // A cancelled task returns here, and AsyncTask then calls onCancelled
                            // instead of onPostExecute.
                            return false;
                        }
                        out.write(buffer, 0, count);
                        total += count;
                        if (length > 0) {
                            // The multiplication is done in long, so large files do not overflow;
                            // 4096 of 16384 bytes gives "25".
                            publishProgress(String.valueOf(total * 100 / length));
                        }
                    }
                }
                // The zip check ignores case, because FileNameUtil lowercases the extension.
                if (FileNameUtil.getExtensionFileName(file.getName()).equals("zip")) {
                    // The archive is unpacked next to itself, and the downloaded zip stays in the
                    // folder.
                    unzip(file, dir);
                }
                return true;
            } catch (IOException e) {
                // Network and disk errors are reported to crash reporting, and the download ends
                // with false.
                FirebaseCrash.report(e);
                return false;
            }
        }

        private static void unzip(File zip, File target) throws IOException {
            try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    // Each entry's path is resolved inside the target folder, keeping its
                    // subfolders.
                    File out = new File(target, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        // Parent folders are made first, because an archive may list a file before
                        // its folder entry or leave the folder entry out.
                        out.getParentFile().mkdirs();
                        try (OutputStream os = new FileOutputStream(out)) {
                            byte[] buffer = new byte[8192];
                            // ZipInputStream stops at the end of the current entry, so this loop
                            // copies just one file.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                os.write(buffer, 0, n);
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // The percentage string is parsed back to an int for the bar; the label shows it with
            // a "%" sign.
            progressBar.setProgress(Integer.parseInt(values[0]));
            textView.setText(values[0] + "%");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // A download is counted in analytics only when it succeeds.
                AnalyticsManager.eventDownloadFile(activity);
            }
            // Passes the file (null if none was created) and the result on to the caller.
            downloadInterface.downloadComlete(file, result);
        }

        @Override
        protected void onCancelled() {
            // Cancellation is reported as a failure, with whatever file had been set by then.
            downloadInterface.downloadComlete(file, false);
        }
    }
}
