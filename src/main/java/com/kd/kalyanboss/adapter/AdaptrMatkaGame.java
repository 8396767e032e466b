/*
 * Feeds a RecyclerView with one card per SMGamesModel, showing the game type text and its local
 * image. The isPremium flag is fixed at construction. It picks the row layout in
 * onCreateViewHolder, and in bind it makes every card background transparent. Without it, the
 * background is a random tint when CommonVariables.ISCOLORFULLAPP is set, or one fixed colour when
 * it is not. Each bind attaches a click handler that passes the view and its model to the listener
 * registered through setOnItemClickListener, and setItems swaps in a new list and redraws every
 * row.
 */
package com.kd.kalyanboss.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.SMGamesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdaptrMatkaGame extends RecyclerView.Adapter<AdaptrMatkaGame.SingleViewHolder> {

    private Context context;
    private List<SMGamesModel> items;
    /**
     * Starts at 0 and nothing in this class changes it, so getSelected always reads the first
     * item.
     */
    private int checkedPosition = 0;
    private boolean isPremium = false;

    public AdaptrMatkaGame(Context context, List<SMGamesModel> item, boolean isPremium) {
        this.context = context;
        this.items = item;
        this.isPremium = isPremium;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, SMGamesModel obj);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Keeps a reference to the given list, not a copy, then redraws every row, so the caller's
     * list becomes the adapter's data.
     */
    public void setItems(ArrayList<SMGamesModel> newList) {
        items = new ArrayList<>();
        items = newList;
        notifyDataSetChanged();
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        private TextView gameName;
        private CardView cardBack;
        private ImageView imgGame;
        private ViewGroup layHeadChange;
        /**
         * Nine tints to pick from; a fresh pick happens on every bind, so a recycled card can
         * change colour as it scrolls back into view.
         */
        private int[] colorTint = new int[]{
                R.color.green_9,
                R.color.amber_9,
                R.color.blue_9,
                R.color.bluegrey_9,
                R.color.brown_9,
                R.color.cyan_9,
                R.color.darkorange_9,
                R.color.indigo_9,
                R.color.orange_9};

        SingleViewHolder(View itemView) {
            super(itemView);
            gameName = (TextView) itemView.findViewById(R.id.game_name);
            imgGame = (ImageView) itemView.findViewById(R.id.img_game);
            layHeadChange = (ViewGroup) itemView.findViewById(R.id.lay_head_change);
            cardBack = (CardView) itemView.findViewById(R.id.lay_head_change);
        }

        void bind(SMGamesModel model) {
            // The typeface is loaded from assets on every bind when a custom font name is set; an
            // empty name keeps the layout's own fonts.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, custom_font);
            }
            gameName.setText(model.getGameYtpe());
            if (CommonVariables.ISCOLORFULLAPP) {
                // Example: with nine tints, nextInt(9) yields 0 to 8, each a valid index into
                // colorTint. Premium cards ignore the pick and stay transparent.
                Random rand = new Random();
                int upperbound = colorTint.length;
                int random = rand.nextInt(upperbound);
                if (isPremium) {
                    cardBack.setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                } else {

                    cardBack.setCardBackgroundColor(ContextCompat.getColor(context, colorTint[random]));
                }
            } else {
                if (isPremium) {
                    cardBack.setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                } else {
                    cardBack.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark_50));
                }

            }
            Utils.loadLocalImages(model.getGameImage(), imgGame);
            // A new listener replaces the previous one on each bind, so a tap always reports the
            // model now shown; with no listener registered, taps do nothing.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });
        }
    }

    /**
     * Premium rows use item_main_game_two and others use item_main_games; since isPremium never
     * changes, all rows of one adapter share a layout.
     */
    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (isPremium) {
            itemView = LayoutInflater.from((context)).inflate(R.layout.item_main_game_two, parent, false);
        } else {
            itemView = LayoutInflater.from((context)).inflate(R.layout.item_main_games, parent, false);
        }
        return new SingleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, int position) {
        SMGamesModel model = items.get(position);
        holder.bind(model);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the game type at checkedPosition, which stays 0, so this is the first item's type;
     * on an empty list items.get(0) throws IndexOutOfBoundsException.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getGameYtpe();
        }
        return null;
    }
}
