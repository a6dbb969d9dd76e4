/*
 * Shows one row per class in a RecyclerView and forwards taps to a listener supplied by the
 * caller. The adapter inflates lv_sync_question_bank rows and fills the name text from the
 * ModelClasses entry at that position. It hands the row's tick and sync images to
 * OnClassClickListener, so the caller can change them, for example after syncing that class.
 */
package fenmebex.com.lad.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.R;

public class AdapterSyncQuestionClass extends RecyclerView.Adapter<AdapterSyncQuestionClass.ViewHolder> {



    private Activity activity;
    private List<ModelClasses> classList;
    private OnClassClickListener callBack;

    public AdapterSyncQuestionClass(Activity activity, List<ModelClasses> classList, OnClassClickListener callBack) {
        this.activity = activity;
        // The list is stored, not copied, so getItemCount reflects later changes to it; callers
        // that change it must notify the adapter themselves.
        this.classList = classList;
        this.callBack = callBack;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated with parent for its layout params but not attached (false), since
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.lv_sync_question_bank, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ModelClasses mClass = classList.get(position);
        holder.txt_name.setText(mClass.getClass_name());


        // The sync icon and the whole row make the same call, so either tap gives the listener the
        // same position, images and class.
        holder.ivSync.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        callBack.onItemClicked(position,holder.ivTick,holder.ivSync,mClass);
                    }
                }
        );

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        callBack.onItemClicked(position,holder.ivTick,holder.ivSync,mClass);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {

        return classList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.txt_name)
        TextView txt_name;
        @BindView(R.id.ivSync)
        ImageView ivSync;
        @BindView(R.id.ivTick)
        ImageView ivTick;

        /**
         * {@link ViewHolder} handles the views for a list row
         */
        public ViewHolder(View view){
            super(view);
            // Fills the three @BindView fields from the row view; they stay null until this runs.
            ButterKnife.bind(this,view);

        }
    }


    public interface OnClassClickListener {
        /**
         * Receives the row's tick and sync images so the caller can update that row directly
         * without rebinding it.
         */
        void onItemClicked(int position, ImageView ivTick, ImageView ivSync, ModelClasses classModel);

    }

}
