/*
 * Fills a RecyclerView with one card per market from gamesList, showing its name, open and close
 * times, a result line that is either revealed or masked, and an open or closed status with a
 * matching icon and colours. onCreateViewHolder picks one of four row layouts from itemType.
 * onBindViewHolder derives every shown value from the CommonModel at that position plus flags in
 * CommonVariables. The status label written during bind is read back later, both to tint
 * cardColorView and inside the tap handler, so that text is the state shared between display and
 * navigation.
 */
package com.kd.kalyanboss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.activity.ActChart;
import com.kd.kalyanboss.activity.ActGM;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.CommonModel;

import java.util.List;
import java.util.Random;

public class AdaptrSMGames extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns this for a position equal to the list size; onCreateViewHolder
     * builds a holder only for TYPE_ITEM and returns null for any other type.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    private List<CommonModel> gamesList;
    private Context context;
    private boolean isLoading;
    private int itemType;
    /**
     * Palette for colourful mode; bind picks an entry with nextInt(colorTint.length), so the index
     * always falls in 0 to 8 for these nine colours.
     */
    private int[] colorTint = {
            R.color.green_9,
            R.color.amber_9,
            R.color.blue_9,
            R.color.bluegrey_9,
            R.color.brown_9,
            R.color.cyan_9,
            R.color.darkorange_9,
            R.color.indigo_9,
            R.color.orange_9
    };

    /**
     * The caller's list is stored as is, not copied, so later changes to it show after a notify
     * call; itemType selects the row layout and is expected to be 1 to 4.
     */
    public AdaptrSMGames(List<CommonModel> gamesList, Context context, int itemType) {
        this.gamesList = gamesList;
        this.context = context;
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = null;
            // Only itemType 1 to 4 inflate a layout; any other value leaves view null and passes
            // that null to UserViewHolder.
            if (itemType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_satta_game_one, parent, false);
            } else if (itemType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_satta_game_two, parent, false);

            } else if (itemType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_satta_game_three, parent, false);

            } else if (itemType == 4) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_satta_game_four, parent, false);
            }
            return new UserViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final CommonModel model = gamesList.get(position);
            UserViewHolder viewHolder = (UserViewHolder) holder;
            viewHolder.name.setText(model.getGamename());

            // The font is loaded from assets on every bind and applied to the whole llplay
            // subtree; an empty CUSTOMFONTNAME keeps the layout's own fonts.
            if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
                Typeface myfont = Typeface.createFromAsset(context.getAssets(), CommonVariables.CUSTOMFONTNAME);
                Utils.setFont(viewHolder.llplayGroup, myfont);
            }

            viewHolder.name.setText(model.getGamename());

            String strOpenNo = "";
            // The literal text "null" and the empty string both become "XXX", since
            // "null".replace("null","XXX") and "".replace("","XXX") each give "XXX". A real panna
            // is shown only when getStatusOpenResult is "1"; otherwise it is masked.
            if (model.getOpendigit().equalsIgnoreCase("null")) {
                strOpenNo = model.getOpendigit().replace("null", "XXX");
            } else if (model.getOpendigit().equalsIgnoreCase("")) {
                strOpenNo = model.getOpendigit().replace("", "XXX");
            } else {
                if (model.getStatusOpenResult().equals("1")) {
                    strOpenNo = model.getOpendigit();
                } else {
                    strOpenNo = "XXX";
                }
            }

            String strJoda = "";
            // Same masking rule for the single open digit, with "X" as the placeholder and the
            // open status flag as the gate.
            if (model.getResultopen().equalsIgnoreCase("null")) {
                strJoda = model.getResultopen().replace("null", "X");
            } else if (model.getResultopen().equalsIgnoreCase("")) {
                strJoda = model.getResultopen().replace("", "X");
            } else {
                if (model.getStatusOpenResult().equals("1")) {
                    strJoda = model.getResultopen();
                } else {
                    strJoda = "X";
                }
            }

            String strJodaClose = "";
            // The close digit and close panna are gated by getStatusCloseResult, so the open half
            // can be revealed while the close half is still masked.
            if (model.getResultclose().equalsIgnoreCase("null")) {
                strJodaClose = model.getResultclose().replace("null", "X");
            } else if (model.getResultclose().equalsIgnoreCase("")) {
                strJodaClose = model.getResultclose().replace("", "X");
            } else {
                if (model.getStatusCloseResult().equals("1")) {
                    strJodaClose = model.getResultclose();
                } else {
                    strJodaClose = "X";
                }
            }

            String strCloseNo = "";
            if (model.getClodsedigit().equalsIgnoreCase("null")) {
                strCloseNo = model.getClodsedigit().replace("null", "XXX");
            } else if (model.getClodsedigit().equalsIgnoreCase("")) {
                strCloseNo = model.getClodsedigit().replace("", "XXX");
            } else {
                if (model.getStatusCloseResult().equals("1")) {
                    strCloseNo = model.getClodsedigit();
                } else {
                    strCloseNo = "XXX";
                }
            }

            // Example: open panna 123, open digit 6, close digit 4 and close panna 789 give
            // "123-64-789"; with nothing revealed the line reads "XXX-XX-XXX".
            String result = strOpenNo + "-" + strJoda + strJodaClose + "-" + strCloseNo;
            viewHolder.result.setText(result);

            // Each time needs at least three colon parts with a space inside the third. For
            // example, "10:30:00 AM" splits into 10, 30 and "00 AM" and is shown as "10:30 AM". A
            // value without seconds and a suffix throws ArrayIndexOutOfBoundsException.
            String[] strOpenArray = model.getOpentime().split(":");
            String[] strCloseArray = model.getClosetime().split(":");

            viewHolder.timeOpen.setText(strOpenArray[0] + ":" + strOpenArray[1] + " " + strOpenArray[2].split(" ")[1]);
            viewHolder.timeClose.setText(strCloseArray[0] + ":" + strCloseArray[1] + " " + strCloseArray[2].split(" ")[1]);


            // A new random pick runs on every bind, so a recycled or rebound row can change colour
            // while scrolling.
            if (CommonVariables.ISCOLORFULLAPP) {
                Random rand = new Random();
                int upperbound = colorTint.length;
                int randomNumber = rand.nextInt(upperbound);
                viewHolder.cardBack.setCardBackgroundColor(ContextCompat.getColor(context, colorTint[randomNumber]));
            }

            // For the open session the market counts as open only when offday is "1" and
            // sessiontype is "open"; every other combination shows it as closed.
            if (model.getSessionname().equals("open")) {
                if (model.getOffday().equals("1")) {
                    if (model.getSessiontype().equals("open")) {
                        viewHolder.market.setText("Market Open");
                        viewHolder.market.setTextColor(context.getResources().getColor(R.color.green));
                        LaodImagePlay(viewHolder.imgPlay, viewHolder.layBackStatus);
                    } else {
                        viewHolder.market.setText("Market Close");
                        viewHolder.market.setTextColor(context.getResources().getColor(R.color.red));
                        LaodImagePause(viewHolder.imgPlay, viewHolder.layBackStatus);
                    }
                } else {
                    viewHolder.market.setText("Market Close");
                    viewHolder.market.setTextColor(context.getResources().getColor(R.color.red));
                    LaodImagePause(viewHolder.imgPlay, viewHolder.layBackStatus);
                }
            } else {
                // For other sessions diff decides: above zero means open, zero or below means
                // closed, and a non-numeric diff throws NumberFormatException.
                if (Integer.parseInt(model.getDiff()) <= 0) {
                    viewHolder.market.setText("Market Close");
                    viewHolder.market.setTextColor(context.getResources().getColor(R.color.red));
                    LaodImagePause(viewHolder.imgPlay, viewHolder.layBackStatus);
                } else {
                    viewHolder.market.setText("Market Open");
                    viewHolder.market.setTextColor(context.getResources().getColor(R.color.green));
                    LaodImagePlay(viewHolder.imgPlay, viewHolder.layBackStatus);
                }

            }

            // The tint is chosen from the label just set, so the "Market Close" and "Market Open"
            // strings here must match those above. cardColorView must be a CardView in every row
            // layout, or this cast fails.
            if (viewHolder.market.getText().toString().trim().equals("Market Close")) {
                ((CardView)viewHolder.cardColorView).
                        setCardBackgroundColor(ContextCompat.getColor(context, R.color.red_9));
            } else {
                ((CardView)viewHolder.cardColorView).
                        setCardBackgroundColor(ContextCompat.getColor(context, R.color.green_9));
            }

            // Both animations restart on each bind, so every row that scrolls into view replays
            // the zoom-in.
            onShakeViewNoLimit(viewHolder.imgPlay);
            onShakeViewNoLimit(viewHolder.result);

            // The tap reads model and the label text at click time, not at bind time.
            viewHolder.llplay.setOnClickListener(v -> {
                // A close digit other than empty or the text "null" means the close result is out,
                // and that case is handled by the else branch.
                if (model.clodsedigit.equals("null") || model.clodsedigit.equals("")) {
                    if (viewHolder.market.getText().toString().equals("Market Open")) {
                        // When ISAPPCLEANDATA is set, a tap on an open market opens the chart
                        // instead of ActGM.
                        if (!CommonVariables.ISAPPCLEANDATA) {
                            CommonVariables.ISLOADWALLET = true;
                            Intent i = new Intent(context, ActGM.class);
                            i.putExtra("gameid", model.getId());
                            i.putExtra("session", model.getSessionname());
                            i.putExtra("name", model.getGamename());
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is
                            // not an Activity, such as an application context.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } else {
                            Intent i = new Intent(context, ActChart.class);
                            i.putExtra("id", model.getId());
                            i.putExtra("name", model.getName());
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    }
                } else {
                    if (!CommonVariables.ISAPPCLEANDATA) {
                        Toast.makeText(context, "Market Close", Toast.LENGTH_LONG).show();
                        onShakeView(v);
                        Vibrator vibratoe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // VibrationEffect exists from API 26; older devices use vibrate(long) with
                        // the same 500 ms duration.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibratoe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibratoe.vibrate(500);
                        }
                    } else {
                        Intent i = new Intent(context, ActChart.class);
                        i.putExtra("id", model.getId());
                        i.putExtra("name", model.getName());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }

                // A closed market without a close digit; the branch above handled the one with it.
                if (viewHolder.market.getText().toString().equals("Market Close")
                        && (model.clodsedigit.equals("null") || model.clodsedigit.equals(""))) {
                    if (!CommonVariables.ISAPPCLEANDATA) {
                        onShakeView(v);
                        Vibrator vibratoe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibratoe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibratoe.vibrate(500);
                        }
                    } else {
                        Intent i = new Intent(context, ActChart.class);
                        i.putExtra("id", model.getId());
                        i.putExtra("name", model.getName());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            });
            // The chart icon opens ActChart regardless of the market state or any flag.
            viewHolder.chart.setOnClickListener(v -> {
                Intent i = new Intent(context, ActChart.class);
                i.putExtra("id", model.getId());
                i.putExtra("name", model.getName());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            });
        }
    }

    /**
     * Running-state visuals: design types 3 and 4 use one icon and background pair, and every
     * other type uses the green play icon with ic_back_play.
     */
    private void LaodImagePlay(ImageView imgPlay, View layBackStatus) {
        if (CommonVariables.GAMELISTDESIGNTYPE == 3 || CommonVariables.GAMELISTDESIGNTYPE == 4) {
            Utils.loadLocalImages(R.drawable.ic_play_game, imgPlay);
            layBackStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_back));
        } else {
            Utils.loadLocalImages(R.drawable.ic_green_play, imgPlay);
            layBackStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_back_play));
        }
    }

    /**
     * Stopped-state counterpart of LaodImagePlay; both branches set the same ic_back_stopped
     * background and differ only in the icon.
     */
    private void LaodImagePause(ImageView imgPlay, View layBackStatus) {
        if (CommonVariables.GAMELISTDESIGNTYPE == 3 || CommonVariables.GAMELISTDESIGNTYPE == 4) {
            Utils.loadLocalImages(R.drawable.ic_game_stopped, imgPlay);
            layBackStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_back_stopped));
        } else {
            Utils.loadLocalImages(R.drawable.ic_red_stop, imgPlay);
            layBackStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_back_stopped));
        }
    }

    /**
     * Plays the shake animation on the tapped view to signal that the market cannot be played now.
     */
    public void onShakeView(View view) {
        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.animation_shake);
        view.startAnimation(shake);
    }

    /**
     * Plays the zoom-in animation; bind calls it for the play icon and the result text.
     */
    public void onShakeViewNoLimit(View view) {
        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.animation_zoomin);
        view.startAnimation(shake);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of an exception.
        return (gamesList == null) ? 0 : gamesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == gamesList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Holder shared by all four row layouts. bind uses these views without null checks, so a
     * layout that lacks one of the ids fails at bind; cardBack is touched only in colourful mode.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView name, timeOpen, timeClose, market, result;
        private ImageView chart, imgPlay;
        private ViewGroup llplay, llplayGroup;
        private CardView cardBack;
        private View layBackStatus, cardColorView;

        public UserViewHolder(View convertView) {
            super(convertView);
            name = convertView.findViewById(R.id.name);

            timeOpen = convertView.findViewById(R.id.time_open);
            timeClose = convertView.findViewById(R.id.time_close);
            llplay = convertView.findViewById(R.id.lay_head_change);
            // llplayGroup refers to the same view as llplay, so the custom font reaches every view
            // inside the tap area.
            llplayGroup = llplay;
            market = convertView.findViewById(R.id.market);
            result = convertView.findViewById(R.id.result);
            chart = convertView.findViewById(R.id.chart);
            imgPlay = convertView.findViewById(R.id.img_play);
            cardBack = convertView.findViewById(R.id.card_back);
            layBackStatus = convertView.findViewById(R.id.lay_back_status);
            cardColorView = convertView.findViewById(R.id.card_color_view);
        }
    }
}
