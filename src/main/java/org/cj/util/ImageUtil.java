/*
 * Starts the system picker, camera and crop activities, and scales and saves bitmaps. Every file
 * written goes to FileConfig.IMAGE_DIR under a name made by newImageFile. A typical flow:
 * openAlbum or openCamera returns through onActivityResult, then getPathFromUri turns a Uri into a
 * file path. cropFromUri or getImagePath then produces the output file, with loadImage handling
 * subsampling and saveImage handling final scaling and writing. The many aliases forward unchanged
 * to one implementation each.
 */
package org.cj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、相册、裁剪、压缩. Images are written to FileConfig.IMAGE_DIR. The camera result always
 * comes back under request code 2; album and crop results under the code the caller passes.
 * ImageUtils and PhotoUtils are the same class under the names other callers use.
 */
public class ImageUtil {

	/** Request code of the camera result. */
	static final int CAMERA_REQUEST = 2;

	/**
	 * Protected rather than private so ImageUtils and PhotoUtils can subclass it. The class holds
	 * no instance state.
	 */
	protected ImageUtil() {
	}

	// ---------------------------------------------------------------- album

	/** Opens the gallery to pick one image; the result's data is the picked image's Uri. */
	public static void openAlbum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	public static void pickFromAlbum(Activity activity, int requestCode) {
		openAlbum(activity, requestCode);
	}

	public static void pickImage(Activity activity, int requestCode) {
		openAlbum(activity, requestCode);
	}

	public static void openGallery(Activity activity, int requestCode) {
		openAlbum(activity, requestCode);
	}

	// ---------------------------------------------------------------- camera

	/**
	 * Starts the camera writing a new JPEG in IMAGE_DIR (result under request code 2).
	 * @return the file Uri the photo is written to
	 */
	public static Uri openCamera(Activity activity) {
		// The output file is named before the camera starts. The caller must keep the returned Uri
		// (or takePhoto's path) to find the photo when request code 2 comes back.
		Uri uri = Uri.fromFile(newImageFile("IMG_"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, CAMERA_REQUEST);
		return uri;
	}

	/** As openCamera, returning the file path instead of the Uri. */
	public static String takePhoto(Activity activity) {
		// For a file Uri, getPath is the file's absolute path.
		return openCamera(activity).getPath();
	}

	// ---------------------------------------------------------------- crop

	/**
	 * Starts the system crop of uri to a width x height JPEG in IMAGE_DIR; the crop result comes
	 * back under requestCode.
	 * @return the path the cropped image is written to
	 */
	public static String cropFromUri(Activity activity, Uri uri, int width, int height, int requestCode) {
		// Named before cropping starts; the returned path is where the crop activity is asked to
		// write, so the caller keeps it for the result.
		File output = newImageFile("CROP_");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio equals the output size, so the crop box has the shape of the result;
		// 300 x 300 gives a square selection.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		// return-data false asks for the result in the EXTRA_OUTPUT file rather than as a bitmap
		// inside the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Lets the crop activity read the source uri, which may belong to another app's provider.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
		return output.getAbsolutePath();
	}

	public static String cropUri(Activity activity, Uri uri, int width, int height, int requestCode) {
		return cropFromUri(activity, uri, width, height, requestCode);
	}

	/**
	 * Starts the same crop as cropFromUri and returns the cropped file's path; no other
	 * compression is applied.
	 */
	public static String compressImage(Activity activity, Uri uri, int width, int height, int requestCode) {
		return cropFromUri(activity, uri, width, height, requestCode);
	}

	/** As cropFromUri, for an image file. */
	public static String cropFromPath(Activity activity, String path, int width, int height, int requestCode) {
		return cropFromUri(activity, Uri.fromFile(new File(path)), width, height, requestCode);
	}

	public static String cropFile(Activity activity, String path, int width, int height, int requestCode) {
		return cropFromPath(activity, path, width, height, requestCode);
	}

	public static String compressImage(Activity activity, String path, int width, int height, int requestCode) {
		return cropFromPath(activity, path, width, height, requestCode);
	}

	// ---------------------------------------------------------------- uri and scaling

	/** The file path of a file or media-store Uri, or null. */
	public static String getPathFromUri(Context context, Uri uri) {
		// A null uri returns null, and getImagePath then returns null as well.
		if (uri == null) {
			return null;
		}
		// File Uris carry their path directly, so no content query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Any other scheme is looked up through the media DATA column. A null cursor or an empty
		// result gives null, and the finally block always closes the cursor.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Copies the image behind uri, scaled down to fit maxWidth x maxHeight, to a new JPEG in
	 * IMAGE_DIR.
	 * @return the new file's path, or null when the image cannot be read or written
	 */
	public static String getImagePath(Context context, Uri uri, int maxWidth, int maxHeight) {
		String path = getPathFromUri(context, uri);
		if (path == null) {
			return null;
		}
		// loadImage subsamples to the larger of the two limits, and saveImage then fits the exact
		// box. A 4000 x 3000 image with limits 800 x 600 decodes at sample 8 to 500 x 375, which
		// already fits, so it is written without further scaling. An unreadable image gives null.
		return saveImage(loadImage(path, Math.max(maxWidth, maxHeight)), false,
				newImageFile("IMG_").getAbsolutePath(), maxWidth, maxHeight);
	}

	public static String getScaledImagePath(Context context, Uri uri, int maxWidth, int maxHeight) {
		return getImagePath(context, uri, maxWidth, maxHeight);
	}

	public static String compressImage(Context context, Uri uri, int maxWidth, int maxHeight) {
		return getImagePath(context, uri, maxWidth, maxHeight);
	}

	/**
	 * Decodes an image file, subsampled (by powers of two) until neither side exceeds maxSize.
	 * @return the bitmap, or null when the file is not an image
	 */
	public static Bitmap loadImage(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Integer division, doubling each time. A 3000 x 2000 image with maxSize 1024 tries 2
		// (1500 is still too wide), then 4 (750 x 500 fits), so it decodes at about 750 x 500.
		while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeImage(String path, int maxSize) {
		return loadImage(path, maxSize);
	}

	public static Bitmap decodeBitmap(String path, int maxSize) {
		return loadImage(path, maxSize);
	}

	/**
	 * Writes bitmap, scaled down to fit maxWidth x maxHeight, to path (overwriting it) as PNG
	 * when png is true, else as JPEG (quality 80).
	 * @return path, or null when bitmap is null or the file cannot be written
	 */
	public static String saveImage(Bitmap bitmap, boolean png, String path, int maxWidth, int maxHeight) {
		if (bitmap == null) {
			return null;
		}
		// Capped at 1 so images are only shrunk, never enlarged. The smaller ratio keeps the
		// aspect ratio: 1000 x 500 into 400 x 400 gives min(0.4, 0.8) = 0.4, so 400 x 200.
		// Math.max(1, ...) keeps each side at least one pixel.
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		File file = new File(path);
		// getParentFile is null for a bare relative name, and then there is no directory to
		// create.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static String saveBitmap(Bitmap bitmap, boolean png, String path, int maxWidth, int maxHeight) {
		return saveImage(bitmap, png, path, maxWidth, maxHeight);
	}

	/**
	 * Creates the directory again in case it was removed after FileConfig's static initializer
	 * ran. Names differ only by prefix and millisecond time.
	 */
	private static File newImageFile(String prefix) {
		File dir = new File(FileConfig.IMAGE_DIR);
		dir.mkdirs();
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}
}
