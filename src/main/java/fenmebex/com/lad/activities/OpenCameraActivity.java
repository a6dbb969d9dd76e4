/*
 * Starts the capture in onCreate with a content URI for a fresh file under the app's files/photos
 * directory, then in onActivityResult reports either the path or a cancel, and closes itself in
 * both cases.
 */
package fenmebex.com.lad.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Has the device's camera app take a photo into a new file and returns that file's path in the
 * "filePath" extra.
 */
public class OpenCameraActivity extends Activity {
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getFilesDir(), "photos");
        dir.mkdirs();
        // The file is named IMG_ followed by the current time in milliseconds and .jpg.
        photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider" whose paths cover files/photos, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires a non-empty file as well as RESULT_OK; File.length() is 0 for a missing file,
        // so a capture that wrote nothing is reported as cancelled.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && photo.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("filePath", photo.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
