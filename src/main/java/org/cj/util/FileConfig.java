/*
 * Fixed paths under an "mll" folder on external storage, plus file helpers. The static initializer
 * tries to create the four directories the first time the class loads, so touching any constant
 * prepares them. readFileBytes and its two aliases read a whole file into memory. clearCache and
 * DirSize walk directory trees recursively. The nested SignUtil and Codec subclasses expose
 * org.cj.util.security.SignUtil's static methods under these names.
 */
package org.cj.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 文件目录配置: the app's folders under external storage (directory paths end with "/"), and
 * file helpers.
 */
public class FileConfig {

	/**
	 * Resolved once when the class loads, so every path below depends on the storage root at that
	 * moment.
	 */
	private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mll/";

	/** 图片 */
	public static final String IMAGE_DIR = ROOT_DIR + "image/";
	/** 下载 */
	public static final String DOWNLOAD_PATH = ROOT_DIR + "download/";
	/** 日志 */
	public static final String LOG_DIR = ROOT_DIR + "log/";
	/** 缓存, emptied by clearCache */
	public static final String cacheDir = ROOT_DIR + "cache/";
	/** 升级安装包 */
	public static final String APK_FILE = DOWNLOAD_PATH + "mll.apk";
	/**
	 * The same string as APK_FILE, under a second name.
	 */
	public static final String apkPath = APK_FILE;

	static {
		// The results of mkdirs are ignored; a directory that could not be created is only noticed
		// when a later write fails.
		new File(IMAGE_DIR).mkdirs();
		new File(DOWNLOAD_PATH).mkdirs();
		new File(LOG_DIR).mkdirs();
		new File(cacheDir).mkdirs();
	}

	/** The whole file, or null when it cannot be read. */
	public static byte[] readFileBytes(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reads 8 KB at a time until read returns -1, collecting everything in memory, so very
			// large files cost their full size in heap.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException, including a missing file, returns null, so callers must check for
			// null before using the bytes.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static byte[] readBytes(String path) {
		return readFileBytes(path);
	}

	public static byte[] readFile(String path) {
		return readFileBytes(path);
	}

	/** 清除缓存: deletes everything under cacheDir. */
	public static void clearCache() {
		// listFiles returns null when the cache directory is missing or is not a directory, which
		// makes clearCache a no-op. The cache directory itself is kept.
		File[] files = new File(cacheDir).listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	/**
	 * Deletes depth-first so a directory is already empty when its own delete runs. A plain file
	 * has a null listFiles and is deleted directly. Failed deletes are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** 目录大小 */
	public static class DirSize {

		/** Total size of the files under dir, as text ("0M", "12.30K", "1.05M", "2.00G"). */
		public static String format(String dir) {
			// Units are powers of 1024. Zero gives "0M"; below 1 MiB the value is shown in K, so
			// 12595 bytes becomes "12.30K"; below 1 GiB it is shown in M; anything larger is shown
			// in G.
			long size = sizeOf(new File(dir));
			if (size == 0) {
				return "0M";
			} else if (size < 1024 * 1024) {
				return String.format(Locale.CHINA, "%.2fK", size / 1024.0);
			} else if (size < 1024 * 1024 * 1024) {
				return String.format(Locale.CHINA, "%.2fM", size / (1024.0 * 1024));
			}
			return String.format(Locale.CHINA, "%.2fG", size / (1024.0 * 1024 * 1024));
		}

		private static long sizeOf(File file) {
			File[] children = file.listFiles();
			// Null children means a plain file or a missing path. A missing path has length 0, so
			// a directory that does not exist formats as "0M".
			if (children == null) {
				return file.length();
			}
			long size = 0;
			for (File child : children) {
				size += sizeOf(child);
			}
			return size;
		}
	}

	/** The request signing, {@link org.cj.util.security.SignUtil}, under the name callers use. */
	public static class SignUtil extends org.cj.util.security.SignUtil {
	}

	/** The same signing as SignUtil (used to store the login password). */
	public static class Codec extends org.cj.util.security.SignUtil {
	}
}
