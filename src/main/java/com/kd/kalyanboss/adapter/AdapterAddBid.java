/*
 * Shows a list of AddApiModel bids in a RecyclerView, one item_bidsaved row per entry, with its
 * name, amount and game name. The adapter keeps the caller's list by reference, and setItems swaps
 * that list and redraws every row. Each bind wires two taps to the single OnItemClickListener. A
 * tap on the row reports onItemClick, and a tap on the remove area reports onDeleteClick, both
 * with that row's model.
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
import com.kd.kalyanboss.model.AddApiModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterAddBid extends RecyclerView.Adapter<AdapterAddBid.SingleViewHolder> {


    /**
     * The list is held by reference, not copied, so getItemCount and bind read whatever it holds
     * at that moment. It must not be null.
     */
    private List<AddApiModel> items;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterAddBid(Context context, List<AddApiModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the whole list and tells RecyclerView that every row may have changed, so all
     * visible rows are bound again.
     */
    public void setItems(ArrayList<AddApiModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bidsaved, parent, false);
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


    class SingleViewHolder extends RecyclerView.ViewHolder {

        private TextView digit, amount,gameType;
        private ViewGroup layHeadChange;
        private View layRemove;

        SingleViewHolder(View itemView) {
            super(itemView);
            digit =  itemView.findViewById(R.id.digit);
            amount = itemView.findViewById(R.id.amount);
            gameType = itemView.findViewById(R.id.gametype);
            layHeadChange = itemView.findViewById(R.id.lay_head_change);
            layRemove = itemView.findViewById(R.id.lay_remove);
        }


        void bind(final AddApiModel model) {

            // A font asset is loaded only when a name is configured; otherwise the header keeps
            // the fonts it was inflated with.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }
            digit.setText(model.getName());
            amount.setText(model.getAmount());
            gameType.setText(model.getGameName());


            // The lambdas read mOnItemClickListener when tapped, not when bound, so a listener set
            // after binding still gets taps. With none set, a tap does nothing.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });
            layRemove.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onDeleteClick(view, model);
                }
            });
        }

    }

    /**
     * The adapter itself removes nothing, so a caller handling onDeleteClick must change the list
     * and call setItems.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, AddApiModel model);
        void onDeleteClick(View view, AddApiModel model);
    }


}
