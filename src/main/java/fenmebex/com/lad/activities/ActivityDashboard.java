/*
 * Main menu screen: each button either opens another screen or starts a sync, and the back key
 * asks before closing. Schools and classes come from get_schools_and_grades through LadClient's
 * OkHttp call. Its callbacks arrive off the UI thread, so the UI and database work is posted
 * through runOnUiThread; on success the ModelSchool and ModelClasses Sugar tables are replaced and
 * a notification is posted. Chapters and subjects come from sync_chapters_and_subjects through
 * this activity's Volley queue and replace their DatabaseHandler tables. The question bank screen
 * opens only when classes are already stored, so the school sync has to succeed first. Both syncs
 * show the shared pd dialog and close it on success, failure and parse errors.
 */
package fenmebex.com.lad.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.geniusforapp.fancydialog.FancyAlertDialog;
import com.google.gson.GsonBuilder;
import com.orm.SugarRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenmebex.com.lad.Models.ModelChapter;
import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.Models.ModelSubjects;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.LadClient;

public class ActivityDashboard extends AppCompatActivity implements View.OnClickListener {
    Button assessments, data, questions, school, history;
    Button syncChapters;
    /**
     * Lists from the last school response that passed the error and registration checks, copied
     * into new rows before saving.
     */
    List<ModelSchool> schoolList;
    List<ModelClasses> classesList;
    TextView title,mea_name;
    Toolbar toolbar;
    Activity mActivity;
    /**
     * Created once in onCreate and reused by showSuccessNotify, so every successful school sync
     * refills the same builder.
     */
    Notification.Builder builder;
    ImageView imageView_info;
    /**
     * Shared by both syncs. Each tap makes a new dialog and replaces this reference, so callbacks
     * dismiss whichever dialog was shown last.
     */
    private ProgressDialog pd;
    @BindView(R.id.progress_layout)
    RelativeLayout progress_layout;
    /**
     * A fixed id, so each success notification replaces the previous one instead of adding
     * another.
     */
    final int notify_id = 1;
    public static String TAG = ActivitySyncSchoolsClasses.class.getSimpleName();

    // overall counter
    static int OVERALL_COUNTER;
    static int SUCCESS_COUNTER;
    static int ERROR_COUNTER;

    // size of the list
    static int SIZE_LIST;

    SessionManager sessionManager;

    private RequestQueue mRequestQueue;
    List<ModelClasses> classes;
    public ProgressDialog chaptersProgress;
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getApplicationContext());
        setContentView(R.layout.activity_dashboard);

        mActivity = this;

        databaseHandler = new DatabaseHandler(mActivity);
        builder = new Notification.Builder(this);
        mea_name = findViewById(R.id.textView2);
        // The name shown under the toolbar is read from SessionManager under the key mea_name.
        mea_name.setText(sessionManager.getKeyImages("mea_name"));
        data = findViewById(R.id.btn_data);
        questions = findViewById(R.id.btn_question);
        imageView_info = findViewById(R.id.imageView_info);
        school = findViewById(R.id.btn_school);
        history = findViewById(R.id.btn_history);
        syncChapters = findViewById(R.id.btn_sync_chapters);

        assessments = findViewById(R.id.btn_assessment);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        title = toolbar.findViewById(R.id.title);
        title.setText("Dashboard");

        assessments.setOnClickListener(this);
        data.setOnClickListener(this);
        questions.setOnClickListener(this);
        school.setOnClickListener(this);
        history.setOnClickListener(this);
        syncChapters.setOnClickListener(this);
        imageView_info.setOnClickListener(this);

        // Fills the @BindView field progress_layout. It runs after setContentView, because binding
        // looks the view up in the layout that is already set.
        ButterKnife.bind(this);

        chaptersProgress = new ProgressDialog(mActivity);
        chaptersProgress.setMessage("please wait");
        chaptersProgress.setCancelable(false);

        // One queue per activity instance, used only by the chapter sync; onDestroy stops it.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        // Stops the chapter queue so queued requests are no longer dispatched once the screen is
        // destroyed.
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == assessments) {
            startActivity(new Intent(this, ActivitySchools.class));
        } else if (view == data) {

            startActivity(new Intent(this, ActivityUnsyncData.class));

        } else if (view == questions) {

            // isConnectingToInternet shows its own toast when offline, so this branch needs no
            // else.
            if (isConnectingToInternet()) {
                // Reads every stored class. A count of zero means no school sync has saved classes
                // yet, so the question bank has nothing to sync against.
                classes = ModelClasses.listAll(ModelClasses.class);
                SIZE_LIST = classes.size();

                if (SIZE_LIST > 0) {
                    openSyncqustionBankActivity();
                } else {
                    ShowToast("Sync Failed! Please Sync School List First");
                }
            }
        } else if (view == school) {
            if (isConnectingToInternet()) {
                syncSchoolsAndClasses();
            }
        } else if (view == history) {
            startActivity(new Intent(this, ActivityHistory.class));

        } else if (view == syncChapters) {

            // The dialog is shown before the connectivity check, so the offline branch below has
            // to dismiss it as well.
            pd = new ProgressDialog(mActivity);
            pd.setMessage("please wait");
            pd.setCancelable(false);
            pd.show();

            Log.d(TAG, " ==== >>  Sync Chapters Button Clicked!!!!");
            // Each table is cleared only when its new rows have been parsed, so an offline tap or
            // a failed request keeps the stored chapters and subjects.

            if (isConnectingToInternet()) {

                // GET with no body, sending the device id from HelperMethods.getUniqueID as
                // imei_number; the school sync sends the same id as imei_no.
                JsonObjectRequest chaptersRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, ApiClient.getBaseUrl() + "sync_chapters_and_subjects" + "?imei_number=" + HelperMethods.getUniqueID(mActivity), null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                Log.d(TAG, response.toString());

                                try {

                                    // getJSONArray throws if the key is absent. Chapters are
                                    // stored before subjects are parsed, so a bad subjects part
                                    // leaves new chapters with the old subjects.
                                    JSONArray jsonArrayChapters = response.getJSONArray("chapters");
                                    ArrayList<ModelChapter> modelChapterslist = new ArrayList<ModelChapter>();

                                    JSONObject jsonObjectChapters;
                                    // Each chapter object must have chapter_id, chapter_name,
                                    // class_id, subject_id and is_rtl. A missing or mistyped key
                                    // throws JSONException before deleteChapters runs, so the
                                    // stored chapters are kept.
                                    for (int i = 0; i < jsonArrayChapters.length(); i++) {
                                        jsonObjectChapters = jsonArrayChapters.getJSONObject(i);

                                        ModelChapter modelChapters = new ModelChapter(jsonObjectChapters.getInt("chapter_id"), jsonObjectChapters.getString("chapter_name"), jsonObjectChapters.getInt("class_id"), jsonObjectChapters.getInt("subject_id"), jsonObjectChapters.getString("is_rtl"));
                                        modelChapterslist.add(modelChapters);

                                    }

                                    databaseHandler.deleteChapters();
                                    databaseHandler.addChapters(modelChapterslist);

                                    JSONArray jsonArraySubjects = response.getJSONArray("subjects");

                                    ArrayList<ModelSubjects> modelSubjectslist = new ArrayList<ModelSubjects>();

                                    JSONObject jsonObjectSubjects;
                                    // Each subject needs subject_id, subject_name and class_id. An
                                    // empty array still clears the table and adds nothing.
                                    for (int i = 0; i < jsonArraySubjects.length(); i++) {
                                        jsonObjectSubjects = jsonArraySubjects.getJSONObject(i);

                                        ModelSubjects modelSubjects = new ModelSubjects(jsonObjectSubjects.getInt("subject_id"), jsonObjectSubjects.getString("subject_name"), jsonObjectSubjects.getInt("class_id"));
                                        modelSubjectslist.add(modelSubjects);

                                    }

                                    databaseHandler.deleteSubjetcs();
                                    databaseHandler.addSubjects(modelSubjectslist);
                                    // The counts are read back from the database after saving,
                                    // which confirms what was actually stored.
                                    Log.d("Chapters Count ==>> ", String.valueOf(databaseHandler.getChaptersCount()));
                                    Log.d("Subjects Count ==>> ", String.valueOf(databaseHandler.getSubjectsCount()));

                                    pd.dismiss();
                                    Toast.makeText(getApplicationContext(), "Syncing Completed.", Toast.LENGTH_LONG).show();

                                } catch (JSONException e) {
                                    pd.dismiss();
                                    e.printStackTrace();
                                    ShowToast("Sync Failed!" + e);
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();

                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        ShowToast("Sync Failed!" + error);
                    }
                });
                mRequestQueue.add(chaptersRequest);

            } else {
                pd.dismiss();
                ShowToast("Sync Failed! Please Turn on the Internet");
            }

        }else if (view == imageView_info){
            new FancyAlertDialog.Builder(this)
                    .setTextTitle("Info")
                    .setTitleColor(R.color.colorAccent)
                    .setBody("The current app version is 1.5")
                    .setPositiveButtonText("Ok")
                    .setPositiveColor(R.color.colorAccent)
                    .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                        @Override
                        public void OnClick(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    })

                    .build().show();
        }


    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; only the dialog's Continue button calls
        // finish().
        exitalert();
    }
    private void exitalert() {
        FancyAlertDialog.Builder builder =new FancyAlertDialog.Builder(this)
                .setTextTitle("EXIT")
                .setTitleColor(R.color.colorAccent)
                .setBody("Do you really want to exit ?")

                .setNegativeColor(R.color.brightgreen)
                .setNegativeButtonText("Later")
                .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText("Continue")
                .setPositiveColor(R.color.colorAccent)
                .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                    @Override
                    public void OnClick(View view, Dialog dialog) {
                        finish();
                        dialog.dismiss();
                    }
                })

                .build();
        // Before Lollipop the icon is passed as a Drawable; from Lollipop on, the dialog takes the
        // resource id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.setImageDrawable(getResources().getDrawable(R.drawable.ic_exit_to_app_black_24dp));
        } else {
            builder.setImageRecourse(R.drawable.ic_exit_to_app_black_24dp);
        }
        builder.show();
    }

    /**
     * Returns true as soon as any network reports the CONNECTED state. It checks only that state,
     * not whether the server can be reached. From Lollipop on it walks getAllNetworks; older
     * versions use getAllNetworkInfo. If nothing is connected it shows a short toast and returns
     * false.
     */
    public boolean isConnectingToInternet() {

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = manager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (manager != null) {
                NetworkInfo[] networks = manager.getAllNetworkInfo();
                if (networks != null) {
                    for (NetworkInfo state : networks) {
                        if (state.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }

        Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_SHORT).show();

        return false;
    }

    private void syncSchoolsAndClasses() {
        // The dialog cannot be cancelled, so the user waits until one of the callbacks below
        // closes it.
        pd = new ProgressDialog(mActivity);
        pd.setMessage("please wait");
        pd.setCancelable(false);
        pd.show();
        final Request request = new Request.Builder()
                .url(ApiClient.getBaseUrl() + "get_schools_and_grades" + "?imei_no=" + HelperMethods.getUniqueID(mActivity))
                .get()
                .build();
        LadClient
                .getInstance()
                .call(request, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        e.printStackTrace();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();

                                if (e.getCause() != null) {
                                    if (e.getCause().toString().contains("Network is unreachable")) {
                                        ShowToast("No internet");
                                    } else {
                                        ShowToast(e.getMessage());
                                    }
                                } else {
                                    ShowToast(e.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                        // The body can be read only once, so it is kept in res for the runnables
                        // below. Reading it here keeps the network work off the UI thread.
                        final String res = response.body().string();
                        // For a non-2xx reply the server's JSON "message" is shown. If the body is
                        // not JSON with that key, the failure is only logged, after the dialog is
                        // already closed.
                        if (!response.isSuccessful()) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        pd.dismiss();

                                        JSONObject jsonObject1 = new JSONObject(res);
                                        ShowToast(jsonObject1.getString("message"));

                                    } catch (Exception e1) {
                                        Log.e("res errorr", e1.getMessage());
                                    }
                                }
                            });

                        } else {

                            try {
                                final SchoolResponse schoolResponse = new GsonBuilder().create().fromJson(res, SchoolResponse.class);
                                // A reply flagged as an error, or with is_registered other than 1
                                // (for example 0), shows the server's msg and leaves both tables
                                // untouched.
                                if (schoolResponse.isError() || schoolResponse.getIs_registered() != 1) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ShowToast(schoolResponse.getMsg());

                                                if (pd != null && pd.isShowing()) {
                                                    pd.dismiss();
                                                }
                                            } catch (Exception e) {
                                                ShowToast(e.toString());
                                            }
                                        }
                                    });

                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Each table's old rows are deleted just before
                                                // its new ones are saved, so a missing list keeps
                                                // that table as it was.
                                                schoolList = schoolResponse.getSchools();
                                                classesList = schoolResponse.getClasses();

                                                List<ModelSchool> schools = new ArrayList<ModelSchool>();
                                                List<ModelClasses> classes = new ArrayList<ModelClasses>();

                                                // Each school is rebuilt from its name, id, code,
                                                // address and centre timing into a new ModelSchool.
                                                // Only these fields reach the database.
                                                for (ModelSchool school : schoolList) {
                                                    ModelSchool modelSchool = new ModelSchool(school.getSchool_name(), school.getSchool_id(), school.getSchool_code(), school.getSchool_address(), school.getSchool_centre_timing());
                                                    schools.add(modelSchool);
                                                }

                                                ModelSchool.deleteAll(ModelSchool.class);
                                                SugarRecord.saveInTx(schools);

                                                // Classes keep only their name and id.
                                                for (ModelClasses classes1 : classesList) {
                                                    ModelClasses modelClasses = new ModelClasses(classes1.getClass_name(), classes1.getClass_id());
                                                    classes.add(modelClasses);
                                                }

                                                ModelClasses.deleteAll(ModelClasses.class);
                                                SugarRecord.saveInTx(classes);
                                                pd.dismiss();
                                                // The notification is posted only after both tables
                                                // are saved, so it marks a complete sync.
                                                showSuccessNotify();
                                            } catch (Exception e) {
                                                pd.dismiss();
                                                ShowToast(e.toString());
                                            }
                                        }
                                    });

                                }

                            } catch (Exception e) {
                                // A response that fails to parse closes the dialog and says so.
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                e.printStackTrace();
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowToast("Server Error Please try Again");
                                    }
                                });
                            }
                        }
                    }
                });

    }

    /**
     * Uses a long toast on the application context, so it does not depend on this activity's
     * window.
     */
    public void ShowToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void showSuccessNotify() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so the channel is created on each
        // success and the builder is pointed at it; older versions skip this and use the builder's
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String chanelId = "synccchool_id";
            String chanelName = "synccchool";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(chanelId, chanelName, importance);
            notificationChannel.setDescription("school sync");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(notificationChannel);

            builder.setChannelId(chanelId);

        }

        builder.setContentTitle("Synchronization");
        builder.setSmallIcon(R.drawable.sync);
        builder.setContentText("Synchronization is Completed....");
        // Zero max and progress with indeterminate false show no progress bar, so the notification
        // reads as finished.
        builder.setProgress(0, 0, false);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        notificationManager.notify(notify_id, builder.build());
        ShowToast("Synchronization is completed!");
    }

    public void openSyncqustionBankActivity() {
        // Opens the question bank sync screen; onClick checks for stored classes before it calls
        // this.
        startActivity(new Intent(this,ActivitySyncQuestionsClass.class));
    }
}
