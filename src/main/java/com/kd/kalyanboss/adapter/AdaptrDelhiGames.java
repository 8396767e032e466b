/*
 * Shows a list of game markets, each with its name, open time, closing digit and open or closed
 * status. The caller picks one of four row layouts through itemType and also gives the activity
 * that an open market starts. onBindViewHolder fills each row, starts a zoom animation on the
 * result, and picks play or stop artwork and status text from the model's time flag. The play
 * area's click handler then reads that status text back to decide what happens. Global flags in
 * CommonVariables change the result: ISCOLORFULLAPP gives random card colours, GAMELISTDESIGNTYPE
 * picks the icons, and ISAPPCLEANDATA makes every tap open the Delhi Bazar chart.
 */
package com.kd.kalyanboss.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.activity.ActChart;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.gd.ActChartDelhiBazar;
import com.kd.kalyanboss.model.CommonModel;

import java.util.List;
import java.util.Random;

public class AdaptrDelhiGames extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommonModel> gamesList;
    private boolean isLoading;
    private Context context;
    /**
     * These scroll fields are declared but are not read anywhere in this adapter.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * The view type constants; getItemViewType returns the footer type only for a position equal
     * to the list size.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * The activity class that a tap on an open market starts, with the game id, session and name
     * as extras.
     */
    private Class openActivity;
    /**
     * Picks the row layout in onCreateViewHolder: the values 1 to 4 map to item_stargames_one to
     * four.
     */
    private int itemType;
    /**
     * Colour resources used for a random card background when the colourful mode is on.
     */
    private int[] colorTint = {R.color.green_9, R.color.amber_9, R.color.blue_9,
            R.color.bluegrey_9, R.color.brown_9, R.color.cyan_9, R.color.darkorange_9,
            R.color.indigo_9, R.color.orange_9};


    public AdaptrDelhiGames(List<CommonModel> gamesList, Context context, Class openActivity, int itemType) {
        this.gamesList = gamesList;
        this.context = context;
        this.openActivity = openActivity;
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // A view holder is built only for TYPE_ITEM; for any other view type, vh stays null.
        if (viewType == TYPE_ITEM) {
            View view = null;
            if (itemType == 1) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_stargames_one, parent, false);
            } else if (itemType == 2) {

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_stargames_two, parent, false);
            } else if (itemType == 3) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_stargames_three, parent, false);
            } else if (itemType == 4) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_stargames_four, parent, false);
            }
            vh = new UserViewHolder(view);

        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdaptrDelhiGames.UserViewHolder) {
            CommonModel model = gamesList.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            String result = "";
            // A closing digit stored as the text "null" is shown as "**"; any other value,
            // including an empty string, is shown as it is.
            if (model.getClodsedigit().equals("null")) {
                result = result + "**";
            } else {
                result = model.getClodsedigit();
            }
            userViewHolder.result.setText(result);

            userViewHolder.gamename.setText(model.getGamename());

            // A new random index from 0 to 8 is drawn on every bind, so a row's card colour can
            // change each time it is scrolled back into view.
            if (CommonVariables.ISCOLORFULLAPP) {
                Random rand = new Random();
                int upperbound = colorTint.length;
                int random = rand.nextInt(upperbound);
                userViewHolder.cardBack.setCardBackgroundColor(ContextCompat.getColor(context, colorTint[random]));
            }
            // shakeView
            onShakeViewNoLimit(userViewHolder.result);

            userViewHolder.duration.setText(model.getOpentime());
            // A time flag of "1" means the market is open; any other value is treated as closed.
            // The closed branch also zooms the stop icon.
            if (model.getTime().equals("1")) {
                userViewHolder.market.setText("Market is Open Lets Enjoy");
                userViewHolder.market.setTextColor(context.getResources().getColor(R.color.white));
                LaodImagePlay(userViewHolder.imgPlay, userViewHolder.layBackStatus);
            } else {
                userViewHolder.market.setText("Market Close");
                userViewHolder.market.setTextColor(context.getResources().getColor(R.color.red));
                LaodImagePause(userViewHolder.imgPlay, userViewHolder.layBackStatus);
                onShakeViewNoLimit(userViewHolder.imgPlay);

            }
            // The handler compares the status text set above, so these strings must match the ones
            // written in onBindViewHolder exactly, or no branch runs.
            userViewHolder.llplay.setOnClickListener((v) -> {
                if (userViewHolder.market.getText().toString().equals("Market is Open Lets Enjoy")) {
                    // When ISAPPCLEANDATA is off, an open market starts openActivity with the game
                    // id, session and name; FLAG_ACTIVITY_NEW_TASK lets the start work from a
                    // Context that is not an Activity.
                    if (!CommonVariables.ISAPPCLEANDATA) {
                        Intent i = new Intent(context, openActivity);
                        i.putExtra("gameid", model.getId());
                        i.putExtra("session", model.getSessiontype());
                        i.putExtra("name", model.getGamename());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        Log.e("error", model.getId() + "\n" + model.getSessiontype() + "\n" + model.getGamename() + "\n");
                    }else{
                        Intent i = new Intent(context, ActChartDelhiBazar.class);
                        context.startActivity(i);
                    }
                }
                if (userViewHolder.market.getText().toString().equals("Market Close")) {
                    // A closed market opens the chart when the flag is set; otherwise the tapped
                    // view shakes and the device vibrates for 500 ms.
                    if (CommonVariables.ISAPPCLEANDATA) {
                        Intent i = new Intent(context, ActChartDelhiBazar.class);
                        context.startActivity(i);
                    } else {
                        onShakeView(v);
                        Vibrator vibratoe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Android O and later take a one-shot VibrationEffect at the default
                        // amplitude; older versions use the plain duration call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibratoe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibratoe.vibrate(500);
                        }
                    }
                }

            });
            // The chart icon is hidden but keeps its space in the layout; its listener would open
            // ActChart with the id and name.
            userViewHolder.chart.setVisibility(View.INVISIBLE);
            userViewHolder.chart.setOnClickListener(v -> {
                Intent i = new Intent(context, ActChart.class);
                i.putExtra("id", model.getId());
                i.putExtra("name", model.getName());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            });
        }
    }

    /**
     * Design type 3 uses the play-game icon and any other type uses the green play icon; both use
     * the same play background.
     */
    private void LaodImagePlay(ImageView imgPlay, View layBackStatus) {
        if (CommonVariables.GAMELISTDESIGNTYPE == 3) {
            Utils.loadLocalImages(R.drawable.ic_play_game, imgPlay);
            layBackStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_back_play));
        } else {
            Utils.loadLocalImages(R.drawable.ic_green_play, imgPlay);
            layBackStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_back_play));
        }
    }

    /**
     * This mirrors LaodImagePlay for a closed market: design type 3 uses the stopped icon, any
     * other type uses the red stop icon, and both use the stopped background.
     */
    private void LaodImagePause(ImageView imgPlay, View layBackStatus) {
        if (CommonVariables.GAMELISTDESIGNTYPE == 3) {
            Utils.loadLocalImages(R.drawable.ic_game_stopped, imgPlay);
            layBackStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_back_stopped));
        } else {
            Utils.loadLocalImages(R.drawable.ic_red_stop, imgPlay);
            layBackStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_back_stopped));
        }
    }

    /**
     * Loads the animation from resources each time and starts it on the given view; the shake is
     * used only as feedback when a closed market is tapped.
     */
    public void onShakeView(View v) {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.animation_shake);
        v.startAnimation(shake);
    }

    /**
     * Plays the zoom-in animation, used on every bind for the result and for the stop icon of a
     * closed market.
     */
    public void onShakeViewNoLimit(View v) {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.animation_zoomin);
        v.startAnimation(shake);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind runs.
        return (null != gamesList ? gamesList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == gamesList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Holds the row views once per holder. The play area is the view with id lay_head_change, and
     * the card lookup goes through itemView, which is the same view as convertView.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView gamename, duration, market, result;
        private ImageView imgPlay, chart;
        private View llplay, layBackStatus;
        private CardView cardBack;

        public UserViewHolder(View convertView) {
            super(convertView);
            gamename = (TextView) convertView.findViewById(R.id.gamename);
            duration = (TextView) convertView.findViewById(R.id.duration);
            llplay = convertView.findViewById(R.id.lay_head_change);
            layBackStatus = convertView.findViewById(R.id.lay_back_status);
            market = (TextView) convertView.findViewById(R.id.market);
            result = (TextView) convertView.findViewById(R.id.result);
            chart = (ImageView) convertView.findViewById(R.id.chart);
            imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
            cardBack = (CardView) itemView.findViewById(R.id.card_back);
        }
    }

}
