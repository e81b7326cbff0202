package com.seldafen.mobileapp.util.file;

import java.io.File;
import java.text.DecimalFormat;

/** The size of a file or folder, for showing. */
public class FileSizeUtil {

	/** The size of the file, or of everything in the folder, as e.g. "1.25MB"; "0B" if there is none. */
	public static String getAutoFileOrFilesSize(String filePath) {
		return formatFileSize(sizeOf(new File(filePath)));
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}

	private static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size == 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
