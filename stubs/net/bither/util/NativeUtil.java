// Stand-in for bither's native JPEG compressor (net.bither.util, a libjpeg binding), which can't be had:
// writes the bitmap as a JPEG file with Android's own encoder.
package net.bither.util;

import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

public class NativeUtil {
	/**
	 * Writes bit to fileName as a JPEG at the quality given (capped to 0..100). optimize (libjpeg's
	 * optimized Huffman coding) has no counterpart in Bitmap.compress and changes nothing.
	 */
	public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			bit.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
