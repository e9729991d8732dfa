// Stand-in for the shop server's image files (/img/<name>.png): a small solid-colour PNG made on the
// spot, its colour taken from the name, so every picture URL in the shop data shows something.
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes an 8-bit RGB PNG of one colour.
 */
final class PngImage {

	static final int SIZE = 120;

	private PngImage() {
	}

	/** A SIZE x SIZE picture whose colour follows from the name (the same name, the same colour). */
	static byte[] forName(String name) {
		int hash = name.hashCode();
		// keep the channels in 64..223 so the pictures are neither black nor white
		int r = 64 + ((hash >>> 16) & 0xff) % 160;
		int g = 64 + ((hash >>> 8) & 0xff) % 160;
		int b = 64 + (hash & 0xff) % 160;
		return solid(SIZE, SIZE, r, g, b);
	}

	static byte[] solid(int width, int height, int r, int g, int b) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
			byte[] row = new byte[1 + width * 3];
			for (int x = 0; x < width; x++) {
				row[1 + x * 3] = (byte) r;
				row[2 + x * 3] = (byte) g;
				row[3 + x * 3] = (byte) b;
			}
			for (int y = 0; y < height; y++) {
				deflater.write(row); // filter byte 0 (none), then the pixels
			}
			deflater.close();

			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(header);
			h.writeInt(width);
			h.writeInt(height);
			h.writeByte(8); // bit depth
			h.writeByte(2); // colour type: RGB
			h.writeByte(0); // compression
			h.writeByte(0); // filter
			h.writeByte(0); // interlace
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
