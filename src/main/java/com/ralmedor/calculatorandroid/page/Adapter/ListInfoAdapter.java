/*
 * Shows calculation records as formula=result lines, with an optional note underneath, formatted
 * by the user's display settings from UserinfoHelper. The result is first rounded to the
 * configured decimal count. Both sides then get thousand separators when that setting is on, and
 * when showmagnitude is on a suffix from stringUtils.Danwei of the unrounded result is appended.
 * Settings are read at each bind, so a change shows once rows rebind. Rows take no clicks.
 */
package com.ralmedor.calculatorandroid.page.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.page.modules.FileInfoModel;
import com.ralmedor.calculatorandroid.utils.stringUtils;

import java.util.ArrayList;

public class ListInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<FileInfoModel> list;

    public ListInfoAdapter(Context context, ArrayList<FileInfoModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }
    /**
     * Swaps the backing list only; rows refresh when the caller notifies the adapter.
     */
    public void SetData(ArrayList<FileInfoModel> templist){
        list = templist;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ItemType.CENTER.ordinal()) {
            //实例化viewHolder
            holder = new RecyclerViewHolder_Center(mInflater.inflate(R.layout.line_fileinfo, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType.CENTER.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定数据
        if (holder instanceof RecyclerViewHolder_Center) {
            // Rounding happens before thousand separators are added, so the separator step works
            // on the rounded text.
            String thisdecimal = stringUtils.decimalString(list.get(position).result,
                    UserinfoHelper.getInstance(mContext).decmial);
            RecyclerViewHolder_Center recyclerViewHolder = (RecyclerViewHolder_Center) holder;
            recyclerViewHolder.linetitle.setText(stringUtils.Thousand(list.get(position).formula,
                    UserinfoHelper.getInstance(mContext).showthousandth)+"="+
            stringUtils.Thousand(thisdecimal,UserinfoHelper.getInstance(mContext).showthousandth)+
                    (UserinfoHelper.getInstance(mContext).showmagnitude ? stringUtils.Danwei(list.get(position).result) : ""));

            // info must not be null here, as equals is called on it. Visibility is set in both
            // branches because holders are recycled: a row hidden for an empty note would
            // otherwise stay hidden when rebound to a record that has one.
            if (list.get(position).info.equals("")){
                recyclerViewHolder.lineinfo.setVisibility(View.GONE);
            }else{
                recyclerViewHolder.lineinfo.setVisibility(View.VISIBLE);
                recyclerViewHolder.lineinfo.setText(list.get(position).info);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class RecyclerViewHolder_Center extends RecyclerView.ViewHolder {
        TextView linetitle,lineinfo;
        public RecyclerViewHolder_Center(@NonNull View itemView) {
            super(itemView);
            linetitle = itemView.findViewById(R.id.linetitle);
            lineinfo = itemView.findViewById(R.id.lineinfo);
        }
    }

    public enum ItemType {
        CENTER
    }
}
