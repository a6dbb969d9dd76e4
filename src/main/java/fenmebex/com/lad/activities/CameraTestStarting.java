/*
 * A screen shown before the quiz starts that requires a photo first. It receives school and
 * student JSON in the "opendata" and "std" extras. Taking a picture first requests camera and
 * storage permissions, then opens OpenCameraActivity for a result. The returned file is turned
 * upright on a background task and written back, then path() reduces it, stores it in base64 in
 * the session and displays it. Start is allowed only after a photo has been processed; it forwards
 * the same data to ActivityQuestions and also stores it in two static fields.
 */
package fenmebex.com.lad.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jackandphantom.circularimageview.RoundedImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import fenmebex.com.lad.Models.ImageModel;
import fenmebex.com.lad.Models.ModelAnswer;
import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelStudentData;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.helper.SessionManager;

public class CameraTestStarting extends AppCompatActivity {
    Toolbar toolbar;
    ImageView home;
    TextView title;
    private ProgressDialog pd;
    Activity mActivity;
    Button btn_start, btn_again;
    ImageModel model;
    ModelAnswer data;
    /**
     * Bytes of the last processed photo. It stays null until path() runs, and the start button
     * checks it.
     */
    byte[] image;
    RoundedImage roundedImage, imageView;
    /**
     * The same code is checked in onActivityResult to recognise the camera screen's result.
     */
    private int PICK_IMAGE_CHOOSER_REQUEST_CODE = 111;
    SessionManager sessionManager;
    Context mContext;
    DateFormat sdf;
    Calendar cal;
    String open;
    String std;
    ModelOpenSchool openSchool;
    ModelStudentData dataStudent;
    String modell;
    ModelStudentData studentData;
    /**
     * Static copies of the forwarded school and student JSON. They are set when the quiz starts
     * and keep their last values across instances until they are overwritten.
     */
    public static String SCHOOLOPENDATAFROMIMAGESACTIVITY;
    public static String STUDENTDATAFROMIMAGESACTIVITY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_test_starting);
        mActivity = this;
        mContext = this;
        toolbar = findViewById(R.id.toolbar);
        btn_start = findViewById(R.id.btn_start);
        btn_again = findViewById(R.id.btn_again);
        imageView = findViewById(R.id.profile_image);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = getIntent();
        sessionManager = new SessionManager(getApplicationContext());
        // If an extra is absent, the string is null and Gson returns a null object for it.
        open = intent.getStringExtra("opendata");
        std = intent.getStringExtra("std");
        Gson gson = new Gson();
        openSchool = gson.fromJson(open, ModelOpenSchool.class);
        dataStudent = gson.fromJson(std, ModelStudentData.class);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        home = toolbar.findViewById(R.id.home);
        title = toolbar.findViewById(R.id.title);
        title.setText("Start Quiz");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only once a photo has been processed; otherwise a long toast asks for a
                // retake.
                if (image != null) {
                    Gson gson = new Gson();
                    // Sends the JSON re-serialised from the parsed objects, not the original extra
                    // strings.
                    String std = gson.toJson(dataStudent);
                    String open = gson.toJson(openSchool);
                    Intent intent = new Intent(getApplicationContext(), ActivityQuestions.class);
                    intent.putExtra("opendata", open);
                    intent.putExtra("std", std);
                    SCHOOLOPENDATAFROMIMAGESACTIVITY = open;
                    STUDENTDATAFROMIMAGESACTIVITY = std;
                    startActivity(intent);
                    // Finishing removes this screen, so Back from the quiz does not return to it.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Take Picture Again Image is not Loading", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retake repeats the whole permission check and camera flow, and its result
                // replaces the earlier photo.
                openCameraActivity();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_menu = new Intent(getApplicationContext(), ActivityDashboard.class);
                startActivity(main_menu);
                finish();
            }
        });

    }

    /*
     * for convert image into String
     */
    private String encodeImage(String path) {
        // Decodes the file to a bitmap, recompresses it as JPEG at quality 100 and returns Base64
        // text; Base64.DEFAULT inserts line breaks. A file that cannot be decoded gives a null
        // bitmap, and compress then throws.
        File imagefile = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imagefile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bm = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);

    }


    /**
     * The camera screen opens only when permission is granted. A denial shows the denied
     * permission names after the localised message.
     */
    PermissionListener externalStorageAndCamera = new PermissionListener() {

        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(CameraTestStarting.this, OpenCameraActivity.class);
            startActivityForResult(intent, PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(mContext, getString(R.string.Permission_Denied) + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /*
     * used for open camera for take a picture
     *
     * */

    public void openCameraActivity() {
        // Asks for both permissions together, and shows the two explanation strings separated by a
        // blank line when they are denied.
        TedPermission.with(this)
                .setPermissionListener(externalStorageAndCamera)
                .setDeniedMessage(mActivity.getResources().getString(R.string.permission_explain_msg) + "\n\n" + mActivity.getResources().getString(R.string.permission_guied_path))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only a successful result from the camera screen is handled; a cancel is ignored. The
            // photo's path arrives in the "filePath" extra.
            if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
                String path = data.getStringExtra("filePath");
                new FileValidator(path, getApplicationContext()).execute();

            }
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /*
     *
     * Fixes the orientation of the taken picture and writes it back to its file.
     * */

    public class FileValidator extends AsyncTask<Void, Integer, File> {
        String path;
        Context context;

        public FileValidator(String path, Context context) {
            this.path = path;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(mContext);
            pd.setMessage(getString(R.string.loading));
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected File doInBackground(Void... params) {
            try {
                // The helper gets both the decoded bitmap and the file path. Its result overwrites
                // the original file as JPEG at quality 100.
                Bitmap finalB = HelperMethods.imageOreintationValidator(BitmapFactory.decodeFile(path), path);
                File f = new File(path);
                OutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                finalB.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.close();
                return f;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null) {
                path(file);

            }
            pd.dismiss();
        }
    }


    /*
     *
     * after taking picture, stores the image and shows it
     *
     * */


    public void path(File path) {
        // The reduced file's path is decoded and converted to base64 text, which is stored in the
        // session under "image". It is then converted back to bytes for display and for the start
        // check.
        String schoolData = HelperMethods.convertToBase64(BitmapFactory.decodeFile(HelperMethods.ReducedBitmap(path).getPath()));
        sessionManager.setKeyImages(schoolData, "image");
        image = HelperMethods.convertToByteArray(schoolData);
        Glide.with(getApplicationContext()).load(image).into(imageView);
        // After the first photo, the retake label and the start button appear.
        btn_again.setText("Take Picture Again");
        btn_start.setVisibility(View.VISIBLE);
    }


}
