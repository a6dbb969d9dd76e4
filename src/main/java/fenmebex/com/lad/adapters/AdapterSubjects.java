/*
 * Lists subjects as cards showing each ModelSubjects id and name, and passes taps to the
 * RecyclerViewClickListener given to the constructor, with the tapped row's position.
 */
package fenmebex.com.lad.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import fenmebex.com.lad.Models.ModelSubjects;
import fenmebex.com.lad.R;
import fenmebex.com.lad.interfaces.RecyclerViewClickListener;

public class AdapterSubjects extends RecyclerView.Adapter<AdapterSubjects.MyViewHolder> {

    private Context mContext;
    private List<ModelSubjects> subjectList;
    /**
     * Each adapter's holders report to the listener passed to that adapter.
     */
    public RecyclerViewClickListener itemListener;

    public AdapterSubjects(Context mContext, List<ModelSubjects> subjectList, RecyclerViewClickListener itemListener){
        this.mContext = mContext;
        this.subjectList = subjectList;
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_subject, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ModelSubjects modelSubjects = subjectList.get(position);

        // String.valueOf turns the id into text, so the TextView shows the value itself.
        holder.subjectID.setText(String.valueOf(modelSubjects.getSubject_id()));
        holder.subjectName.setText(modelSubjects.getSubject_Name());

    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView subjectName,subjectID;
        public CardView cView;

        /**
         * Looks up the id, name and card views once per holder, so binding only sets text; the
         * whole row view receives the click.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            subjectID = itemView.findViewById(R.id.txt_subject_id);
            subjectName = itemView.findViewById(R.id.txt_subject_name);
            cView = itemView.findViewById(R.id.card_view_subjects);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition() is the holder's position at tap time, which indexes subjectList; the
            // listener also receives the tapped view.
            itemListener.recyclerViewListClicked(v, getPosition());
        }
    }

}
