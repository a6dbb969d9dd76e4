/*
 * Downloads this device's schools and classes in an IntentService and replaces both local tables.
 * onHandleIntent enqueues one request from the worker thread. The callback then either reports the
 * server's message, or empties both tables, saves the new rows one at a time and marks
 * notification 1 as completed. A network failure only updates the notification and a toast.
 */
package fenmebex.com.lad.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.activities.ActivitySyncSchoolsClasses;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class will sync the Super School list of all schools, all Classes
 * This class not sync Questions list of any school!
 */
public class SyncSchools extends IntentService {
    /**
     * Log tag borrowed from ActivitySyncSchoolsClasses.
     */
    public static String TAG = ActivitySyncSchoolsClasses.class.getSimpleName();
    public SyncSchools() {
        // The name labels the worker thread.
        super("Sync_School_Thread");

    }

    /**
     * This method will call when our Service will start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Shown on the main thread for each start request, before the super call queues the
        // intent.
        Toast.makeText(SyncSchools.this,"Synchronization Is Start",Toast.LENGTH_LONG).show();
        return super.onStartCommand(intent, flags, startId);
    }

    /***
     * This method will call when Service Stop|Destroy
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

    }


    /**
     * This method runs on the background thread
     * and calls syncSchoolAndClassesData
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The lock covers only building and enqueuing the request; the reply is handled later,
        // outside it.
        synchronized (this) {
            syncSchoolAndClassesData();
        }
    }


    /**
     * Set only in onResponse, after both tables have been emptied.
     */
    List<ModelSchool> schoolList;
    List<ModelClasses> classesList;
    /**
     * This will sync the list of schools
     */
    private void syncSchoolAndClassesData() {
        final NotificationCompat.Builder builder=new NotificationCompat.Builder(SyncSchools.this);
        final NotificationManager NM= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setContentTitle("Synchronization");
        builder.setContentText("Synchronization in Progress....");
        builder.setProgress(0, 0, true);
        builder.setSmallIcon(R.drawable.sync);
        // Id 1 is shared with the other sync classes, so each update replaces whichever sync
        // notification is showing.
        NM.notify(1,builder.build());

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The device id from HelperMethods.getUniqueID is sent as imei_no.
        Call<SchoolResponse> call = apiService.getSchoolsAndClasses(HelperMethods.getUniqueID(getApplicationContext()));

        call.enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, Response<SchoolResponse> response) {
                // An error status gives no body, and a device the server does not know gets no
                // lists; either way both tables stay as they are.
                SchoolResponse body = response.body();
                if (body == null || body.getIs_registered() == 0) {
                    String msg = body == null ? "Server Error Please try Again" : body.getMsg();
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    builder.setContentText(msg);
                    builder.setProgress(0, 0, false);
                    NM.notify(1,builder.build());
                    return;
                }
                // Both tables are cleared before either list is read, so no row from an earlier
                // sync survives a successful reply.
                ModelSchool.deleteAll(ModelSchool.class);
                ModelClasses.deleteAll(ModelClasses.class);

                schoolList = response.body().getSchools();
                classesList = response.body().getClasses();

                for (ModelSchool s : schoolList) {
                    ModelSchool school = new ModelSchool(s.getSchool_name(), s.getSchool_id(), s.getSchool_code(), s.getSchool_address(), s.getSchool_centre_timing());
                    // Each save is a separate write, unlike the single-transaction saveInTx used
                    // in ServiceSyncShool and SyncQuestions.
                    school.save();
                }

                for (ModelClasses c : classesList) {
                    ModelClasses classes = new ModelClasses(c.getClass_name(), c.getClass_id());
                    classes.save();
                }
                Toast.makeText(getApplicationContext(), "Sync successful!", Toast.LENGTH_LONG).show();

                // The success and failure paths set the notification sound; the early-return path
                // does not.
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                builder.setContentText("Synchronization is Completed....");
                builder.setProgress(0, 0, false);
                NM.notify(1,builder.build());

            }

            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                // Retrofit calls this for network or conversion errors; no table is touched.
                Toast.makeText(getApplicationContext(), "Sync Failed!" +t, Toast.LENGTH_LONG).show();
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                builder.setContentText("Synchronization is failed....");
                builder.setProgress(0, 0, false);
                NM.notify(1,builder.build());
                Log.e(TAG, t.toString());

            }
        });
    }
}
