/*
 * Lists class entries as cards showing "Class " followed by each ModelClasses name, from a list
 * the adapter keeps and setData grows.
 */
package fenmebex.com.lad.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import fenmebex.com.lad.Models.ModelClasses;
import fenmebex.com.lad.R;

public class AdapterClasses  extends RecyclerView.Adapter<AdapterClasses.Mviewholder>
{
    private List<ModelClasses> datalist;
    private Context mContext;
    public class Mviewholder extends RecyclerView.ViewHolder{
        TextView name;
        public Mviewholder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.txt_name);
        }
    }

    public AdapterClasses(Context mContext,List<ModelClasses>datalist) {
        this.datalist=datalist;
        this.mContext=mContext;
    }

    @Override
    public AdapterClasses.Mviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.classcard,parent,false);
        return new Mviewholder(view);
    }

    /**
     * Appends to the existing rows instead of replacing them, and moves the incoming list's last
     * item to the front: for [A, B, C] it adds C, then A, B. An empty list makes list.get(-1)
     * throw IndexOutOfBoundsException.
     */
    public void setData(List<ModelClasses> list){
        ModelClasses dd=list.get(list.size()-1);
        datalist.add(dd);
        for(int i=0;i<list.size()-1;i++) {
            datalist.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AdapterClasses.Mviewholder holder, int position) {

        ModelClasses item = datalist.get(position);
        holder.name.setText("Class "+item.getClass_name());
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }
}
