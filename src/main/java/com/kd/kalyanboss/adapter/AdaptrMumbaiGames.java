/*
 * Lists markets as cards in a RecyclerView, each showing the name, open time, a result string
 * built from the model's digit fields, and an open or closed status. The constructor's type (1 to
 * 4) chooses which of four card layouts onCreateViewHolder inflates. The Class passed in is the
 * screen opened when an open market's card is tapped. onBindViewHolder writes the status text, and
 * the card's click handler later reads that same text back to choose between launching the game
 * screen, opening ActChartMumbai, or shaking and vibrating. Flags in CommonVariables pick colours
 * and icon sets, and decide whether taps lead only to ActChartMumbai.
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
import com.kd.kalyanboss.mg.ActChartMumbai;
import com.kd.kalyanboss.model.CommonModel;

import java.util.List;
import java.util.Random;

public class AdaptrMumbaiGames extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Nine tints; one is drawn at random per bind when ISCOLORFULLAPP is set, so colours shift as
     * rows are recycled.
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
    private List<CommonModel> gamesList;
    private Context context;
    private boolean isLoading;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Activity launched when an open market is tapped; it receives gameid, session and name
     * extras.
     */
    private Class openActivity;
    private int visibleThreshold = 5;
    /**
     * Layout choice from 1 to 4, fixed for the adapter's lifetime.
     */
    private int itemType;

    public AdaptrMumbaiGames(List<CommonModel> gamesList, Context context, Class activity,int type) {
        this.gamesList = gamesList;
        this.context = context;
        this.openActivity = activity;
        this.itemType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType == TYPE_ITEM) {
            View v = null;
            // itemType 1 to 4 maps to item_stargames_one through item_stargames_four; each layout
            // must contain every id UserViewHolder looks up, or bind fails on a null view.
            if (itemType == 1) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stargames_one, parent, false);
            } else if (itemType == 2) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stargames_two, parent, false);
            } else if (itemType == 3) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stargames_three, parent, false);
            } else if (itemType == 4) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stargames_four, parent, false);
            }
            vh = new UserViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            CommonModel model = gamesList.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Example: a closing digit "123" and an open digit "4" give "123-4", and if both hold
            // the text "null" the result is "***-*". The string "null" marks a missing value here;
            // a real Java null would throw on equals.
            String resultText = "";
            if (model.getClodsedigit().equals("null")) {
                resultText = resultText + "***";
            } else {
                resultText = resultText + model.getClodsedigit();
            }
            if (model.getOpendigit().equals("null")) {
                resultText = resultText + "-*";
            } else {
                resultText = resultText + "-" + model.getOpendigit();
            }
            userViewHolder.result.setText(resultText);
            // The zoom-in animation replays on the result text each time the row binds.
            onShakeViewNoLimit(userViewHolder.result);
            userViewHolder.gamename.setText(model.getGamename());
            if (CommonVariables.ISCOLORFULLAPP) {
                Random rand = new Random();
                int upperbound = colorTint.length;
                int random = rand.nextInt(upperbound);
                userViewHolder.cardBack.setCardBackgroundColor(ContextCompat.getColor(context, colorTint[random]));
            }

            userViewHolder.duration.setText(model.getOpentime());


            // A time value of "1" means the market is open; any other value is treated as closed.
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

            // The handler decides by the status text set above, so these strings must match those
            // literals exactly, or the tap does nothing.
            userViewHolder.llplay.setOnClickListener(v -> {
                if (userViewHolder.market.getText().toString().equals("Market is Open Lets Enjoy")) {
                    // With ISAPPCLEANDATA set, taps open ActChartMumbai instead of the game
                    // screen, whether the market is open or closed.
                    if (!CommonVariables.ISAPPCLEANDATA) {
                        Intent i = new Intent(context, openActivity);
                        i.putExtra("gameid", model.getId());
                        i.putExtra("session", model.getSessiontype());
                        i.putExtra("name", model.getGamename());
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        Log.e("error", model.getId() + "\n" + model.getSessiontype() + "\n" +
                                model.getGamename() + "\n");
                    } else {
                        Intent i = new Intent(context, ActChartMumbai.class);
                        context.startActivity(i);
                    }

                }
                if (userViewHolder.market.getText().toString().equals("Market Close")) {
                    if (CommonVariables.ISAPPCLEANDATA) {
                        Intent i = new Intent(context, ActChartMumbai.class);
                        context.startActivity(i);
                    } else {
                        onShakeView(v);
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // VibrationEffect exists from API 26; older devices use the long-duration
                        // vibrate overload. Both buzz for 500 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(500);
                        }
                    }
                }

            });
            // The chart icon is hidden but keeps its space; its handler sends the id and name
            // extras to ActChart.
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
     * Both design types set the same ic_back_play background; only the icon differs, and
     * GAMELISTDESIGNTYPE 3 uses ic_play_game instead of ic_green_play.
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
     * Same background for both design types; GAMELISTDESIGNTYPE 3 shows ic_game_stopped, any other
     * value shows ic_red_stop.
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

    public void onShakeView(View v) {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.animation_shake);
        v.startAnimation(shake);
    }

    /**
     * Plays animation_zoomin on the view, while onShakeView plays animation_shake.
     */
    public void onShakeViewNoLimit(View v) {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.animation_zoomin);
        v.startAnimation(shake);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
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
     * Looks up each card's views once per inflated row; onBindViewHolder reuses them on every
     * rebind.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView gamename;
        private TextView duration;
        private View llplay;
        private View layBackStatus;
        private TextView market;
        private TextView result;
        private ImageView chart;
        private ImageView imgPlay;
        private CardView cardBack;

        public UserViewHolder(View convertView) {
            super(convertView);
            this.gamename = (TextView) convertView.findViewById(R.id.gamename);
            this.duration = (TextView) convertView.findViewById(R.id.duration);
            this.llplay = convertView.findViewById(R.id.lay_head_change);
            this.layBackStatus = convertView.findViewById(R.id.lay_back_status);
            this.market = (TextView) convertView.findViewById(R.id.market);
            this.result = (TextView) convertView.findViewById(R.id.result);
            this.chart = (ImageView) convertView.findViewById(R.id.chart);
            this.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
            this.cardBack = (CardView) itemView.findViewById(R.id.card_back);
        }
    }
}
