/*
 * Shows every stored class in a list and, when a row is tapped, downloads that class's question
 * bank from the server and stores it locally. On start it asks for READ_PHONE_STATE; once that is
 * granted, IME_NO holds the device ID that every request carries, and while it is empty, taps are
 * refused with a toast. A tap shows a blocking progress dialog and sends a GET with the ID and the
 * class id. The HTTP callbacks switch to the UI thread to dismiss the dialog, report errors, or
 * replace the class's questions through DatabaseHandler. A successful sync swaps the row's sync
 * icon for a success icon and posts a completion notification.
 */
package fenmebex.com.lad.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.Models.ModelQuestions;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.adapters.AdapterSyncQuestionClass;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.LadClient;

public class ActivitySyncQuestionsClass extends AppCompatActivity implements AdapterSyncQuestionClass.OnClassClickListener {
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * mActivity and mContext both hold this activity; onCreate sets them before initComp, so the
     * permission listener and network callbacks can use them.
     */
    Activity mActivity;
    Context mContext;
    AdapterSyncQuestionClass adapter;
    /**
     * One builder is created in initComp and reused for every success notification, so settings
     * applied in showSuccessNotify carry over from one sync to the next.
     */
    Notification.Builder builder;
    /**
     * Every success notification is posted under this same id, so a later sync replaces the
     * earlier notification instead of adding another.
     */
    final int notify_id = 1;
    /**
     * Starts empty and is filled only when the phone-state permission is granted; onItemClicked
     * treats null or empty as not permitted, and the value is sent in the URL as imei_number.
     */
    String IME_NO = "";
    TextView title;
    ImageView home;
    /**
     * A new dialog is created for each sync and kept here so the network callbacks can dismiss it.
     */
    private ProgressDialog pd;
    DatabaseHandler databaseHandler;

    PermissionListener readPhonePermission = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            IME_NO = HelperMethods.getUniqueID(mActivity);
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // The denied permission names follow the message in List.toString form, e.g.
            // "[android.permission.READ_PHONE_STATE]".
            Toast.makeText(mContext, getString(R.string.Permission_Denied) + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_questions_class);
        ButterKnife.bind(this);

        // Both context fields must be set before initComp, which hands mActivity to
        // DatabaseHandler and the adapter.
        mActivity = this;
        mContext = this;
        initComp();
    }

    private void initComp() {
        databaseHandler = new DatabaseHandler(mActivity);
        builder = new Notification.Builder(this);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar; the toolbar's own title view is used in place of
        // the action bar title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        home = toolbar.findViewById(R.id.home);

        title = toolbar.findViewById(R.id.title);
        title.setText("Sync Class Questions");

        // The up arrow only closes this screen, while the home icon opens the dashboard and then
        // closes this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
                startActivity(intent);
                finish();
            }
        });


        // The list holds every ModelClasses row in storage, which ActivitySyncSchoolsClasses
        // fills; with none saved the list is empty. This activity receives the row clicks.
        adapter = new AdapterSyncQuestionClass(mActivity, ModelClasses.listAll(ModelClasses.class), this);
        LinearLayoutManager llm = new LinearLayoutManager(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        // Runs last, once the views exist; the grant arrives later through readPhonePermission, so
        // taps made before it reach the empty-ID branch.
        checkPermission();
    }

    private void checkPermission() {
        TedPermission.with(this)
                .setPermissionListener(readPhonePermission)
                .setDeniedMessage(mActivity.getResources().getString(R.string.permission_explain_msg) + "\n\n" + mActivity.getResources().getString(R.string.permission_guied_path))
                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                .check();
    }

    @Override
    public void onItemClicked(int pos, ImageView ivSuccess, ImageView ivSync, ModelClasses classes) {
        // Without a device ID no request is made, and the user is told the phone permission is
        // needed.
        if (IME_NO != null && !IME_NO.equalsIgnoreCase("")) {
            syncClassQuestions(classes, ivSuccess, ivSync);
        } else {
            ShowToast(getString(R.string.phone_permiission));

        }
    }

    /**
     * Marks a row as synced by showing its success icon and removing its sync icon.
     */
    private void setVisibilty(ImageView ivSuccess, ImageView ivSync) {
        ivSuccess.setVisibility(View.VISIBLE);
        ivSync.setVisibility(View.GONE);
    }

    /**
     * On Android O and above, a low-importance channel is created and set on the builder before
     * build(), because notifications there are shown only through a channel.
     */
    private void showSuccessNotify() {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);


            /*Create Notification Channel (Android O& Above)*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_LOW;//Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel(
                    "syncquestion_id", "syncquestion", importance);
            notificationChannel.setDescription("question sync");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId("syncquestion_id");
        }

        builder.setContentTitle("Synchronization");
        builder.setSmallIcon(R.drawable.sync); // required
        builder.setContentText("Synchronization is Completed....");
        // A max of zero with indeterminate false removes any progress bar from the notification.
        builder.setProgress(0, 0, false);
        builder.setDefaults(Notification.DEFAULT_SOUND);

        Notification notification = builder.build();
        notificationManager.notify(notify_id, notification);
    }

    private void syncClassQuestions(ModelClasses classes, ImageView ivSuccess, ImageView ivSync) {
        pd = new ProgressDialog(mActivity);
        pd.setMessage("please wait");
        // Not cancelable, so the dialog blocks further taps until one of the callbacks dismisses
        // it.
        pd.setCancelable(false);
        pd.show();
        // For class id 5, for example, the base URL gets "sync_question_bank?imei_number=" plus
        // IME_NO plus "&class=5".
        Request request = new Request.Builder()
                .url(ApiClient.getBaseUrl() + "sync_question_bank?imei_number=" + IME_NO + "&class=" + classes.getClass_id())
                .get().build();
        // Each callback branch does its dialog, toast and view work inside runOnUiThread.
        LadClient.getInstance().call(request, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {


                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        // A cause whose text contains "Network is unreachable" is reported as no
                        // internet; any other failure shows the exception's own message.
                        if (e != null && e.getCause() != null && e.getCause().toString().contains("Network is unreachable")) {
                            ShowToast("No internet");
                        } else {
                            ShowToast(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, here, into res, because the runnables below need the text
                // after this method has returned.
                final String res = response.body().string();
                Log.d("Question Bank Res = > ", response.toString());

                // For a non-success HTTP status the server's JSON "message" is shown, or a general
                // server error when the body has none. The dialog is dismissed before parsing, so
                // it closes even when the body is not JSON.
                if (!response.isSuccessful()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                //for ui changes
                                pd.dismiss();
                                JSONObject jo = new JSONObject(res);
                                ShowToast(jo.getString("message"));
                            } catch (Exception e) {
                                ShowToast("Server Error Please try Again");
                            }
                        }
                    });

                } else {
                    try {
                        // A parse failure here, or a null result from an empty body at the next
                        // check, falls to the catch below.
                        final SchoolResponse schoolResponse = new GsonBuilder().create().fromJson(res, SchoolResponse.class);

                        // Questions are stored only when the server reports no error and the
                        // device as registered (is_registered 1); any other case shows the
                        // server's msg.
                        if (!schoolResponse.isError() && schoolResponse.getIs_registered() == 1) {

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        pd.dismiss();
                                        List<ModelQuestions> questions = schoolResponse.getQuestions();
                                        // deleteQuestion runs before addQuestions with the same
                                        // class id, so the new list is written after the class's
                                        // old questions are cleared.
                                        databaseHandler.deleteQuestion(classes.getClass_id());
                                        databaseHandler.addQuestions(questions, classes.getClass_id());
                                        setVisibilty(ivSuccess, ivSync);
                                        showSuccessNotify();
                                    } catch (Exception e) { ShowToast(e.toString());

                                    }
                                }
                            });
                        } else {
                            //for ui changes
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ShowToast(schoolResponse.getMsg());
                                        // Only this branch checks that the dialog is still showing
                                        // before dismissing it.
                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                    } catch (Exception e) {
                                        ShowToast(e.toString());

                                    }
                                }
                            });

                        }
                    } catch (Exception e) {
                        // An empty or malformed body: the dialog closes and the failure is shown.
                        e.printStackTrace();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                ShowToast("Server Error Please try Again");
                            }
                        });
                    }
                }
            }
        });

    }


    /**
     * Uses the application context and a long duration; every caller in this class runs it on the
     * UI thread.
     */
    public void ShowToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

}
