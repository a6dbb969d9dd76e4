/*
 * Lists saved records waiting for upload as cards showing school name, school code and status, and
 * passes sync taps and delete taps to two separate listener interfaces. Each card looks up its
 * school by the record's school id in the local MODEL_SCHOOL table. Sync taps reach
 * OnDataSyncClickListener only while some network is connected. A private send path posts a record
 * to the server and, on success, removes that record and its local rows; deleteItem and setData
 * keep the list and the not_found label in step.
 */
package fenmebex.com.lad.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.List;

import fenmebex.com.lad.Models.ModelClose;
import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelSaveData;
import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.Models.ModelWitness;
import fenmebex.com.lad.Models.SchoolResponse;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.helper.SessionManager;
import fenmebex.com.lad.rest.ApiClient;
import fenmebex.com.lad.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterUnsync extends RecyclerView.Adapter<AdapterUnsync.Mviewholder> {

    private Thread thread;
    /**
     * Rows shown by the adapter; setData replaces the list, while deleteItem and send shrink it.
     */
    private List<ModelSaveData> datalist;
    private Context mContext;
    /**
     * Label that is visible only while datalist is empty.
     */
    private TextView not_found;
    /**
     * Progress overlay that send hides when its request ends, whether it succeeded or failed.
     */
    private RelativeLayout relativeLayout;
    private OnDeleteItemClickListener onDeleteItemClickListener;
    private DatabaseHandler mDatabaseHandler;
    SpannableString spannable;
    /**
     * gson and sessionManager are assigned in onCreateViewHolder, so they are set only once at
     * least one card has been created; send reads gson.
     */
    private Gson gson;
    private SessionManager sessionManager;
    private OnDataSyncClickListener listener;
    private List<String> keys;

    public AdapterUnsync(List<ModelSaveData> datalist, Context context, TextView not_found, RelativeLayout relativeLayout, OnDataSyncClickListener listener) {
        this.datalist = datalist;
        this.mContext = context;
        this.not_found = not_found;
        this.relativeLayout = relativeLayout;
        // Holds a Thread built with no task; getThread returns this same instance.
        thread = new Thread();
        mDatabaseHandler = new DatabaseHandler(context);
        this.listener = listener;


    }

    @NonNull
    @Override
    public Mviewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.unsync_card, viewGroup, false);
        sessionManager = new SessionManager(mContext);
        gson = new Gson();
        return new Mviewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Mviewholder mviewholder, final int i) {
        final ModelSaveData mModel = datalist.get(i);
        String id = mModel.getSchool_id();
        // Looks up the school row by id; get(0) below needs at least one match, so each saved
        // record must reference an existing school.
        List<ModelSchool> list_school = ModelSchool.findWithQuery(ModelSchool.class, "SELECT * FROM MODEL_SCHOOL WHERE SCHOOLID = ?", id);
        spannable = new SpannableString(list_school.get(0).getSchool_name());
        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth gives the label's natural
        // width even before layout.
        mviewholder.namee.measure(0, 0);//must call measure!
        int width = mviewholder.namee.getMeasuredWidth();//get width
        // Indents only the first line by the label's width, so the value starts beside the label
        // and wrapped lines use the full width. The range 0..1 marks the paragraph and needs a
        // non-empty string; for example, a 120 px label gives a 120 px first-line margin.
        spannable.setSpan(new LeadingMarginSpan.Standard(width, 0), 0, 1, 0);
        mviewholder.name.setText(spannable);

        spannable = new SpannableString(list_school.get(0).getSchool_code());
        mviewholder.codee.measure(0, 0);//must call measure!
        int width1 = mviewholder.codee.getMeasuredWidth();//get width
        spannable.setSpan(new LeadingMarginSpan.Standard(width1, 0), 0, 1, 0);
        mviewholder.code.setText(spannable);
        // The status value uses the address label as its width reference, matching the txt_address
        // view it fills.
        spannable = new SpannableString(mModel.getStatus());
        mviewholder.addresss.measure(0, 0);//must call measure!
        int width2 = mviewholder.addresss.getMeasuredWidth();//get width
        spannable.setSpan(new LeadingMarginSpan.Standard(width2, 0), 0, 1, 0);
        mviewholder.status.setText(spannable);

        // A sync tap on the button or the card calls the listener only when isConnectingToInternet
        // is true, and that method shows its own toast otherwise. The position i is the one
        // captured when the card was bound.
        mviewholder.btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet())
                    listener.onItemClicked(i, mModel);
            }
        });
        mviewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet())
                    listener.onItemClicked(i, mModel);
            }
        });
        // There is no connectivity check here; the delete listener is called directly, so
        // setOnDeleteItemClickListener must run before any delete tap.
        mviewholder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteItemClickListener.onDeleteItemClicked(i,mModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    class Mviewholder extends RecyclerView.ViewHolder {

        TextView name, code, status;
        TextView namee, codee, addresss;
        RelativeLayout relativeLayout;
        Button btn_sync, btn_delete;

        Mviewholder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
            code = itemView.findViewById(R.id.txt_code);
            // status fills txt_address, and addresss is its label.
            status = itemView.findViewById(R.id.txt_address);
            btn_sync = itemView.findViewById(R.id.btn_sync);
            btn_delete = itemView.findViewById(R.id.btn_delete);
            namee = itemView.findViewById(R.id.name);
            codee = itemView.findViewById(R.id.code);
            addresss = itemView.findViewById(R.id.address);
            relativeLayout = itemView.findViewById(R.id.progress_layout);
        }
    }

    /**
     * Removes by equals, not by index, and the size check skips removal on an empty list. The
     * label then follows the new size; for example, removing the only record leaves size 0 and
     * shows not_found.
     */
    public void deleteItem(ModelSaveData mModel) {
        if (datalist.size() > 0) {
            datalist.remove(mModel);
            notifyDataSetChanged();
        }
        if (datalist.size() == 0) {
            not_found.setVisibility(View.VISIBLE);
        } else not_found.setVisibility(View.GONE);
    }

    /**
     * Keeps the given list itself, so later edits to newlist appear after the next notify.
     */
    public void setData(List<ModelSaveData> newlist) {
        this.datalist = newlist;
        notifyDataSetChanged();
        if (this.datalist.size() == 0) {
            not_found.setVisibility(View.VISIBLE);
        } else not_found.setVisibility(View.GONE);
    }

    /**
     * Encodes bm as a JPEG at quality 100 and returns Base64 text; Base64.DEFAULT wraps the output
     * with newlines.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * remove_able is the request payload passed to getRemove_able, and position is the card index
     * removed on success. The call runs asynchronously, and Retrofit on Android delivers its
     * callbacks on the main thread, which lets them touch views.
     */
    private void send(String remove_able, final int position) {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Log.d("Tag", remove_able);
        api.getRemove_able(remove_able).enqueue(new Callback<SchoolResponse>() {
            @Override
            public void onResponse(Call<SchoolResponse> call, Response<SchoolResponse> response) {
                relativeLayout.setVisibility(View.GONE);
                if (response.body() != null) {
                    // The server returns a record id; a null id means nothing was removed, so only
                    // the server message is shown.
                    String remove_able = response.body().getRemove_able();
                    if (remove_able != null) {
                        // The returned id is parsed as a Long to load the local ModelSaveData
                        // record, and that record's status decides which local rows are deleted
                        // with it.
                        ModelSaveData mModel = ModelSaveData.findById(ModelSaveData.class, Long.valueOf(remove_able));
                        if (mModel.getStatus().equals("open")) {
                            // For an open record, the stored JSON holds the school, whose id keys
                            // both the students and the school data deleted here.
                            ModelOpenSchool school = gson.fromJson(mModel.getData(), ModelOpenSchool.class);
                            mDatabaseHandler.deleteStudents(school.getId().toString());
                            mDatabaseHandler.deleteSchoolData(school.getId().toString());
                            mModel.delete();
                            // Removes by index, then setData refreshes the list and the empty
                            // label.
                            datalist.remove(position);
                            setData(datalist);
                        } else if (mModel.getStatus().equals("close")) {
                            // Close and not-exist records each carry an image reference, and that
                            // image data is removed before the record itself.
                            ModelClose modelClose = gson.fromJson(mModel.getData(), ModelClose.class);
                            mDatabaseHandler.deleteImageData(modelClose.getImage());
                            mModel.delete();
                            datalist.remove(position);
                            setData(datalist);
                        } else if (mModel.getStatus().equals("not exist")) {
                            ModelWitness modelWitness = gson.fromJson(mModel.getData(), ModelWitness.class);
                            mDatabaseHandler.deleteImageData(modelWitness.getImage());
                            mModel.delete();
                            datalist.remove(position);
                            setData(datalist);
                        }
                        // Reached for every status, including ones that match none of the branches
                        // above and delete nothing.
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null body, for example from an HTTP error, leaves all local data
                    // untouched.
                    Toast.makeText(mContext, "Server Error Please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SchoolResponse> call, Throwable t) {
                Log.d("Tag", "" + t);
                // A failed call also hides the progress overlay and keeps the record for another
                // try.
                relativeLayout.setVisibility(View.GONE);
                Toast.makeText(mContext, "Network Error please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 21 the per-network list is checked, and older versions fall back to
        // getAllNetworkInfo; either way, the first CONNECTED entry returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Network[] allNetworks = connectivity.getAllNetworks();
            for (Network tempNetwork : allNetworks) {
                final NetworkInfo networkInfo = connectivity.getNetworkInfo(tempNetwork);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only when no network is connected; the toast explains why a sync tap did
        // nothing.
        Toast.makeText(mContext, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
        return false;
    }

    public interface OnDataSyncClickListener {
        /**
         * Receives the bound position and record for a sync tap made while online.
         */
        void onItemClicked(int position, ModelSaveData mModel);
    }



    public Thread getThread() {
        return thread;
    }


    public interface OnDeleteItemClickListener {
        /**
         * Called with the bound position and record on a delete tap; the adapter deletes nothing
         * itself, so the caller decides what to remove, for example through deleteItem.
         */
        void onDeleteItemClicked(int position, ModelSaveData mModel);
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }
}
