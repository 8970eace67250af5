/*
 * Decodes image files at a power-of-two reduction. A first pass reads only the dimensions, and a
 * second pass decodes with the chosen sample size.
 */
package com.fenvavik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap loading helpers.
 */
public class ImageUtils {

	/**
	 * Decodes the image file, halving it until neither side exceeds maxDim. Returns null when
	 * the file is missing or cannot be decoded.
	 */
	public static Bitmap resampleImage(String path, int maxDim) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A failed bounds decode leaves the sizes non-positive, so a bad file is caught before the
		// full decode.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Rounds the scaled side up. For example, 500x300 with maxDim 128 tries 500, 250, then
		// 125, and stops at sample 4.
		while ((Math.max(options.outWidth, options.outHeight) + sample - 1) / sample > maxDim) {
			sample *= 2;
		}
		// Fresh options, so the second decode returns pixels rather than bounds only.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
