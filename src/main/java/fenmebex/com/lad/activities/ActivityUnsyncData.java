/*
 * Lists the records saved on the device for later upload and lets the user delete one after a
 * confirmation dialog or upload one by tapping it. A tap builds a request body that depends on the
 * record's status ("open", "close" or "not exist"): open records get their student rows from the
 * database handler, and the other two get their image looked up by key. syncData posts that JSON
 * as the single form field "data" to the "save_assessment" endpoint and moves each callback onto
 * the UI thread. A successful reply that names a removable record deletes that record and its
 * related local rows, and drops the tapped row from the list. The progress dialog in pd is shared
 * by onItemClicked, the network callbacks and onDestroy.
 */
package fenmebex.com.lad.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.geniusforapp.fancydialog.FancyAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import fenmebex.com.lad.Models.ModelClose;
import fenmebex.com.lad.Models.ModelDataClose;
import fenmebex.com.lad.Models.ModelDataStudent;
import fenmebex.com.lad.Models.ModelDataWitness;
import fenmebex.com.lad.Models.ModelOpenData;
import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelOpenStudent;
import fenmebex.com.lad.Models.ModelQuestionAnswer;
import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.Models.ModelStudentData;
import fenmebex.com.lad.Models.ModelWitness;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.adapters.AdapterUnsync;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.HelperMethods;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.LadClient;

/**
 * The adapter reports row taps to this activity through onItemClicked, because the activity passes
 * itself as the listener when it builds the adapter.
 */
public class ActivityUnsyncData extends AppCompatActivity implements AdapterUnsync.OnDataSyncClickListener {
    RecyclerView recyclerView;
    TextView notFound;
    RelativeLayout relativeLayout;
    /**
     * Holds the rows on screen. preparedata replaces it with a fresh query result, and a
     * successful upload removes entries from it by position.
     */
    List<ModelSaveData> list;
    AdapterUnsync adapter;
    Activity mActivity;
    private Context mContext;
    /**
     * Each tap creates a new dialog and overwrites this reference, so the callbacks and onDestroy
     * dismiss the most recent one.
     */
    private ProgressDialog pd;
    ImageView home;
    Gson gson;
    SessionManager sessionManager;
    DatabaseHandler mDatabaseHandler;
    Toolbar toolbar;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsync_data);
        recyclerView = findViewById(R.id.recycle);
        notFound = findViewById(R.id.textView_notfound);
        relativeLayout = findViewById(R.id.progress_layout);
        list = new ArrayList<>();
        mActivity = this;
        mContext = this;
        sessionManager = new SessionManager(mContext);
        gson = new Gson();
        mDatabaseHandler = new DatabaseHandler(mContext);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Besides the list, the adapter receives the empty-state text and the progress layout, and
        // this activity as its item-click listener.
        adapter = new AdapterUnsync(list, getApplicationContext(), notFound, relativeLayout, this);
        adapter.setOnDeleteItemClickListener(new AdapterUnsync.OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClicked(int position, ModelSaveData modelSaveData) {
                // Delete asks for confirmation first. Cancel only closes the dialog and leaves the
                // record and the list unchanged.
                new FancyAlertDialog.Builder(ActivityUnsyncData.this)
                        .setTextTitle("Delete Record")
                        .setTitleColor(R.color.colorAccent)
                        .setBody("Do you really want to delete this record ?")
                        .setNegativeColor(R.color.brightgreen)
                        .setNegativeButtonText("Cancel")
                        .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButtonText("Delete")
                        .setPositiveColor(R.color.colorAccent)
                        .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                // Deletes only the tapped record; other records of the same school
                                // stay. The adapter drops the same item from the list.
                                modelSaveData.delete();
                                adapter.deleteItem(modelSaveData);
                                dialog.dismiss();
                            }
                        }).build()
                        .show();


            }
        });
        recyclerView.setAdapter(adapter);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        home = toolbar.findViewById(R.id.home);
        title = toolbar.findViewById(R.id.title);
        title.setText("Unsent Data");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main_menu = new Intent(getApplicationContext(), ActivityDashboard.class);
                startActivity(main_menu);
                // The adapter's worker thread is interrupted before the screen closes, as
                // onDestroy also does.
                if (adapter.getThread().isAlive()) {
                    adapter.getThread().interrupt();
                }
                finish();
            }
        });
        // Runs after the adapter is attached, so the loaded rows are handed to an adapter that is
        // already on the RecyclerView.
        preparedata();

    }

    /**
     * Loads every saved record through the record class's own listAll. An empty result only shows
     * the not-found text and leaves the adapter as it was. Any failure shows its message in a
     * Snackbar anchored to the toolbar.
     */
    private void preparedata() {
        try {
            list = ModelSaveData.listAll(ModelSaveData.class);
            if (list.size() > 0) {
                adapter.setData(list);
            } else {
                notFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Snackbar.make(toolbar, e.getMessage(), Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Interrupts the adapter's thread only while it is still running.
        if (adapter.getThread().isAlive()) {
            adapter.getThread().interrupt();
        }
        // A pending upload's dialog goes with the screen; its later dismiss does nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClicked(final int position, final ModelSaveData data) {

        // The dialog cannot be cancelled, so it stays up until a network callback or onDestroy
        // dismisses it.
        pd = new ProgressDialog(mActivity);
        pd.setMessage(getString(R.string.loading));
        pd.setCancelable(false);
        pd.show();

        // The saved status picks the payload type. A status other than these three strings sends
        // no request.
        if (data.getStatus().equals("open")) {
            String json = data.getData();
            ModelOpenSchool modelOpenSchool = gson.fromJson(json, ModelOpenSchool.class);
            // The open-school record's own id selects its students. Each student's answers are
            // stored as JSON text and parsed back into a list; the TypeToken is needed because the
            // generic element type is otherwise erased.
            List<ModelStudentData> students = mDatabaseHandler.getStudents(modelOpenSchool.getId().toString());
            List<ModelOpenStudent> listStudentData = new ArrayList<>();
            for (int i = 0; i < students.size(); i++) {
                List<ModelQuestionAnswer> list;
                list = gson.fromJson(students.get(i).getAnswers(), new TypeToken<List<ModelQuestionAnswer>>() {
                }.getType());

                listStudentData.add(new ModelOpenStudent(list,
                        students.get(i).getStudent_number(),
                        students.get(i).getStudent_picture(),
                        students.get(i).getClass_id()
                ));

            }

            // The saved record's id goes into the payload. In syncData, a success reply's
            // remove_able is read back as a ModelSaveData id.
            ModelOpenData modelOpenData = new ModelOpenData(modelOpenSchool.getSchool_id(),
                    modelOpenSchool.getSchool_status(),
                    modelOpenSchool.getLongitude(), modelOpenSchool.getLatitude(), modelOpenSchool.getVersion(),
                    HelperMethods.getUniqueID(mContext),
                    modelOpenSchool.getCapture_date(), listStudentData, data.getId());
            // Enrollment and present counts are not constructor arguments, so setters add them.
            modelOpenData.setTotal_enrollment(modelOpenSchool.getTotal_enrollment());
            modelOpenData.setPresent_learners(modelOpenSchool.getPresent_learners());
            ModelDataStudent modelDataStudent = new ModelDataStudent();
            // Wrapping the data in ModelDataStudent places it under that class's data field when
            // serialised.
            modelDataStudent.setData(modelOpenData);

            syncData(gson.toJson(modelDataStudent), position);

        } else if (data.getStatus().equals("close")) {
            String json = data.getData();
            ModelClose modelClose = gson.fromJson(json, ModelClose.class);
            // The image field saved in the record is used as a lookup key in the database handler.
            // The value found replaces it only in this outgoing copy; the stored JSON keeps the
            // key.
            String image = mDatabaseHandler.getImage(modelClose.getImage());
            ModelDataClose modelDataClose = new ModelDataClose();
            modelClose.setImage(image);
            modelClose.setReturn_id(data.getId());
            modelClose.setImei_code(HelperMethods.getUniqueID(mContext));
            // Close and not-exist payloads carry this fixed version string, while the open branch
            // sends the version saved with the school record.
            modelClose.setVersion("1.5");
            modelDataClose.setData(modelClose);
            syncData(gson.toJson(modelDataClose), position);
        } else if (data.getStatus().equals("not exist")) {
            String json = data.getData();
            ModelWitness modelWitness = gson.fromJson(json, ModelWitness.class);
            String image = mDatabaseHandler.getImage(modelWitness.getImage());
            ModelDataWitness modelDataWitness = new ModelDataWitness();
            modelWitness.setImage(image);
            modelWitness.setImei_code(HelperMethods.getUniqueID(mContext));
            modelWitness.setVersion("1.5");
            modelWitness.setReturn_id(data.getId());
            modelDataWitness.setData(modelWitness);
            syncData(gson.toJson(modelDataWitness), position);
        }

    }

    /**
     * Sends one form-encoded POST whose only field, "data", holds the JSON. The position is
     * captured so that a successful reply can remove the matching list row.
     */
    private void syncData(String json, final int position) {
        FormBody formBody = new FormBody.Builder()
                .add("data", json)
                .build();

        Request request = new Request.Builder()
                .url(ApiClient.getBaseUrl() + "save_assessment")
                .post(formBody)
                .build();

        // Both callbacks switch to the UI thread with runOnUiThread before touching the dialog,
        // the toasts or the list.
        LadClient.getInstance().call(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        pd.dismiss();

                        // A cause whose text contains "Network is unreachable" is shown as "No
                        // internet". Any other I/O failure shows the exception's own message.
                        if (e.getCause() != null && e.getCause().toString().contains("Network is unreachable")) {
                            ShowToast("No internet");
                        } else {
                            ShowToast(e.getMessage());
                        }

                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read once, before branching, because an OkHttp response body can be
                // consumed only once and both branches need the text.
                final String res = response.body().string();
                if (!response.isSuccessful()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For a non-2xx reply, the server's "msg" is shown. If the body is not
                            // JSON or has no "msg", a general server error is shown.
                            try {
                                pd.dismiss();
                                JSONObject jsonObject = new JSONObject(res);
                                ShowToast(jsonObject.getString("msg"));
                            } catch (Exception e) {
                                ShowToast("Server Error Please try again");
                            }
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pd.dismiss();

                                JSONObject jsonObject = new JSONObject(res);
                                // A missing "success" key throws, and the catch below shows that
                                // exception's message. A false value shows the server's "msg".
                                if (jsonObject.getBoolean("success")) {
                                    SchoolResponse schoolResponse = gson.fromJson(res, SchoolResponse.class);
                                    String removeAble = schoolResponse.getRemove_able();
                                    // Without remove_able, nothing local is deleted and only the
                                    // server's "msg" is shown.
                                    if (removeAble != null) {
                                        // remove_able is parsed as a Long. A non-numeric value
                                        // throws and reaches the catch as a toast.
                                        ModelSaveData modelSaveData = ModelSaveData.findById(ModelSaveData.class, Long.valueOf(removeAble));
                                        // Cleanup follows the status saved in the found record.
                                        // Open records delete the school's students and school
                                        // data by the school record's id; close and not-exist
                                        // records delete the stored image by its key.
                                        switch (modelSaveData.getStatus()) {
                                            case "open":
                                                ModelOpenSchool modelOpenSchool = gson.fromJson(modelSaveData.getData(), ModelOpenSchool.class);
                                                mDatabaseHandler.deleteStudents(modelOpenSchool.getId().toString());
                                                mDatabaseHandler.deleteSchoolData(modelOpenSchool.getId().toString());
                                                modelSaveData.delete();
                                                // Removes the row at the position captured when it
                                                // was tapped, then hands the shortened list back to
                                                // the adapter.
                                                list.remove(position);
                                                adapter.setData(list);
                                                break;
                                            case "close": {
                                                // The record is parsed again from its stored JSON,
                                                // so getImage returns the original key, not the
                                                // image that was substituted before sending.
                                                ModelClose modelClose = gson.fromJson(modelSaveData.getData(), ModelClose.class);
                                                mDatabaseHandler.deleteImageData(modelClose.getImage());
                                                modelSaveData.delete();
                                                list.remove(position);
                                                adapter.setData(list);
                                                break;
                                            }
                                            case "not exist":
                                                ModelWitness modelWitness = gson.fromJson(modelSaveData.getData(), ModelWitness.class);
                                                mDatabaseHandler.deleteImageData(modelWitness.getImage());
                                                modelSaveData.delete();
                                                list.remove(position);
                                                adapter.setData(list);
                                                break;
                                        }
                                        // Shown only after the local cleanup has finished.
                                        ShowToast(schoolResponse.getMsg());
                                    } else {
                                        jsonObject = new JSONObject(res);
                                        ShowToast(jsonObject.getString("msg"));
                                    }

                                } else {
                                    jsonObject = new JSONObject(res);
                                    ShowToast(jsonObject.getString("msg"));
                                }

                            } catch (Exception e) {
                                ShowToast(e.getMessage());
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a short toast on this activity.
     */
    private void ShowToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();

    }
}
