/*
 * Builds a multipart/form-data request body by hand and sends it over HttpURLConnection. post
 * writes each text field as a part, then streams each file into its own part, closes the body with
 * the final boundary and reads back the reply body. copy does the buffered byte moves for both the
 * upload and the reply.
 */
package com.seldafen.mobileapp.util.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Uploads files with form fields as one multipart/form-data POST. */
public class HttpFileUpTool {

	/**
	 * Fixed for as long as the class is loaded, built from the clock in hex when the class
	 * initialises, so every request from this process shares it.
	 */
	private static final String BOUNDARY = "----UpToolBoundary" + Long.toHexString(System.currentTimeMillis());
	/**
	 * Multipart framing uses CRLF line ends whatever the platform's separator is.
	 */
	private static final String LINE_END = "\r\n";

	/**
	 * Posts the fields and the files (each sent under its map key as field and file name) to actionUrl
	 * and returns the body of the answer (UTF-8).
	 */
	public static String post(String actionUrl, Map<String, String> params, Map<String, File> files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
							+ entry.getValue() + LINE_END).getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					out.write(("--" + BOUNDARY + LINE_END
							+ "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getKey() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
					InputStream is = new FileInputStream(file.getValue());
					try {
						// The file is streamed in 4 KB chunks, so it is never held whole in
						// memory; the finally closes it even when a write fails.
						copy(is, out);
					} finally {
						is.close();
					}
					// Each part's data must end with CRLF before the next boundary line starts.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing delimiter is the boundary followed by "--" and marks the end of all
			// parts.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// For status 400 and above the error stream is read, so the server's error body comes
			// back instead of getInputStream throwing; getErrorStream can be null, and then null
			// is returned.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			// Runs on every exit path, including exceptions thrown while writing or reading.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		// read gives -1 only at the end of the stream; a short read just writes fewer bytes.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
