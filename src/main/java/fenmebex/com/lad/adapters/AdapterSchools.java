/*
 * Lists schools as cards with name, code and address, each value indented past its label as in
 * AdapterHistory, and supports search through filter(). Two lists are kept: datalist is what the
 * RecyclerView shows, and datalistFilter holds every school so a search can rebuild datalist from
 * it.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fenmebex.com.lad.Models.ModelSchool;
import fenmebex.com.lad.R;

public class AdapterSchools extends RecyclerView.Adapter<AdapterSchools.Mviewholder> {

    private List<ModelSchool> datalist;
    private Context mContext;
    SpannableString s;
    /**
     * Full set of schools that filter() reads; it changes only in the constructor and setData.
     */
    private List<ModelSchool> datalistFilter;

    public class Mviewholder extends RecyclerView.ViewHolder {
        TextView name;
        TextView code;
        TextView address;
        TextView namee;
        TextView codee;
        TextView addresss;

        public Mviewholder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
            code = itemView.findViewById(R.id.txt_code);
            address = itemView.findViewById(R.id.txt_address);
            namee = itemView.findViewById(R.id.name);
            codee = itemView.findViewById(R.id.code);
            addresss = itemView.findViewById(R.id.address);
        }
    }

    public AdapterSchools(Context mContext, List<ModelSchool> datalist) {
        this.datalist = datalist;
        // The copy lets filter() clear datalist without losing rows; the list passed in is itself
        // the one filter() clears and refills.
        this.datalistFilter = new ArrayList<>(datalist);
        this.mContext = mContext;
    }

    @Override
    public AdapterSchools.Mviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardschool, parent, false);
        return new AdapterSchools.Mviewholder(view);
    }

    @Override
    public void onBindViewHolder(AdapterSchools.Mviewholder holder, int position) {

        ModelSchool item = datalist.get(position);
        s = new SpannableString(item.getSchool_name());
        // measure(0, 0) gives the label's natural width, used as the first-line indent of the
        // value beside it.
        holder.namee.measure(0, 0);
        int indent = holder.namee.getMeasuredWidth();
        s.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 1, 0);
        holder.name.setText(s);

        s = new SpannableString(item.getSchool_code());
        holder.codee.measure(0, 0);
        indent = holder.codee.getMeasuredWidth();
        s.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 1, 0);
        holder.code.setText(s);

        s = new SpannableString(item.getSchool_address());

        holder.addresss.measure(0, 0);
        indent = holder.addresss.getMeasuredWidth();
        s.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, 1, 0);
        holder.address.setText(s);

    }

    /**
     * datalist becomes the caller's own list, so filter() later clears and refills that list.
     * datalistFilter is refilled with the same rows, replacing what an earlier call gave.
     */
    public void setData(List<ModelSchool> list) {
        datalist = list;
        datalistFilter.clear();
        datalistFilter.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Rebuilds datalist from datalistFilter: an empty query restores every school, otherwise a
     * school stays when its name or code contains the query, both lowercased with the default
     * locale, so "ab" keeps a school named "Abc". Kept schools stay in datalistFilter's order.
     */
    public void filter(String charText) {
        datalist.clear();
        if (charText.length() == 0) {
            datalist.addAll(datalistFilter);
        } else {
            for (ModelSchool wp : datalistFilter) {
                if (wp.getSchool_name().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase(Locale.getDefault()))
                        ||
                        wp.getSchool_code().toLowerCase(Locale.getDefault()).contains(charText.toLowerCase(Locale.getDefault()))) {
                    datalist.add(wp);
                }

            }
        }
        // Redraws the whole list, since rows can vanish or return at any position.
        notifyDataSetChanged();
    }

}
