/*
 * Lists markets as rows showing name, result, open and close times and a status, and routes taps
 * to a chart screen or a game screen. Each bind first formats the two display times. It then
 * decides the status from market_status and the current clock: "0" means holiday, otherwise the
 * market is running only strictly between open_time and close_time. That decision sets which of
 * the play and close views is visible, and it is captured for the play tap handler. set_list
 * replaces the whole list and redraws every row.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.ZENVETECGameStage;
import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.cha;
import com.zenvetec.realkalyan.model.DashboardGame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GReferal extends RecyclerView.Adapter<GReferal.UserViewHolder> {
    private Context mCtx;
    private List<DashboardGame> userList;
    private OnItemClickListener mListener;
    private api apiClient;
    String para;

    public GReferal(Context mCtx, List<DashboardGame> userList, String para) {
        this.mCtx = mCtx;
        this.userList = userList;
        this.para = para;

    }

    /**
     * Swaps in a new list reference and redraws every row, so later changes to the old list are no
     * longer seen.
     */
    public void set_list(List<DashboardGame> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id follows the slot, not the market, when the list
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever reused for that same
        // position, and onCreateViewHolder runs once per distinct row.
        return position;
    }
    public interface OnItemClickListener {
        void onViewClick(int Position, String Id, int Key);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.greferal, viewGroup, false);
        return new UserViewHolder(view,mListener);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(UserViewHolder userViewHolder, int i) {
        DashboardGame user = userList.get(i);

        userViewHolder.TextName.setText(user.getGame_name());
        userViewHolder.TextResult.setText(user.getResult());

        // Time Formatting
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        // Times arrive as 24-hour text and are shown in 12-hour form, for example "14:30" becomes
        // "02:30 PM" with the locale's AM/PM marker. If either time fails to parse, both are shown
        // raw.
        try {
            Date time1Date = inputFormat.parse(user.getTime1());
            Date time2Date = inputFormat.parse(user.getTime2());

            userViewHolder.TextTime1.setText("Open: " + outputFormat.format(time1Date));
            userViewHolder.TextTime2.setText("Close: " + outputFormat.format(time2Date));
        } catch (ParseException e) {
            e.printStackTrace();
            userViewHolder.TextTime1.setText("Open: " + user.getTime1());
            userViewHolder.TextTime2.setText("Close: " + user.getTime2());
        }

        // Open, close and now all go through this one parser, so they are compared as times of day
        // on the same base date.
        SimpleDateFormat formats = new SimpleDateFormat("HH:mm");

        String marketState = "";

        try {
            if (!user.getMarket_status().equals("0")) {
                Date openTime = formats.parse(user.getOpen_time());
                Date closeTime = formats.parse(user.getClose_time());

                Calendar calendar = Calendar.getInstance();
                // Rebuilds the current hour and minute as text and parses it like the stored
                // times, which drops seconds and the date. For example, 9:05 becomes "9:5", which
                // the parser reads back as 09:05.
                Date now = formats.parse(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar.get(Calendar.MINUTE)));

                // Both bounds are exclusive. With open 10:00 and close 12:00, a now of 10:00 or
                // 12:00 gives state "2", while 10:01 gives "1".
                if (now.after(openTime) && now.before(closeTime)) {
                    marketState = "1";
                    userViewHolder.TextStatus.setText(mCtx.getString(R.string.market_running));
                    userViewHolder.TextStatus.setTextColor(Color.parseColor("#088E0C"));

                    userViewHolder.play.setVisibility(View.VISIBLE);
                    userViewHolder.close.setVisibility(View.GONE);
                } else {
                    marketState = "2";
                    userViewHolder.TextStatus.setText(mCtx.getString(R.string.market_close));
                    userViewHolder.TextStatus.setTextColor(Color.parseColor("#971307"));

                    userViewHolder.play.setVisibility(View.GONE);
                    userViewHolder.close.setVisibility(View.VISIBLE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

            // A holiday skips the clock block entirely. It gets its own label and colour here,
            // with play hidden and close shown as for a closed market.
            if (user.getMarket_status().equals("0")) {
                userViewHolder.TextStatus.setText(mCtx.getString(R.string.holiday));
                userViewHolder.TextStatus.setTextColor(Color.parseColor("#BD2014"));

                userViewHolder.play.setVisibility(View.GONE);
                userViewHolder.close.setVisibility(View.VISIBLE);
            }

        // The chart opens for the row's market name whatever the status. FLAG_ACTIVITY_NEW_TASK
        // lets the start work when mCtx is not an Activity context.
        userViewHolder.chart.setOnClickListener(v -> {
            String market = user.getGame_name();

            Intent intent = new Intent(mCtx, cha.class);
            intent.putExtra("market", market);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        });

        // The state is captured at bind time. A row bound at 09:59 for a 10:00 open still reports
        // closed until it is rebound.
        String finalMarketState = marketState;
        userViewHolder.play.setOnClickListener(view -> {
            // market_status is read again at tap time, while the running or closed state comes
            // from bind time.
            if (!user.getMarket_status().equals("0")) {

                // Only "2" blocks the tap here. Any other state, including an empty one, goes on to
                // a game screen.
                if (finalMarketState.equals("2")) {
                    Toast.makeText(mCtx, mCtx.getString(R.string.market_close), Toast.LENGTH_SHORT).show();
                    // vibrate(100) asks for a 100 millisecond pulse and needs the VIBRATE
                    // permission.
                    Vibrator vibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                } else {

                    // When para is "1", ZENVETECGameStage opens and para is passed along. Any other
                    // value opens it without para. para must be non-null.
                    if (para.equals("1")){
                        Intent intent = new Intent(mCtx, ZENVETECGameStage.class);
                        intent.putExtra("gamename", user.getGame_name());
                        intent.putExtra("opentime", user.getOpen_time());
                        intent.putExtra("closetime", user.getClose_time());
                        intent.putExtra("para", para);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(mCtx, ZENVETECGameStage.class);
                        intent.putExtra("gamename", user.getGame_name());
                        intent.putExtra("opentime", user.getOpen_time());
                        intent.putExtra("closetime", user.getClose_time());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent);
                    }
                }


            } else {
                // A holiday row answers a play tap with the same closed toast and short vibration
                // as a closed market.
                Vibrator vibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                Toast.makeText(mCtx, mCtx.getString(R.string.market_close), Toast.LENGTH_SHORT).show();
            }
        });

        // The close view is shown only while play is hidden, and a tap on it just vibrates and
        // repeats the closed message.
        userViewHolder.close.setOnClickListener(view -> {
            Vibrator vibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
            Toast.makeText(mCtx, mCtx.getString(R.string.market_close), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Looks up each row view once per holder. play and close are TextViews that trade places by
     * visibility, and chart is an image.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextName, TextTime1, TextTime2, TextResult, TextStatus, play, close;
        ImageView chart;

        public UserViewHolder(View view, GReferal.OnItemClickListener listener) {
            super(view);
            TextName = view.findViewById(R.id.gamename1);
            TextTime1 = view.findViewById(R.id.time1);
            TextTime2 = view.findViewById(R.id.time2);
            TextResult = view.findViewById(R.id.result);
            TextStatus = view.findViewById(R.id.availble);
            play = view.findViewById(R.id.play_image);
            chart = view.findViewById(R.id.chart);
            close = view.findViewById(R.id.close);
        }
    }
}
