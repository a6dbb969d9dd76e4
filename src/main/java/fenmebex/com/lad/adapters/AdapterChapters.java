/*
 * Shows chapters in a RecyclerView, one card per ModelChapter with its name and a question count
 * read from DatabaseHandler on each bind. A chapter whose is_rtl value is "1" gets right-to-left
 * layout and a right-to-left label; others use the inherited direction and an English label. Taps
 * go to the ClickListenerForChapters given to the constructor, with the tapped row's position.
 */
package fenmebex.com.lad.adapters;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import fenmebex.com.lad.Models.ModelChapter;
import fenmebex.com.lad.R;
import fenmebex.com.lad.helper.DatabaseHandler;
import fenmebex.com.lad.interfaces.ClickListenerForChapters;

public class AdapterChapters extends RecyclerView.Adapter<AdapterChapters.MyViewHolder> {
    private Context mContext;
    DatabaseHandler databaseHandler;
    private List<ModelChapter> chaptersList;
    /**
     * Each adapter's holders call the listener passed to that adapter.
     */
    public ClickListenerForChapters itemListener;

    public AdapterChapters(Context mContext, List<ModelChapter> chapters, ClickListenerForChapters itemListener) {
        this.mContext = mContext;
        this.chaptersList = chapters;
        this.itemListener = itemListener;
        // Built from the adapter's context; onBindViewHolder queries it once for every bound row.
        databaseHandler = new DatabaseHandler(mContext);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_chapter, parent, false);

        return new MyViewHolder(view);
    }


    /**
     * setLayoutDirection needs API 17, the level this annotation names.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ModelChapter modelChapter = chaptersList.get(position);

        // Logs the raw is_rtl string for every row that is bound.
        Log.d("is RTL Status ==> ", modelChapter.getIs_rtl());

        // The comparison ignores case, so only the string "1" turns on right-to-left; any other
        // value, such as "0" or "true", takes the else branch.
        if(modelChapter.getIs_rtl().equalsIgnoreCase("1")){
            holder.chapterName.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.questionCount.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            // The chapter id is turned into a string for getQuestionCount, and the count returned
            // is appended to the label.
            holder.questionCount.setText("سوالات : " + String.valueOf(databaseHandler.getQuestionCount(String.valueOf(modelChapter.getChapter_id()))));
        } else {
            // A recycled row may have been right-to-left; it goes back to the inherited direction.
            holder.chapterName.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
            holder.questionCount.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
            holder.questionCount.setText("Questions : " + String.valueOf(databaseHandler.getQuestionCount(String.valueOf(modelChapter.getChapter_id()))));
        }

        holder.chapterName.setText(modelChapter.getChapter_name());

    }

    @Override
    public int getItemCount() {
        return chaptersList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView chapterName, questionCount,chapterID;
        public CardView cView;

        /**
         * Only the name and count views are looked up; the whole row view is the click target.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            chapterName = itemView.findViewById(R.id.txt_chapter_name);
            questionCount =itemView.findViewById(R.id.txt_chapter_question_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition() gives the holder's position at tap time, which indexes the list the
            // adapter was given.
            itemListener.ClickListenerForChapters(v, getPosition());
        }
    }

}
