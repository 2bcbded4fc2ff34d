/*
 * Wraps either a plain java.io.File or a Storage Access Framework DocumentFile behind one API, and
 * each operation branches on isDocument. The granted tree URI lives in a static field shared by
 * all instances: it is loaded from Prefs when the class loads, updated and saved after the picker
 * returns, and used by the no-argument constructor. Callers launch requestTreeAccess and must pass
 * the activity result to onTreeAccessResult before tree-based instances can work. Custom
 * serialization stores the shared tree URI, the flag, and either the document URI string or the
 * File.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.calrovan.project.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class StorageFile implements Serializable {
    /**
     * Read once when the class loads. Every instance and static helper reads and writes this same
     * value.
     */
    public static String treeUri = Prefs.store.getTreeUri();
    public boolean isDocument;

    /**
     * Marked transient so default serialization skips it. writeObject stores its URI string
     * instead, and readObject rebuilds the DocumentFile from that string.
     */
    public transient DocumentFile documentFile;
    public File file;

    /**
     * Points at the root of the granted tree. documentFile is null when building it fails or the
     * device is older than Lollipop.
     */
    public StorageFile() {
        isDocument = true;
        documentFile = buildDocumentFile();
        file = null;
    }

    public static boolean hasMinecraftWorldsAccess(Context context) {
        // Skips the provider query when no tree has been granted or when the stored URI lacks the
        // folder name.
        if (treeUri.isEmpty() || !treeUri.contains("minecraftWorlds")) return false;

        DocumentFile documentFile = buildDocumentFile();
        // The tree must still exist, and its root must carry exactly the expected folder name.
        return documentFile != null && documentFile.exists() && documentFile.getName().equals("minecraftWorlds");
    }

    public static DocumentFile buildDocumentFile() {
        DocumentFile file = null;
        try {
            Uri treeUri = Uri.parse(StorageFile.treeUri);
            // Tree URIs need API 21 or higher, so older devices get null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Turns the tree URI into a document URI for the tree's root document. Any parse
                // or provider exception is printed and null is returned.
                Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                file = DocumentFile.fromTreeUri(App.getContext(), docUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void requestTreeAccess(Activity activity) {
        // The picker uses this only as its starting location. The user may pick another folder,
        // which hasMinecraftWorldsAccess later checks.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fdata%2Fcom.mojang.minecraftpe%2Ffiles%2Fgames%2Fcom.mojang%2FminecraftWorlds");
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        // The persistable flag is needed so that takePersistableUriPermission can succeed once a
        // folder is chosen.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        try {
            // The request code must match the one checked in onTreeAccessResult.
            activity.startActivityForResult(intent, 561);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no installed app handles ACTION_OPEN_DOCUMENT_TREE.
            ToastHelper.show(activity, "Your device does not have a document reader app");
        }
    }

    public static void onTreeAccessResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Ignores other request codes, cancelled picks and results without data.
        if (requestCode == 561 && resultCode == Activity.RESULT_OK && data != null) {
            treeUri = data.getData().toString();
            // Saving the URI lets the static field pick up the grant again on the next class load.
            Prefs.store.setTreeUri(treeUri);
            ContentResolver contentResolve = activity.getContentResolver();
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            activity.grantUriPermission(activity.getPackageName(), data.getData(), takeFlags);
            // Taking the persistable permission keeps access to the tree after the process ends.
            contentResolve.takePersistableUriPermission(data.getData(), takeFlags);
        }
    }

    public static void clearTreeUri() {
        // Clears only the in-memory value. The stored preference keeps the old URI, which is
        // loaded again when the class next loads.
        treeUri = "";
    }

    /**
     * Reads fields in the exact order writeObject writes them. It also overwrites the shared
     * static treeUri, so deserializing any instance changes the tree URI seen by all others.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        treeUri = (String) inputStream.readObject();
        isDocument = (boolean) inputStream.readObject();

        if (isDocument) documentFile = DocumentFile.fromTreeUri(App.getContext(), Uri.parse((String) inputStream.readObject()));
        else file = (File) inputStream.readObject();
    }

    private void writeObject(ObjectOutputStream outputStream) throws IOException {
        outputStream.writeObject(treeUri);
        // The boolean is written as a boxed object, matching the cast in readObject. documentFile
        // must be non-null when isDocument is set.
        outputStream.writeObject(isDocument);

        if (isDocument) outputStream.writeObject(documentFile.getUri().toString());
        else outputStream.writeObject(file);
    }

    public StorageFile(String path) {
        isDocument = false;
        file = new File(path);
        documentFile = null;
    }

    public StorageFile(DocumentFile documentFile) {
        isDocument = true;
        this.documentFile = documentFile;
        file = null;
    }

    public StorageFile(File file) {
        isDocument = false;
        this.documentFile = null;
        this.file = file;
    }

    /**
     * In document mode, looks up the child by name and creates it when it is missing. In plain
     * file mode, it only builds the path and creates nothing on disk.
     */
    public StorageFile(StorageFile parentFile, String fileName) throws Exception {
        isDocument = parentFile.isDocument;

        if (isDocument) {
            DocumentFile df = parentFile.documentFile.findFile(fileName);
            if (df == null) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String[] s = fileName.split("\\.");
                // A MIME type is looked up only when the name has exactly one dot. For example,
                // "notes.txt" splits into two parts, giving "text/plain", while "a.b.txt" gives
                // three parts and a null type.
                df = parentFile.documentFile.createFile(s.length == 2 ? mimeTypeMap.getMimeTypeFromExtension(s[1]) : null, fileName);
            }

            // Reached when the provider refuses to create the child.
            if (df == null) throw new Exception("documentFile = null");

            documentFile = df;
            file = null;
        } else {
            documentFile = null;
            file = new File(parentFile.file.getAbsolutePath(), fileName);
        }
    }

    public boolean delete() {
        return isDocument ? documentFile.delete() : file.delete();
    }

    public boolean exists() {
        if (isDocument) {
            try {
                // Provider errors count as absent for documents, whereas the plain file branch has
                // no such catch.
                return documentFile.exists();
            } catch (Exception ignored) { }
            return false;
        } else {
            return file.exists();
        }
    }

    public String getPath() {
        // Returns a content URI string for documents and an absolute path otherwise, so the two
        // kinds of value cannot be swapped.
        return isDocument ? documentFile.getUri().toString() : file.getAbsolutePath();
    }

    public InputStream openInputStream(Context context) throws FileNotFoundException {
        return isDocument ? context.getContentResolver().openInputStream(documentFile.getUri()) : new FileInputStream(file);
    }

    public String getName() {
        return isDocument ? documentFile.getName() : file.getName();
    }

    public OutputStream openOutputStream(Context context) throws FileNotFoundException {
        return isDocument ? context.getContentResolver().openOutputStream(documentFile.getUri()) : new FileOutputStream(file);
    }

    public boolean isDirectory() {
        if (isDocument) {
            try {
                return documentFile.isDirectory();
            } catch (Exception ignored) { }
            return false;
        } else {
            return file.isDirectory();
        }
    }

    public long lastModified() {
        return isDocument ? documentFile.lastModified() : file.lastModified();
    }

    public String[] list() {
        String[] output;
        if (isDocument) {
            // The document branch always returns an array, while File.list returns null when the
            // path is not a directory or cannot be read.
            DocumentFile[] files = documentFile.listFiles();

            output = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                output[i] = files[i].getName();
            }
        } else {
            output = file.list();
        }
        return output;
    }

    public StorageFile[] listFiles() {
        StorageFile[] output;
        if (isDocument) {
            DocumentFile[] files = documentFile.listFiles();

            output = new StorageFile[files.length];
            for (int i = 0; i < files.length; i++) {
                // Children of a document are wrapped as document instances and children of a plain
                // file as plain file instances.
                output[i] = new StorageFile(files[i]);
            }
        } else {
            File[] files = file.listFiles();

            if (files != null) {
                output = new StorageFile[files.length];
                for (int i = 0; i < files.length; i++) {
                    output[i] = new StorageFile(files[i]);
                }
            } else {
                // null signals that the plain path is not a listable directory, while an empty
                // directory yields an empty array.
                output = null;
            }
        }
        return output;
    }

    public boolean mkdirs() {
        // Document mode creates nothing and reports true.
        return !isDocument ? file.mkdirs() : true;
    }

    @Override
    public String toString() {
        // Returns only the name and not the path, and for documents it is whatever name the
        // provider reports.
        return isDocument ? documentFile.getName() : file.getName();
    }
}
