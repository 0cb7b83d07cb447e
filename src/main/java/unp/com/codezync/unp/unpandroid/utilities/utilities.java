/*
 * Gives device and app details based on a context, and has a static helper that loads an image
 * file and rotates it to match its EXIF orientation tag.
 */
package unp.com.codezync.unp.unpandroid.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.util.DisplayMetrics;

import unp.com.codezync.unp.unpandroid.R;

public class utilities {

	Context _context;

	public utilities(Context context) {
		_context = context;
	}
	public String getApiBaseUri() {
		// Reads the serviceUri string resource, so the base address comes from app resources
		// rather than code.
		return _context.getString(R.string.serviceUri);
	}

	public String getDeviceModel() {

		return Build.MODEL;

	}
	public static Bitmap     rotate(String imagePath) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Fills options.outWidth and outHeight without allocating pixels; createBitmap below
			// uses them as the crop size.
			BitmapFactory.decodeFile(imagePath, options);
			bitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
			ExifInterface exif = new ExifInterface(imagePath);
			String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			// A missing orientation tag is treated as normal, which means no rotation.
			int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
			int rotationAngle = 0;
			// Only the three pure rotations are mapped. Mirrored or transposed orientation values
			// leave the angle at 0.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;
			Matrix matrix = new Matrix();
			matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
			// The crop covers the whole image and the matrix rotates it. Example: a 4000x3000 file
			// tagged 90 becomes 3000x4000. If decoding fails, bitmap is null and the exception
			// lands in the catch below.
			return Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from decoding, EXIF reading or parsing, gives null, so callers must
			// check for it.
			return null;
		}
	}

	public String getDeviceManufacturer() {

		return Build.MANUFACTURER;
	}

	public String getAppVersion() {

		String versionName = "";
		try {
			versionName = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns an empty string when the package lookup fails.
		return versionName;
	}
	public int getDensity() {
		DisplayMetrics displayMetrics = _context.getResources().getDisplayMetrics();
		// Returns dots per inch as a bucket value, for example 480 on an xxhdpi screen.
		int density_dpi = displayMetrics.densityDpi;
	return density_dpi;
	}
}
