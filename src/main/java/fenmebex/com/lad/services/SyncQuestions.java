/*
 * Refreshes the stored questions of every stored class from an IntentService. On its worker thread
 * it reads all ModelClasses rows, records their count and enqueues one sync_question_bank request
 * per class id. Each callback then replaces the ModelQuestions rows of that one class, and for
 * image questions also passes the image value and question id to SessionManager.setKeyImages. The
 * static counters and the single builder field are shared by all these callbacks. They update
 * notification notify_id as replies arrive and post a summary once the count is reached.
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

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.Models.ModelQuestions;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.activities.ActivitySyncQuestions;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class will sync the question lists of all stored classes,
 * one request per class
 */
public class SyncQuestions extends IntentService {
    /**
     * Same id as the school sync notifications, so a running school sync and this one overwrite
     * each other's notification.
     */
    final int notify_id=1;

    /**
     * Log tag borrowed from ActivitySyncQuestions.
     */
    public static String TAGG = ActivitySyncQuestions.class.getSimpleName();
    /**
     * Overwritten by each reply in turn with the question list being processed.
     */
    List<ModelQuestions> list;
    /**
     * These counters are static and shared by every callback of a run. Each class adds one to
     * OVERALL_COUNTER through the success path or a failed one, and the summary appears when the
     * success path or onFailure brings it to SIZE_LIST.
     */
    static int SIZE_LIST=0,SUCCESS_COUNTER=0,ERROR_COUNTER=0,OVERALL_COUNTER=0;
    /**
     * Created in syncQuestionsData before any request is enqueued, so every callback finds it set.
     */
    SessionManager sessionManager ;
    /**
     * One builder serves the whole run. A title or text set by one callback carries into every
     * later notify until overwritten, as the summary does with both.
     */
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    /**
     * The name labels the IntentService's worker thread.
     */
    public SyncQuestions() {
        super("Sync_Questions");

    }

    /**
     * This method will call when our Service will start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread for each start request; the super call queues the intent for
        // onHandleIntent.
        Toast.makeText(SyncQuestions.this,"Synchronization Is Start",Toast.LENGTH_LONG).show();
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
     * This method will handle the Background Thread
     * and a question syncQuestions Method will called
     * Synchronization will executed at same time for all classes
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The lock is held only while the requests are enqueued; the replies arrive later, outside
        // it.
        synchronized (this) {
            syncQuestionsData();
        }
    }
    DatabaseHandler databaseHandler;
    /**
     * Requests the questions of each stored class; each reply replaces that class's stored
     * questions. Classes must already have been synced by a school sync.
     */
    private void syncQuestionsData() {
        sessionManager = new SessionManager(getApplicationContext());
        // The callbacks close this handler just before deleting a class's rows.
        databaseHandler = new DatabaseHandler(getApplicationContext());
        NotificationManager NM=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        builder.setContentTitle("Synchronization");
        builder.setContentText("Synchronization in Progress....");
        builder.setProgress(0, 0, true);
        builder.setSmallIcon(R.drawable.sync);
        NM.notify(notify_id,builder.build());

        // Reset at the start of a run so the totals count only this run's replies.
        SUCCESS_COUNTER=0;ERROR_COUNTER=0;OVERALL_COUNTER=0;

        // A class whose request fails keeps its stored questions.
        List<ModelClasses> classesList=ModelClasses.listAll(ModelClasses.class);
        // For example, three stored classes give SIZE_LIST 3, and the summary waits for the third
        // counted reply.
        SIZE_LIST=classesList.size();

            /** Sync Questions List of all Classes **/
            if (SIZE_LIST>0){
                for (ModelClasses c : classesList) {
                    syncQuestion(c.getClass_id());
                }
                } else{
                Toast.makeText(SyncQuestions.this, "Sync Failed! Please Sync School List First", Toast.LENGTH_LONG).show();
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                builder.setContentTitle("Synchronization is failed");
                builder.setContentText("Please Sync School List First..");
                builder.setProgress(0, 0, false);
                NM.notify(notify_id,builder.build());
            }

    }

    /**
     * Sends one request for class_id, which is final so the callback can tag the saved questions
     * with it and delete by it.
     */
    private void syncQuestion(final String class_id) {
        final NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SchoolResponse> call = apiService.getQuestions(HelperMethods.getUniqueID(getApplicationContext()),class_id);
        call.enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, Response<SchoolResponse> response) {
                if (response.body() != null) {
                    try {
                            // A missing list makes the loop throw, which the catch counts as a
                            // failed class.
                            list = response.body().getQuestions();
                            List<ModelQuestions> questionsToInsert=new ArrayList<>();
                            for (ModelQuestions q : list) {
                                // The class id comes from the request, not the reply, so rows are
                                // filed under the class that was asked for.
                                ModelQuestions questions = new ModelQuestions(q.getQuestion_id(), q.getStatement(), q.getOption_a(), q.getOption_b(), q.getOption_c(), q.getOption_d(), q.getSubject_name(), q.getQuestion_type(), class_id);
                                // A question with no type makes equals throw, sending this whole
                                // class to the catch with nothing deleted.
                                if(q.getQuestion_type().equals("Image")){
                                    sessionManager.setKeyImages(q.getImage(),q.getQuestion_id());
                                }
                                questionsToInsert.add(questions);
                            }
                            databaseHandler.close();
                            // Only rows whose CLASSID column equals this class id are removed, so
                            // other classes keep their questions.
                            ModelQuestions.deleteAll(ModelQuestions.class, "CLASSID = ?", class_id);
                            SugarRecord.saveInTx(questionsToInsert);

                        OVERALL_COUNTER=OVERALL_COUNTER+1;SUCCESS_COUNTER=SUCCESS_COUNTER+1;
                        // Example: three classes where the first reply is a network failure and
                        // the other two succeed. OVERALL_COUNTER goes 1, 2, 3, and the third reply
                        // shows a Sync Failed toast with 2 successes and 1 failure.
                        if(OVERALL_COUNTER==SIZE_LIST){
                            Toast.makeText(SyncQuestions.this, ERROR_COUNTER == 0 ? "Sync Successful!" : "Sync Failed!", Toast.LENGTH_LONG).show();
                            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                            builder.setContentTitle("Synchronization is Completed");
                            builder.setContentText("Susccess "+SUCCESS_COUNTER+" Classes Questions, Failed "+ERROR_COUNTER+" Classes Questions ");
                            builder.setProgress(0, 0, false);
                            NM.notify(notify_id,builder.build());
                        }

                    }catch(Exception e) {
                        // Counts this class as failed; the notification text becomes the
                        // exception's message.
                        ERROR_COUNTER++;OVERALL_COUNTER++;
                        Toast.makeText(SyncQuestions.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                        builder.setContentText(e.getMessage());
                        builder.setProgress(0, 0, false);
                        NM.notify(notify_id, builder.build());
                    }

                }else{
                    // A null body, as for a non-success HTTP status, counts the class as failed.
                    ERROR_COUNTER++;OVERALL_COUNTER++;
                    Toast.makeText(SyncQuestions.this, "Server Error Please try Again", Toast.LENGTH_SHORT).show();
                    builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                    builder.setContentText("Server Error Please try Again");
                    builder.setProgress(0, 0, false);
                    NM.notify(notify_id,builder.build());
                }
            }

            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                ERROR_COUNTER++;OVERALL_COUNTER++;
                // Only the last counted reply shows the summary and logs; earlier network failures
                // are only counted.
                if(OVERALL_COUNTER==SIZE_LIST){
                    Toast.makeText(SyncQuestions.this, "Sync Failed!" + t, Toast.LENGTH_LONG).show();
                    builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                    builder.setContentTitle("Synchronization is Completed");
                    builder.setContentText("Susccess "+SUCCESS_COUNTER+" Classes Questions, Failed "+ERROR_COUNTER+" Classes Questions ");
                    builder.setProgress(0, 0, false);
                    NM.notify(notify_id, builder.build());
                    Log.e(TAGG, t.toString());
                }
            }
        });

    }
}
