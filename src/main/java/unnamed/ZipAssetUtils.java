/*
 * File helpers for copying assets and storage files, packing and unpacking zip archives, and
 * reading a bounds file. copyAsset copies one top-level asset into a directory, while copyEntry,
 * copyDirectory and emptyOrCreateDir recurse over a tree of StorageFile entries. unzip extracts an
 * archive into an emptied folder, optionally keeping only db and conf entries, and zip writes the
 * top-level files of a directory into an archive. readConfig parses a conf file of key=value lines
 * into a Bounds. Most failures are caught, printed, and reported as false or null.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipAssetUtils {
    /**
     * Returns true only when assetName is listed at the root of the assets and its bytes were
     * fully written to targetDir; the root listing does not find a name nested in an asset
     * subfolder.
     */
    public static boolean copyAsset(Context context, String assetName, String targetDir) {
        File file = new File(targetDir + File.separator + assetName);
        // remove an existing copy before copying it again from the assets
        if (file.exists()) {
            file.delete();
        }
        AssetManager assets = context.getAssets();
        String[] assetNames;
        try {
            // A listing failure returns false before any stream is opened, and by then any
            // existing target has already been deleted.
            assetNames = assets.list("");
        } catch (IOException e) {
            return false;
        }
        // The first matching name decides the result; the loop falls through to false only when no
        // name matches.
        for (String name : assetNames) {
            if (name.equals(assetName)) {
                InputStream open = null;
                OutputStream fileOutputStream = null;
                try {
                    open = assets.open(assetName);
                    fileOutputStream = new FileOutputStream(new File(targetDir, assetName));
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = open.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    open.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return true;
                } catch (IOException e) {
                    if (open != null) {
                        try {
                            open.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    // Empties an existing directory or creates it when missing.
    public static boolean emptyOrCreateDir(StorageFile file) {
        StorageFile[] listFiles;
        int i = 0;
        // For an existing directory, each direct child is deleted once. A failed delete counts as
        // failure only when the child still exists and is not a directory, so a leftover
        // subdirectory still gives true.
        if (file.exists()) {
            listFiles = file.listFiles();
            // A null listing skips the loop and returns true.
            if (listFiles != null) {
                int length = listFiles.length;
                while (i < length) {
                    StorageFile child = listFiles[i];
                    if (!child.delete() && child.exists() && !child.isDirectory()) {
                        return false;
                    }
                    i++;
                }
            }
            return true;
        }
        // A missing directory is created along with its parents, and the result is whatever mkdirs
        // reports.
        return file.mkdirs();
    }

    /**
     * Creates targetDir if missing without checking the mkdirs result, then sends each child
     * through copyEntry. copyEntry's boolean is not used here, so one failed child does not stop
     * the rest.
     */
    public static void copyDirectory(final Context context, final StorageFile sourceDir, final StorageFile targetDir) throws Exception {
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // sourceDir.list() is iterated directly, so a null listing throws; when copyEntry is the
        // caller, it catches that.
        for (final String filename:sourceDir.list()) {
            final StorageFile source = new StorageFile(sourceDir,filename);
            final StorageFile target = new StorageFile(targetDir, filename);
            copyEntry(context, source, target);
        }
    }

    public static boolean copyEntry(final Context context, final StorageFile source, final StorageFile target){
        try {
            // A directory is emptied or created at the target and then copied into recursively,
            // while anything else is streamed as one file; any exception is printed and turns into
            // false.
            if(source.isDirectory()) {
                emptyOrCreateDir(target);
                copyDirectory(context, source, target);
            } else {
                copyFile(context, source, target);
            }
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void copyFile(final Context context, final StorageFile fileToCopy, final StorageFile destinationFIle) throws IOException {
        // Try-with-resources closes both streams even if a read or write throws, and the exception
        // then propagates to the caller.
        try(InputStream in = fileToCopy.openInputStream(context)){
            try(OutputStream out = destinationFIle.openOutputStream(context)){
                byte[] buf = new byte[1024];
                int len = 0;
                // With a 1024-byte buffer, read returns at least 1 or else -1, so the > 0 test
                // ends the loop only at the end of the stream.
                while((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }

    }

    /**
     * Integer box read from a conf file. The six bounds default to 0 when a key is missing, and
     * each size getter returns max minus min; for example, xmin 2 and xmax 10 give a width of 8.
     */
    public static class Bounds {

        public static final String KEY_XMIN = "xmin";
        public static final String KEY_XMAX = "xmax";
        public static final String KEY_YMIN = "ymin";
        public static final String KEY_YMAX = "ymax";
        public static final String KEY_ZMIN = "zmin";
        public static final String KEY_ZMAX = "zmax";

        public int xmin, ymin, zmin;
        public int xmax, ymax, zmax;

        public int getWidth(){
            return xmax - xmin;
        }

        public int getHeight(){
            return ymax - ymin;
        }

        public int getDepth(){
            return zmax - zmin;
        }

        /**
         * Parses one key=value line into the matching field and reports whether it did. A null
         * line, a line without exactly one '=', or an unknown key gives false, and a non-numeric
         * value throws NumberFormatException. So ymax=40 sets ymax to 40, while 'ymax = 40' fails
         * because the key keeps its trailing space.
         */
        public boolean parseLine(String line) {
            if(line == null)
                return false;
            String data[] = line.split("=");
            if(data.length != 2)
                return false;
            switch (data[0]){
                case KEY_XMIN:
                    xmin = Integer.parseInt(data[1]);
                    break;
                case KEY_XMAX:
                    xmax = Integer.parseInt(data[1]);
                    break;
                case KEY_YMIN:
                    ymin = Integer.parseInt(data[1]);
                    break;
                case KEY_YMAX:
                    ymax = Integer.parseInt(data[1]);
                    break;
                case KEY_ZMIN:
                    zmin = Integer.parseInt(data[1]);
                    break;
                case KEY_ZMAX:
                    zmax = Integer.parseInt(data[1]);
                    break;
                default:
                    return false;

            }
            return true;
        }
    }

    public static Bounds readConfig(StorageFile rootDir) {
        Bounds bounds = new Bounds();
        // Opens the file named conf directly under rootDir's path with a FileReader. Reading stops
        // at the first line that parseLine rejects, including end of file, so keys after an
        // unknown line are ignored.
        try (BufferedReader reader = new BufferedReader(new FileReader(rootDir.getPath() + File.separator + "conf"))) {
            while(bounds.parseLine(reader.readLine()));
        } catch (Exception e) {
            // Any failure, including a missing file or a bad number, yields null rather than a
            // partly filled Bounds.
            bounds = null;
            e.printStackTrace();
        }
        return bounds;
    }


    /**
     * Empties or creates locationFolder first and returns false if that fails. With seed true,
     * only entries whose path contains db/ or conf are written. Each kept entry has every db/
     * removed from its name, so db/x lands as x in the folder root.
     */
    public static boolean unzip(Context context, StorageFile zipFile, StorageFile locationFolder, boolean seed){
        if(!emptyOrCreateDir(locationFolder))
            return false;
        ZipInputStream stream = null;
        InputStream fis = null;
        try {
            fis = zipFile.openInputStream(context);
            stream = new ZipInputStream(new BufferedInputStream(fis));
            byte[] buffer = new byte[1024];
            ZipEntry zip_entry;
            while ((zip_entry = stream.getNextEntry()) != null) {
                String zipEntryName = zip_entry.getName();
                // Directory entries produce nothing; only file entries are written.
                if (zip_entry.isDirectory()) {
                    //ignore
                } else {
                    if (!seed || (zipEntryName.contains("db/") || zipEntryName.contains("conf"))) {
                        zipEntryName = zipEntryName.replace("db/", "");
                        // The cleaned name is checked before writing; a name that resolves outside
                        // the folder aborts the whole extraction with false, and entries already
                        // written stay in place.
                        if (!isInsideFolder(locationFolder, zipEntryName)) {
                            throw new IOException("Zip entry is outside of the target folder: " + zipEntryName);
                        }
                        //write file
                        StorageFile extractFile = new StorageFile(locationFolder, zipEntryName);
                        try (OutputStream fout = extractFile.openOutputStream(context)) {
                            int count;
                            // stream.read returns -1 at the end of the current entry rather than
                            // the archive, so each output file receives exactly one entry's bytes.
                            while ((count = stream.read(buffer)) != -1) {
                                fout.write(buffer, 0, count);
                            }
                        }
                    }
                }
                // closeEntry also runs for skipped entries, which moves the stream past their
                // data.
                stream.closeEntry();
            }
            stream.close();
            return true;
        } catch (Exception e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Canonical paths resolve '..' segments and links, so sub/../x stays inside while ../x does
     * not. The separator appended to the base stops a sibling such as /data/out2 from matching
     * /data/out.
     */
    private static boolean isInsideFolder(StorageFile folder, String entryName) throws IOException {
        File base = new File(folder.getPath()).getCanonicalFile();
        File target = new File(base, entryName).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getPath().startsWith(basePath);
    }

    /**
     * Writes the files directly inside dirToZip into zipFile and returns true; any exception is
     * printed and the method returns false.
     */
    public static boolean zip(Context context, StorageFile dirToZip, StorageFile zipFile){
        try {
            OutputStream outputStream = zipFile.openOutputStream(context);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(outputStream));
            addEntriesToZip(context, zos, dirToZip);
            // Closing the zip stream finishes the archive, writing its central directory.
            zos.close();
            outputStream.close();
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Subdirectories are skipped, so the archive is flat; each entry is named after the file
     * itself and stamped with its last-modified time.
     */
    public static void addEntriesToZip(Context context, ZipOutputStream zos, StorageFile dirToZip) throws IOException {
        StorageFile[] _files = dirToZip.listFiles();
        for (StorageFile file : _files) {
            if (file.isDirectory()) {
                // ignore
                continue;
            }
            int BUFFER = 2048;
            byte data[] = new byte[BUFFER];


            InputStream fi = file.openInputStream(context);
            BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

            ZipEntry entry = new ZipEntry(file.getName());
            entry.setTime(file.lastModified());
            zos.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                zos.write(data, 0, count);
            }

            // The entry is not closed explicitly here; the next putNextEntry or the finish on
            // close does that.
            fi.close();
            origin.close();
        }
    }


}
