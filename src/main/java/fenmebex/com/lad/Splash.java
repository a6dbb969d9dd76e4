/*
 * Gates entry to the app: onCreate binds the views, wires the IMEI button and starts the
 * permission check; a grant either shows the IMEI field or goes straight to validateDevice, and
 * the button stores the typed IMEI and then validates. The SessionManager is the shared state,
 * holding the IMEI, the push token read at validation and the assessor name saved on success. Only
 * a registered device reaches ActivityDashboard; every other outcome leaves a message in the
 * status text.
 */
package fenmebex.com.lad;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.activities.ActivityDashboard;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.ApiInterface;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Asks for the app's permissions, takes the device's IMEI where Android no longer gives
 * it (API 29 and up), and lets a registered device through to the dashboard.
 */
public class Splash extends AppCompatActivity {
    TextView status;
    EditText imei;
    Button submit;
    /**
     * Created in onCreate before the permission check starts, so the listener can read the stored
     * IMEI when the grant arrives.
     */
    SessionManager sessionManager;

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // Only on Android 10 (Q) and up, and only while no IMEI is stored, is the device held
            // at the entry field; an older version or a stored value goes straight to validation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && sessionManager.getIMEIFORANDROID10(SessionManager.KEY_IMEI).equals("")) {
                status.setText("Please enter this device's IMEI number");
                imei.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
            } else {
                validateDevice();
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // deniedPermissions.toString() appends the list in brackets, for example
            // "[android.permission.CAMERA]".
            status.setText(getString(R.string.Permission_Denied) + deniedPermissions.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sessionManager = new SessionManager(getApplicationContext());
        status = findViewById(R.id.textView_status);
        imei = findViewById(R.id.edittext_imei);
        submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() makes an entry of only spaces count as empty, so it gets the error
                // instead of being saved.
                String number = imei.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    imei.setError("Please Enter IMEI Number");
                } else {
                    // Stored under the same key the grant handler checks, so once saved the next
                    // launch skips the prompt; the field and button are hidden again before
                    // validation.
                    sessionManager.setIMEIFORANDROID10(SessionManager.KEY_IMEI, number);
                    imei.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);
                    validateDevice();
                }
            }
        });

        // check() runs on every onCreate, so a recreated screen repeats the permission check and,
        // once granted, the validation.
        TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(getString(R.string.permission_explain_msg) + "\n\n" + getString(R.string.permission_guied_path))
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Asks the server whether this device is registered, sending the push token kept under "Token".
     */
    private void validateDevice() {
        // Retrofit delivers both callbacks on the main thread, so they may set the status text
        // directly.
        status.setText(R.string.loading);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.is_validate(HelperMethods.getUniqueID(this), sessionManager.getKeyImages("Token")).enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, Response<SchoolResponse> response) {
                SchoolResponse body = response.body();
                // Only is_registered equal to 1 lets the device in; any other value shows the
                // server's msg, and a missing body, as Retrofit gives for an error status, shows a
                // generic error.
                if (body != null && body.getIs_registered() == 1) {
                    sessionManager.setKeyImages(body.getData().getAssessor().getMea_name(), "mea_name");
                    startActivity(new Intent(getApplicationContext(), ActivityDashboard.class));
                    // finish() takes the splash off the back stack, so back from the dashboard
                    // does not return here.
                    finish();
                } else if (body != null) {
                    status.setText(body.getMsg());
                } else {
                    status.setText("Server Error Please try Again");
                }
            }

            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                status.setText("Network Error please try again");
            }
        });
    }
}
