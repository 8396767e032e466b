/*
 * Lists chart rows from GDChartModel, each item_chart_delhigames row showing a date and four
 * result values copied straight from the model. The caller's list is kept by reference and
 * replaced wholesale by setItems, which redraws every row. Taps hand the row's model to an
 * optional listener. getSelected returns the date of the item at checkedPosition.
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
import com.kd.kalyanboss.model.GDChartModel;

import java.util.ArrayList;
import java.util.List;

public class AdaptrChartDelhi extends RecyclerView.Adapter<AdaptrChartDelhi.SingleViewHolder> {


    private List<GDChartModel> items;
    private Context context;
    /**
     * The field is private and never assigned in this class, so getSelected always reads the first
     * item's date.
     */
    private int checkedPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public AdaptrChartDelhi(Context context, List<GDChartModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The adapter ends up holding the caller's list itself, not the empty list made first.
     */
    public void setItems(ArrayList<GDChartModel> items) {
        this.items = new ArrayList<>();
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chart_delhigames, parent, false);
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
     * Reads index 0 directly, so the list must hold at least one item.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getDate();
        }
        return null;
    }


    class SingleViewHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private TextView resultds;
        private TextView resultfb;
        private TextView resultgb;
        private TextView resultgl;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            resultds = itemView.findViewById(R.id.result_ds);
            resultfb = itemView.findViewById(R.id.result_fb);
            resultgb = itemView.findViewById(R.id.result_gb);
            resultgl = itemView.findViewById(R.id.result_gl);
            layHeadChange = itemView.findViewById(R.id.lay_head_change);
        }


        void bind(final GDChartModel model) {

            // When a name is set, the font is created from assets on every bind and applied to the
            // whole header group through Utils.setFont.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }


                // Each of the four result views maps one-to-one to a model getter. Values are
                // shown as given, so a null or empty result leaves that cell blank.
                resultds.setText(model.getResultDs());
                resultfb.setText(model.getResultFb());
                resultgb.setText(model.getResultGb());
                resultgl.setText(model.getResultGl());
             date.setText(model.getDate());
            // The listener is set again on each bind, so a recycled row reports the model it now
            // shows. Taps are dropped while no listener is set.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });
        }

    }

    /**
     * Only row taps are reported; these rows have no delete action.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, GDChartModel model);
    }


}
