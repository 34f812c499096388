/*
 * Decodes an image file into a bitmap that fits a pixel budget, turns it upright from its Exif
 * orientation, then passes it once through JPEG encoding. loadBitmap and loadBitmapScaled read the
 * file's bounds first and get a sample size from calculateInSampleSize. They then decode and call
 * getExifRotation, rotateBitmap and compressBitmap in that order. compressBitmap round-trips the
 * pixels through a temporary file under StoragePaths.storagePath, and the static helpers share no
 * state.
 */
package com.dalnovex.mushroomzone.property.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCompressor {

    private Context context;

    public ImageCompressor(Context context) {
        this.context = context;
    }

    /**
     * 计算部分压缩比例
     *
     * @param options   bitmap操作选项
     * @param minSideLength  小边长度最低位
     * @param maxNumOfPixels 最大像素点总数
     * @return 返回部分压缩比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        // Base factor from the pixel and side limits; -1 for either limit means that limit is not
        // applied.
        int inSampleSize = computeSquareMinSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Factors up to 8 rise to the next power of two and larger ones to the next multiple of 8:
        // 3 becomes 4, while 35 becomes (35+7)/8*8 = 40.
        if (inSampleSize <= 8) {
            roundedSize = 1;
            while (roundedSize < inSampleSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (inSampleSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 获得图片旋转角度
     *
     * @param filePath   图片路径
     * @return 图片旋转角度(0,90,180,270)
     */
    public static int getExifRotation(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // 6, 3 and 8 are the Exif orientation codes for 90, 180 and 270 degree turns; every
            // other code, mirrored ones included, leaves 0.
            switch (rotation) {
                case 6:
                    degree = 90;
                    break;
                case 3:
                    degree = 180;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file yields 0, so the image is left unturned.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 根据旋转角度旋转图片
     *
     * @param degrees  旋转角度参数，来源于图片的Exif
     * @param bitmap   需要旋转的图片
     * @return 旋转过后的图片
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // Builds a new bitmap through the matrix with filtering on; at 90 or 270 degrees width and
        // height swap.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * 压缩bitmap内存大小
     *
     * @param bitmap 源图
     * @return 压缩大小后的图片
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        FileOutputStream out = null;
        // mkdir creates only the last folder, so if the storage root is missing, createNewFile
        // below throws and the input bitmap comes back unchanged.
        File compressTmpFolders = new File(StoragePaths.storagePath + "/compressTmp");
        if (!compressTmpFolders.exists()) {
            compressTmpFolders.mkdir();
        }
        File compressTmpImage = new File(compressTmpFolders, createFileName());
        try {
            compressTmpImage.createNewFile();
            out = new FileOutputStream(compressTmpImage);
            // Integer division ties quality to the byte count: a 1000x1000 ARGB_8888 bitmap holds
            // 4,000,000 bytes, giving 15. At 614,400 bytes or fewer the quality reaches 100 and
            // the bitmap is returned untouched. A byte count of zero throws, and the catch returns
            // the input.
            int quality = 61440000 / bitmap.getByteCount();
            if (quality < 100) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
                out.close();
                // Decoding the JPEG back gives a new bitmap of the same dimensions; if that decode
                // fails, null is returned.
                bitmap = BitmapFactory.decodeFile(compressTmpImage.getAbsolutePath());
                compressTmpImage.delete();
            }
            return bitmap;
        } catch (Exception ignored) {
        } finally {
            // On every path, a quality of 100 or more and an exception included, the stream is
            // closed and the temp file removed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            compressTmpImage.delete();
        }
        return bitmap;
    }

    private static String createFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names only change once per second, so calls within one second reuse the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 计算bitmap初始压缩比例
     */
    private static int computeSquareMinSampleSize(BitmapFactory.Options options,
                                                  int minSideLength, int maxNumOfPixels) {

        double width = options.outWidth;
        double height = options.outHeight;

        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            // Smallest factor whose square brings the pixel count under the limit: 4000x3000 with
            // 10000 gives ceil(sqrt(1200)) = 35.
            lowerBound = (int) Math.ceil(Math.sqrt(width * height
                    / maxNumOfPixels));
        }

        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            // Largest factor that keeps the shorter scaled side at least minSideLength.
            upperBound = (int) Math.min(Math.floor(width / minSideLength),
                    Math.floor(height / minSideLength));
        }

        // When the two limits clash, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            // Both callers in this class pass only a pixel limit, so they land here.
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public Bitmap loadBitmap(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight without allocating pixels; the
            // stream is reopened because this pass consumes it.
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            // A 4000x3000 image gives a factor of 35, rounded to 40, so it decodes to roughly
            // 100x75.
            o.inSampleSize = calculateInSampleSize(o, -1, 10000);
            o.inJustDecodeBounds = false;
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, o);
            in.close();
            // A file that is no image returns null, as a missing one does.
            if (bitmap == null) {
                return null;
            }
            // The orientation is read from the file path, because the decoded bitmap carries no
            // Exif data.
            int angle = ImageCompressor.getExifRotation(file.getAbsolutePath());
            bitmap = ImageCompressor.rotateBitmap(angle, bitmap);
            bitmap = ImageCompressor.compressBitmap(bitmap);

        } catch (IOException e) {
            // A missing or unreadable file returns null rather than throwing.
            return null;
        }
        return bitmap;
    }

    /**
     * Same decode, rotate and compress pipeline as loadBitmap, but with a budget of 560000 pixels.
     */
    public Bitmap loadBitmapScaled(File file, double maxWidth, double maxHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            // A 4000x3000 image gives a factor of 5, raised to 8, so it decodes to roughly
            // 500x375.
            o.inSampleSize = calculateInSampleSize(o, -1, 560000);
            o.inJustDecodeBounds = false;
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, o);
            in.close();
            if (bitmap == null) {
                return null;
            }
            int angle = ImageCompressor.getExifRotation(file.getAbsolutePath());
            bitmap = ImageCompressor.rotateBitmap(angle, bitmap);
            bitmap = ImageCompressor.compressBitmap(bitmap);

        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }
}
