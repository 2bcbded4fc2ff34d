/*
 * Loads images, files and JSON content from Firebase Cloud Storage, and caches JSON at two levels:
 * JsonMemoryCache in memory, keyed by path, and a serialized CacheEntry on disk in app-private
 * storage as "<localPath>.out". The JSON request methods try memory first, then the disk entry.
 * With a disk entry and a network, they compare its stored update time with the remote metadata's
 * updated time and download again only on a mismatch. writeCacheEntry downloads and parses the
 * content, hands it to the callback, and then saveCache stores it. Memory hits and offline disk
 * hits call back before the method returns; other results arrive later through Task listeners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.calrovan.project.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrovan.project.util.NetworkManager;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudContentLoader {

    public static final String TAG = "CloudContentLoader";
    /**
     * One storage instance, created when the class loads and shared by every method; every object
     * is addressed with getReferenceFromUrl.
     */
    public static FirebaseStorage storage = FirebaseStorage.getInstance();

    /**
     * Only this method builds its URL with StoragePaths.toStorageUrl; the others put the bucket
     * prefix in front of the path. A null image or path logs and returns without loading.
     */
    public static void loadImageInto(Context context, String path, ImageView image) {
        if (image == null || path == null) {
            Log.d(TAG, "onLoadImage null");
            return;
        }
        Log.d(TAG, "onLoadImage: path " + path);
        // The catch covers only exceptions thrown while the request is built, such as
        // getReferenceFromUrl rejecting a malformed URL; failures during the later load are
        // handled inside Glide.
        try {
            Glide.with(context)
                    .load(storage.getReferenceFromUrl(StoragePaths.toStorageUrl(path)))
                    .placeholder(R.drawable.empty_image)
                    .into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback runs only when a bitmap is ready. A failed load does not call it, because the
     * target does not override onLoadFailed.
     */
    public static void loadBitmap(Context context, String path, final Callback<Bitmap> callback) {
        if (callback != null && path != null) {
            Log.d(TAG, "onLoadImageBitmap: path " + path);
            Glide.with(context)
                    .asBitmap()
                    .load(storage.getReferenceFromUrl("gs://content-storage.example"+path))
                    .into(new CustomTarget<Bitmap>() {
                        // No resource is held by this target, since the bitmap went straight to
                        // the callback, so there is nothing to release here.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            callback.onResult(resource);
                        }
                    });
        } else {
            Log.d(TAG, "onLoadImageBitmap: null");
        }
    }

    /**
     * Returns null when "<path>.out" is missing or unreadable, or when it holds an object of an
     * unknown class. Callers read null as "no disk cache".
     */
    public static CacheEntry readCacheEntry(Context context, String path) {
        CacheEntry entry = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(path + ".out");
            ois = new ObjectInputStream(new BufferedInputStream(fis));
            entry = (CacheEntry) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the buffered stream and fis under it, so one
            // close is enough on this branch.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                // The object stream failed to open on an empty or corrupt file, so only fis is open.
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return entry;
    }

    /**
     * Saves the object at filePath to "<external files dir><path>/<name>". It posts progress
     * updates and one result with a status code through onFileDownload, and returns the task so
     * the caller can control it.
     */
    public static FileDownloadTask downloadFile(final Context context, String fileName, String path, String filePath, int requestCode, ObservableHolder<DownloadState> onFileDownload) {

        Log.d(TAG, "FileDownloadTask: path " + filePath);

        // The start time comes from TimeProvider and feeds the download-time analytics. The
        // progress throttle below uses System.currentTimeMillis instead.
        final long startMillis = TimeProvider.getInstance().currentTimeMillis();

        final StorageReference storageRef = storage.getReferenceFromUrl("gs://content-storage.example"+filePath);
        String fName = FileNameUtils.getFileName(filePath);
        // A non-empty fileName replaces the name taken from filePath; null or "" keeps the derived
        // name.
        if (fileName != null && !fileName.isEmpty()) {
            fName = fileName;
        }
        final String name = fName;
        // One-element arrays let the listener lambdas change these values, since captured locals
        // must be effectively final.
        final int[] status = {5};
        // The File's string form is joined directly to path, so path needs a leading separator.
        // For example, "/books" gives "<files dir>/books".
        final File dir = new File(context.getExternalFilesDir(null) + path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, name);
        final long[] updateTime = {System.currentTimeMillis()};
        int[] lastProgress = {0};
        FileDownloadTask downloadTask = storageRef.getFile(file);
        // The total is read from the snapshot right after the task is created. It feeds only the
        // first 0% update and the free-space check.
        long fileLength = downloadTask.getSnapshot().getTotalByteCount();

        // Observers get a 0% state before any progress event arrives.
        onFileDownload.postUpdate(new DownloadState(0, "0%", SizeFormatter.format(fileLength), SizeFormatter.format(0L), requestCode));

        // Cancel right away when the file does not fit into the free space
        if (!StorageSpace.isSpaceCheckSkipped() && StorageSpace.isTooLarge(fileLength, StorageSpace.getAvailableBytes())) {
            downloadTask.cancel();
            status[0] = 3;
            onFileDownload.postResult(new DownloadState(file, status[0], requestCode));
        }

        // On success, status 0 is posted and the time since startMillis is logged as the download
        // duration.
        downloadTask.addOnSuccessListener(taskSnapshot -> {
                    status[0] = 0;
                    onFileDownload.postResult(new DownloadState(file, status[0], requestCode));
                    Analytics.logDownloadTime(context, TimeProvider.getInstance().currentTimeMillis()-startMillis);
                }).addOnFailureListener(exception -> {
                    // On failure, status 5 is posted and a server-error event is logged when a
                    // context exists.
                    status[0] = 5;
                    onFileDownload.postResult(new DownloadState(file, status[0], requestCode));
                    if (context != null) {
                        Analytics.logEvent(context, "firebase_server_error", "type", "content");
                    }
                })
                .addOnProgressListener(taskSnapshot -> {
                    long totalBytes = taskSnapshot.getTotalByteCount();
                    // A total of zero skips the update, which avoids division by zero.
                    if (totalBytes != 0) {
                        // The product is computed in long before dividing, so large files do not
                        // overflow. For example, 3,000,000 of 10,000,000 bytes gives 300,000,000 /
                        // 10,000,000 = 30.
                        int progress = (int) (taskSnapshot.getBytesTransferred() * 100 / totalBytes);
                        // An update is posted only when the percentage rises and more than 100 ms
                        // have passed since the last post. This limits updates to about ten a
                        // second, and never repeats or lowers a percentage.
                        if (progress > lastProgress[0] && System.currentTimeMillis() - updateTime[0] > 100) {
                            updateTime[0] = System.currentTimeMillis();
                            lastProgress[0] = progress;
                            onFileDownload.postUpdate(new DownloadState(lastProgress[0], lastProgress[0] + "%", SizeFormatter.format(taskSnapshot.getTotalByteCount()), SizeFormatter.format(taskSnapshot.getBytesTransferred()), requestCode));
                        }
                    }
                })
                .addOnCanceledListener(() -> {
                    // Cancellation posts status 1.
                    status[0] = 1;
                    onFileDownload.postResult(new DownloadState(file, status[0], requestCode));
                });
        return downloadTask;
    }


    /**
     * Passes onFailure as false, so when the metadata request fails with no disk entry, the
     * callback is not called and only a toast is shown.
     */
    public static void requestContent(final Context context, Callback<JSONArray> callback, String filePath) {
        requestContentOrNull(context, callback, filePath, false);
    }

    /**
     * The storage path is "/content/" plus the lowercased name. The disk name drops the first
     * segment. For example, "Books.json" gives "/content/books.json"; indexOf("/", 1) is 8, so
     * localPath is "books.json" and the file is "books.json.out".
     */
    public static void requestContentOrNull(final Context context, final Callback<JSONArray> callback, final String filePath, final boolean onFailure) {
        final String updatePath = "/content/";
        String resultPath = filePath;
        // A preference stored under filePath replaces filePath as the name to load, before
        // lowercasing.
        if (AppPreferences.getInstance().contains(filePath)) {
            resultPath = AppPreferences.getInstance().getString(filePath);
        }

        String path = updatePath + resultPath.toLowerCase();
        JSONArray jsonArray = JsonMemoryCache.getArray(path);
        // Memory hits call back synchronously and never check freshness.
        if (jsonArray != null  ) {
            callback.onResult(jsonArray);
        } else  {
            final StorageReference storageRef = storage.getReferenceFromUrl("gs://content-storage.example"+path);
            final String localPath = path.substring(path.indexOf("/", 1) + 1);
            /**
             * Check cache
             * if cache present
             *      check network
             *          if network not present
             *              return cache data
             *          if network present
             *              check update time
             *              if update time not equals
             *                  download file from server
             *                  update cache
             *                  return cache data
             *              if update time equal cache time
             *                  return cache data
             *
             * if cache not present
             *      download file from server
             *      update cache
             *      return cache data
             * */

            CacheEntry cacheEntry = readCacheEntry(context, localPath);


            // With no disk entry, the metadata is fetched first, so the downloaded copy can be
            // saved with the server's updated time.
            if (cacheEntry == null) {
                storageRef.getMetadata().addOnSuccessListener(storageMetadata -> writeCacheEntry(context, localPath, path, storageMetadata.getUpdatedTimeMillis(), storageRef, callback, null, true)).addOnFailureListener(e -> {
                    // The callback gets null only when onFailure is set; the toast with the error
                    // message is shown either way.
                    if (onFailure) {
                        callback.onResult(null);
                    }
                    ToastHelper.show(context, e.getLocalizedMessage());
                });
            } else {
                // Offline, the disk entry is returned without a freshness check.
                if (!NetworkManager.isOnline(context)) {
                    callback.onResult(cacheEntry.getArray());
                } else {
                    storageRef.getMetadata().addOnSuccessListener(metadata -> {
                        long updateTime = metadata.getUpdatedTimeMillis();
                        // Any difference in update time, older or newer, triggers a fresh
                        // download; cacheEntry is passed so a failed download can fall back to it.
                        if (cacheEntry.getUpdateTime() != updateTime) {
                            writeCacheEntry(context, localPath, path, updateTime, storageRef, callback, cacheEntry, true);
                        } else {
                            callback.onResult(cacheEntry.getArray());
                        }
                    }).addOnFailureListener(e -> callback.onResult(cacheEntry.getArray()));
                }
            }
        }
    }

    /**
     * The array flag must match T: true for Callback<JSONArray>, false for Callback<JSONObject>,
     * or the unchecked casts fail in the caller. Downloads are capped at 1024 * 1024 = 1,048,576
     * bytes; getBytes fails for larger objects, which leads to the failure listener.
     */
    public static <T> void writeCacheEntry(Context context, String localPath, String path, long updateTime, StorageReference storageRef, final Callback<T> callback, CacheEntry cacheEntry, boolean array) {
        final long maxBytes = 1024 * 1024;
        storageRef.getBytes(maxBytes).addOnSuccessListener(bytes -> {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String resultStr = new String(bytes);
            try {
                if (array) {
                    JSONArray array1 = new JSONArray(resultStr);
                    // The callback gets the parsed result before it is written to disk, so a slow
                    // or failing save does not delay it.
                    callback.onResult((T) array1);
                    saveCache(context, localPath, resultStr, updateTime, true);
                    // The memory key is the full path that the request methods look up, while
                    // saveCache also stores it under localPath.
                    JsonMemoryCache.putArray(path, array1);
                } else {
                    JSONObject object = new JSONObject(resultStr);
                    callback.onResult((T) object);
                    saveCache(context, localPath, resultStr, updateTime, false);
                    JsonMemoryCache.putObject(path, object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Bad JSON falls back to the older disk copy when one exists, otherwise to an
                // empty array or object, so the callback always gets a non-null value.
                if (array)
                    callback.onResult((T) (cacheEntry == null ? new JSONArray() : cacheEntry.getArray()));
                else
                    callback.onResult((T) (cacheEntry == null ? new JSONObject() : cacheEntry.getObject()));
            }
        }).addOnFailureListener(e -> {
            // A failed download, including one over the size cap, uses the same fallback as a
            // parse error.
            if (array)
                callback.onResult((T) (cacheEntry == null ? new JSONArray() : cacheEntry.getArray()));
            else
                callback.onResult((T) (cacheEntry == null ? new JSONObject() : cacheEntry.getObject()));
        });
    }

    public static void requestJsonArray(final Context context, String filePath, final Callback<JSONArray> callback) {
        final String updatePath = "gs://content-storage.example";
        String resultPath = filePath;
        if (!filePath.startsWith("gs://")) {
            resultPath = updatePath + "/" + filePath;
        }

        String path = resultPath;
        JSONArray jsonArray = JsonMemoryCache.getArray(path);
        if (jsonArray != null) {
            callback.onResult(jsonArray);
        } else {
            // The local name is the whole path with its separators encoded. For example,
            // "a/b/list.json" gives "a%2Fb%2Flist.json", so files with the same name in different
            // folders keep their own cache files.
            final String localPath = Uri.encode(filePath);
            CacheEntry cacheEntry = readCacheEntry(context, localPath);
            if (cacheEntry == null) {
                final StorageReference storageRef = storage.getReferenceFromUrl(path);
                // Unlike requestContentOrNull, a metadata failure with no disk entry returns an
                // empty array, not null, and shows no toast.
                storageRef.getMetadata().addOnSuccessListener(storageMetadata -> writeCacheEntry(context, localPath, path, storageMetadata.getUpdatedTimeMillis(), storageRef, callback, null, true)).addOnFailureListener(e -> {
                    callback.onResult(new JSONArray());
                });
            } else {
                final StorageReference storageRef = storage.getReferenceFromUrl(path);
                // Offline, the disk entry is returned without a freshness check.
                if (!NetworkManager.isOnline(context)) {
                    callback.onResult(cacheEntry.getArray());
                }  else {
                    storageRef.getMetadata().addOnSuccessListener(metadata -> {
                        long updateTime = metadata.getUpdatedTimeMillis();
                        if (cacheEntry.getUpdateTime() != updateTime) {
                            writeCacheEntry(context, localPath, path, metadata.getUpdatedTimeMillis(), storageRef, callback, cacheEntry, true);
                        } else {
                            callback.onResult(cacheEntry.getArray());
                        }
                    }).addOnFailureListener(e -> callback.onResult(cacheEntry.getArray()));
                }
            }
        }
    }

    /**
     * Null arguments log and return without calling back. Otherwise the object is read as JSON and
     * its "description" value is passed on through JsonUtils.
     */
    public static void requestDataDescription(final Callback<String> callback, final String dataPath) {
        if (callback == null || dataPath == null) {
            Log.d(TAG, "requestDataDescription: null");
            return;
        }
        final long maxBytes = 1024 * 1024;
        storage.getReferenceFromUrl("gs://content-storage.example"+dataPath).getBytes(maxBytes).addOnSuccessListener(bytes -> {
                    String resultStr = new String(bytes);
                    try {
                        JSONObject json = new JSONObject(resultStr);
                        // A JSON parse failure, like a download failure, yields an empty string.
                        callback.onResult(JsonUtils.getString(json, "description"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult("");
                    }
                })
                .addOnFailureListener(e -> callback.onResult(""));
    }

    /**
     * This mirrors requestJsonArray for objects: same URL rules, same encoded disk name, and an
     * empty JSONObject when the metadata request fails with no disk entry.
     */
    public static void requestJsonObject(final Context context, String filePath, final Callback<JSONObject> callback) {
        final String updatePath = "gs://content-storage.example";
        String resultPath = filePath;
        if (!filePath.startsWith("gs://")) {
            resultPath = updatePath + "/" + filePath;
        }

        String path = resultPath;
        JSONObject jsonObject = JsonMemoryCache.getObject(path);
        if (jsonObject != null) {
            callback.onResult(jsonObject);
        } else {
            final String localPath = Uri.encode(filePath);
            CacheEntry cacheEntry = readCacheEntry(context, localPath);

            if (cacheEntry == null) {
                final StorageReference storageRef = storage.getReferenceFromUrl(path);
                storageRef.getMetadata()
                        .addOnSuccessListener(storageMetadata -> writeCacheEntry(context, localPath, path, storageMetadata.getUpdatedTimeMillis(), storageRef, callback, null, false))
                        .addOnFailureListener(e -> callback.onResult(new JSONObject()));
            } else {
                final StorageReference storageRef = storage.getReferenceFromUrl(path);
                if (!NetworkManager.isOnline(context))  {
                    callback.onResult(cacheEntry.getObject());
                }  else {
                storageRef.getMetadata().addOnSuccessListener(metadata -> {
                    long updateTime = metadata.getUpdatedTimeMillis();
                    if (cacheEntry.getUpdateTime() != updateTime) {
                        writeCacheEntry(context, localPath, path, metadata.getUpdatedTimeMillis(), storageRef, callback, cacheEntry, false);
                    } else {
                        callback.onResult(cacheEntry.getObject());
                    }
                }).addOnFailureListener(e -> callback.onResult(cacheEntry.getObject()));
                }
            }
        }
    }

    /**
     * filePath is passed straight to getReferenceFromUrl, so it must be a full URL. A failure
     * returns an empty array, which callers cannot tell apart from an empty object.
     */
    public static void requestBytes(String filePath, final Callback<byte[]> onDataDownload) {

        final long maxBytes = 1024 * 1024;
        storage.getReferenceFromUrl(filePath).getBytes(maxBytes)
                .addOnSuccessListener(onDataDownload::onResult)
                .addOnFailureListener(e -> onDataDownload.onResult(new byte[]{}));
    }


    /**
     * The text is parsed before the file is opened, so invalid JSON caches nothing, neither in
     * memory nor on disk. The entry keeps the raw text and the update time for later comparison
     * with metadata.
     */
    public static void saveCache(Context context, String fileName, String fileData, long updateTime, boolean array) {
        FileOutputStream fos;
        ObjectOutputStream oos = null;
        try {
            if (array)
                JsonMemoryCache.putArray(fileName, new JSONArray(fileData));
            else
                JsonMemoryCache.putObject(fileName, new JSONObject(fileData));
            // MODE_PRIVATE replaces any existing file of that name.
            fos = context.openFileOutput(fileName + ".out", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(new CacheEntry(fileData, updateTime));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    // Flushing pushes the buffered bytes to fos before closing, which also closes
                    // fos.
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports true when a memory entry exists, when offline with a disk entry, when the update
     * times match, or when metadata cannot be fetched. It reports false with no disk entry or
     * differing times. Unlike requestContentOrNull, it does not remap names through
     * AppPreferences.
     */
    public static void checkUpToDate(Context context, String filePath, BooleanCallback callback) {
        String path = "/content/" + filePath.toLowerCase();
        JSONArray jsonArray = JsonMemoryCache.getArray(path);
        if (jsonArray != null) {
            callback.onResult(true);
        } else {
            final StorageReference storageRef = storage.getReferenceFromUrl("gs://content-storage.example"+path);
            final String localPath = path.substring(path.indexOf("/", 1) + 1);

            CacheEntry cacheEntry = readCacheEntry(context, localPath);

            if (cacheEntry == null) {
                callback.onResult(false);
            } else {
                if (!NetworkManager.isOnline(context)) {
                    callback.onResult(true);
                } else storageRef.getMetadata().addOnSuccessListener(metadata -> {
                    long updateTime = metadata.getUpdatedTimeMillis();
                    if (cacheEntry.getUpdateTime() != updateTime) {
                        callback.onResult(false);
                    } else {
                        callback.onResult(true);
                    }
                }).addOnFailureListener(e -> callback.onResult(true));
            }
        }
    }

    /**
     * Returns an unstarted request that the caller completes with into(), or null when context or
     * path is null. The flags add a placeholder, skip Glide's memory cache and apply a circle
     * crop, each independently.
     */
    public static RequestBuilder<Drawable> loadDrawable(Context context, String path, boolean loadThumb, boolean skipMemoryCache, boolean isCircle) {
        if (context == null || path == null) {
            Log.d(TAG, "onLoadImage null");
            return null;
        }
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(storage.getReferenceFromUrl("gs://content-storage.example"+path));
        if (loadThumb) {
            drawableRequestBuilder.placeholder(R.drawable.empty_image);
        }
        if (skipMemoryCache) {
            drawableRequestBuilder.skipMemoryCache(true);
        }
        if (isCircle) {
            drawableRequestBuilder.transform(new CircleCrop());
        }
        return drawableRequestBuilder;
    }

    /**
     * A single-method callback, so lambdas and method references can receive every asynchronous
     * result in this class.
     */
    public interface Callback<T> {
        void onResult(T data);
    }
}
