/*
 * Static helpers for device identity and images. getUniqueID takes an id either from saved
 * preferences or from the telephony service, depending on the Android version. The image helpers
 * rotate a bitmap by its file's EXIF orientation, shrink an image file in place, and convert
 * between bitmaps, JPEG bytes and Base64 text. The only shared state is the static sessionManager,
 * which getUniqueID replaces on each call.
 */
package fenmebex.com.lad.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelperMethods {
    /**
     * Reassigned with the caller's context on every getUniqueID call; nothing else reads it.
     */
    static SessionManager sessionManager;
    public static String getUniqueID(Context context){
        sessionManager=new SessionManager(context);
        String uniqueID = null;

        // From Android 10 (API 29) the id is read from preferences under KEY_IMEI, and it is the
        // empty string if nothing was saved there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Log.e("Imei : ",sessionManager.getIMEIFORANDROID10(sessionManager.KEY_IMEI));
            uniqueID=sessionManager.getIMEIFORANDROID10(sessionManager.KEY_IMEI);
              }
            else {
            TelephonyManager telephonyManager;

            telephonyManager =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Falls back to the ANDROID_ID setting when getDeviceId returns null. getDeviceId is
            // called a second time to take its value.
            uniqueID = telephonyManager.getDeviceId() != null ? telephonyManager.getDeviceId() : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return uniqueID;
    }
    public static Bitmap imageOreintationValidator(Bitmap bitmap, String path){

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
            // A missing orientation tag counts as normal, so the bitmap comes back unrotated.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Bitmap rotatedBitmap = null;
            switch(orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = TransformationUtils.rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = TransformationUtils.rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = TransformationUtils.rotateImage(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                // Flipped and transposed EXIF values also fall through to here and are returned
                // unrotated.
                default:
                    rotatedBitmap = bitmap;
            }
            return rotatedBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }

      // Reached only when the EXIF data can't be read, and the input bitmap is returned as it is.
      return bitmap;
    }
    public static File ReducedBitmap(File f){
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first decode reads only the image size into outWidth and outHeight, without
            // loading any pixels.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            FileInputStream inputStream = new FileInputStream(f);
            BitmapFactory.decodeStream(inputStream , null, o);
            inputStream.close();
            // The new size we want to scale to
            final int REQUIRED_SIZE=120;
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Scale doubles while one more halving still leaves both sides at 120 px or more.
            // Example: for 4000 x 3000 it goes 1, 2, 4, 8, 16 and stops at 16 because 3000 / 16 /
            // 2 = 93 < 120, so the image decodes at about 250 x 187.
            while(o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }
            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // A fresh stream is needed because the first decode used up the previous one.
            inputStream = new FileInputStream(f);
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream , null, o2);
            inputStream.close();
            // The shrunken image replaces the original file's contents; createNewFile does nothing
            // when the file already exists.
            f.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(f);
            // Written as JPEG at quality 100, whatever the source format was.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG , 100 , outputStream);
            outputStream.close();
            return f;
        } catch (Exception e) {
            // Any failure, including an image that can't be decoded, gives null instead of the
            // file.
            return null;
        }
    }
    public static Bitmap convertToBitmap(String b64) throws IllegalArgumentException {

        // Drops everything up to the first comma, such as a data-URI header. With no comma,
        // indexOf gives -1, so the whole string is decoded.
        String imageDataBytes = b64.substring(b64.indexOf(",") + 1);
        byte[] data =  android.util.Base64.decode(imageDataBytes, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    public static String convertToBase64(Bitmap image){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 30 out of 100 keeps the encoded text short at the cost of detail.
        image.compress(Bitmap.CompressFormat.JPEG,30, outputStream);
        byte[] data = outputStream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(data,Base64.DEFAULT);
    }

    public static byte[] convertToByteArray(String stringbase64){
           // Unlike convertToBitmap, this does not strip a prefix before the first comma.
           return Base64.decode(stringbase64, Base64.DEFAULT);
    }
}
