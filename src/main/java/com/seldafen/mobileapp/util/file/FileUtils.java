package com.seldafen.mobileapp.util.file;

import android.os.Environment;

import java.io.File;

/** The app's folders on external storage (photos, temporary and shared images) and file removal. */
public class FileUtils {

	/** The external storage root, ending in "/". */
	public String getSDPATH() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}

	/** Creates the folder under the storage root if needed. */
	public File createSDDir(String dirName) {
		File dir = new File(getSDPATH() + dirName);
		dir.mkdirs();
		return dir;
	}

	/** The folder for photos taken or picked for upload (no trailing "/"). */
	public String getDirPath() {
		return createSDDir("SaSaImage/temp").getPath();
	}

	/** The folder for images handed to third-party sharing (no trailing "/"). */
	public String getThirdSharingPath() {
		return createSDDir("SaSaImage/share").getPath();
	}

	public void deleteFile(String path) {
		new File(path).delete();
	}

	/** Deletes the file or folder at path, with everything in the folder. */
	public void deleteFileDrid(String path) {
		delete(new File(path));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}
}
