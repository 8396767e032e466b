/*
 * Shows the user's bid history as a list, one CommonModel per row, with the game name, bid points,
 * date, game type and digit. The adapter holds the caller's list and binds each position through
 * SingleViewHolder, which looks up its text views once. setItems swaps the list and redraws all
 * rows. Row taps go to an optional listener, and getSelected returns the amount of the item at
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

public class AdaptrDGBidHistory extends RecyclerView.Adapter<AdaptrDGBidHistory.SingleViewHolder> {
    private List<CommonModel> items;
    private Context context;

    /**
     * This is null until setOnItemClickListener is called; taps made before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0 and is not changed here, so getSelected reads item 0; a value of -1 would make
     * it return null.
     */
    private int checkedPosition = 0;

    public AdaptrDGBidHistory(Context context, List<CommonModel> items) {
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
     * the new data.
     */
    public void setItems(ArrayList<CommonModel> items) {
        this.items = new ArrayList<>();
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bid_his, viewGroup, false);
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
     * Returns the amount as a string; with an empty list, index 0 throws instead of returning
     * null.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getAmount();
        }
        return null;
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        private TextView name, point, date, digit, gametype;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            // The name field is bound to the view with id des, which shows the game name.
            name = (TextView) itemView.findViewById(R.id.des);
            point = (TextView) itemView.findViewById(R.id.point);
            date = (TextView) itemView.findViewById(R.id.date);
            digit = (TextView) itemView.findViewById(R.id.digit);
            gametype = (TextView) itemView.findViewById(R.id.gametype);
            layHeadChange = (ViewGroup) itemView.findViewById(R.id.lay_head_change);

        }

        void bind(final CommonModel model) {
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }
            name.setText(model.getGamename());
            // Labels are added here in code, so the model holds bare values; for example, an
            // amount of "50" shows as "Bid Points: 50".
            point.setText("Bid Points: " + model.getAmount());
            date.setText("Date: " + model.getDate());
            gametype.setText("Gametype: " + model.getGametype());

            // Each game type branch writes the digit with the same "Digit: " prefix, so the row
            // reads the same for left, right and other types; getGametype must not be null, or
            // equalsIgnoreCase is called on null.
            if (model.getGametype().equalsIgnoreCase("Left Digit")) {
                digit.setText("Digit: " +model.getDigit());
            } else if (model.getGametype().equalsIgnoreCase("Right Digit")) {
                digit.setText("Digit: " +model.getDigit());
            } else {
                digit.setText("Digit: " +model.getDigit());
            }
            // The listener is set again on each bind, so a recycled row reports the model it is
            // showing now.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });
        }
    }

}
