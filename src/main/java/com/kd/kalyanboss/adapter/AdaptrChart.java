/*
 * Fills a result chart with one item_chart row per CommonModel, showing the date, the result and
 * the open and close pannas. bind splits each panna string into single characters and stacks the
 * first three vertically. An open value shorter than three characters blanks the open cell, while
 * a short close value shows three stacked asterisks instead. Taps are passed with the model to an
 * optional listener, and getSelected returns the id of the item at checkedPosition.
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

public class AdaptrChart extends RecyclerView.Adapter<AdaptrChart.SingleViewHolder> {


    private List<CommonModel> items;
    private Context context;
    /**
     * The field is private and never changed here, so getSelected reads index 0 and needs at least
     * one item in the list.
     */
    private int checkedPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public AdaptrChart(Context context, List<CommonModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public void setItems(ArrayList<CommonModel> items) {
        this.items = new ArrayList<>();
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chart, parent, false);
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

    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).getId();
        }
        return null;
    }

    private boolean isOdd=true;

    class SingleViewHolder extends RecyclerView.ViewHolder {

        private TextView open, result, close;
        private TextView date;
        private ViewGroup layHeadChange;

        SingleViewHolder(View itemView) {
            super(itemView);
            open = itemView.findViewById(R.id.open);
            close = itemView.findViewById(R.id.close);
            date = itemView.findViewById(R.id.date);
            result = itemView.findViewById(R.id.result);
            layHeadChange = itemView.findViewById(R.id.lay_head_change);
        }


        void bind(final CommonModel model) {

            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }
            // Show the first three digits of each panna one per line
            String str = model.getOpen();
            String str1 = "";
            String str2 = "";
            String str3 = "";
            // The length check makes sure three pieces exist before indexing, and characters after
            // the third are dropped. With two or fewer characters the open cell is emptied, so a
            // recycled row drops the open panna it showed before.
            if (str.length() > 2) {
                if (!str.equals("")) {
                    String patern = "";
                    // Splitting on an empty pattern gives one string per character, so "128"
                    // yields ["1","2","8"] and the cell reads 1, 2 and 8 on three lines.
                    String[] arr = str.split(patern);
                    str1 = arr[0];
                    str2 = arr[1];
                    str3 = arr[2];
                    open.setText(str1 + "\n" + str2 + "\n" + str3);
                }
            } else {
                open.setText("");
            }
            // str1 to str3 are reused for the close panna. Each is reassigned before it is shown,
            // so values from the open panna never leak into the close cell.
            str = model.getClose();
            // The same three-character rule applies as for the open cell, but a short close value
            // produces the placeholder below rather than an empty cell.
            if (str.length() > 2) {
                if (!str.equals("")) {
                    String patern = "";
                    String[] arr = str.split(patern);
                    str1 = arr[0];
                    str2 = arr[1];
                    str3 = arr[2];
                    close.setText(str1 + "\n" + str2 + "\n" + str3);
                }
            } else {
                // Three asterisks, one per line, give the same three-line shape as a filled close
                // cell.
                close.setText("*" + "\n" + "*" + "\n" + "*");

            }
            if(isOdd) {
                isOdd = false;
            }else{
                isOdd = true;
            }
            // The result and date are shown exactly as the model holds them, with no formatting.
            result.setText(model.getResult());
            date.setText(model.getDate());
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
