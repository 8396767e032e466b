/*
 * Shows bid history rows for CommonModel entries in the item_bid_his layout, with less detail than
 * the per-session history list. Each bind writes the game name, points, date and a game type line.
 * It then fills the digit line from one model field chosen by the game type. Taps go to an
 * optional listener with the bound model. getSelected reads the amount of the item at
 * checkedPosition.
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

public class AdapterMumbaiBidHis extends RecyclerView.Adapter<AdapterMumbaiBidHis.SingleViewHolder> {


    private List<CommonModel> items;
    private Context context;
    /**
     * The field is private and never assigned in this class, so it stays 0.
     */
    private int checkedPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public AdapterMumbaiBidHis(Context context, List<CommonModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The caller's list itself is kept, not the empty one made first, and notifyDataSetChanged
     * rebinds every row.
     */
    public void setItems(ArrayList<CommonModel> items) {
        this.items = new ArrayList<>();
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bid_his, parent, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SingleViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Needs a non-empty list, since it reads index 0 directly.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).amount;
        }
        return null;
    }


    class SingleViewHolder extends RecyclerView.ViewHolder {

        private TextView name, point;
        private TextView gametype;
        private TextView digit;
        private TextView date;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.des);
            point = itemView.findViewById(R.id.point);
            date = itemView.findViewById(R.id.date);
            digit = itemView.findViewById(R.id.digit);
            gametype = itemView.findViewById(R.id.gametype);
            layHeadChange = itemView.findViewById(R.id.lay_head_change);
        }


        void bind(final CommonModel model) {

            // A font is created from the asset each time a row binds, but only when a font name is
            // configured.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }
            name.setText(model.getGamename());
            point.setText("Bid Points: " + model.getAmount());
            date.setText("Date: " + model.getDate());
            // The game type line is written for every row, whatever the type.
            gametype.setText("Gametype: " + model.getGametype());
            // Single Digit shows the digit field, and the three panna types all show the open
            // panna without checking the session type. So a Double Panna bid with open panna 112
            // shows "Digit: 112". Any other type leaves the digit view as it was last bound.
            if (model.getGametype().equals("Single Digit")) {
                digit.setText("Digit: " + model.getDigit());
            } else if (model.getGametype().equals("Single Panna")) {
                digit.setText("Digit: " + model.getOpenpanna());
            } else if (model.getGametype().equals("Double Panna")) {
                digit.setText("Digit: " + model.getOpenpanna());
            } else if (model.getGametype().equals("Tripple Panna")) {
                digit.setText("Digit: " + model.getOpenpanna());
            }

            // The listener is read when tapped, so setting it later still takes effect. With none
            // set, a tap does nothing.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, CommonModel model);
    }


}
