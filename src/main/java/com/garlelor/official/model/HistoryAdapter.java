/*
 * Feeds a RecyclerView with one row per HistoryItems entry, inflating adapter_history_row and
 * filling number, points, method and date from the item. The status code picks the row's look: 1
 * shows the green avatar and green points text, and any other value shows the red avatar and red
 * points. A row tap reaches the listener given to setOnItemClickListener as the row's adapter
 * position, which the caller maps back to its own list.
 */
package com.garlelor.official.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.official.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ExampleViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context mContext;

    /**
     * The caller's own list, not a copy, so getItemCount and binding read it live and any edit to
     * it needs the matching RecyclerView notify call.
     */
    private ArrayList<HistoryItems> mItems;

    /**
     * Stays null until setOnItemClickListener is called, and taps do nothing meanwhile.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public HistoryAdapter(Context context, ArrayList<HistoryItems> items){
        mContext = context;
        mItems = items;

    }

    @Override
    public HistoryAdapter.ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_history_row, parent, false);
        return new HistoryAdapter.ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ExampleViewHolder holder, int position) {
        HistoryItems currentItem =  mItems.get(position);

        holder.tvNumber.setText(currentItem.getNumber());
        holder.tvPoint.setText(currentItem.getPoint());
        holder.tvMethod.setText(currentItem.getMethod());
        holder.tvDate.setText(currentItem.getDate());

        // Each branch sets both images because holders are recycled; setting only one would leave
        // the previous row's avatar showing. A status of 2, for example, takes the red branch.
        if(currentItem.getStatus() == 1){
            holder.imgAGreen.setVisibility(View.VISIBLE);
            holder.imgARed.setVisibility(View.GONE);
        }else{
            holder.imgAGreen.setVisibility(View.GONE);
            holder.imgARed.setVisibility(View.VISIBLE);
        }

        // The colour is set on every bind for the same reason, so a recycled green row cannot keep
        // green for a red item.
        if(currentItem.getStatus() == 1){
            holder.tvPoint.setTextColor(Color.GREEN);
        }else{
            holder.tvPoint.setTextColor(Color.RED);
        }



    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNumber;
        public TextView tvPoint;
        public TextView tvMethod;
        public TextView tvStatus;
        public TextView tvDate;
        public ImageView imgAGreen;
        public ImageView imgARed;

        public ExampleViewHolder(View itemView) {
            super(itemView);

            tvNumber = itemView.findViewById(R.id.txt_number);
            tvPoint = itemView.findViewById(R.id.txt_point);
            tvMethod = itemView.findViewById(R.id.txt_method);
            tvStatus = itemView.findViewById(R.id.txt_status);
            tvDate = itemView.findViewById(R.id.txt_date);
            imgAGreen = itemView.findViewById(R.id.imgAvatarGreen);
            imgARed = itemView.findViewById(R.id.imgAvatarRed);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // NO_POSITION comes back while the row is being removed or a data change
                        // is still pending layout, so no stale index reaches the listener.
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
