/*
 * Performs the same schools-and-classes sync as SyncSchools as a Runnable, using a Context
 * supplied by its creator instead of a service. run only builds notification 1 and enqueues the
 * request, so it returns at once. The callback later either shows the server's message, or empties
 * and refills both tables and marks the notification completed.
 */
package fenmebex.com.lad.services;

import android.app.NotificationManager;
import android.content.Context;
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

public class Thredschool implements Runnable {
    int service_id;
    /**
     * Log tag borrowed from ActivitySyncSchoolsClasses.
     */
    public String TAG = ActivitySyncSchoolsClasses.class.getSimpleName();
    /**
     * Used for the device id, the notification manager and every toast, including those shown when
     * the reply arrives, so it must stay valid until then.
     */
    Context context;
    public Thredschool( Context context){
        this.context=context;
    }
    @Override
    public void run() {
        // Whatever thread runs this is free again once the request is enqueued; the callbacks run
        // later on the main thread.
        syncSchoolAndClassesData();
    }
    /**
     * Written only by onResponse, after both tables are cleared.
     */
    List<ModelSchool> schoolList;
    List<ModelClasses> classesList;
    private void syncSchoolAndClassesData() {
        // A fresh builder per run, captured by both callbacks so they update the same
        // notification.
        final NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
        final NotificationManager NM= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setContentTitle("Synchronization");
        builder.setContentText("Synchronization in Progress....");
        builder.setProgress(0, 0, true);
        builder.setSmallIcon(R.drawable.sync);
        NM.notify(1,builder.build());

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The device id is read through the supplied context.
        Call<SchoolResponse> call = apiService.getSchoolsAndClasses(HelperMethods.getUniqueID(context));

        call.enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, Response<SchoolResponse> response) {
                // An error status gives no body, and a device the server does not know gets no
                // lists; either way both tables stay as they are.
                SchoolResponse body = response.body();
                if (body == null || body.getIs_registered() == 0) {
                    String msg = body == null ? "Server Error Please try Again" : body.getMsg();
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    builder.setContentText(msg);
                    builder.setProgress(0, 0, false);
                    NM.notify(1,builder.build());
                    return;
                }
                // Both tables are emptied before any list is read, so a successful reply leaves
                // only the new rows.
                ModelSchool.deleteAll(ModelSchool.class);
                ModelClasses.deleteAll(ModelClasses.class);

                schoolList = response.body().getSchools();
                classesList = response.body().getClasses();

                for (ModelSchool s : schoolList) {
                    ModelSchool school = new ModelSchool(s.getSchool_name(), s.getSchool_id(), s.getSchool_code(), s.getSchool_address(), s.getSchool_centre_timing());
                    // Each row is saved as its own write.
                    school.save();
                }

                for (ModelClasses c : classesList) {
                    ModelClasses classes = new ModelClasses(c.getClass_name(), c.getClass_id());
                    classes.save();
                }
                Toast.makeText(context, "Sync successful!", Toast.LENGTH_LONG).show();

                // The success and failure paths set the notification sound; the early return does
                // not.
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                builder.setContentText("Synchronization is Completed....");
                builder.setProgress(0, 0, false);
                NM.notify(1,builder.build());

            }

            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                // Retrofit calls this for network or conversion errors; the tables are left
                // untouched.
                Toast.makeText(context, "Sync Failed!" +t, Toast.LENGTH_LONG).show();
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                builder.setContentText("Synchronization is failed....");
                builder.setProgress(0, 0, false);
                NM.notify(1,builder.build());
                Log.e(TAG, t.toString());

            }
        });
    }
   }
