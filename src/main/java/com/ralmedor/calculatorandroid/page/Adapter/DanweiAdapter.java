/*
 * Lists units in a RecyclerView, and each row shows a unit's name, its English name and the
 * current base amount converted into that unit. The converted figure is worked out again on every
 * bind, from the row's bili against the bili of the row whose key matches basekey. Replacing the
 * base through SetData therefore changes every row at once. Row taps are passed to the click
 * listener as the bound position.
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
import com.ralmedor.calculatorandroid.page.modules.DanweiModel;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

public class DanweiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<DanweiModel> list;
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    String basekey = "";
    String basevalue = "";
    public DanweiAdapter(Context context, ArrayList<DanweiModel> list,String basekey,String basevalue) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.basevalue = basevalue;
        this.basekey = basekey;
    }

    /**
     * Only swaps the list and the base; rows redraw after the caller notifies the adapter, and
     * each bind then recomputes its value from the new base.
     */
    public void SetData(ArrayList<DanweiModel> templist,String basekey,String basevalue){
        list = templist;
        this.basekey = basekey;
        this.basevalue = basevalue;
    }

    /**
     * basevalue, given in the basekey unit, in the row's unit (basevalue x row.bili / base.bili) as a
     * plain number. Example: 1 of base 分 gives 60 for 秒.
     */
    private String value(DanweiModel row) {
        // The base row is looked up by key on every call, so each bind is linear in the list size;
        // when no key matches, the row shows an empty value.
        for (DanweiModel base : list) {
            if (base.key.equals(basekey)) {
                // basevalue must be a decimal numeral or the BigDecimal constructor throws
                // NumberFormatException, and a base bili of zero makes divide throw
                // ArithmeticException. The quotient is rounded to 15 significant digits;
                // stripTrailingZeros can turn 60 into 6E+1, which toPlainString writes back as 60.
                return new BigDecimal(basevalue).multiply(BigDecimal.valueOf(row.bili))
                        .divide(BigDecimal.valueOf(base.bili), new MathContext(15)).stripTrailingZeros().toPlainString();
            }
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns CENTER, so this branch always runs and the null holder is
        // never returned.
        if (viewType == ItemType.CENTER.ordinal()) {
            //实例化viewHolder
            holder = new RecyclerViewHolder_Center(mInflater.inflate(R.layout.line_danwei, parent, false));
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
            recyclerViewHolder.txttitle.setText(list.get(position).name);
            recyclerViewHolder.txtdanwei.setText(list.get(position).enname);
            recyclerViewHolder.txtval.setText(value(list.get(position)));
        }
//绑定监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position this row was bound at, the same index used above to
                    // read list.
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
        TextView txttitle,txtval,txtdanwei;

        public RecyclerViewHolder_Center(@NonNull View itemView) {
            super(itemView);
            txttitle = itemView.findViewById(R.id.txttitle);
            txtval = itemView.findViewById(R.id.txtval);
            txtdanwei = itemView.findViewById(R.id.txtdanwei);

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
