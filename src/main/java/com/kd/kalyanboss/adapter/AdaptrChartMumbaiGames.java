/*
 * Binds one chart row per StarlineChartModel into a RecyclerView, filling a date cell and two rows
 * of thirteen result cells. The adapter holds the caller's list and reads it on each bind, and
 * setItems swaps in a new list and redraws. SingleViewHolder looks up all cells once when it is
 * created, and bind copies every value from the model into those cells. A tap on a row passes that
 * row's model to the listener that was set, if there is one.
 */
package com.kd.kalyanboss.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.StarlineChartModel;

import java.util.ArrayList;
import java.util.List;

public class AdaptrChartMumbaiGames extends RecyclerView.Adapter<AdaptrChartMumbaiGames.SingleViewHolder> {
    /**
     * This is the list the adapter reads on every bind and count; setItems replaces it, and the
     * constructor stores the caller's list as is.
     */
    private List<StarlineChartModel> items;
    private Context context;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0 and is not changed by the code shown, so getSelected reads the first item unless
     * this field is set to -1.
     */
    private int checkedPosition = 0;

    public AdaptrChartMumbaiGames(Context context, List<StarlineChartModel> items) {
        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, StarlineChartModel obj);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Points the adapter at the given list, then calls notifyDataSetChanged so every visible row
     * binds again from it.
     */
    public void setItems(ArrayList<StarlineChartModel> items) {
        this.items = new ArrayList<>();
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passes false for attachToRoot because RecyclerView adds the row view itself; the parent
        // is still used to apply the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_chart_stargames, viewGroup, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleViewHolder singleViewHolder, int position) {
        // Position comes from RecyclerView and is always below getItemCount, so the get cannot go
        // out of range for a list that has not changed.
        singleViewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the date of the item at checkedPosition, or null when that is -1; with an empty list
     * and position 0 the get throws.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getDate();
        }
        return null;
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cells ending in _2 form the second row of the thirteen result slots; each field has a
         * getter of the same name on the model.
         */
        private TextView date, result_1, result_2, result_3, result_4, result_5, result_6, result_7, result_8, result_9, result_10, result_11, result_12, result_13,
                result_1_2, result_2_2, result_3_2, result_4_2, result_5_2, result_6_2, result_7_2,
                result_8_2, result_9_2, result_10_2, result_11_2, result_12_2, result_13_2;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            result_1 = itemView.findViewById(R.id.result_1);
            result_2 = itemView.findViewById(R.id.result_2);
            result_3 = itemView.findViewById(R.id.result_3);
            result_4 = itemView.findViewById(R.id.result_4);
            result_5 = itemView.findViewById(R.id.result_5);
            result_6 = itemView.findViewById(R.id.result_6);
            result_7 = itemView.findViewById(R.id.result_7);
            result_8 = itemView.findViewById(R.id.result_8);
            result_9 = itemView.findViewById(R.id.result_9);
            result_10 = itemView.findViewById(R.id.result_10);
            result_11 = itemView.findViewById(R.id.result_11);
            result_12 = itemView.findViewById(R.id.result_12);
            result_13 = itemView.findViewById(R.id.result_13);
            result_1_2 = itemView.findViewById(R.id.result_1_2);
            result_2_2 = itemView.findViewById(R.id.result_2_2);
            result_3_2 = itemView.findViewById(R.id.result_3_2);
            result_4_2 = itemView.findViewById(R.id.result_4_2);
            result_5_2 = itemView.findViewById(R.id.result_5_2);
            result_6_2 = itemView.findViewById(R.id.result_6_2);
            result_7_2 = itemView.findViewById(R.id.result_7_2);
            result_8_2 = itemView.findViewById(R.id.result_8_2);
            result_9_2 = itemView.findViewById(R.id.result_9_2);
            result_10_2 = itemView.findViewById(R.id.result_10_2);
            result_11_2 = itemView.findViewById(R.id.result_11_2);
            result_12_2 = itemView.findViewById(R.id.result_12_2);
            result_13_2 = itemView.findViewById(R.id.result_13_2);
            layHeadChange = itemView.findViewById(R.id.lay_head_change);

        }

        void bind(final StarlineChartModel model) {
            // An empty font name leaves the layout's own typeface; otherwise the font is loaded
            // from assets on every bind and applied to the whole header group.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }
            // Every cell is written on every bind, so a recycled view never shows values left over
            // from an earlier row.
            result_1.setText(model.getResult_1());
            result_2.setText(model.getResult_2());
            result_3.setText(model.getResult_3());
            result_4.setText(model.getResult_4());
            result_5.setText(model.getResult_5());
            result_6.setText(model.getResult_6());
            result_7.setText(model.getResult_7());
            result_8.setText(model.getResult_8());
            result_9.setText(model.getResult_9());
            result_10.setText(model.getResult_10());
            result_11.setText(model.getResult_11());
            result_12.setText(model.getResult_12());
            result_13.setText(model.getResult_13());
            result_1_2.setText(model.getResult_1_2());
            result_2_2.setText(model.getResult_2_2());
            result_3_2.setText(model.getResult_3_2());
            result_4_2.setText(model.getResult_4_2());
            result_5_2.setText(model.getResult_5_2());
            result_6_2.setText(model.getResult_6_2());
            result_7_2.setText(model.getResult_7_2());
            result_8_2.setText(model.getResult_8_2());
            result_9_2.setText(model.getResult_9_2());
            result_10_2.setText(model.getResult_10_2());
            result_11_2.setText(model.getResult_11_2());
            result_12_2.setText(model.getResult_12_2());
            result_13_2.setText(model.getResult_13_2());
            date.setText(model.getDate());
            // The lambda captures this bind's model, and binding again replaces the listener, so a
            // tap always reports the row shown now.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });

        }
    }
}
