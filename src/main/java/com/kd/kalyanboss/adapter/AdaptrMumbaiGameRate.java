/*
 * Feeds a RecyclerView with one row per GameRateModel, showing its icon, name and win price in the
 * item_stargamesgamerate layout. Rows are built in onCreateViewHolder and filled by bind. Bind
 * also applies the custom asset font when one is configured, and it passes taps, with the row's
 * model, to the listener set via setOnItemClickListener. setItems replaces the whole list and
 * redraws it.
 */
package com.kd.kalyanboss.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.GameRateModel;

import java.util.ArrayList;
import java.util.List;

public class AdaptrMumbaiGameRate extends RecyclerView.Adapter<AdaptrMumbaiGameRate.SingleViewHolder> {

    private Context context;
    /**
     * Held by reference: the caller's list is the adapter's data, and changes to it show only
     * after a notify call such as the one in setItems.
     */
    private List<GameRateModel> items;
    /**
     * Stays 0 because nothing here assigns it, so getSelected reads the first rate entry.
     */
    private int checkedPosition = 0;

    public AdaptrMumbaiGameRate(Context context, List<GameRateModel> item) {
        this.context = context;
        this.items = item;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, GameRateModel obj);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setItems(ArrayList<GameRateModel> newList) {
        items = new ArrayList<>();
        items = newList;
        notifyDataSetChanged();
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        private TextView gametype;
        private ImageView imgIcon;
        private TextView point;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.icon_image);
            gametype = (TextView) itemView.findViewById(R.id.gametype);
            point = (TextView) itemView.findViewById(R.id.point);
            layHeadChange = (ViewGroup) itemView.findViewById(R.id.lyt_parent);
        }

        /**
         * Font setup runs on every bind, and only when CommonVariables.CUSTOMFONTNAME is
         * non-empty; the font is applied to the lyt_parent group.
         */
        void bind(GameRateModel model) {
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, custom_font);
            }
            Utils.loadLocalImages(model.getIcon(), imgIcon);
            gametype.setText(model.getName());
            point.setText(model.getWinprice());
            // Set again on each bind so a recycled row reports its current model; taps are ignored
            // until a listener is registered.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });
        }
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from((context)).inflate(R.layout.item_stargamesgamerate, parent, false);
        return new SingleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, int position) {
        GameRateModel model = items.get(position);
        holder.bind(model);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Name of the entry at checkedPosition, which is always the first; an empty list makes
     * items.get(0) throw.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getName();
        }
        return null;
    }
}
