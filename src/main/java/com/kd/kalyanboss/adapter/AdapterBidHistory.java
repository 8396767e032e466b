/*
 * Renders a bid history list of CommonModel entries using item_bid_his rows. For each row, bind
 * writes the game name, points and date. It then picks how to show the bid from the game type
 * string and, for most types, from whether the session type is "open". The digit view holds
 * session labels, and the gametype view holds the bet numbers, one line per leg for the sangam
 * types. Taps are forwarded to an optional listener with the row's model, and getSelected reads
 * from a fixed index.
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

public class AdapterBidHistory extends RecyclerView.Adapter<AdapterBidHistory.SingleViewHolder> {


    private List<CommonModel> items;
    private Context context;
    /**
     * The field is private and nothing in this class assigns it, so getSelected always reads the
     * first item.
     */
    private int checkedPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public AdapterBidHistory(Context context, List<CommonModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The new empty list is replaced at once by the argument, so the adapter ends up holding the
     * caller's list itself, and every row is rebound.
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
     * Returns the amount field of the item at checkedPosition, read directly rather than through
     * getAmount. The list needs at least one item, or get throws.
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

            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }
            name.setText(model.getGamename());
            point.setText("Bid Points: " + model.getAmount());
            date.setText("Date: " + model.getDate());

            // Game types are matched exactly and case-sensitively, and a type matching none of
            // these branches leaves digit and gametype as they were. For example, a Full Sangam
            // bid with open panna 123 and close panna 456 shows "Full Sangam: 123" and "Full
            // Sangam: 456" on two lines.
            if (model.getGametype().equals("Full Sangam")) {
                digit.setText("Game Type: Open\nClose Panna: Close");
                gametype.setText(model.getGametype() + ": " + model.getOpenpanna()
                        + "\n" + model.getGametype() + ": " + model.getClosepanna());
            } else if (model.getGametype().equals("Half Sangam")) {
                // The session type is compared with "open" exactly, and any other value takes the
                // second branch. That branch pairs the closing digit with the open panna, where
                // the open branch pairs the opening digit with the close panna.
                if (model.getSessiontype().equals("open")) {
                    digit.setText("Game Type: Open\nGame Type: Close");
                    gametype.setText(model.getGametype() + ": " + model.getDigit()
                            + "\n" + model.getGametype() + ": " + model.getClosepanna());
                } else {
                    digit.setText("Game Type: Open\nGame Type: Close");
                    gametype.setText(model.getGametype() + ": " + model.getClodsedigit()
                            + "\n" + model.getGametype() + ": " + model.getOpenpanna());
                }
            } else if (model.getGametype().equals("Single Digit")) {
                if (model.getSessiontype().equals("open")) {
                    digit.setText("Game Type: Open");
                    gametype.setText(model.getGametype() + ": " + model.getDigit());
                } else {
                    digit.setText("Game Type: Close");
                    gametype.setText(model.getGametype() + ": " + model.getClodsedigit());
                }
            } else if (model.getGametype().equals("Jodi Digit")) {
                // Jodi has no session split: the open digit and the closing digit are joined with
                // no separator, so 4 and 7 show as "Jodi Digit: 47".
                digit.setText("Game Type: Jodi");
                gametype.setText(model.getGametype() + ": " + model.getDigit() + model.getClodsedigit());
            } else if (model.getGametype().equals("Single Panna")) {
                if (model.getSessiontype().equals("open")) {
                    digit.setText("Game Type: Open");
                    gametype.setText(model.getGametype() + ": " + model.getOpenpanna());
                } else {
                    digit.setText("Game Type: Close");
                    gametype.setText(model.getGametype() + ": " + model.getClosepanna());
                }
            } else if (model.getGametype().equals("Double Panna")) {
                if (model.getSessiontype().equals("open")) {
                    digit.setText("Game Type: Open");
                    gametype.setText(model.getGametype() + ": " + model.getOpenpanna());
                } else {
                    digit.setText("Game Type: Close");
                    gametype.setText(model.getGametype() + ": " + model.getClosepanna());
                }
            } else if (model.getGametype().equals("Tripple Panna")) {
                if (model.getSessiontype().equals("open")) {
                    digit.setText("Game Type: Open");
                    gametype.setText(model.getGametype() + ": " + model.getOpenpanna());
                } else {
                    digit.setText("Game Type: Close");
                    gametype.setText(model.getGametype() + ": " + model.getClosepanna());
                }
            }

            // The listener is replaced on every bind, so a recycled row always reports the model
            // it now shows. The field is read at tap time, so a listener set later still works.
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
