/*
 * Collects one witness record for a school visit: name, father's name, an 11-character contact
 * number, address and a photo, plus the location and school id passed in the starting intent. The
 * photo goes from a permission check to a camera activity, back through onActivityResult into the
 * FileValidator background task, and finally into path(), which leaves the image as a Base64
 * string in base. Submit stores that string in DatabaseHandler under a time-based id, serialises
 * the ModelWitness with Gson and saves it inside a ModelSaveData before closing the screen.
 * modelWitness is created once in onCreate and is filled step by step until submit.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.Models.ModelWitness;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.helper.SessionManager;

public class Witnessform extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView title;
    EditText name,fname,contact,address;
    Button take,submit;
    SessionManager sessionManager;
    String school_id;
    ImageView home;
    Context mContext;
    Activity mActivity;
    /**
     * Base64 text of the current photo; it stays empty until path() runs, and submit refuses while
     * it is empty.
     */
    String base="";
    ImageModel model;
    DatabaseHandler mDatabaseHandler;
    RoundedImage imageView;
    byte[] image;
    private ProgressDialog pd;
    private static int REQ=2020;
    /**
     * Read from the "lat" and "long" extras, defaulting to 0, and copied into modelWitness; a 0 in
     * either blocks submit.
     */
    double lat,longi;
    DateFormat sdf;
    ModelWitness modelWitness;
    /**
     * True until the take button is first pressed; submit uses it only to choose between the two
     * missing-photo messages.
     */
    boolean flag=true;
    /**
     * Request code shared by the camera launch in the permission listener and the check in
     * onActivityResult.
     */
    private int PICK_IMAGE_CHOOSER_REQUEST_CODE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_witnessform);
        mActivity = this;
        mContext = this;
        mDatabaseHandler = new DatabaseHandler(this);
        Intent intent = getIntent();
        // Missing extras leave school_id null and both coordinates at 0, which later keeps submit
        // from passing the location check.
        if (intent != null) {
            String school_name = intent.getStringExtra("school");
            school_id = intent.getStringExtra("school_id");
            lat=intent.getDoubleExtra("lat",0);
            longi=intent.getDoubleExtra("long",0);
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager=new SessionManager(getApplicationContext());

        home=toolbar.findViewById(R.id.home);
        title=toolbar.findViewById(R.id.title);
        title.setText("Witness Information");
        name=findViewById(R.id.name);
        fname=findViewById(R.id.fname);
        contact=findViewById(R.id.cnumber);
        address=findViewById(R.id.address);

        take=findViewById(R.id.take);
        submit=findViewById(R.id.submit);
        imageView=findViewById(R.id.profile_image);

        modelWitness =new ModelWitness();
        // The timestamp records when the form was opened, not when it is submitted, as
        // year/month/day then 24-hour hours:minutes:seconds.
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        modelWitness.setDatetime(sdf.format(c.getTime()));
        modelWitness.setSchool_id(school_id);
        // Status 2 is the value AdapterHistory shows as "not exist", matching the "not exist" tag
        // given to ModelSaveData on submit.
        modelWitness.setSchool_status(2);
        modelWitness.setLongitude(longi);
        modelWitness.setLatitude(lat);


        take.setOnClickListener(this);
        home.setOnClickListener(this);
        submit.setOnClickListener(this);

        // The toolbar's up arrow only closes this screen, while the home view opens the dashboard
        // and then closes it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Witnessform.this.finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==home) {
            startActivity(new Intent(getApplicationContext(), ActivityDashboard.class));
            finish();
        }else if(v==take)
        {
            // Cleared before the permission check, so any later missing photo gets the "take
            // again" message even if the camera was never reached.
            flag=false;
            openCameraActivity();
        }
        else if(v==submit)
        {
            // Checks run in a fixed order and stop at the first failure, so only one problem is
            // reported per press.
            if(TextUtils.isEmpty(name.getText().toString()))
            {
                name.setError("Please Enter Witness Name");
            }
            else if(TextUtils.isEmpty(fname.getText().toString()))
            {
                fname.setError("Please Enter Witness Father's Name");
            }
            else if(TextUtils.isEmpty(contact.getText().toString()))
            {
                contact.setError("Please Enter Witness Contact Number");
            }
            else if(TextUtils.isEmpty(address.getText().toString()))
            {
                address.setError("Please Enter Witness Address");
            }
            else if((modelWitness.getLatitude()==0)||(modelWitness.getLongitude()==0)||(base.equals("")))
            {
                if(flag==true)
                {
                    Toast.makeText(getApplicationContext(),"Please Take a Picture of Witness",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please Take a Picture Again",Toast.LENGTH_LONG).show();

                }

            }
            else if((contact.getText().toString().length()>11)||(contact.getText().toString().length()<11))
            {
                contact.setError("Please Enter Mobile Number");
            }
            else
            {
                modelWitness.setWitness_name(name.getText().toString());
                modelWitness.setWitness_father_name(fname.getText().toString());
                modelWitness.setWitness_contact_number(contact.getText().toString());
                modelWitness.setWitness_address(address.getText().toString());

                Gson gson = new Gson();
                SessionManager sessionManager=new SessionManager(getApplicationContext());
                // Milliseconds since the epoch, as a string, serve as the key that links the
                // stored Base64 image to this record.
                String image_id=String.valueOf(new Date().getTime());
                // The image is stored under image_id before the id is set on the model and
                // serialised, so the JSON carries the key and not the picture itself.
                mDatabaseHandler.addImage(image_id,base);
                modelWitness.setImage(image_id);
                // The JSON is taken only after all four text fields and the image id are set.
                String json = gson.toJson(modelWitness);
                ModelSaveData modelSaveData=new ModelSaveData(school_id,json,"not exist");
                modelSaveData.save();
                Toast.makeText(getApplicationContext(),"Record Submitted",Toast.LENGTH_LONG).show();
                finish();

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only a successful return from the camera activity is handled; its "filePath" extra
            // names the saved picture file.
            if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("filePath");
                // The file work runs off the main thread; the task's dialog and path() run on the
                // main thread.
                new FileValidator(imagePath, getApplicationContext()).execute();
            }
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
    /**
     * Used by openCameraActivity; on grant it launches the camera screen for a result, on denial
     * it lists the refused permissions in a toast.
     */
    PermissionListener externalStorageAndCamera = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent intent = new Intent(Witnessform.this, OpenCameraActivity.class);
            startActivityForResult(intent, PICK_IMAGE_CHOOSER_REQUEST_CODE);

        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(mContext,getString(R.string.Permission_Denied) + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Rewrites the photo in place: decodes it, passes it through
     * HelperMethods.imageOreintationValidator and saves it back to the same path as JPEG at
     * quality 100, returning the file, or null after an IOException. The activity's pd field is
     * created in onPreExecute and dismissed in onPostExecute, so the non-cancelable dialog covers
     * the whole task.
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
        protected File doInBackground(Void... params) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmap = HelperMethods.imageOreintationValidator(bitmap, path);
                File photoFile = new File(path);
                OutputStream outStream = new BufferedOutputStream(new FileOutputStream(photoFile));
                // The stream targets the original path, so the source file is overwritten with the
                // re-encoded image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.close();
                return photoFile;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File fe) {
            super.onPostExecute(fe);
            // A null result skips path(), leaving base and the preview unchanged, but the dialog
            // is still dismissed.
            if (fe != null) {

                path(fe);
            }

            pd.dismiss();
        }
    }

    /**
     * Asks for camera and external-storage write access together; the denial message joins two
     * string resources with a blank line.
     */
    public void openCameraActivity() {
        TedPermission.with(this)
                .setPermissionListener(externalStorageAndCamera)
                .setDeniedMessage(mActivity.getResources().getString(R.string.permission_explain_msg) + "\n\n" + mActivity.getResources().getString(R.string.permission_guied_path))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Shrinks the file via HelperMethods.ReducedBitmap, stores the Base64 of the decoded bitmap in
     * base, turns that back into bytes for Glide to show in the round preview, and relabels the
     * button; a later photo replaces the earlier one.
     */
    public void path(File fe) {
        File file = HelperMethods.ReducedBitmap(fe);
        base = HelperMethods.convertToBase64(BitmapFactory.decodeFile(file.getPath()));
        image = HelperMethods.convertToByteArray(base);
        Glide.with(getApplicationContext()).load(image).into(imageView);
        take.setText("TAKE AGAIN");

    }

}
