/*
 * Downloads the question set of every class stored on the device and saves it locally, replacing
 * that class's old questions. A tap on the sync button shows the progress layout and sends one
 * asynchronous request per stored class, identified by this device's unique id and the class id.
 * Each reply is handled on its own: a good one rewrites that class's rows and swaps the button for
 * the done text, while an error reply or a failure shows a toast. Any reply hides the progress
 * layout, so it disappears once the first request finishes while others may still be running.
 */
package fenmebex.com.lad.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.Models.ModelQuestions;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Replaces the stored questions of each stored class with fresh ones fetched from the server, one
 * request per class.
 */
public class ActivitySyncQuestions extends AppCompatActivity {

    public static String TAG = "ActivitySyncQuestions";
    /**
     * Shared by all callbacks; Retrofit runs each callback on the Android main thread, and each
     * one assigns and walks the list within that single call, so replies do not mix.
     */
    List<ModelQuestions> list;
    @BindView(R.id.progress_layout)
    RelativeLayout progress_layout;
    @BindView(R.id.btn_sync)
    Button btn_sync;
    @BindView(R.id.textView_sync)
    TextView textView_sync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        ButterKnife.bind(this);



        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_layout.setVisibility(View.VISIBLE);
                syncQuestionsData();
            }
        });
    }

    private void syncQuestionsData() {
        // With no stored classes no request is sent and the progress layout stays shown.
        for (ModelClasses element : ModelClasses.listAll(ModelClasses.class)) {
            String id = element.getClass_id();
            syncQuestion(id);
        }
    }

    private void syncQuestion(final String id) {
        // A new service proxy is created for each class.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SchoolResponse> call = apiService.getQuestions(HelperMethods.getUniqueID(getApplicationContext()), id);
        call.enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, Response<SchoolResponse> response) {
                // An error status gives no body, and a device the server does not know gets no
                // questions; either way the class keeps its stored questions.
                SchoolResponse body = response.body();
                if (body == null || body.getIs_registered() == 0) {
                    progress_layout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), body == null ? "Server Error Please try Again" : body.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                list = response.body().getQuestions();
                // The class's stored questions are replaced only once its reply has arrived.
                ModelQuestions.deleteAll(ModelQuestions.class, "CLASSID = ?", id);
                for (ModelQuestions element : list) {
                    // The class id sent in the request is stored with each question, so the
                    // CLASSID filter above finds these rows on the next sync.
                    ModelQuestions question = new ModelQuestions(element.getQuestion_id(),
                            element.getStatement(), element.getOption_a(),
                            element.getOption_b(), element.getOption_c(),
                            element.getOption_d(), element.getSubject_name(),
                            element.getQuestion_type(), id, element.getSubject_id(), element.getChapter_id_fk());
                    Log.d("Subject ID 1 ==>> ", "" + element.getChapter_id_fk());
                    Log.d("Chapter ID 2 ==>> ", "" + element.getChapter_id_fk());
                    question.save();
                }
                // Runs after each successful class, so the button is hidden after the first
                // success even if other classes later fail.
                progress_layout.setVisibility(View.GONE);
                btn_sync.setVisibility(View.GONE);
                textView_sync.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                // The class keeps its stored questions; the progress layout is hidden so the
                // sync can be tapped again.
                Log.e(TAG, t.toString());
                progress_layout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Sync Failed!" + t, Toast.LENGTH_LONG).show();
            }
        });
    }
}
