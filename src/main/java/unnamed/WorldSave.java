/*
 * Represents one saved world folder. restoreWorld finds the folder's "db" subfolder and its
 * "level.dat" file, then applyPosition reads the player position by copying that data to a scratch
 * folder for the leveldb library. The object can be turned into bytes and back with Java
 * serialization. A small "key=value" metadata file named after the world folder is written to and
 * read from the backup folder. getLastPlayedText, getSecondsSinceSave and readPosition use
 * worldDir without a null check, so restoreWorld must have set it first.
 */
package unnamed;

import android.content.Context;

import com.calrovan.project.R;
import com.calrovan.project.App;
import com.calrovan.project.leveldb.LeveldbLib;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WorldSave implements Serializable {
	public static final transient long serialVersionUID = 1000L;

	public final transient String dbFolderName = "db";
	public final StorageFile rootFolder;
	public final boolean isZipped;
	public StorageFile worldDir, levelDbDir;
	/**
	 * Only levelDatFile gets an initializer here; levelDbFile starts null and is set by
	 * restoreWorld.
	 */
	public StorageFile levelDbFile, levelDatFile = new StorageFile(App.getInstance().getFilesDir().getPath() + File.separator + "level.dat");
	/**
	 * Cache for getSecondsSinceSave, where 0 means not yet computed.
	 */
	public long secondsSinceSave;
	public int posX, posY, posZ;
	/**
	 * Filled from the metadata file by loadMetadata.
	 */
	public long savedTime = 0;
	public String worldName = "", buildName = "";

	public WorldSave(final StorageFile folder, boolean isZipped) {
		this.secondsSinceSave = 0;
		this.rootFolder = folder;
		this.isZipped = isZipped;
	}

	/**
	 * getTempBackupFile creates the temp folder as a side effect, even when there is nothing to
	 * delete.
	 */
	public static void deleteBackup() {
		if (getTempBackupFile().exists()) {
			getTempBackupFile().delete();
		}
	}

	public static File getBackupDir() {
		return new File(App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupportBA\u0421KUP");
	}

	/**
	 * Creates the backup folder if it is missing, so the listing reads an existing directory.
	 * File.listFiles can still return null on an I/O error.
	 */
	public static File[] listBackups() {
		File folder = new File(App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupportBA\u0421KUP");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.listFiles();
	}

	/**
	 * The parent temp folder is created on every call, so callers can write backup.zip straight
	 * away.
	 */
	public static File getTempBackupFile() {
		new File(App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupportBA\u0421KUPtemp").mkdirs();
		return new File(
				App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupportBA\u0421KUPtemp" + File.separator + "backup.zip");
	}

	public static StorageFile getLevelDbDir() {
		return new StorageFile(App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupport");
	}

	public static StorageFile getLevelDbModelDir() {
		return new StorageFile(App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupportModel");
	}

	/**
	 * Returns null when the bytes cannot be read back as a WorldSave; transient fields are not
	 * part of the stream.
	 */
	public static WorldSave fromBytes(byte[] content) {
		WorldSave out = null;
		try (ByteArrayInputStream bis = new ByteArrayInputStream(content); ObjectInput in = new ObjectInputStream(bis)) {
			out = (WorldSave) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Scans only the direct children of rootFolder, and a later match overwrites an earlier one.
	 * The result is true only when both the "db" folder and the "level.dat" file were found and a
	 * three-part position could be read.
	 */
	public boolean restoreWorld(Context context) {
		boolean valid = false;
		if (rootFolder.isDirectory()) {
			StorageFile[] files = rootFolder.listFiles();
			if (files != null) {
				for (StorageFile file : files) {
					if (file == null || file.getName() == null) {
						continue;
					}
					if (file.isDirectory()) {
						if (file.getName().equals(dbFolderName)) {
							worldDir = file;
						}
					} else {
						if (file.getName().equals("level.dat")) {
							levelDbFile = file;
						}
					}
				}
			}
			valid = (worldDir != null) && (levelDbFile != null);
		} else {
			return false;
		}

		return valid && applyPosition(context);
	}

	/**
	 * The first entry is "<folder name>.zip". The second is the metadata file with the bare folder
	 * name, the same path that loadMetadata and saveMetadata use.
	 */
	public File[] getBackupFiles() {
		File folder = new File(App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupportBA\u0421KUP");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File[] { new File(App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupportBA\u0421KUP" + File.separator + rootFolder.getName() + ".zip"),
				new File(App.getInstance().getFilesDir().getPath() + File.separator + "LeveldbSupportBA\u0421KUP" + File.separator + rootFolder.getName()), };
	}

	/**
	 * Integer division rounds down: 5400 seconds gives 1 hour, 200000 seconds gives 2 days, and
	 * under 60 seconds gives 0 minutes. The result is empty when worldDir cannot be listed.
	 */
	public String getLastPlayedText(Context context) {
		String output = "";
		if (worldDir.listFiles() != null) {
			long seconds = getSecondsSinceSave();
			if (seconds < 3600) {
				output = context.getString(R.string.buildings_last_game_min_ago, (seconds / 60));
			} else if (seconds < 86400) {
				output = context.getString(R.string.buildings_last_game_hour_ago, (seconds / 60 / 60));
			} else {
				output = context.getString(R.string.buildings_last_game_day_ago, (seconds / 60 / 60 / 24));
			}
		}
		return output;
	}

	/**
	 * Takes the newest modification time among worldDir's direct children and caches the age in
	 * seconds. An age of exactly 0 is not kept and is computed again on the next call. When
	 * listing fails, the cached value, 0, is returned.
	 */
	public long getSecondsSinceSave() {
		if (secondsSinceSave != 0) {
			return secondsSinceSave;
		}

		long lastModTime = 0;
		StorageFile[] listFiles = worldDir.listFiles();
		if (listFiles != null) {
			for (StorageFile toCheck : listFiles) {
				if (lastModTime < toCheck.lastModified()) {
					lastModTime = toCheck.lastModified();
				}
			}
			lastModTime = (System.currentTimeMillis() - lastModTime) / 1000;
			secondsSinceSave = lastModTime;
		}
		return secondsSinceSave;
	}

	public boolean applyPosition(Context context) {
		int[] position = readPosition(context);
		boolean goodPosition;
		// Accepts only an array of exactly three values: x, y and z.
		if (goodPosition = position != null && position.length == 3) {
			posX = position[0];
			// Y is lowered by one for zero or positive values and by two for negative ones, so 64
			// becomes 63 and -5 becomes -7.
			posY = position[1] >= 0 ? position[1] - 1 : position[1] - 2;
			posZ = position[2];
		} else {
			if (position != null) {
				StringBuilder sb = new StringBuilder();
				for (int d : position) {
					sb.append("[").append(d).append("]");
				}
			}
		}

		return goodPosition;
	}

	// Copies the world database into a temporary folder, reads the player position and clears the folder again.
	public final int[] readPosition(Context context) {
		// The copy happens only while levelDbDir is null. The method sets it back to null at the
		// end, so each call copies the world data again.
		if (levelDbDir == null) {
			levelDbDir = getLevelDbDir();
			ZipAssetUtils.copyEntry(context, worldDir, levelDbDir);
		}
		// The native call takes no path and runs right after the copy above.
		int[] pos = LeveldbLib.positionUserXHZ();
		// Only the direct children of the scratch folder are deleted.
		for (StorageFile file : levelDbDir.listFiles()) {
			file.delete();
		}
		levelDbDir = null;
		return pos;
	}

	// Reads the "key=value" lines written by saveMetadata.
	public boolean loadMetadata() {
		boolean success = false;
		try (BufferedReader br = new BufferedReader(new FileReader(getBackupDir() + File.separator + rootFolder.getName()))) {

			String text;

			while ((text = br.readLine()) != null) {
				// A line counts only when splitting on "=" gives exactly two parts, so a value
				// containing "=" or an empty value is skipped, and unknown keys are ignored.
				String[] split = text.split("=");
				if (split.length == 2) {
					switch (split[0]) {
						case "time":
							savedTime = Long.parseLong(split[1]);
							break;
						case "nameWorld":
							worldName = split[1];
							break;
						case "nameBuild":
							buildName = split[1];
							break;
					}
				}
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True only when the whole file was read and a nonzero time was found. A malformed time
		// makes parseLong throw, which also gives false.
		return success && savedTime != 0;
	}

	/**
	 * Every non-transient field, including the StorageFile ones, goes through Java serialization.
	 * A non-serializable value makes this print the stack trace and return null.
	 */
	public byte[] toBytes() {
		byte[] out = null;
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream(); ObjectOutputStream oos = new ObjectOutputStream(bos)) {
			oos.writeObject(this);
			oos.flush();
			out = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * nameWorld is written from toString, which is the levelname.txt name, and nameBuild comes
	 * from the parameter rather than the field. Any exception gives false.
	 */
	public boolean saveMetadata(String buildName) {
		boolean success = false;
		try {
			String text;

			// Produces three lines such as "nameWorld=My World" and "nameBuild=House", which
			// loadMetadata splits back into fields.
			text = "time=" + System.currentTimeMillis() + "\nnameWorld=" + this + "\nnameBuild=" + buildName;


			BufferedWriter br = new BufferedWriter(new FileWriter(getBackupDir() + File.separator + rootFolder.getName()));

			br.write(text);

			br.close();

			success = true;
		} catch (Exception ignored) {
		}
		return success;
	}

	@Override
	public String toString() {
		try {
			StorageFile levelName = new StorageFile(rootFolder, "levelname.txt");
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(levelName.openInputStream(App.getContext())))) {
				// Removes a section sign followed by one lowercase letter or digit, so "§aMy
				// World" reads as "My World". An empty file makes readLine return null, and the
				// resulting exception falls into the fallback.
				return reader.readLine().replaceAll("\u00a7[a-z]|\u00a7[0-9]", "");
			}
		} catch (Exception e) {
			// On any failure, returns the worldName set by loadMetadata if there is one, otherwise
			// the folder name.
			return worldName.isEmpty() ? rootFolder.getName() : worldName;
		}
	}
}
