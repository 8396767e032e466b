/*
 * Lists wallet history entries with a description, signed points and a date, and colours the
 * points by their sign. Taps are forwarded to an optional OnItemClickListener. setItems replaces
 * the list and redraws every row.
 */
package com.kd.kalyanboss.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.WalletHistModel;

import java.util.ArrayList;
import java.util.List;

public class AdaptrWalletHis extends RecyclerView.Adapter<AdaptrWalletHis.SingleViewHolder> {

    private Context context;
    private List<WalletHistModel> items;
    /**
     * Nothing in this class changes this value, so getSelected always reads the entry at index 0.
     */
    private int checkedPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public AdaptrWalletHis(Context context, List<WalletHistModel> items) {
        this.context = context;
        this.items = items;

    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The adapter keeps the list passed in; the empty ArrayList created first is replaced at once.
     */
    public void setItems(ArrayList<WalletHistModel> list) {
        this.items = new ArrayList<>();
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_wallet_his, viewGroup, false);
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
        private TextView name, point, date;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.des);
            point = itemView.findViewById(R.id.point);
            date = itemView.findViewById(R.id.date);
            layHeadChange = itemView.findViewById(R.id.lay_head_change);
        }

        void bind(WalletHistModel item) {

            // The font is reloaded from assets on each bind; an empty CUSTOMFONTNAME keeps the
            // layout's fonts.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface myfont = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, myfont);
            }

            name.setText(item.getDes());
            // The raw string is shown unchanged, while its colour comes from parsing it below.
            String strPoints = item.getPoints();
            point.setText("Bid Points: " + strPoints);

            try {
                // Example: "-50" turns red, while "0" and "120" turn green. Text that does not
                // parse, or a null value, is caught and gets the fc_light colour instead of
                // failing the bind.
                double pointsDoulbe = Double.parseDouble(strPoints);
                if (pointsDoulbe < 0) {
                    point.setTextColor(context.getResources().getColor(R.color.red_9));
                } else {
                    point.setTextColor(context.getResources().getColor(R.color.green_9));
                }
            } catch (Exception e) {
                e.printStackTrace();
                point.setTextColor(context.getResources().getColor(R.color.fc_light));
            }
            date.setText("Date: " + item.getDate());

            // The listener field is read at tap time, so one set after binding still receives
            // clicks.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, item);
                }
            });
        }
    }

    /**
     * Loads the zoom-in animation resource and starts it on the given view.
     */
    public void onShakeViewNoLimit(View view) {
        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.animation_zoomin);
        view.startAnimation(shake);
    }

    /**
     * Returns the id of the first entry; on an empty list items.get(0) throws
     * IndexOutOfBoundsException.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getId();
        }
        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, WalletHistModel obj);
    }
}
