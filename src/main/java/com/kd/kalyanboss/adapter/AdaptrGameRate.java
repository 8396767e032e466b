/*
 * Lists the game types with their rates, one CommonModel per row. The gametype field is shown as
 * the label and the digit field as the rate. The adapter binds each position through
 * SingleViewHolder, applies an optional custom font to the row header, and sends row taps to an
 * optional listener. setItems swaps the list and redraws.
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
import com.kd.kalyanboss.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

public class AdaptrGameRate extends RecyclerView.Adapter<AdaptrGameRate.SingleViewHolder> {
    private List<CommonModel> items;
    private Context context;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0 and is not changed here, so getSelected reads the first item; -1 would make it
     * return null.
     */
    private int checkedPosition = 0;

    public AdaptrGameRate(Context context, List<CommonModel> items) {
        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CommonModel obj);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every row binds again from
     * the new list.
     */
    public void setItems(ArrayList<CommonModel> items) {
        this.items = new ArrayList<>();
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gamerate_main, viewGroup, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleViewHolder singleViewHolder, int position) {
        singleViewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the digit field of the item at checkedPosition; an empty list makes get(0) throw.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getDigit();
        }
        return null;
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        private TextView gametype, point;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            gametype = (TextView) itemView.findViewById(R.id.gametype);
            point = (TextView) itemView.findViewById(R.id.point);
            layHeadChange = (ViewGroup) itemView.findViewById(R.id.lay_head_change);

        }

        void bind(final CommonModel model) {
            // A non-empty font name loads that asset on every bind and applies it to the header
            // group; an empty name keeps the layout's typeface.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }
            gametype.setText(model.getGametype());
            // The rate is stored in the model's digit field and is shown without any label or
            // formatting.
            point.setText(model.getDigit());
            // The listener is set again on each bind and captures this model, so a tap reports the
            // row as it is now.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });
        }
    }
}
