// Stand-in for TiffBitmapFactory (org.beyka.tiffbitmapfactory.TiffBitmapFactory), a native TIFF
// decoder for Android: decodes the first image of a TIFF file with the JDK's own TIFF reader
// (javax.imageio, present on the desktop JVM that hosts the app here) into an android Bitmap.
package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public final class TiffBitmapFactory {

    private TiffBitmapFactory() {
    }

    /** What to decode, and after decoding the size of the (subsampled) image. */
    public static final class Options {
        public boolean inJustDecodeBounds;
        public int inSampleSize = 1;
        public ImageConfig inPreferredConfig = ImageConfig.ARGB_8888;
        public int outWidth;
        public int outHeight;
    }

    public static Bitmap decodeFile(File file) {
        return decodeFile(file, new Options());
    }

    /** Null when the file cannot be read as TIFF, or when only the bounds were asked for. */
    public static Bitmap decodeFile(File file, Options options) {
        options.outWidth = -1;
        options.outHeight = -1;
        try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
            if (input == null || !readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(input);
                int sample = Math.max(1, options.inSampleSize);
                options.outWidth = (reader.getWidth(0) + sample - 1) / sample;
                options.outHeight = (reader.getHeight(0) + sample - 1) / sample;
                if (options.inJustDecodeBounds) {
                    return null;
                }
                ImageReadParam param = reader.getDefaultReadParam();
                param.setSourceSubsampling(sample, sample, 0, 0);
                BufferedImage image = reader.read(0, param);
                int width = image.getWidth();
                int height = image.getHeight();
                int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
                Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                if (options.inPreferredConfig == ImageConfig.RGB_565) {
                    bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                } else if (options.inPreferredConfig == ImageConfig.ALPHA_8) {
                    bitmap = bitmap.copy(Bitmap.Config.ALPHA_8, false);
                }
                return bitmap;
            } finally {
                reader.dispose();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
