/*
 * Shows a list of win-history records in a RecyclerView, one item_win_his card per CommonModel.
 * The winType string given to the constructor picks how bind builds the digit or panna line:
 * "main" branches on game type and then on session, while "starline" and "gali" only check whether
 * the game is Single Digit. Each bind applies the custom font if one is named, fills every text
 * field, replays a zoom animation on the win amount and routes a row click to the optional
 * listener. setItems swaps in a new list and redraws every row.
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
import com.kd.kalyanboss.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

public class AdaptrWinHis extends RecyclerView.Adapter<AdaptrWinHis.SingleViewHolder> {

    private Context context;
    private List<CommonModel> items;
    private OnItemClickListener mOnItemClickListener;
    /**
     * getSelected reads the item at this index; -1 means no selection and makes getSelected return
     * null.
     */
    private int checkedPosition = 0;
    /**
     * Only "main", "starline" and "gali" are matched in bind; any other value sets no text on the
     * name line.
     */
    private String winType="";


    public AdaptrWinHis(Context context, List<CommonModel> items, String winType) {
        this.context = context;
        this.items = items;
        this.winType=winType;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, CommonModel obj);
    }


    /**
     * The listener is optional; a row click with none set does nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The caller's list becomes the adapter's list, so later edits to it show up on the next bind;
     * notifyDataSetChanged then redraws every row.
     */
    public void setItems(ArrayList<CommonModel> listtemp){
        this.items = new ArrayList<>();
        this.items=listtemp;
        this.notifyDataSetChanged();
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_win_his, parent, false);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, int position) {

        // Holders are reused for other positions, so bind must set every field and the click
        // listener again each time.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        private TextView gamename,name,point,digit,date,winAmount;
        private ViewGroup layHeadChange;
        public SingleViewHolder(View itemView) {
            super(itemView);
            gamename = itemView.findViewById(R.id.gamename);
            name=itemView.findViewById(R.id.name);
            point = itemView.findViewById(R.id.point);
            digit=itemView.findViewById(R.id.digit);
            date=itemView.findViewById(R.id.date);
            winAmount=itemView.findViewById(R.id.winning_amount);
            layHeadChange=itemView.findViewById(R.id.lay_head_change);
        }

        void bind(final CommonModel model) {

            // An empty font name skips the font; otherwise the typeface is loaded from assets on
            // every bind and passed to Utils.setFont with the lay_head_change group.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(layHeadChange, font);
            }
            gamename.setText(model.getGamename());
            point.setText("Bid Points: "+model.getAmount());

            date.setText("Date: "+model.getDate());
            winAmount.setText("Win Amount: "+model.getWinAMount());
            // The animation restarts on each bind, so it plays again whenever a row scrolls back
            // into view.
            onShakeViewNoLimit(winAmount);
            // the digit/panna line depends on the market type and the game played
            if (winType.equals("main")){
                if (model.getGametype().equals("Full Sangam")){
                    name.setText("Open Panna: "+model.getOpenpanna()+"\nClose Panna: "+model.getClosepanna());
                }
                else if (model.getGametype().equals("Half Sangam")){
                    // Any session other than "open" counts as close: for example, Half Sangam with
                    // session "close", close digit 5 and open panna 123 shows "Close Digit: 5"
                    // above "Open Panna: 123".
                    if (model.getSessiontype().equals("open")){
                        name.setText("Open Digit: "+model.getDigit()+"\nClose Panna: "+model.getClosepanna());
                    }else {
                        name.setText("Close Digit: "+model.getClodsedigit()+"\nOpen Panna: "+model.getOpenpanna());
                    }

                }
                else if (model.getGametype().equals("Single Digit")){
                    if (model.getSessiontype().equals("open")){
                        name.setText("Open Digit: "+model.getDigit());
                    }else {
                        name.setText("Close Digit: "+model.getClodsedigit());
                    }

                }
                else if (model.getGametype().equals("Jodi Digit")){
                    // Open and close digits are joined with no separator: digit 4 and close digit
                    // 7 give "Digit: 47".
                    name.setText("Digit: "+model.getDigit()+model.getClodsedigit());
                }
                else if (model.getGametype().equals("Single Panna")){
                    if (model.getSessiontype().equals("open")){
                        name.setText("Open Panna: "+model.getOpenpanna());
                    }else {

                        name.setText("Close Panna: "+model.getClosepanna());
                    }

                }
                else if (model.getGametype().equals("Double Panna")){
                    if (model.getSessiontype().equals("open")){
                        name.setText("Open Panna: "+model.getOpenpanna());
                    }else {

                        name.setText("Close Panna: "+model.getClosepanna());
                    }

                }
                else if (model.getGametype().equals("Tripple Panna")){
                    if (model.getSessiontype().equals("open")){
                        name.setText("Open Panna: "+model.getOpenpanna());
                    }else {
                        name.setText("Close Panna: "+model.getClosepanna());
                    }

                }
            }else if (winType.equals("starline")){
                if (model.getGametype().equals("Single Digit")) {
                    name.setText("Digit: " + model.getDigit());
                }else {
                    name.setText("Panna: " + model.getOpenpanna());
                }
            }else if (winType.equals("gali")){
                if (model.getGametype().equals("Single Digit")) {
                    name.setText("Digit: " + model.getDigit());
                }else {
                    name.setText("Panna: " + model.getDigit());
                }
            }
            digit.setText("Game Type: "+model.getGametype());



            // The lambda captures this row's model and is set again on every bind, so a recycled
            // row reports the item it now shows.
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, model);
                }
            });
        }
    }

    public void onShakeViewNoLimit(View v) {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.animation_zoomin);
        v.startAnimation(shake);
    }

    /**
     * checkedPosition starts at 0, so on an empty list items.get throws IndexOutOfBoundsException.
     */
    public String getSelected() {
        if (checkedPosition != -1) {
            return items.get(checkedPosition).amount;
        } else {
            return null;
        }
    }
}
