/*
 * Screen for placing one grouped bid. The user types a two-digit number and a point amount, and
 * the Add button looks the number up in pannaFamilyChart. It then lists every number of the
 * matching row, each with the same points and the chosen session. The submit handler sends all
 * listed numbers in one Retrofit request. The rows, the running counters and the comma-terminated
 * values string are shared state: the Add handler rebuilds them, and each row's delete cell and
 * the checkbox handlers shrink them. The submit handler reads the points total back from its
 * TextView. A countdown to the opening time, a confirm panel and speech on success complete the
 * flow.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the game, the game name, the open and close times and the disable and starline flags from
 * the launching Intent. The opentime extra must parse as HH:mm, or onCreate throws.
 */
public class spdptp3 extends AppCompatActivity {

    /**
     * Speaks the confirmation after a successful bid; created in onCreate and shut down in
     * onDestroy.
     */
    TextToSpeech textToSpeech;
    /**
     * Kept in a field so onDestroy can cancel it; it stays null only if onCreate failed before
     * building it.
     */
    CountDownTimer timers;
    String starline = "";
    List<String> sortedList = new ArrayList<>();

    EditText text1;
    CheckBox checkBox1;
    EditText text2;
    LinearLayout parentLayout;
    LinearLayout parentLayout1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    AppCompatButton button;
    RelativeLayout progress;
    /**
     * bidView and point show the count and total under the main list, and button() reads point's
     * text as the amount to submit. totalBidView and totalPointView show the same numbers in the
     * confirm panel.
     */
    TextView bidView, totalBidView;
    TextView point, totalPointView;
    /**
     * Comma-terminated list of the numbers currently listed, for example "12,17,21,". It is sent
     * to the server as is and split to count the numbers.
     */
    String values = "";
    Spinner sessionSpinner;

    /**
     * This field is bound to R.id.layoutt and made visible once a row is added. onCreate also
     * declares a local of the same name for R.id.extra, so inside onCreate the field is reached
     * through this.layout1.
     */
    LinearLayout layout1;
    String game;
    String gameName;
    String opentime;
    String closetime;


    /**
     * Confirm panel (R.id.visible1): runs() shows it and the clear layout hides it. Inside the Add
     * handler a local of the same name holds each row's delete cell instead.
     */
    RelativeLayout relativeLayout;

    /**
     * Disabled until the Add handler lists at least one number, so the confirm panel cannot be
     * opened on an empty list.
     */
    AppCompatButton runsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_familyjodi);
        // Initialize TTS
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The UK language is set only when the engine did not report an error; otherwise
                // the engine's default is kept.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);  // Set language as UK English
                }
            }
        });

        checkBox1 = findViewById(R.id.check1);
        checkBox2 = findViewById(R.id.check2);
        parentLayout1 = findViewById(R.id.parent_layout1);

        checkBox3 = findViewById(R.id.check3);
        runsButton = findViewById(R.id.runsbutton);

        totalBidView = findViewById(R.id.totalbid);
        totalPointView = findViewById(R.id.totalpoint);

        runsButton.setEnabled(false);


        game = getIntent().getStringExtra("game");

        String disable = getIntent().getStringExtra("disable");

        // When the disable extra is "disable", the spinner offers only the Close session. The
        // extra must be present, because equals is called on it directly.
        String[] outputOptions;
        if (disable.equals("disable")) {
            outputOptions = new String[]{"Close"};
        } else {
            outputOptions = new String[]{"Open", "Close"};
        }

        // This local is distinct from the layout1 field and is used only to hide the extra section
        // in starline mode.
        LinearLayout layout1 = findViewById(R.id.extra);


        gameName = getIntent().getStringExtra("gamename");

        // The isEmpty check guards against a missing extra before equals is called. Any value
        // other than "yes" leaves starline empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))) {
            if (getIntent().getStringExtra("starlines").equals("yes")) {
                // "starline" is sent as the last field of the bid request. An empty starline
                // means a normal game.
                starline = "starline";
                layout1.setVisibility(View.GONE);
            }
        }




        progress = findViewById(R.id.progress);
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");


        sessionSpinner = findViewById(R.id.spinner1);

        relativeLayout = findViewById(R.id.visible1);

// Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> adapter31 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, outputOptions);
// Specify the layout to use when the list of choices appears
        adapter31.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Apply the adapter to the spinner
        sessionSpinner.setAdapter(adapter31);


        TextView countdownTextView1 = findViewById(R.id.timer1);
        // The current time is rebuilt as an HH:mm string and parsed with the same pattern as
        // opentime. Both dates therefore fall on the same base day, and their difference is just
        // the gap in time of day. Example: at 14:05 with an opening at 15:30, the difference is 85
        // minutes, or 5,100,000 ms.
        Calendar mcurrentTime = Calendar.getInstance();
        String Stringhour = String.valueOf(mcurrentTime.get(Calendar.HOUR_OF_DAY));
        String Minute = String.valueOf(mcurrentTime.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date currentTime = sdf.parse(Stringhour + ":" + Minute);
            Date fixedTime = new SimpleDateFormat("HH:mm").parse(opentime);

            long differenceInMillis = fixedTime.getTime() - currentTime.getTime();

            // Ticks once per second. onTick splits the remaining milliseconds into whole hours,
            // minutes mod 60 and seconds mod 60, so 5,100,000 ms shows as 01:25:00.
            timers = new CountDownTimer(differenceInMillis, 1000) {
                public void onTick(long millisUntilFinished) {
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    String timer = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    countdownTextView1.setText("लास्ट टाइम : " + timer);
                    countdownTextView1.setVisibility(TextView.VISIBLE);

                }

                // When the countdown ends, the label is hidden rather than left showing zeros.
                public void onFinish() {
                    countdownTextView1.setText("00:00:00 ! ");
                    countdownTextView1.setVisibility(TextView.GONE);
                }
            };
            timers.start();
        } catch (ParseException e) {
            // An opentime that does not parse as HH:mm aborts onCreate.
            throw new RuntimeException(e);
        }

        EditText date = findViewById(R.id.date);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added for display. Day and month are not
        // zero-padded in the resulting day-month-year text.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String currentDate = day + "-" + month + "-" + year;
        date.setText(currentDate);
        date.setOnClickListener(null); // Disable the click listener


        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        parentLayout = findViewById(R.id.parent_layout);
        button = findViewById(R.id.addbutton);
        bidView = findViewById(R.id.bid);
        this.layout1 = findViewById(R.id.layoutt);
        point = findViewById(R.id.points);
        checkBox1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));

        TextView gnaams = findViewById(R.id.gnaam);
        gnaams.setText(getIntent().getStringExtra("gamename"));
        TextView gnaamz = findViewById(R.id.namee);
        gnaamz.setText(getIntent().getStringExtra("gamename"));


        RelativeLayout clearbuttonlayout = findViewById(R.id.clear);
        // Hides only the confirm panel; the listed rows, values and totals are left as they are.
        clearbuttonlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide the relative layout
                relativeLayout.setVisibility(View.GONE);
            }
        });

        // Validates the entry, then replaces the current list rather than appending to it. Both
        // row lists, the totals and values are cleared before the matching family is written out.
        button.setOnClickListener(view -> {
            String value = text1.getText().toString();
            // This local point shadows the point TextView field, so the field is reached as
            // this.point further down.
            String point = text2.getText().toString();

            // Check if exactly 2 digits are provided
            if (value.length() != 2) {
                Toast.makeText(getApplicationContext(), "Fill Atleast One Jodi", Toast.LENGTH_SHORT).show();
                return; // Exit the method if the input is not exactly 2 digits
            }

            // Existing input validation
            if (point.length() == 0 || point.equals("0")) {
                Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                return;
            }

            // Minimum bid check
            int minBid = Integer.parseInt(ShareprefManager.getExamData("MB", spdptp3.this));
            if (Integer.parseInt(text2.getText().toString()) < minBid) {
                Toast.makeText(spdptp3.this, "Minimum Point Bid is " + minBid + " Rs", Toast.LENGTH_SHORT).show();
                return;
            }

            // Clear existing layouts
            parentLayout1.removeAllViews();
            parentLayout.removeAllViews();
            totalPoints = 0;
            totalCombinationsCount = 0;
            values = "";
            listedPoints = point;

            // Search through the pannaFamilyChart
            for (int i = 0; i < pannaFamilyChart.length; i++) {
                for (int j = 0; j < pannaFamilyChart[i].length; j++) {
                    // If a match is found
                    if (pannaFamilyChart[i][j].equals(value)) {
                        // Process all numbers in the matching row
                        for (String number : pannaFamilyChart[i]) {
                            // Make layout visible
                            this.layout1.setVisibility(View.VISIBLE);

                            LinearLayout newLayouts = new LinearLayout(spdptp3.this);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
                            param.setMargins(10, 10, 20, 5);
                            newLayouts.setLayoutParams(param);
                            newLayouts.setWeightSum(4.0f);
                            newLayouts.setOrientation(LinearLayout.HORIZONTAL);
                            newLayouts.setVisibility(View.VISIBLE);
                            newLayouts.setElevation(5.0f);
                            newLayouts.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                            newLayouts.setPadding(10, 10, 10, 10);

                            // Create TextViews
                            TextView textView1 = new TextView(spdptp3.this);
                            LinearLayout.LayoutParams paramz = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                            // Each number is appended with a trailing comma. With row 0 and 10
                            // points, values ends as "12,17,21,26,62,67,71,76,", with a count of 8
                            // and a total of 80.
                            values = values + number + ",";
                            textView1.setLayoutParams(paramz);
                            textView1.setText(number);
                            textView1.setTextColor(getResources().getColor(R.color.black));
                            textView1.setTextSize(15);
                            textView1.setTypeface(null, Typeface.BOLD);
                            textView1.setGravity(Gravity.CENTER);

                            TextView textView2 = new TextView(spdptp3.this);
                            LinearLayout.LayoutParams paramzz = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                            textView2.setLayoutParams(paramzz);
                            textView2.setText(point);
                            textView2.setTextColor(getResources().getColor(R.color.black));
                            textView2.setTextSize(15);
                            textView2.setTypeface(null, Typeface.BOLD);
                            textView2.setGravity(Gravity.CENTER);

                            int pointsValue = Integer.parseInt(point);
                            totalPoints += pointsValue;

                            // The balance after the bid is recomputed for every row added, for
                            // example a wallet of 500 minus eight rows of 10 gives 420. A
                            // non-integer wallet shows a toast for each row, but the rows are
                            // still added.
                            String wallet = ShareprefManager.getExamData("wallet", spdptp3.this);
                            TextView walletView = findViewById(R.id.wallett);
                            walletView.setText(wallet);

                            try {
                                int walletValue = Integer.parseInt(wallet);
                                TextView afterView = findViewById(R.id.after);
                                afterView.setText(String.valueOf(walletValue - totalPoints));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(spdptp3.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                            }

                            TextView textView3 = new TextView(spdptp3.this);
                            LinearLayout.LayoutParams parammm = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                            // The session is read from the spinner when Add is pressed, so
                            // changing the spinner later does not alter rows already listed.
                            String session = sessionSpinner.getSelectedItem().toString();
                            textView3.setLayoutParams(parammm);
                            textView3.setText(session);
                            textView3.setTextColor(getResources().getColor(R.color.black));
                            textView3.setTextSize(15);
                            textView3.setTypeface(null, Typeface.BOLD);
                            textView3.setGravity(Gravity.CENTER);

                            // This local shadows the confirm-panel field. It is the fourth cell,
                            // index 3, which removeLayout clicks to delete a row.
                            RelativeLayout relativeLayout = new RelativeLayout(spdptp3.this);
                            LinearLayout.LayoutParams paramsssss = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                            relativeLayout.setLayoutParams(paramsssss);

                            ImageView imageView = new ImageView(spdptp3.this);
                            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(40, 40);
                            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            imageView.setLayoutParams(imageParams);
                            imageView.setBackgroundResource(R.drawable.delete);

                            relativeLayout.addView(imageView);

                            newLayouts.addView(textView1);
                            newLayouts.addView(textView2);
                            newLayouts.addView(textView3);
                            newLayouts.addView(relativeLayout);

                            // Update counters
                            totalCombinationsCount++;
                            this.bidView.setText(String.valueOf(totalCombinationsCount));
                            this.point.setText(String.valueOf(totalPoints));

                            // Add to parent layout
                            parentLayout.addView(newLayouts);

                            // Add second layout
                            LinearLayout newLayout = new LinearLayout(spdptp3.this);
                            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
                            param1.setMargins(10, 10, 20, 5);
                            newLayout.setLayoutParams(param1);
                            newLayout.setWeightSum(3.0f);
                            newLayout.setOrientation(LinearLayout.HORIZONTAL);
                            newLayout.setVisibility(View.VISIBLE);
                            newLayout.setElevation(5.0f);
                            newLayout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                            newLayout.setPadding(10, 10, 10, 10);

                            TextView textViewn = new TextView(spdptp3.this);
                            LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                            textViewn.setLayoutParams(param5);
                            textViewn.setText(number);
                            textViewn.setTextColor(getResources().getColor(R.color.black));
                            textViewn.setTextSize(15);
                            textViewn.setTypeface(null, Typeface.BOLD);
                            textViewn.setGravity(Gravity.CENTER);

                            TextView textView21 = new TextView(spdptp3.this);
                            LinearLayout.LayoutParams param50 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                            textView21.setLayoutParams(param50);
                            textView21.setText(listedPoints);
                            textView21.setTextColor(getResources().getColor(R.color.black));
                            textView21.setTextSize(15);
                            textView21.setTypeface(null, Typeface.BOLD);
                            textView21.setGravity(Gravity.CENTER);

                            TextView textView31 = new TextView(spdptp3.this);
                            LinearLayout.LayoutParams param52 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                            textView31.setLayoutParams(param52);
                            textView31.setText(session);
                            textView31.setTextColor(getResources().getColor(R.color.black));
                            textView31.setTextSize(15);
                            textView31.setTypeface(null, Typeface.BOLD);
                            textView31.setGravity(Gravity.CENTER);

                            newLayout.addView(textViewn);
                            newLayout.addView(textView21);
                            newLayout.addView(textView31);

                            parentLayout1.addView(newLayout);

                            // The listener captures this entry's number, both of its rows and its
                            // pointsValue, so a click undoes exactly this row's share of the list
                            // and totals.
                            relativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Rebuilds values without any occurrence of number, keeping
                                    // the remaining numbers in order with their trailing commas.
                                    if (!TextUtils.isEmpty(values)) {
                                        String[] valuesArray = values.split(",");
                                        String updatedValues = "";
                                        for (int i = 0; i < valuesArray.length; i++) {
                                            if (!valuesArray[i].equals(number)) {
                                                updatedValues += valuesArray[i] += ",";
                                            }
                                        }
                                        values = updatedValues;
                                    }

                                    parentLayout.removeView(newLayouts);
                                    parentLayout1.removeView(newLayout);

                                    // Undoes this row's share of the counters using the captured
                                    // pointsValue, then refreshes the balance the same way as when
                                    // adding.
                                    totalCombinationsCount--;
                                    totalPoints -= pointsValue;
                                    bidView.setText(String.valueOf(totalCombinationsCount));
                                    spdptp3.this.point.setText(String.valueOf(totalPoints));

                                    String wallet = ShareprefManager.getExamData("wallet", spdptp3.this);

                                    try {
                                        int walletValue = Integer.parseInt(wallet);
                                        TextView afterView = findViewById(R.id.after);
                                        afterView.setText(String.valueOf(walletValue - totalPoints));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        Toast.makeText(spdptp3.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                                    }

                                    totalBidView.setText(String.valueOf(totalCombinationsCount));
                                    totalPointView.setText(String.valueOf(totalPoints));
                                    totalBidView.setText(String.valueOf(totalCombinationsCount));
                                    totalPointView.setText(String.valueOf(totalPoints));
                                }
                            });

                            totalBidView.setText(String.valueOf(totalCombinationsCount));
                            totalPointView.setText(String.valueOf(totalPoints));
                            runsButton.setEnabled(true);
                            this.bidView.setText(String.valueOf(totalCombinationsCount));
                            this.point.setText(String.valueOf(totalPoints));
                        }
                        // Leaves the inner loop after the first match in this row; the outer loop
                        // still goes on to the remaining rows.
                        break; // Move on to the next row after processing the matching one
                    }
                }
            }
        });



// Set OnCheckedChangeListener for checkboxes
        checkBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Remove entries from parentLayout based on the entries in the table
                removeLayoutsForTable(combinationTable1);
            }
        });

        checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Remove entries from parentLayout based on the entries in the table
                removeLayoutsForTable(combinationTable2);
            }
        });

        checkBox3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Remove entries from parentLayout based on the entries in the table
                removeLayoutsForTable(combinationTable3);
            }
        });


    }

    /**
     * For a two-dimensional table, every value of every row is passed to removeLayout.
     */
    private void removeLayoutsForTable(String[][] table) {
        for (String[] row : table) {
            for (String value : row) {
                removeLayout(value);
            }
        }
    }

    /**
     * Single-row variant, used for combinationTable3.
     */
    private void removeLayoutsForTable(String[] table) {
        for (String value : table) {
            removeLayout(value);
        }
    }

    /**
     * Walks parentLayout and deletes, through their delete cell, the rows whose first cell shows
     * value. Each deletion takes the row off values, the summary and the totals.
     */
    private void removeLayout(String value) {
        // Iterate through the child views of the parent layout
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            // The cast assumes the first child of each row is a TextView, which holds for the rows
            // built by the Add handler.
            View child = parentLayout.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) child;
                TextView textView = (TextView) row.getChildAt(0);
                if (textView != null && value.equals(textView.getText().toString())) {
                    row.getChildAt(3).performClick();
                    // After the removal the next child shifts into slot i, so stepping back keeps
                    // it from being skipped.
                    i--; // Adjust the index after removing the view
                }
            }
        }
    }


    /**
     * Shows the confirm panel. Its summary rows and totals are already kept up to date by the Add
     * handler and the delete listeners.
     */
    public void runs(View view) {
        // Show the relative layout
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Running totals shared by the Add handler and every delete listener. They are reset to zero
     * on each Add.
     */
    int totalPoints = 0;
    int totalCombinationsCount = 0;
    /**
     * The points string last entered, shown in every summary row of the confirm panel.
     */
    String listedPoints;

    /**
     * Submits the listed numbers. The amount comes from the point TextView, the family total, so
     * the minimum and maximum checks below apply to the total, not to each number.
     */
    public void button(View view) {
        String mainvalue = point.getText().toString();

        // Nothing is sent when the total reads "0" or is empty, for example after every row has
        // been deleted.
        if (mainvalue.equals("0") || TextUtils.isEmpty(point.getText().toString())) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
        } else {

            int minBidRaw = Integer.parseInt(ShareprefManager.getExamData("MB", spdptp3.this));
            // The MAB preference must also hold an integer; a non-numeric value throws here.
            int maxBidRaw = Integer.parseInt(ShareprefManager.getExamData("MAB", spdptp3.this));

            if (Integer.parseInt(point.getText().toString()) < minBidRaw) {
                Toast.makeText(spdptp3.this, "Minimum Point Bid is " + minBidRaw + " Rs", Toast.LENGTH_SHORT).show();
                return;
            }

            if (Integer.parseInt(point.getText().toString()) > maxBidRaw) {
                Toast.makeText(spdptp3.this, "Maximum Point Bid is " + maxBidRaw + " Rs", Toast.LENGTH_SHORT).show();
                return;
            }

            api api = RetrofitClient.getRetrofit().create(api.class);
            String tok = ShareprefManager.getExamData("TOKEN", spdptp3.this);
            String user = ShareprefManager.getExamData("USERNAME", spdptp3.this);

            // Split the total points evenly across the selected numbers
            String[] splitValues = values.split(",");
            int totalSplitValues = splitValues.length;
            int baseAmount = Integer.parseInt(point.getText().toString());
            int quotient = baseAmount / totalSplitValues;

            // One request carries the per-number amount, the game, the game name, the values list
            // and the starline flag, with the remaining fields sent empty. The call is built here
            // but enqueued only after the time check passes.
            Call<GameResultResponse> call = api.GAMESJODI(new GameResultSendData(tok, user, String.valueOf(quotient), game, gameName, "", "", "", values, "", starline));
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date fixedTime = sdf.parse(opentime);
                Date fixedTimeClose = sdf.parse(closetime);
                Calendar mcurrentTime = Calendar.getInstance();
                String Stringhour = String.valueOf(mcurrentTime.get(Calendar.HOUR_OF_DAY));
                String Minute = String.valueOf(mcurrentTime.get(Calendar.MINUTE));
                Date currentTime = sdf.parse(Stringhour + ":" + Minute);

                // The bid is refused when the current minute is at or after the opening time. A
                // parse failure is only printed, and the request still goes out.
                if (!currentTime.before(fixedTime)) {
                    Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The progress overlay is shown before enqueueing, and each path through the callback
            // hides it again.
            progress.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<GameResultResponse>() {
                @Override
                public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                    // Retrofit gives a null body for unsuccessful HTTP responses, which is
                    // reported here as a server error.
                    if (response.body() == null) {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(spdptp3.this, "Server Error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success the app speaks and shows a toast, then opens the main screen.
                    // CLEAR_TOP drops any activities above an existing main-screen instance in the
                    // task.
                    if (response.body().isStatus()) {
                        // Play text "Game OK Successfully!" using TTS
                        textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                        Toast.makeText(spdptp3.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();

                        Intent i = new Intent(spdptp3.this, ZENVETECMain_Screen.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        // A refused bid shows the server's message and keeps the listed rows, so
                        // the user can adjust them and submit again.
                        Toast.makeText(spdptp3.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    progress.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<GameResultResponse> call, Throwable t) {
                    // Network or conversion failures show the throwable's message and leave the
                    // list intact.
                    progress.setVisibility(View.GONE);
                    Toast.makeText(spdptp3.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise write into the label after the screen is
        // gone. Shutting down releases the speech engine. Both happen before super.onDestroy.
        if (timers != null) {
            timers.cancel();
        }
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Three-digit entries with three distinct digits, 10 rows of 12. Row k holds those whose digit
     * sum ends in k, for example 127 sums to 10 in row 0 and 128 sums to 11 in row 1. This table
     * is used only by checkBox1.
     */
    String[][] combinationTable1 = {
            {"127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"},
            {"128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678"},
            {"129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679"},
            {"120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689"},
            {"130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789"},
            {"140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780"},
            {"123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790"},
            {"124", "160", "278", "179", "250", "269", "340", "359", "368", "458", "467", "890"},
            {"125", "134", "170", "189", "260", "279", "350", "369", "468", "378", "459", "567"},
            {"126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568"}
    };

    /**
     * Entries with exactly two equal digits, 9 per row, following the same digit-sum rule. For
     * example, 118 sums to 10 in row 0 and 100 sums to 1 in row 1. Used only by checkBox2.
     */
    String[][] combinationTable2 = {
            {"118", "226", "244", "299", "334", "488", "550", "668", "677"},
            {"100", "119", "155", "227", "335", "344", "399", "588", "669"},
            {"110", "200", "228", "255", "336", "499", "660", "688", "778"},
            {"166", "229", "300", "337", "355", "445", "599", "779", "788"},
            {"112", "220", "266", "338", "400", "446", "455", "699", "770"},
            {"113", "122", "177", "339", "366", "447", "500", "799", "889"},
            {"600", "114", "277", "330", "448", "466", "556", "880", "899"},
            {"115", "133", "188", "223", "377", "449", "557", "566", "700"},
            {"116", "224", "233", "288", "440", "477", "558", "800", "990"},
            {"117", "144", "199", "225", "388", "559", "577", "667", "900"}
    };

    /**
     * Triple-digit entries; position k has a digit sum ending in k, for example 777 sums to 21 at
     * position 1. Used only by checkBox3.
     */
    String[] combinationTable3 = {
            "000", "777", "444", "111", "888", "555", "222", "999", "666", "333"
    };

    /**
     * Twelve families covering all 100 two-digit strings once: rows 0 to 9 hold 8 entries each,
     * and rows 10 and 11 hold 10 each. A match adds the whole row, so the row length sets how many
     * numbers a single Add lists.
     */
    String[][] pannaFamilyChart = {
            {"12", "17", "21", "26", "62", "67", "71", "76"},
            {"13", "18", "31", "36", "63", "68", "81", "86"},
            {"14", "19", "41", "46", "64", "69", "91", "96"},
            {"01", "06", "10", "15", "51", "56", "60", "65"},
            {"23", "28", "32", "37", "73", "78", "82", "87"},
            {"24", "29", "42", "47", "74", "79", "92", "97"},
            {"02", "07", "20", "25", "52", "57", "70", "75"},
            {"34", "39", "43", "48", "84", "89", "93", "98"},
            {"03", "08", "30", "35", "53", "58", "80", "85"},
            {"04", "09", "40", "45", "54", "59", "90", "95"},
            {"05", "16", "27", "38", "49", "50", "61", "72", "83", "94"},
            {"00", "11", "22", "33", "44", "55", "66", "77", "88", "99"}
    };

}
