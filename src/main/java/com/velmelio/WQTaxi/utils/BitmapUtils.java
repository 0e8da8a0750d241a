/*
 * Shrinks an image file of 200 KB or more by decoding it at a sample size derived from its byte
 * size. The result is written as JPEG quality 81 to a new temp file in the "imagesCache" disk
 * cache directory; smaller files are returned as given. createImageFile supplies uniquely named
 * temp files and copyFileUsingFileChannels copies one file into another. I/O errors are printed
 * rather than thrown, so callers only see the returned File.
 */
package com.velmelio.WQTaxi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {
    public static File scal(Context context, File path) {
        String fileName = path.getPath();
        File file = path;
        long fileSize = file.length();
        // 200 * 1024 = 204800 bytes; a file of exactly that size is already compressed.
        if (fileSize >= 200 * 1024) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, so bmp
            // is null after this first decode.
            opts.inJustDecodeBounds = true;
            Bitmap bmp = BitmapFactory.decodeFile(fileName, opts);
            int outHeight = opts.outHeight;
            int outWidth = opts.outWidth;
            // Ratio of file size to the 200 KB target, square-rooted because the sample size
            // shrinks both width and height. Example: an 800 KB file gives sqrt(4) = 2.
            double sqrt = Math.sqrt(fileSize / (200f * 1024));
            opts.outHeight = (int) (outHeight / sqrt);
            opts.outWidth = (int) (outWidth / sqrt);
            // Rounds to the nearest integer: 2 becomes (int) 2.5 = 2, and 1.8 becomes (int) 2.3 =
            // 2, so files under about 450 KB round to 1.
            opts.inSampleSize = (int) (sqrt + 0.5);
            // Turned back off so the second decode returns real pixel data at the chosen sample
            // size.
            opts.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(fileName, opts);
            Uri tempUri = createImageFile(context);
            // Without a temp file the input file is returned unchanged.
            if (tempUri == null) {
                return file;
            }
            File fileTemp = new File(tempUri.getPath());
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileTemp);
                bmp.compress(Bitmap.CompressFormat.JPEG, 81, fos);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The normal path frees the bitmap's pixels and returns the newly written temp file.
            // The other branch copies that temp file into a second temp file and returns the copy.
            if (!bmp.isRecycled()) {
                bmp.recycle();
                file = fileTemp;
            } else {
                file = new File(createImageFile(context).getPath());
                copyFileUsingFileChannels(fileTemp, file);
            }
        }
        return file;
    }

    /**
     * Builds a unique temp file name such as JPEG_20240101_120000_<random>.jpg; createTempFile
     * adds the random part. Returns null when the file cannot be created.
     */
    public static Uri createImageFile(Context context) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File imageFile = null;
        try {
            // createTempFile inserts a random part between prefix and suffix, so two calls within
            // the same second still get distinct files.
            imageFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    Utils.getDiskCacheDir(context, "imagesCache")       /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If createTempFile threw, there is no file and null is returned.
        return imageFile == null ? null : Uri.fromFile(imageFile);
    }


    /**
     * Copies sourceFile into destFile; FileOutputStream creates destFile or truncates it first.
     * Both channels are closed in finally whether or not the transfer threw.
     */
    public static void copyFileUsingFileChannels(File sourceFile, File destFile) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(sourceFile).getChannel();
            outputChannel = new FileOutputStream(destFile).getChannel();
            // Requests bytes from position 0 up to the source channel's size at the time of the
            // call.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
