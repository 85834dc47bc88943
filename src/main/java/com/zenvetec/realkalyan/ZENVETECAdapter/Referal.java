/*
 * Binds a list of DashboardGame markets to rows that show the name, result, open and close times
 * and a running, closed or holiday status. Taps go to the chart screen, the game screen or a
 * spoken closed notice. The list is reordered in place by a clock-based priority whenever it is
 * set. Each bind checks the status against the clock again, so a row's label can change before the
 * next reorder. All rows share one TextToSpeech engine, made on the first bind and used by the
 * close views, and play taps also depend on the accountStatus given at construction.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.ZENVETECGameStage;
import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.cha;
import com.zenvetec.realkalyan.model.DashboardGame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists markets ordered so running ones come first, then closed ones, then holidays. Tapping the
 * play view opens ZENVETECGameStage only while accountStatus equals "0" and the market is not closed or on
 * holiday.
 */
public class Referal extends RecyclerView.Adapter<Referal.UserViewHolder> {
    /**
     * Used for inflating, strings, system services and starting activities; every launch adds the
     * new-task flag, which lets startActivity work even when this is not an Activity.
     */
    private Context mCtx;
    /**
     * Held by reference, not copied, so sorting reorders the caller's own list.
     */
    private List<DashboardGame> userList;
    private OnItemClickListener mListener;
    /**
     * Read on each play tap; any value other than "0" makes the tap do nothing.
     */
    String accountStatus;

    /**
     * Sorts before notifyDataSetChanged so the redraw already sees running markets first.
     */
    public void set_list(List<DashboardGame> list) {
        this.userList = list;
        sortByMarketStatus(); // Sort when data changes
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onViewClick(int position, String key, int view);
    }

    /**
     * The initial list is sorted in place here; no notify is needed because no rows have been
     * bound yet.
     */
    public Referal(Context context, List<DashboardGame> userList, String status) {
        this.mCtx = context;
        this.userList = userList;
        this.accountStatus = status;
        sortByMarketStatus(); // Sort initial data
    }

    public void setOnItemClickListener(Referal.OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Descending order puts 2 (running) before 1 (closed or unparseable) before 0 (holiday).
     * Collections.sort is stable, so markets with equal priority keep their incoming order. A null
     * or empty list is left untouched.
     */
    private void sortByMarketStatus() {
        if (userList != null && !userList.isEmpty()) {
            Collections.sort(userList, (a, b) -> {
                int statusA = getStatusPriority(a);
                int statusB = getStatusPriority(b);
                return Integer.compare(statusB, statusA); // Sort in descending order
            });
        }
    }

    /**
     * Both times go through the same HH:mm pattern, so they fall on the same day and before()
     * compares only the time of day. Example: with close "15:30" at 14:05, the code builds "14:5",
     * which parses as 14:05; that is before 15:30, giving 2. At 15:30 or later the result is 1.
     */
    private int getStatusPriority(DashboardGame game) {
        // Higher priority number = higher in the list
        if (game.getMarket_status().equals("0")) return 0; // Holiday - lowest priority

        try {
            // Parse current time and market close time
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Date closeTime = sdf.parse(game.getClose_time());
            Calendar currentTime = Calendar.getInstance();
            Date now = sdf.parse(String.valueOf(currentTime.get(Calendar.HOUR_OF_DAY)) + ":" +
                                String.valueOf(currentTime.get(Calendar.MINUTE)));

            // If current time is before close time, market is open
            if (now.before(closeTime)) {
                return 2; // Open - highest priority
            }
        } catch (ParseException e) {
            // If there's an error parsing times, default to medium priority
            return 1;
        }

        // Default case - market is closed
        return 1;
    }

    /**
     * Each call inflates a fresh row. Because getItemViewType gives every position its own type, a
     * holder is only ever reused at the position it was made for.
     */
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.referal, parent, false);
        return new UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(Referal.UserViewHolder holder, int position) {
        // Position indexes the list as last sorted, so row order follows the priority order from
        // that sort.
        DashboardGame user = userList.get(position);

        holder.TextName.setText(user.getGame_name());
        // The raw status code is only a placeholder; each branch below replaces it, except when
        // the close time cannot be parsed.
        holder.TextStatus.setText(user.getMarket_status());
        holder.TextResult.setText(user.getResult());

        // All rows share this one engine field, made on the first bind and kept for the adapter's
        // life. The close listener reads the field when clicked. The language is set to UK only
        // once initialisation reports no error.
        if (textToSpeech == null) textToSpeech = new TextToSpeech(mCtx.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        // Opens the cha screen, keyed only by the market name.
        holder.chart.setOnClickListener(v -> {
        String market = user.getGame_name();
        Intent intent = new Intent(mCtx, cha.class);
        intent.putExtra("market", market);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
    });

   
        // Turns the 24-hour getTime1/getTime2 values into 12-hour text. For example, "15:30"
        // becomes "03:30 PM" in an English locale, and unparseable values are shown as given.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        try {
            Date open = inputFormat.parse(user.getTime1());
            Date close = inputFormat.parse(user.getTime2());

            holder.TextTime1.setText("Open: " + outputFormat.format(open));
            holder.TextTime2.setText("Close: " + outputFormat.format(close));

        } catch (ParseException e) {
            e.printStackTrace();
            holder.TextTime1.setText("Open: " + user.getTime1());
            holder.TextTime2.setText("Close: " + user.getTime2());
        }
 
        // Stays "" for a holiday or an unparseable close time, becomes "1" when running and "2"
        // when closed; a play tap tests only for "2".
        String marketState = "";

        // Same holiday test as getStatusPriority; the row shows the close view in place of play.
        if (user.getMarket_status().equals("0")) {
            holder.TextStatus.setText(mCtx.getString(R.string.holiday));
            holder.TextStatus.setTextColor(Color.parseColor("#BD2014"));

            holder.close.setVisibility(View.VISIBLE);
            holder.play.setVisibility(View.GONE);

        } else {
            // Repeats the open check from getStatusPriority using the clock at bind time. A row
            // sorted as running can therefore show closed once its close time has passed.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

            try {
                Date closeTime = sdf.parse(user.getClose_time());
                Calendar currentTime = Calendar.getInstance();
                Date now = sdf.parse(String.valueOf(currentTime.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(currentTime.get(Calendar.MINUTE)));

                if (now.before(closeTime)) {
                    marketState = "1";
                    holder.TextStatus.setText(mCtx.getString(R.string.market_running));
                    holder.TextStatus.setTextColor(Color.parseColor("#088E0C"));

                    holder.close.setVisibility(View.GONE);
                    holder.play.setVisibility(View.VISIBLE);
                } else {
                    marketState = "2";
                    holder.TextStatus.setText(mCtx.getString(R.string.market_close));
                    holder.TextStatus.setTextColor(Color.parseColor("#971307"));

                    holder.close.setVisibility(View.VISIBLE);
                    holder.play.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // Copied to a final local because the lambda can capture only effectively final variables.
        String finalMarketState = marketState;
        // Does nothing unless accountStatus equals "0". A holiday or closed market vibrates, shows a toast
        // and swaps the play view for the close view. Anything else, including an unparseable
        // close time, opens ZENVETECGameStage.
        holder.play.setOnClickListener(v -> {
            if(accountStatus.equals("0")) {
                if (!user.getMarket_status().equals("0")) {
                    if (finalMarketState.equals("2")) {
                        Vibrator vibe = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
                        vibe.vibrate(100);
                        Toast.makeText(mCtx, mCtx.getString(R.string.market_close), Toast.LENGTH_SHORT).show();
                        holder.close.setVisibility(View.VISIBLE);
                        holder.play.setVisibility(View.GONE);
                    } else {
                        // Passes getOpen_time/getClose_time rather than the getTime1/getTime2
                        // values shown on the row, plus a fixed "para" of "0".
                        Intent intent = new Intent(mCtx, ZENVETECGameStage.class);
                        intent.putExtra("gamename", user.getGame_name());
                        intent.putExtra("opentime", user.getOpen_time());
                        intent.putExtra("closetime", user.getClose_time());
                        intent.putExtra("para", "0");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCtx.startActivity(intent);
                    }

                } else {
                    Vibrator vibe = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
                    vibe.vibrate(100);
                    Toast.makeText(mCtx, mCtx.getString(R.string.market_off), Toast.LENGTH_SHORT).show();
                    holder.close.setVisibility(View.VISIBLE);
                    holder.play.setVisibility(View.GONE);
                }
            }
        });
        // Speaks through the shared engine with QUEUE_FLUSH, which drops any speech still queued,
        // so repeated taps do not pile up.
        holder.close.setOnClickListener(v -> {
            Vibrator vibe = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);
            vibe.vibrate(100);
            Toast.makeText(mCtx, mCtx.getString(R.string.market_close), Toast.LENGTH_SHORT).show();
            String speech = mCtx.getString(R.string.market_close_speak);
            textToSpeech.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
        });
    }

    /**
     * Package-private and declared below its first use; field order does not limit access from
     * methods.
     */
    TextToSpeech textToSpeech;

    /**
     * Reads the current list on each call, so after set_list the count follows the new list.
     */
    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Ids are plain positions, so after a re-sort the same id can name a different market.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returning the position gives each row a distinct view type, which keeps holders from being
     * shared across positions.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Looks up the row's views once per holder. play and close are TextViews that the bind and
     * click code switch between VISIBLE and GONE.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextName, TextResult, TextTime1, play, TextTime2;
        ImageView chart;
        TextView TextStatus;
        TextView close;

        public UserViewHolder(View itemView, final Referal.OnItemClickListener listener) {
            super(itemView);
            TextName = itemView.findViewById(R.id.gamename1);
            TextTime1 = itemView.findViewById(R.id.time1);
            TextTime2 = itemView.findViewById(R.id.time2);
            TextResult = itemView.findViewById(R.id.result);
            TextStatus = itemView.findViewById(R.id.availble);
            play = itemView.findViewById(R.id.play_image);
            chart = itemView.findViewById(R.id.chart);
            close = itemView.findViewById(R.id.close);

        }
    }
}
