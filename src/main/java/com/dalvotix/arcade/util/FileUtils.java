/*
 * Small helpers for UTF-8 text files: write a string to a path, read it back, and make
 * directories. readStream reads a whole stream into bytes and then closes it.
 */
package com.dalvotix.arcade.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	public static boolean createDirs(String path) {
		File dir = new File(path);
		// True when the path already exists or all missing directories were made.
		return dir.exists() || dir.mkdirs();
	}

	public static boolean writeFile(String path, String text) {
		try {
			// Replaces any earlier contents. A missing parent directory makes this throw, and the
			// method then returns false.
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @return the file's text, or null when it cannot be read
	 */
	public static String readFile(String path) {
		try {
			return new String(readStream(new FileInputStream(path)), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			// Reads in 8 KB chunks until the stream reports its end with -1.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed here even on error, so callers hand it over and do not close it
			// themselves.
			in.close();
		}
	}
}
