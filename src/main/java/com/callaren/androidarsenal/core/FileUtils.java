/*
 * Blocking I/O helpers that download a URL into a file, read a text file or stream into a String,
 * and write a String to a file. Each opened stream is closed in a finally block, even when reading
 * or writing throws.
 */
package com.callaren.androidarsenal.core;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

public class FileUtils {

	public static File saveUrlToFile(String urlString, File cacheDir, String fileName) throws IOException {
		URL u = new URL(urlString);
		InputStream is = u.openStream();
		try {
			DataInputStream dis = new DataInputStream(is);

			byte[] buffer = new byte[1024];
			int length;

			// FileOutputStream truncates an existing file of the same name, so a repeated download
			// replaces the old content.
			File file = new File(cacheDir, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// Copies the data in chunks of at most 1024 bytes until read stops returning a
				// positive count, which is -1 at end of stream.
				while ((length = dis.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
			} finally {
				fos.close();
			}
			return file;
		} finally {
			is.close();
		}
	}

	public static String readTextFromFile(File file) {
		StringBuilder text = new StringBuilder();

		try {
			// FileReader uses the platform default charset, unlike the stream reader below, which
			// decodes UTF-8.
			BufferedReader br = new BufferedReader(new FileReader(file));
			try {
				String line;

				while ((line = br.readLine()) != null) {
					text.append(line);
					// Every line gets '\n', so CRLF endings become LF and a final line without a
					// newline gains one; an empty file gives "".
					text.append('\n');
				}
			} finally {
				br.close();
			}
		} catch (IOException e) {
			//You'll need to add proper error handling here
		}

		// After an I/O error this returns the text read before the failure, which may be empty.
		return text.toString();
	}

	public static String readTextFromInputStream(InputStream inputStream) {
		StringBuilder text = new StringBuilder();

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			try {
				String line;

				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}
			} finally {
				// Closing the reader also closes the caller's inputStream.
				br.close();
			}
		} catch (IOException e) {
			//You'll need to add proper error handling here
		}

		return text.toString();
	}

	public static boolean saveFileFromText(File cacheDir, String fileName, String text) throws IOException {
		File file = new File(cacheDir, fileName);
		// FileWriter replaces any existing content of the file.
		FileWriter out = new FileWriter(file);
		try {
			out.append(text);
			out.flush();
		} finally {
			out.close();
		}
		return file.exists();
	}
}
