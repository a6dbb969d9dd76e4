/*
 * Lets the user photograph a school and queue a closing record for it. The school comes from the
 * school, school_id, lat and long intent extras. A tap on take asks for camera and storage
 * permission through TedPermission, then starts OpenCameraActivity. The photo's file path comes
 * back in onActivityResult; FileValidator rewrites that file off the UI thread with its
 * orientation corrected, and path() turns a reduced copy into the Base64 string held in base and
 * shows it. Submit goes ahead only once base is non-empty: it stores the image under a time-based
 * id, turns the ModelClose built in onCreate into JSON and saves it as a ModelSaveData of kind
 * "close".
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import fenmebex.com.lad.Models.ImageModel;
import fenmebex.com.lad.Models.ModelClose;
import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.helper.SessionManager;

public class ActivityCloseform extends AppCompatActivity implements View.OnClickListener {
    private static int REQ = 2020;
    ImageView home;
    Toolbar toolbar;
    Button take,submit;
    TextView title,schoolname;
    Activity mActivity;
    SessionManager sessionManager;
    DatabaseHandler mDatabaseHandler;
    Context mContext;
    ImageModel model;
    RoundedImage roundedImage;
    String school;
    String school_id;
    byte[] image;
    /**
     * Base64 of the reduced photo. It stays empty until path() runs, and submit compares it with
     * the empty string to tell whether a picture exists.
     */
    String base="";
    DateFormat sdf;
    /**
     * True until take is first tapped. It only picks which reminder submit shows when no picture
     * is ready.
     */
    boolean flag = true;
    private ProgressDialog pd;
    ModelClose modelClose;
    double lat,longi;
    /**
     * Request code that onActivityResult matches to recognise the camera screen's result.
     */
    private int PICK_IMAGE_CHOOSER_REQUEST_CODE = 111;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closeform);


        mActivity = this;
        mContext = this;
        mDatabaseHandler = new DatabaseHandler(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.school = intent.getStringExtra("school");
            this.school_id = intent.getStringExtra("school_id");
            // getDoubleExtra falls back to 0 when an extra is absent, so a missing location
            // becomes 0.0 rather than failing.
            this.lat = intent.getDoubleExtra("lat",0);
            this.longi = intent.getDoubleExtra("long",0);
        }

        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager =new SessionManager(getApplicationContext());

        home = toolbar.findViewById(R.id.home);

        title = toolbar.findViewById(R.id.title);
        title.setText("Close School");

        schoolname = findViewById(R.id.txt_name);
        schoolname.setText(school);

        roundedImage =  findViewById(R.id.profile_image);

        take = findViewById(R.id.take);
        submit = findViewById(R.id.submit);
        modelClose = new ModelClose();
        // The timestamp is taken once, when the form opens, not when it is submitted, in a 24-hour
        // year/month/day hour:minute:second pattern. The school id, status and coordinates are
        // also fixed here, and only the image id is added later.
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        modelClose.setDatetime(sdf.format(c.getTime()));
        modelClose.setSchool_id(school_id);
        modelClose.setSchool_status(0);
        modelClose.setLatitude(lat);
        modelClose.setLongitude(longi);
        take.setOnClickListener(this);
        home.setOnClickListener(this);
        submit.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

    @Override
    public void onClick(View view) {
        if(view==home){
            Intent home =new Intent(getApplicationContext(), ActivityDashboard.class);
            startActivity(home);
            finish();
        }else if(view == take){
            // Clearing flag makes a later failed submit ask for the picture "again".
            this.flag = false;
            openCameraActivity();
        }else if(view == submit){
            if(modelClose.getLatitude() != null && modelClose.getLongitude() != null  && !base.equals("")  ) {
                Gson gson = new Gson();
                // The image row is keyed by the current time in milliseconds, and the record
                // carries only that id, not the Base64 data itself.
                String imageId=String.valueOf(new Date().getTime());
                mDatabaseHandler.addImage(imageId,base);
                modelClose.setImage(imageId);
                String s = gson.toJson(modelClose);
                new ModelSaveData(school_id,s,"close").save();
                // Disabled so a second tap before finish() takes effect cannot save the record
                // twice; onStart enables it again whenever the screen returns.
                submit.setEnabled(false);
                Toast.makeText(getApplicationContext(),"Record Submitted",Toast.LENGTH_LONG).show();
                finish();
            }else{
                if(flag){
                    Toast.makeText(getApplicationContext(),"please Take picture",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"please Take picture again",Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    @Override
    protected void onStart() {
        submit.setEnabled(true);

        super.onStart();
    }

    /**
     * Launched by openCameraActivity. The camera screen is opened only after both permissions are
     * granted; a denial just lists the refused permissions in a toast.
     */
    PermissionListener externalStorageAndCamera = new com.gun0912.tedpermission.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            startActivityForResult(new Intent(ActivityCloseform.this, OpenCameraActivity.class), PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(mContext, getString(R.string.Permission_Denied) + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    public void openCameraActivity() {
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
            // A cancelled camera screen or any other request code is ignored, so base keeps its
            // previous photo, if any.
            if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                String filePath = data.getStringExtra("filePath");
                FileValidator fileValidator = new FileValidator(filePath, getApplicationContext());
                fileValidator.execute();
            }
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute shows the shared pd on the UI thread. doInBackground overwrites the photo at
     * path with an orientation-corrected JPEG at quality 100. onPostExecute hands the file to
     * path() and closes pd.
     */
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
        protected File doInBackground(Void... voids) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                Bitmap newBitmap = HelperMethods.imageOreintationValidator(bitmap, path);
                File file = new File(path);

                // Writes over the original file, so the path from the camera now holds the
                // corrected image.
                OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.close();

                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null result makes onPostExecute skip path(), so base and the preview stay as they
            // were.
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

    /**
     * Shrinks the file through HelperMethods.ReducedBitmap, decodes it, encodes it to Base64 for
     * submit, and converts that back to bytes so Glide can show exactly what will be stored. The
     * take button is relabelled to show a photo exists.
     */
    public void path(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(HelperMethods.ReducedBitmap(file).getPath());
        base = HelperMethods.convertToBase64(bitmap);
        image = HelperMethods.convertToByteArray(base);
        Glide.with(getApplicationContext())
                .load(image)
                .into(roundedImage);
        take.setText("TAKE AGAIN");
    }
}
