/*
 * Shows banner slides, each from a remote image URL when the model has one and from a bundled
 * drawable otherwise. Taps are passed to an optional OnItemClickListener, and setItems swaps in a
 * new list and redraws every row.
 */
package com.kd.kalyanboss.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.TopSlideItemModel;

import java.util.ArrayList;
import java.util.List;

public class AdaptrTopSlider extends RecyclerView.Adapter<AdaptrTopSlider.SingleViewHolder> {

    private Context context;
    private List<TopSlideItemModel> items;
    /**
     * Nothing in this class changes this value, so getSelected always reads index 0.
     */
    private int checkedPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public AdaptrTopSlider(Context context, List<TopSlideItemModel> items) {
        this.context = context;
        this.items = items;

    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The adapter keeps the list passed in; the empty ArrayList created first is replaced on the
     * next line.
     */
    public void setItems(ArrayList<TopSlideItemModel> list) {
        this.items = new ArrayList<>();
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_slider_item, viewGroup, false);
        return new SingleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleViewHolder singleViewHolder, int position) {
        singleViewHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgGame;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            imgGame = itemView.findViewById(R.id.img_slider);
            layHeadChange = itemView.findViewById(R.id.lay_head_change);
        }

        void bind(TopSlideItemModel item) {

            // The font is reloaded from assets on each bind; an empty CUSTOMFONTNAME keeps the
            // layout's fonts.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface myfont = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, myfont);
            }

            // An empty image string means there is no URL, so the local drawable id is used;
            // otherwise no_data is handed to loadImages as its fallback.
            if (item.getStr_banner_image().equalsIgnoreCase("")) {
                Utils.loadLocalImages(item.getStr_banner_drawable(), imgGame);
            } else {
                Utils.loadImages(item.getStr_banner_image(), imgGame, R.drawable.no_data);
            }
            // The listener field is read at tap time, so a listener set after binding still
            // receives clicks.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, item);
                }
            });
        }
    }

    /**
     * Returns the banner id of the first item; on an empty list items.get(0) throws
     * IndexOutOfBoundsException.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getStr_banner_id();
        }
        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, TopSlideItemModel obj);
    }
}
