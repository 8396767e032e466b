/*
 * Shows numbers as selectable cards in a RecyclerView, in single- or multi-selection mode chosen
 * at construction. In multi mode each OrderGDModel carries its own checked flag, which a tap
 * toggles and bind redraws. In single mode the adapter tracks the one selected row in
 * checkedPosition. A selected card shows the iv_selected tick on a green_8 background, while the
 * others hide the tick and use colorPrimary. Every tap is also reported, with the row's model and
 * position, to the listener set through setOnItemClickListener.
 */
package com.kd.kalyanboss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.model.OrderGDModel;

import java.util.ArrayList;
import java.util.List;

public class AdaptrNumber extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context ctx;


    private List<OrderGDModel> items = new ArrayList<>();
    private int animation_type = 0;
    private String[] strColors = {"#e91e63", "#9c27b0", "#673ab7", "#E53935", "#5677fc", "#689F38", "#03a9f4", "#00bcd4", "#009688", "#259b24", "#ff5722", "#795548", "#607d8b", "#ff9800"};
    private boolean singleSelection;
    /**
     * Index of the selected row in single mode; -1 means nothing is selected yet. Multi mode
     * ignores it.
     */
    private int checkedPosition = -1;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, OrderGDModel model, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView imageView;
        public CardView cardView;
        public View lyt_parent;


        public OriginalViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cardview);
            name = v.findViewById(R.id.name);
            imageView = v.findViewById(R.id.iv_selected);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * The list is kept by reference, so in multi mode the checked flags that taps set live in the
     * caller's models.
     */
    public AdaptrNumber(Context context, List<OrderGDModel> items, boolean singleSelection) {
        this.items = items;
        ctx = context;
        this.singleSelection = singleSelection;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_numbercount, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OriginalViewHolder) {
            // The model lookup uses the holder's current adapter position instead of the position
            // argument.
            int adapterPosition = holder.getAdapterPosition();
            OriginalViewHolder viewHolder = (OriginalViewHolder) holder;
            OrderGDModel model = items.get(adapterPosition);
            // Multi mode draws straight from the model's flag, so a recycled row always shows the
            // right state when it binds again.
            if (!singleSelection) {
                viewHolder.imageView.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
                viewHolder.cardView.setCardBackgroundColor(model.isChecked() ? ctx.getResources().getColor(R.color.green_8) : ctx.getResources().getColor(R.color.colorPrimary));
            }
            viewHolder.name.setText(items.get(adapterPosition).getName());

            // Single mode compares each row with checkedPosition instead; every row except the
            // selected one is reset to the plain look, which clears stale highlights on recycled
            // views.
            if (singleSelection) {
                if (checkedPosition == -1) {
                    viewHolder.imageView.setVisibility(View.GONE);
                    viewHolder.cardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
                } else {
                    if (checkedPosition == viewHolder.getAdapterPosition()) {
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        viewHolder.cardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.green_8));
                    } else {
                        viewHolder.imageView.setVisibility(View.GONE);
                        viewHolder.cardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary));
                    }
                }
            }
            // The listener reports the item at this index, taken when the row was bound.
            final int finalPosition = adapterPosition;
            viewHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 2 is selected and the user taps row 5. Row 5 turns green at
                    // once, and notifyItemChanged(2) schedules a rebind of row 2. checkedPosition
                    // becomes 5 before that rebind runs, so row 2 redraws plain. Tapping the
                    // selected row again changes nothing, so single mode cannot clear its choice.
                    if (singleSelection) {
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        viewHolder.cardView.setCardBackgroundColor(ctx.getResources().getColor(R.color.green_8));
                        if (checkedPosition != viewHolder.getAdapterPosition()) {
                            notifyItemChanged(checkedPosition);
                            checkedPosition = viewHolder.getAdapterPosition();
                        }
                    } else {
                        // Flips the model's own flag and repaints only this row; other rows are
                        // untouched.
                        model.setChecked(!model.isChecked());
                        viewHolder.imageView.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
                        viewHolder.cardView.setCardBackgroundColor(model.isChecked() ? ctx.getResources().getColor(R.color.green_8) : ctx.getResources().getColor(R.color.colorPrimary));
                    }

                    // Runs after the selection state has been updated, in both modes.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, items.get(finalPosition), finalPosition);
                    }
                }
            });

        }
    }

    public int getItemCount() {
        return items.size();
    }


}
