/*
 * Turns any Serializable object into Base64 text and back. SpUtil.putObject and getObject store
 * and read objects this way. Both directions use Base64.NO_WRAP, so text made by serialize must be
 * read by deserialize unchanged.
 */
package org.cj.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization to and from a Base64 (NO_WRAP) string, the form kept in the cache tables'
 * TEXT columns.
 */
public class SerializeUtil {

	private SerializeUtil() {
	}

	public static String serialize(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		try {
			// An object graph that is not fully Serializable throws NotSerializableException, an
			// IOException, out of serialize.
			out.writeObject(object);
		} finally {
			// Closing flushes the ObjectOutputStream's internal buffer; encoding bytes before this
			// could lose the end of the stream.
			out.close();
		}
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** Throws IllegalArgumentException when text is not a serialized object. */
	public static Object deserialize(String text) {
		try {
			// Text that is not valid Base64 throws IllegalArgumentException from Base64.decode. A
			// corrupt stream or an unknown class is wrapped into IllegalArgumentException below.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
