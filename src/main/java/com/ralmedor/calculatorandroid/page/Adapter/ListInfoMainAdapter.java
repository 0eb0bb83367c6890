/*
 * Renders calculation records as the formula, an equals sign and the result, with an optional note
 * line, and adds tap and long-press callbacks that report the row's bound position. The result is
 * rounded to UserinfoHelper's decmial before thousand separators are applied, while the magnitude
 * suffix, when shown, comes from the unrounded result. Display settings are read on every bind, so
 * new settings appear after rows rebind. SetData only replaces the list; rows refresh once the
 * caller notifies the adapter.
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

public class ListInfoMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<FileInfoModel> list;
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public ListInfoMainAdapter(Context context, ArrayList<FileInfoModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }
    public void SetData(ArrayList<FileInfoModel> templist){
        list = templist;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns CENTER for every position, so this branch is always taken.
        if (viewType == ItemType.CENTER.ordinal()) {
            //实例化viewHolder
            holder = new RecyclerViewHolder_Center(mInflater.inflate(R.layout.line_fileinfomain, parent, false));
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
            // Rounds first, so the separators and the shown digits both come from the same rounded
            // string; the magnitude suffix below still uses the raw result.
            String thisdecimal = stringUtils.decimalString(list.get(position).result,
                    UserinfoHelper.getInstance(mContext).decmial);
            RecyclerViewHolder_Center recyclerViewHolder = (RecyclerViewHolder_Center) holder;
            recyclerViewHolder.linetitle.setText(stringUtils.Thousand(list.get(position).formula,
                    UserinfoHelper.getInstance(mContext).showthousandth)+"="+
                    stringUtils.Thousand(thisdecimal,UserinfoHelper.getInstance(mContext).showthousandth)+
                    (UserinfoHelper.getInstance(mContext).showmagnitude ? stringUtils.Danwei(list.get(position).result) : ""));

            // Throws if info is null. The else branch resets visibility to VISIBLE because a
            // recycled holder may still carry GONE from an earlier record with an empty note.
            if (list.get(position).info.equals("")){
                recyclerViewHolder.lineinfo.setVisibility(View.GONE);
            }else{
                recyclerViewHolder.lineinfo.setVisibility(View.VISIBLE);
                recyclerViewHolder.lineinfo.setText(list.get(position).info);
            }
        }
        //绑定监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        // A handled long press is consumed, so the click listener does not also fire when the
        // finger lifts.
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onClick(position);
            }
            // Returning false when no long-click listener is set leaves the press unconsumed, so
            // the click listener can still run when the finger lifts.
            return longClickListener != null;
        });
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

    public interface OnItemClickListener {
        void onClick(int i);
    }

    public interface OnItemLongClickListener {
        void onClick(int i);
    }
}
