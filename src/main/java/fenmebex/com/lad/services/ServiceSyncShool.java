/*
 * Downloads this device's schools and classes in a started service and replaces the locally stored
 * rows with them. onStartCommand posts the work to the main thread, where syncSchoolAndClassesData
 * shows an in-progress notification, enqueues one Retrofit request and returns. When the reply or
 * a failure arrives, the callback rewrites the same notification and shows a toast with the
 * outcome, then stops the service. The received lists are kept in the schoolList and classesList
 * fields.
 */
package fenmebex.com.lad.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.orm.SugarRecord;

import java.util.ArrayList;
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
public class ServiceSyncShool extends Service {
    /**
     * Log tag taken from ActivitySyncSchoolsClasses, so entries from this service appear under
     * that activity's name.
     */
    public String TAG = ActivitySyncSchoolsClasses.class.getSimpleName();
    @Override
    public void onCreate() {
        super.onCreate();
    }
    /**
     * This method will call when we will start Service
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Even with zero delay the runnable is posted to the main looper. It runs after
        // onStartCommand returns; the sync's callbacks stop the service when the reply is handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ServiceSyncShool.this,"Synchronization Start",Toast.LENGTH_LONG).show();
                syncSchoolAndClassesData();
            }
        },0);

        // If the process is killed, START_STICKY lets the system recreate the service and call
        // onStartCommand again, possibly with a null intent, which starts another full sync.
        return START_STICKY;


    }
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
    final class MyThread implements  Runnable{
        int service_id;
        public MyThread(int service_id){
            this.service_id=service_id;
        }
        @Override
        public void run() {
            synchronized (this){

                syncSchoolAndClassesData();
                stopSelf(service_id);
            }
        }

    }

    /**
     * Written only by the response callback; they hold the lists from the latest reply.
     */
    List<ModelSchool> schoolList;
    List<ModelClasses> classesList;

    /**
     * Shows notification 1 with an indeterminate bar and sends the device's id to
     * get_schools_and_grades. All further work is left to the callback, so this returns before any
     * data arrives.
     */
    public void syncSchoolAndClassesData() {
        final NotificationCompat.Builder builder=new NotificationCompat.Builder(ServiceSyncShool.this);
        final NotificationManager NM= (NotificationManager) ServiceSyncShool.this.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setContentTitle("Synchronization");
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentText("Synchronization in Progress....");
        builder.setProgress(0, 0, true);
        builder.setSmallIcon(R.drawable.sync);
        // Id 1 is reused for every later update of this sync, and the other sync classes in this
        // package post under the same id.
        NM.notify(1,builder.build());

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SchoolResponse> call = apiService.getSchoolsAndClasses(HelperMethods.getUniqueID(getApplicationContext()));

        // Retrofit runs the call on its own thread and, on Android, delivers these callbacks on
        // the main thread, which is why they can show toasts.
        call.enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, @NonNull Response<SchoolResponse> response) {
                // Retrofit leaves the body null for a non-success HTTP status, which takes the
                // server-error branch.
                if (response.body() != null){
                    try{
                        // A zero registration flag goes to the else branch: the server's msg is
                        // shown and both tables keep their rows.
                        if(response.body().getIs_registered()!=0){
                            // Each table is emptied just before its new rows are saved, so a
                            // missing list leaves that table as it was.
                            schoolList = response.body().getSchools();
                            classesList = response.body().getClasses();
                            List<ModelSchool> schoolsToInsert = new ArrayList<>();
                            List<ModelClasses> classesToInsert = new ArrayList<>();

                            // Each school is rebuilt from its name, id, code, address and centre
                            // timing, so only these five fields are stored.
                            for (ModelSchool s : schoolList) {
                                ModelSchool school = new ModelSchool(s.getSchool_name(), s.getSchool_id(), s.getSchool_code(), s.getSchool_address(), s.getSchool_centre_timing());
                                schoolsToInsert.add(school);

                            }
                            ModelSchool.deleteAll(ModelSchool.class);
                            // saveInTx writes the whole list inside one database transaction
                            // instead of one write per row.
                            SugarRecord.saveInTx(schoolsToInsert);

                            for (ModelClasses c : classesList) {
                                ModelClasses classes = new ModelClasses(c.getClass_name(), c.getClass_id());
                                classesToInsert.add(classes);
                            }
                            ModelClasses.deleteAll(ModelClasses.class);
                            SugarRecord.saveInTx(classesToInsert);

                            Toast.makeText(ServiceSyncShool.this, "Sync successful!", Toast.LENGTH_LONG).show();

                            builder.setContentText("Synchronization is Completed....");
                            builder.setProgress(0, 0, false);
                            // Only this success path uses the default sound flag; the other paths
                            // set the notification sound URI instead.
                            builder.setDefaults(Notification.DEFAULT_SOUND);
                            NM.notify(1,builder.build());

                        }else{
                            Toast.makeText(ServiceSyncShool.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                            builder.setContentText( response.body().getMsg());
                            builder.setProgress(0, 0, false);
                            NM.notify(1,builder.build());
                        }

                    }catch(Exception e) {
                        Toast.makeText(ServiceSyncShool.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                        builder.setContentText(e.getMessage());
                        builder.setProgress(0, 0, false);
                        NM.notify(1, builder.build());
                    }

                }else{
                    Toast.makeText(ServiceSyncShool.this, "Server Error Please try Again", Toast.LENGTH_SHORT).show();
                    builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                    builder.setContentText("Server Error Please try Again");
                    builder.setProgress(0, 0, false);
                    NM.notify(1,builder.build());
                }
                // Reached after each branch of onResponse; stopSelf() without an id ends the
                // service even if another start request came in meanwhile.
                stopSelf();

            }

            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                // The Throwable is appended through its toString, so the toast shows its class and
                // message.
                Toast.makeText(ServiceSyncShool.this, "Sync Failed!" +t, Toast.LENGTH_LONG).show();
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                builder.setContentText("Synchronization is failed....");
                builder.setProgress(0, 0, false);
                NM.notify(1,builder.build());
                Log.e(TAG, t.toString());
                stopSelf();
            }
        });
    }
}
