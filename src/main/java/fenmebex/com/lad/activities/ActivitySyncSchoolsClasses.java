/*
 * Downloads the school and class lists for this device when the sync button is tapped, and stores
 * them as ModelSchool and ModelClasses rows. The request carries the ID from
 * HelperMethods.getUniqueID and runs through Retrofit's enqueue, whose callbacks update the views.
 * On a usable response, both tables are emptied and refilled from the response, and the button is
 * replaced by a done message. On failure the overlay hides and the button stays usable.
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
import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySyncSchoolsClasses extends AppCompatActivity {
    /**
     * Log tag used when the request fails.
     */
    public static String TAG = ActivitySyncSchoolsClasses.class.getSimpleName();
    List<ModelSchool> schoolList;
    List<ModelClasses> classesList;

    @BindView(R.id.btn_sync)
    Button btn_sync;

    @BindView(R.id.progress_layout)
    RelativeLayout progress_layout;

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
                // The progress overlay is shown before the request and hidden by either callback.
                progress_layout.setVisibility(View.VISIBLE);
                syncSchoolAndClassesData();
            }
        });
    }

    private void syncSchoolAndClassesData() {

        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        // The server identifies the device by this ID.
        Call<SchoolResponse> call = service.getSchoolsAndClasses(HelperMethods.getUniqueID(getApplicationContext()));
        call.enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, Response<SchoolResponse> response) {
                // An error status gives no body, and a device the server does not know gets no
                // lists; either way both tables stay as they are.
                SchoolResponse body = response.body();
                if (body == null || body.getIs_registered() == 0) {
                    progress_layout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), body == null ? "Server Error Please try Again" : body.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rows are deleted only after the body and registration check pass, and cleared
                // before inserting, so storage holds just the latest response;
                // ActivitySyncQuestionsClass lists these classes.
                ModelSchool.deleteAll(ModelSchool.class);
                ModelClasses.deleteAll(ModelClasses.class);
                schoolList = response.body().getSchools();
                classesList = response.body().getClasses();
                for (ModelSchool s : schoolList) {
                    // Each parsed school is copied field by field into a new ModelSchool and
                    // saved; classes are copied the same way with only name and id.
                    ModelSchool m = new ModelSchool(s.getSchool_name(), s.getSchool_id(), s.getSchool_code(), s.getSchool_address(), s.getSchool_centre_timing());
                    m.save();


                }
                for (ModelClasses c : classesList) {
                    ModelClasses mClass = new ModelClasses(c.getClass_name(), c.getClass_id());
                    mClass.save();
                }
                // After a successful sync the button is hidden and the done text is shown, so this
                // screen cannot start a second fetch.
                progress_layout.setVisibility(View.GONE);
                btn_sync.setVisibility(View.GONE);
                textView_sync.setVisibility(View.VISIBLE);
            }

            // On failure the overlay is hidden, so the button can be tapped again.
            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                // The throwable's text is logged here and also appended to the toast.
                Log.e(TAG, t.toString());
                progress_layout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Sync Failed!" + t, Toast.LENGTH_LONG).show();

            }
        });

    }


}
