/*
 * Base activity for the bet entry screens, with the entry and confirmation flow kept in one place.
 * onCreate loads the subclass's layout(), reads the game, name, open and close time and starline
 * extras, binds the shared views and wires the clear and add buttons. A subclass's add() checks
 * input with pointsRefused, amountRefused or outsideLimits and then calls addRows, which builds a
 * row pair and updates totalPoints, the running sum that showTotals and amountRefused both read.
 * Subclasses start countdown, call timeUp just before sending, and pass their request to send;
 * onDestroy stops the timer and the speech engine.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the bet screens share: the views of their layouts, the rows of the entry and confirmation
 * panels, the totals, the countdown, the time check and the sending of the bid.
 */
abstract class BetScreen extends AppCompatActivity {

    /**
     * parentLayout holds the entry rows, which have a delete cell; parentLayout1 holds the
     * matching confirmation rows, which have none.
     */
    LinearLayout parentLayout, parentLayout1;
    /**
     * relativeLayout is the confirmation panel that the clear button hides; progress stays visible
     * while a bid request is in flight.
     */
    RelativeLayout relativeLayout, progress;
    /**
     * text2 is the amount field that the subclasses read in add().
     */
    EditText text2;
    /**
     * bidView and point show the row count and points on the entry screen, and totalBidView and
     * totalPointView show the same two values in the confirmation panel; noInput reads point's
     * text.
     */
    TextView bidView, point, totalBidView, totalPointView, timerView;
    TextToSpeech textToSpeech;
    CountDownTimer timer;
    /**
     * starline is "starline" only when the "starlines" extra is exactly "yes"; otherwise it stays
     * empty, and subclasses put it in the request either way.
     */
    String game, gameName, opentime, closetime, starline = "";
    /**
     * Sum of the points of the rows now listed: addRows adds to it and each delete click subtracts
     * the same amount.
     */
    int totalPoints = 0;

    /**
     * The resource set as the content view, so it must contain every id bound in onCreate.
     */
    abstract int layout();

    /**
     * Runs on each press of the add button.
     */
    abstract void add();

    /**
     * Subclasses implement this by passing their row count and wallet view id to showTotals(int,
     * int).
     */
    abstract void showTotals();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(layout());
        // The engine starts asynchronously, and UK English is set only when startup does not
        // report ERROR; send uses it to announce a successful bid.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.UK);
            }
        });

        game = getIntent().getStringExtra("game");
        gameName = getIntent().getStringExtra("gamename");
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        // Calling equals on the literal means a missing extra leaves starline empty instead of
        // throwing.
        if ("yes".equals(getIntent().getStringExtra("starlines"))) {
            starline = "starline";
        }

        progress = findViewById(R.id.progress);
        relativeLayout = findViewById(R.id.visible1);
        parentLayout = findViewById(R.id.parent_layout);
        parentLayout1 = findViewById(R.id.parent_layout1);
        text2 = findViewById(R.id.edittext2);
        bidView = findViewById(R.id.bid);
        point = findViewById(R.id.points);
        totalBidView = findViewById(R.id.totalbid);
        totalPointView = findViewById(R.id.totalpoint);
        timerView = findViewById(R.id.timer1);
        ((TextView) findViewById(R.id.gnaam)).setText(gameName);
        ((TextView) findViewById(R.id.namee)).setText(gameName);

        // Today's date is shown as day-month-year without zero padding, with 1 added because
        // Calendar.MONTH counts from 0; day 5 of the third month shows as "5-3-" followed by the
        // year.
        Calendar calendar = Calendar.getInstance();
        ((EditText) findViewById(R.id.date)).setText(calendar.get(Calendar.DAY_OF_MONTH) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));

        // Only hides the confirmation panel; the listed rows and totals stay.
        findViewById(R.id.clear).setOnClickListener(v -> relativeLayout.setVisibility(View.GONE));
        findViewById(R.id.addbutton).setOnClickListener(v -> add());
    }

    /**
     * Default row: 80 px high with 25 px side margins.
     */
    LinearLayout row(int columns) {
        return row(columns, 80, 25, 25);
    }

    /**
     * The weight sum equals the column count, so each weight-1 cell gets an equal share of the
     * row.
     */
    LinearLayout row(int columns, int height, int left, int right) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.setMargins(left, 10, right, 5);
        layout.setLayoutParams(params);
        layout.setWeightSum(columns);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setElevation(5);
        layout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        layout.setPadding(10, 10, 10, 10);
        return layout;
    }

    /**
     * A width of 0 with weight 1 lets the row's weight sum decide the width.
     */
    TextView cell(String text) {
        TextView view = new TextView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        view.setText(text);
        view.setTextColor(getResources().getColor(R.color.black));
        view.setTextSize(15);
        view.setTypeface(null, Typeface.BOLD);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Adds an entry row of the three texts with a delete cell, and its summary row in the
     * confirmation panel, and counts the points. The delete cell runs onDelete, takes the points
     * off, removes both rows and shows the totals again.
     */
    void addRows(String a, String b, String c, int points, Runnable onDelete) {
        // The points are counted before any view is built.
        totalPoints += points;
        LinearLayout mainLayout = row(4);
        mainLayout.addView(cell(a));
        mainLayout.addView(cell(b));
        mainLayout.addView(cell(c));
        // The delete cell takes the fourth weight slot, which is why the entry row is built with 4
        // columns.
        RelativeLayout deleteLayout = new RelativeLayout(this);
        deleteLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        ImageView deleteIcon = new ImageView(this);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(40, 40);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteIcon.setLayoutParams(iconParams);
        deleteIcon.setBackgroundResource(R.drawable.delete);
        deleteLayout.addView(deleteIcon);
        mainLayout.addView(deleteLayout);
        parentLayout.addView(mainLayout);

        // The confirmation row repeats the same three texts in 3 columns, with no delete cell.
        LinearLayout mainLayout1 = row(3);
        mainLayout1.addView(cell(a));
        mainLayout1.addView(cell(b));
        mainLayout1.addView(cell(c));
        parentLayout1.addView(mainLayout1);

        // The listener captures this row pair and these points, so each delete removes only its
        // own pair. onDelete runs first so the subclass lists already have the row removed when
        // showTotals reads their size.
        deleteLayout.setOnClickListener(v -> {
            onDelete.run();
            totalPoints -= points;
            parentLayout.removeView(mainLayout);
            parentLayout1.removeView(mainLayout1);
            showTotals();
        });
    }

    /**
     * The count fills both bid views. The stored wallet goes into the walletId view, and "after"
     * shows the wallet minus the listed points: wallet "500" with totalPoints 120 shows 380.
     */
    void showTotals(int count, int walletId) {
        bidView.setText(String.valueOf(count));
        point.setText(String.valueOf(totalPoints));
        totalBidView.setText(String.valueOf(count));
        totalPointView.setText(String.valueOf(totalPoints));
        String wallet = ShareprefManager.getExamData("wallet", this);
        ((TextView) findViewById(walletId)).setText(wallet);
        // A missing or non-numeric wallet string makes parseInt throw, so the toast shows and
        // "after" keeps its old text.
        try {
            ((TextView) findViewById(R.id.after)).setText(String.valueOf(Integer.parseInt(wallet) - totalPoints));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whether the points are missing or below MB, with the toast that says so.
     */
    boolean pointsRefused(String points) {
        // Only an empty string or exactly "0" counts as missing; "00" goes on to the numeric
        // check.
        if (points.length() == 0 || points.equals("0")) {
            Toast.makeText(this, "Fill Amount", Toast.LENGTH_SHORT).show();
            return true;
        }
        // The minimum is read from the MB preference on every call; with MB "10", an entry of "5"
        // is refused.
        int min = Integer.parseInt(ShareprefManager.getExamData("MB", this));
        if (Integer.parseInt(points) < min) {
            Toast.makeText(this, "Minimum Point Bid is " + min + " Rs", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Whether no points are listed, with a "No Input" toast.
     */
    boolean noInput() {
        // point holds totalPoints after showTotals, so "0" means no rows are listed.
        if (point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Whether the amount is missing, above what the wallet has left after the listed rows, or
     * outside MB and MAB, with the toast that says so.
     */
    boolean amountRefused(String amount) {
        if (amount.length() == 0 || amount.equals("0")) {
            Toast.makeText(this, "Fill Amount", Toast.LENGTH_SHORT).show();
            return true;
        }
        String balance = ShareprefManager.getExamData("wallet", this);
        // A missing or empty wallet counts as 0, so any positive amount is then refused as low
        // balance.
        int walletBalance = TextUtils.isEmpty(balance) ? 0 : Integer.parseInt(balance);
        // The new amount is added to the points already listed: wallet 500, listed 450 and amount
        // 60 gives 510, which is refused.
        if (totalPoints + Integer.parseInt(amount) > walletBalance) {
            Toast.makeText(this, "Wallet Balance is low", Toast.LENGTH_SHORT).show();
            return true;
        }
        // The limits are checked only after the wallet check passes.
        return outsideLimits(Integer.parseInt(amount));
    }

    /**
     * Whether the points are below MB or above MAB, with the toast that says so.
     */
    boolean outsideLimits(int points) {
        int min = Integer.parseInt(ShareprefManager.getExamData("MB", this));
        int max = Integer.parseInt(ShareprefManager.getExamData("MAB", this));
        // Both bounds are inclusive, so an amount equal to MB or MAB is accepted.
        if (points < min) {
            Toast.makeText(this, "Minimum Point Bid is " + min + " Rs", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (points > max) {
            Toast.makeText(this, "Maximum Point Bid is " + max + " Rs", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Counts down to the given time.
     */
    void countdown(String time) {
        // Cancelling the earlier timer keeps a single timer writing to timerView.
        if (timer != null) {
            timer.cancel();
        }
        try {
            // Both times are parsed as HH:mm only, onto the same base day, so the difference is
            // the time left today. Seconds are dropped: at 14:05:40 with target "15:30", left is
            // 85 min, or 5,100,000 ms, which is 40 s more than the real time left. The value is
            // negative once the target has passed.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Calendar now = Calendar.getInstance();
            long left = sdf.parse(time).getTime()
                    - sdf.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)).getTime();
            timerView.setVisibility(View.VISIBLE);
            // Ticks once per second; onTick turns 5,100,000 ms into 01:25:00.
            timer = new CountDownTimer(left, 1000) {
                @Override
                public void onTick(long ms) {
                    timerView.setText("लास्ट टाइम : " + String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(ms), TimeUnit.MILLISECONDS.toMinutes(ms) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(ms) % 60));
                }

                @Override
                public void onFinish() {
                    // When the timer ends, the countdown view is hidden.
                    timerView.setText("00:00:00 ! ");
                    timerView.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            // An unparseable time throws before the view is made visible, so no countdown appears.
            e.printStackTrace();
        }
    }

    /**
     * Whether the current time has reached any of the given times, with a "Time Up !" toast.
     */
    boolean timeUp(String... times) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Calendar now = Calendar.getInstance();
            Date currentTime = sdf.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE));
            for (String time : times) {
                // "Not before" covers both equal and later times, so the check trips at the start
                // of the target minute: open "15:30" is up at 15:30.
                if (!currentTime.before(sdf.parse(time))) {
                    Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        } catch (ParseException e) {
            // A parse failure stops the loop, and the method returns false, so later times in the
            // list are not checked.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the bid, then opens home on success or shows the server's message.
     */
    void send(Call<GameResultResponse> call) {
        // The progress view stays visible until one of the callbacks hides it.
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {
            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                progress.setVisibility(View.GONE);
                // Retrofit leaves the body null for non-success HTTP responses, so those show
                // "Server Error".
                if (response.body() == null) {
                    Toast.makeText(BetScreen.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    Toast.makeText(BetScreen.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    // QUEUE_FLUSH drops any speech still queued before speaking this line.
                    textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                    Intent i = new Intent(BetScreen.this, ZENVETECMain_Screen.class);
                    // CLEAR_TOP closes any activities above an existing home screen in the task,
                    // so the user does not land back on the bet screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(BetScreen.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                // Network and parsing failures show the throwable's own message.
                Toast.makeText(BetScreen.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks after the activity is gone, and shutdown releases the speech
        // engine made in onCreate.
        if (timer != null) {
            timer.cancel();
        }
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
