/*
 * Shows visit history as cards, one per ModelSchool, with school name, code, open/close status and
 * visit date. Each value sits in its own TextView beside a label view, and the value's first line
 * is indented by that label's measured width. setData swaps the whole list and redraws.
 */
package fenmebex.com.lad.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.R;

public class AdapterHistory  extends RecyclerView.Adapter<AdapterHistory.Mviewholder>
{

    private List<ModelSchool> datalist;
    private Context mContext;
    /**
     * Scratch span reused for each value in each bind; nothing in it carries over between binds.
     */
    SpannableString s;
    public class Mviewholder extends RecyclerView.ViewHolder{
        TextView name;
        TextView code;
        TextView status;
        TextView date;
        TextView namee;
        TextView codee;
        TextView addresss;
        TextView datee;

        public Mviewholder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.txt_name);
            code=itemView.findViewById(R.id.txt_code);
            status=itemView.findViewById(R.id.txt_address);
            date=itemView.findViewById(R.id.txt_date);
            namee=itemView.findViewById(R.id.name);
            codee=itemView.findViewById(R.id.code);
            addresss=itemView.findViewById(R.id.address);
            datee=itemView.findViewById(R.id.date);
        }
    }

    public AdapterHistory(List<ModelSchool> datalist, Context mContext) {
        this.datalist = datalist;
        this.mContext = mContext;
    }

    @Override
    public AdapterHistory.Mviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_card, parent, false);
        return new AdapterHistory.Mviewholder(view);
    }



    @Override
    public void onBindViewHolder(AdapterHistory.Mviewholder holder, int position) {

        ModelSchool item=datalist.get(position);
        s = new SpannableString(item.getSchool_name());
        // measure(0, 0) passes an unspecified size spec, so the label reports its natural width,
        // which becomes the first-line indent of the value text.
        holder.namee.measure(0, 0);
        int indent = holder.namee.getMeasuredWidth();
        // LeadingMarginSpan.Standard(indent, 0) indents only the first line of the paragraph, so
        // wrapped lines go back to the left edge; the span covers just the first character.
        s.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 1, 0);
        holder.name.setText(s);

        s = new SpannableString(item.getSchool_code());
        holder.codee.measure(0, 0);
        indent = holder.codee.getMeasuredWidth();
        s.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 1, 0);
        holder.code.setText(s);
        // Maps status "1" to open, "0" to close and "2" to not exist; any other value leaves the
        // text empty.
        String code="";
        if(item.getSchool_status().equals("1"))
        {
            code="open";
        }
        else if(item.getSchool_status().equals("0"))
        {
            code="close";
        }
        else if(item.getSchool_status().equals("2"))
        {
            code="not exist";
        }
        s = new SpannableString(code);

        holder.addresss.measure(0, 0);
        indent = holder.addresss.getMeasuredWidth();
        s.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 1, 0);
        holder.status.setText(s);

        s = new SpannableString(item.getVisit_date());
        holder.datee.measure(0, 0);
        indent = holder.datee.getMeasuredWidth();
        s.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 1, 0);
        holder.date.setText(s);

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Keeps a reference to the given list instead of copying it, so later changes to that list
     * show up at the next redraw.
     */
    public void setData(List<ModelSchool> list){
        datalist=list;

        notifyDataSetChanged();
    }

}
