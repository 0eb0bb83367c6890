/*
 * Shows a list of file records in a RecyclerView, one line per record, made of the record's num
 * inside 【】 followed by its time. Rows are inflated from line_file. Every row tap hands its bound
 * position to the registered click listener, which can use it as an index into the same list.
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
import com.ralmedor.calculatorandroid.page.modules.FileModel;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<FileModel> list;
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public ListAdapter(Context context, ArrayList<FileModel> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * Replaces only the list reference; the view refreshes after the caller notifies the adapter,
     * and getItemCount reads the new list from then on.
     */
    public void SetData(ArrayList<FileModel> data){
        list = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only one view type exists, so this is always true and a holder is always created.
        if (viewType == ItemType.CENTER.ordinal()) {
            //实例化viewHolder
            holder = new RecyclerViewHolder_Center(mInflater.inflate(R.layout.line_file, parent, false));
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
            RecyclerViewHolder_Center recyclerViewHolder = (RecyclerViewHolder_Center) holder;
            // For num 3 the line begins with 【3】, and the time string follows unchanged; both are
            // joined as plain text with no formatting.
            recyclerViewHolder.linetitle.setText("【"+list.get(position).num+"】"+list.get(position).time);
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

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    public static class RecyclerViewHolder_Center extends RecyclerView.ViewHolder {
        TextView linetitle;
        public RecyclerViewHolder_Center(@NonNull View itemView) {
            super(itemView);
            linetitle = itemView.findViewById(R.id.linetitle);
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
