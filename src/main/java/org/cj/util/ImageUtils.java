/*
 * Alias of ImageUtil: its static methods are reached through this name, and the private
 * constructor prevents instances.
 */
package org.cj.util;

/**
 * The same as {@link ImageUtil}, under the name some callers use.
 */
public class ImageUtils extends ImageUtil {

	private ImageUtils() {
	}
}
