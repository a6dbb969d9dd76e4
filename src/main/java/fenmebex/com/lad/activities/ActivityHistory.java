/*
 * Takes a start and end date typed by the user, asks the server for the visits recorded under
 * HelperMethods.getUniqueID in that range, and shows a summary text plus one row per school
 * through AdapterHistory. The search button's checks gate getHistory; each reply that carries data
 * replaces the summary and the list, while errors only show a toast.
 */
package fenmebex.com.lad.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import fenmebex.com.lad.Models.ModelData;
import fenmebex.com.lad.Models.Modelsummary;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.adapters.AdapterHistory;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.ApiInterface;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the assessor's visits between two dates (yyyy-MM-dd) as the server recorded them.
 */
public class ActivityHistory extends AppCompatActivity {
    Toolbar toolbar;
    TextView title, summary;
    EditText startDate, endDate;
    Button search;
    /**
     * Starts on an empty list so the RecyclerView has an adapter before any reply; setData later
     * gives it the server's schools.
     */
    AdapterHistory adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = toolbar.findViewById(R.id.title);
        title.setText("Visit History");
        // Both the home icon and the navigation arrow only finish this screen.
        toolbar.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        startDate = findViewById(R.id.start_date);
        endDate = findViewById(R.id.end_date);
        summary = findViewById(R.id.txt_summary);
        search = findViewById(R.id.btn_search);
        adapter = new AdapterHistory(new ArrayList<>(), this);
        RecyclerView recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in order, so only the first empty field gets an error per tap; the text
                // is sent as typed, with no format or order check, so a value such as "abc"
                // reaches the server unchanged.
                if (TextUtils.isEmpty(startDate.getText().toString())) {
                    startDate.setError("Please Enter Start Date");
                } else if (TextUtils.isEmpty(endDate.getText().toString())) {
                    endDate.setError("Please Enter End Date");
                } else {
                    getHistory(startDate.getText().toString(), endDate.getText().toString());
                }
            }
        });
    }

    private void getHistory(String start, String end) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Retrofit delivers onResponse and onFailure on the main thread, so the views can be
        // updated directly.
        apiService.get_history(HelperMethods.getUniqueID(this), start, end).enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, Response<SchoolResponse> response) {
                SchoolResponse body = response.body();
                // A null body, as Retrofit gives for an error status, and a body without data are
                // told apart: the second shows the server's own msg.
                if (body == null) {
                    ShowToast("Server Error Please try Again");
                } else if (body.getData() == null) {
                    ShowToast(body.getMsg());
                } else {
                    ModelData data = body.getData();
                    Modelsummary s = data.getSummary();
                    // Builds three lines; with visited_days 5 and visited_schools 3 the text reads
                    // "Assessor: <name>", "Visited days: 5", "Visited schools: 3".
                    summary.setText("Assessor: " + s.getMea_name() + "\nVisited days: " + s.getVisited_days()
                            + "\nVisited schools: " + s.getVisited_schools());
                    adapter.setData(data.getSchools());
                }
            }

            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                ShowToast("Network Error please try again");
            }
        });
    }

    /**
     * Uses the application context, so a toast still showing does not hold on to this activity.
     */
    public void ShowToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
