/*
 * Scales a bitmap so its longer side equals maxSize and keeps the aspect ratio. Smaller images are
 * enlarged to that size too.
 */
package unp.com.codezync.unp.unpandroid.utilities;

import android.graphics.Bitmap;

public class CompressBitmap {

    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {

        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // Example: 4000x3000 with maxSize 1000 gives a ratio of 1.333 and a result of 1000x750.
        // Square and portrait images fix the height instead.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
