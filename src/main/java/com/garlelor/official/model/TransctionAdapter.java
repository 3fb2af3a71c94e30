/*
 * Feeds a RecyclerView with one income record per TransctionItems entry, inflating
 * adapter_income_records and filling the name, cpc and date text straight from the item. The
 * item's type code becomes a short label in the type column, and daily_checkup also tints that
 * label orange. Row taps reach the optional listener as an adapter position, in the same way as in
 * HistoryAdapter.
 */
package com.garlelor.official.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.official.R;

import java.util.ArrayList;

public class TransctionAdapter extends RecyclerView.Adapter<TransctionAdapter.ExampleViewHolder> {

    private Context mContext;

    /**
     * The caller's list, held by reference, so later edits need a notify call before the rows
     * redraw.
     */
    private ArrayList<TransctionItems> mItems;

    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public TransctionAdapter(Context context, ArrayList<TransctionItems> items){
        mContext = context;
        mItems = items;

    }

    @Override
    public TransctionAdapter.ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_income_records, parent, false);
        return new TransctionAdapter.ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TransctionAdapter.ExampleViewHolder holder, int position) {
        // position comes from RecyclerView and lies in 0..getItemCount()-1, so this get stays in
        // range as long as the list is only changed together with a notify call.
        TransctionItems currentItem =  mItems.get(position);

        holder.tvName.setText(currentItem.getmName());
        holder.tvCpc.setText(currentItem.getmCpc());
        holder.tvDate.setText(currentItem.getmDate());

        // Only these four type codes set a label. getmType() must not be null, or equals throws.
        // Only daily_checkup changes the text colour; a recycled holder takes the name's back first.
        holder.tvType.setTextColor(holder.tvName.getTextColors());
        // For example, a daily_checkup record shows "life - point" in orange, while bonus_claim
        // and spin_claim share the label "point" in the colour reset just above.
        if(currentItem.getmType().equals("daily_checkup")){
            holder.tvType.setText("life - point");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.colorOrangeDark));
        }else if(currentItem.getmType().equals("bonus_claim")){
            holder.tvType.setText("point");
        }else if(currentItem.getmType().equals("spin_life")){
            holder.tvType.setText("life");
        }else if(currentItem.getmType().equals("spin_claim")){
            holder.tvType.setText("point");
        }


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvCpc;
        public TextView tvDate;
        public TextView tvType;

        public ExampleViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.txt_record_name);
            tvCpc = itemView.findViewById(R.id.txt_record_cpc);
            tvDate = itemView.findViewById(R.id.txt_record_date);
            tvType = itemView.findViewById(R.id.txt_record_type);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // NO_POSITION comes back while the row is being removed or a data change
                        // is still pending, so only a valid index reaches the listener.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }
}
