/*
 * Saves and restores one Bundle per activity class as a file of Parcel-marshalled bytes. save
 * writes it (or deletes it for null), load reads it back with the activity's class loader, and
 * clear deletes it. All three find the file through fileOf, so they agree on the path.
 */
package state;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps one state Bundle per activity class in a file (files/instance_state/&lt;class name&gt;,
 * the Parcel-marshalled bytes), so that an activity re-created after the process was killed
 * can read what it stored before.
 */
public class InstanceStateStore {

	static final String DIR_NAME = "instance_state";

	/**
	 * Stores the bundle for the activity's class, replacing what was there; a null bundle
	 * removes the stored one.
	 */
	public static void save(Activity activity, Bundle state) {
		File file = fileOf(activity);
		if (state == null) {
			// The result of delete is ignored, so a missing file is not an error.
			file.delete();
			return;
		}

		// A pooled Parcel; the finally block below hands it back on every path.
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeBundle(state);
			byte[] bytes = parcel.marshall();

			// FileOutputStream cannot create missing directories, so the first save of any
			// activity needs this. Without it the write would fail with an IOException that is
			// only printed.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * @return the bundle stored for the activity's class, or null when nothing is stored
	 */
	public static Bundle load(Activity activity) {
		File file = fileOf(activity);
		// A missing file is the normal "nothing saved" case. It returns null without obtaining a
		// Parcel.
		if (!file.exists())
			return null;

		Parcel parcel = Parcel.obtain();
		try {
			byte[] bytes = readBytes(file);
			parcel.unmarshall(bytes, 0, bytes.length);
			// unmarshall leaves the read position at the end of the data. Without rewinding to 0,
			// readBundle would read nothing useful.
			parcel.setDataPosition(0);
			// The activity's class loader lets Parcelable values of the app's own classes inside
			// the bundle be rebuilt.
			return parcel.readBundle(activity.getClassLoader());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * Removes the bundle stored for the activity's class.
	 */
	public static void clear(Activity activity) {
		fileOf(activity).delete();
	}

	static File fileOf(Activity activity) {
		// The key is the class name alone, so every instance of one activity class shares a single
		// file.
		return new File(new File(activity.getFilesDir(), DIR_NAME), activity.getClass().getName());
	}

	static byte[] readBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Copies in chunks of up to 4096 bytes until read returns -1, so files of any size are
			// read whole.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

}
