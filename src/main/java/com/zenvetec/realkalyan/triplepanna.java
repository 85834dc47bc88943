/*
 * Builds a bid screen for one game. onCreate reads the intent extras to choose which sessions the
 * spinner offers and to start one countdown to the open time and another to the close time. The
 * add button checks the panna, the amount, the wallet and the stored bid limits, then adds the
 * entry to values and amountList and shows it twice: as a deletable row in parentLayout and as a
 * summary row in parentLayout1. Each delete click reverses one add. runs() opens the summary
 * panel, and button() checks the time once more before sending. The add and delete listeners share
 * the running totals through one-element arrays, and the spinner stays locked while any row
 * exists.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bid-entry screen for triple panna. The user picks one of ten triple pannas, enters an amount,
 * and adds rows. Rows build up in the comma lists values and amountList, and everything is sent in
 * one request from button().
 */
public class triplepanna extends AppCompatActivity {

    /**
     * values and amountList are parallel lists where each entry ends with a comma, and entry i of
     * one pairs with entry i of the other. After adding 111 for 10 and 555 for 20, values is
     * "111,555," and amountList is "10,20,".
     */
    String starline="",values="";
    /**
     * button adds a row from the two input fields; runsButton's click is likely wired to runs()
     * from the layout, though nothing here sets it.
     */
    AppCompatButton button,runsButton;
    /**
     * Amount field. Its text is parsed with Integer.parseInt when a row is added, so it has to
     * hold digits only.
     */
    EditText text2;
    LinearLayout parentLayout,parentLayout1;
    /**
     * Panna field with drop-down suggestions. Only an exact match with one of the ten triple
     * pannas is accepted.
     */
    AutoCompleteTextView text1;
    /**
     * bidView and totalBidView show the row count, and point and totalPointView show the amount
     * total. runs() and button() both read point's text to decide whether anything has been
     * entered.
     */
    TextView bidView,point,totalBidView,totalPointView;
    /**
     * relativeLayout is the summary panel: runs() shows it and the clear view hides it. progress
     * is visible only while a request is in flight.
     */
    RelativeLayout relativeLayout,progress;
    /**
     * Created in onCreate, used to speak after a successful bid, and shut down in onDestroy.
     */
    TextToSpeech textToSpeech=null;
    /**
     * opentime and closetime are "HH:mm" strings from the intent, parsed both for the countdowns
     * and for the cut-off check in button(). game and gameName are sent unchanged with the bid.
     */
    String opentime,closetime,gameName,game,amountList;
    /**
     * The selected item, "Open" or "Close", decides which countdown is visible and which request
     * field receives values.
     */
    Spinner sessionSpinner;
    /**
     * One timer counts to the open time and the other to the close time. Both are cancelled in
     * onDestroy.
     */
    CountDownTimer countDownTimer, countDownTimer1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_triplepanna);

        // amountList starts empty here, and values starts empty at its declaration, so both lists
        // begin with no entries.
        amountList = "";
        // Setup completes asynchronously. The UK language is set only when the init status is not
        // ERROR, and speaking happens only later, after a successful bid.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        game = getIntent().getStringExtra("game");
        String disable = getIntent().getStringExtra("disable");
        String[] data;
        // When the "disable" extra equals "disable", only Close is offered, so no Open bid can be
        // entered on this screen.
        if(disable.equals("disable")){
            data = new String[]{"Close"};
        }else{
            data = new String[]{"Open", "Close"};
        }
        gameName = getIntent().getStringExtra("gamename");
        // A starline game replaces any earlier choice with Open only, and marks starline, which
        // is sent with the bid.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("starlines")))
            if(getIntent().getStringExtra("starlines").equals("yes")) {
                starline = "starline";
                data = new String[]{"Open"};
            }

        // progress is the overlay shown while the bid request runs.
        progress = findViewById(R.id.progress);

        // Both values must parse with the "HH:mm" pattern. A ParseException in the timer setup
        // below is rethrown as an unchecked RuntimeException.
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");

        sessionSpinner = findViewById(R.id.spinner1);
        ArrayAdapter<String> stringArrayAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, data);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionSpinner.setAdapter(stringArrayAdapter);

        // Get the countdown TextView
        final TextView countdownTextView1 = findViewById(R.id.timer1);
        final TextView countdownTextView2 = findViewById(R.id.timer2);

        // The current time is rebuilt as an "hour:minute" string and parsed with the same pattern
        // as opentime, so both Dates fall on the same epoch day and only the time of day differs.
        // Seconds are dropped.
        Calendar currentTime = Calendar.getInstance();
        String currenthour = String.valueOf(currentTime.get(Calendar.HOUR_OF_DAY));
        String currentminute = String.valueOf(currentTime.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            // Parsing ignores the pattern's digit counts here, so an unpadded "14:5" still reads
            // as 14:05.
            Date currentDate = sdf.parse(currenthour+":"+currentminute);
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            Date specifiedTime = sdf1.parse(opentime);
            // Example: at 14:05 with opentime "15:30", the difference is 85 minutes, or 5,100,000
            // ms. If the open time has already passed, the difference is zero or negative, and the
            // timer finishes at once, hiding the view.
            long timeDifference = specifiedTime.getTime() - currentDate.getTime();
            countDownTimer = new CountDownTimer(timeDifference, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For 5,100,000 ms left: toHours gives 1, toMinutes gives 85 and 85 % 60 is
                    // 25, and seconds give 0, so the text reads 01:25:00.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    // Set the countdown time on the TextView
                    String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    countdownTextView1.setText("लास्ट टाइम : "+time);
                }
                @Override
                public void onFinish() {
                    // The text is set before the view is hidden, so the zero value remains if the
                    // view is shown again.
                    countdownTextView1.setText("00:00:00 ! ");
                    countdownTextView1.setVisibility(View.GONE);
                }
            };
            countDownTimer.start();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        try {
            // Same calculation as for the open time, this time toward closetime, feeding the
            // second countdown view.
            Date currentDate = sdf.parse(currenthour+":"+currentminute);
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            Date specifiedTime = sdf1.parse(closetime);
            long timeDifference = specifiedTime.getTime() - currentDate.getTime();
            countDownTimer1 = new CountDownTimer(timeDifference, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    // Set the countdown time on the TextView
                    String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    countdownTextView2.setText("लास्ट टाइम : "+time);
                }
                @Override
                public void onFinish() {
                    countdownTextView2.setText("00:00:00 ! ");
                    countdownTextView2.setVisibility(View.GONE);
                }
            };
            countDownTimer1.start();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // With only one option the selection can never change, so visibility is set once from that
        // item and no listener is attached. With two options, the listener switches the visible
        // countdown on every selection.
        if(data.length == 1){
            if(sessionSpinner.getSelectedItem().equals("Open")){
                countdownTextView2.setVisibility(View.GONE);
                countdownTextView1.setVisibility(View.VISIBLE);
            }
            if(sessionSpinner.getSelectedItem().equals("Close")){
                countdownTextView1.setVisibility(View.GONE);
                countdownTextView2.setVisibility(View.VISIBLE);
            }
        }else {
            sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(sessionSpinner.getSelectedItem().equals("Open")){
                        countdownTextView2.setVisibility(View.GONE);
                        countdownTextView1.setVisibility(View.VISIBLE);
                    }
                    if(sessionSpinner.getSelectedItem().equals("Close")){
                        countdownTextView1.setVisibility(View.GONE);
                        countdownTextView2.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }


        // For starline games, the close countdown is shown and the open one hidden, even though
        // only Open is offered. This overrides what the single-option branch above just set.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("starlines")))
            if(getIntent().getStringExtra("starlines").equals("yes")){
                countdownTextView1.setVisibility(View.GONE);
                countdownTextView2.setVisibility(View.VISIBLE);
            }

        // Today's date is built from Calendar fields without zero padding. MONTH is zero-based,
        // hence month+1: the fifth day of the third month starts "5-3-". The date is displayed
        // only and is not part of the request.
        EditText t1=findViewById(R.id.date);

        Calendar c = Calendar.getInstance();
        int idays=c.get(Calendar.DAY_OF_MONTH);
        int month=c.get(Calendar.MONTH);
        int year=c.get(Calendar.YEAR);

        String setingdate=""+String.valueOf(idays)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year);
        t1.setText(setingdate);
        // Clearing the click listener means tapping the date field triggers no listener.
        t1.setOnClickListener(null);

        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        parentLayout = findViewById(R.id.parent_layout);
        relativeLayout = findViewById(R.id.visible1);
        button = findViewById(R.id.addbutton);
        totalBidView = findViewById(R.id.totalbid);
        totalPointView = findViewById(R.id.totalpoint);
        bidView = findViewById(R.id.bid);
        runsButton = findViewById(R.id.runsbutton);
        parentLayout1 = findViewById(R.id.parent_layout1);
        point = findViewById(R.id.points);

        text1 = findViewById(R.id.edittext1);
        // The ten triple pannas offered. Sorting leaves them in the same order, and the add button
        // compares input against this same array.
        String[] finalPannas = {"000", "111", "222", "333", "444", "555", "666","777", "888", "999"};
        Arrays.sort(finalPannas);
        ArrayAdapter adapter1 = new ArrayAdapter(this,
                android.R.layout.simple_dropdown_item_1line, finalPannas);
        text1.setAdapter(adapter1);
        // Suggestions appear after a single typed character.
        text1.setThreshold(1);

        RelativeLayout clear = findViewById(R.id.clear);
        // Hides the summary panel only. The rows and the pending lists are untouched.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout.setVisibility(View.GONE);
            }
        });

        TextView gname = findViewById(R.id.gnaam);
        // The game name is shown both on the entry screen and in the summary panel.
        gname.setText(getIntent().getStringExtra("gamename"));

        TextView gname1 = findViewById(R.id.namee);
        gname1.setText(getIntent().getStringExtra("gamename"));

        // One-element arrays let the anonymous listeners update these counters, because captured
        // locals must be effectively final. totalPoints is the sum of the listed amounts, and
        // totalCombinationsCount is the number of listed rows.
        final int[] totalPoints = {0};
        final int[] totalCombinationsCount = {0};

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These two strings are read once per click and captured by this row's delete
                // listener as the row's own panna and amount.
                String userInput = text1.getText().toString();
                String userInput1 = text2.getText().toString();


                boolean isContained = Arrays.asList(finalPannas).contains(userInput);
                // Both checks must pass: "12" fails the length check, and "123" fails membership.
                // Either one leads to the "Fill Panna Properly" toast.
                if (userInput.length()==3 && isContained) {
                    // Only an empty field or exactly "0" is refused here. A value such as "00"
                    // passes and is then judged by the minimum-bid check.
                    if(userInput1.length()==0 || userInput1.equals("0")){
                        Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                    }else {
                        int balance1 = 0;
                        // The stored wallet balance. If it is empty the balance stays 0, so every
                        // positive amount fails the next check.
                        String balance = ShareprefManager.getExamData("wallet", triplepanna.this);
                        if(!TextUtils.isEmpty(balance))
                            balance1 = Integer.parseInt(balance);
                        if(userInput1.length()==0 || userInput1.equals("0")){
                            Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                        }else if (totalPoints[0] + Integer.parseInt(userInput1) > balance1) {
                            Toast.makeText(getApplicationContext(), "Wallet Balance is low", Toast.LENGTH_SHORT).show();
                        } else {
                            // The limits are read from preferences under "MB" and "MAB" and are
                            // inclusive. With a minimum of 10 and a maximum of 1000, both 10 and
                            // 1000 are accepted, while 9 and 1001 are refused.
                            Integer min = Integer.parseInt(ShareprefManager.getExamData("MB",triplepanna.this));
                            Integer max = Integer.parseInt(ShareprefManager.getExamData("MAB",triplepanna.this));

                            if(Integer.parseInt(userInput1) < min){
                                Toast.makeText(triplepanna.this, "Minimum Point Bid is "+min+" Rs", Toast.LENGTH_SHORT).show();
                            }  else if(Integer.parseInt(userInput1) > max ){
                                Toast.makeText(triplepanna.this, "Maximum Point Bid is "+max+" Rs", Toast.LENGTH_SHORT).show();
                            }else {
                                // The first row has four equally weighted cells (panna, amount,
                                // session, delete) and a fixed height of 80 pixels. It goes into
                                // parentLayout.
                                LinearLayout childLayout = new LinearLayout(triplepanna.this);
                                LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        80
                                );
                                childLayoutParams.setMargins(25,10,25,5);
                                childLayout.setLayoutParams(childLayoutParams);
                                childLayout.setWeightSum(4); // Set the weight sum for the child layout
                                childLayout.setOrientation(LinearLayout.HORIZONTAL); // Set the child layout as a horizontal layout
                                childLayout.setVisibility(View.VISIBLE);
                                childLayout.setElevation(5);
                                childLayout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                                childLayout.setPadding(10, 10, 10, 10);


                                TextView textView = new TextView(triplepanna.this);
                                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );
                                // Entries are appended only after every check has passed, so the
                                // lists and the visible rows grow together.
                                values+= text1.getText().toString()+",";
                                amountList+=text2.getText().toString()+",";
                                textView.setLayoutParams(textViewParams);
                                textView.setText(text1.getText().toString());
                                textView.setTextColor(getResources().getColor(R.color.black));
                                textView.setTextSize(15);
                                textView.setTypeface(null, Typeface.BOLD);
                                textView.setGravity(Gravity.CENTER);


                                TextView textView1 = new TextView(triplepanna.this);
                                LinearLayout.LayoutParams textViewParams1 = new LinearLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );
                                textView1.setLayoutParams(textViewParams1);
                                textView1.setText(text2.getText().toString());
                                textView1.setTextColor(getResources().getColor(R.color.black));
                                textView1.setTextSize(15);
                                textView1.setTypeface(null, Typeface.BOLD);
                                textView1.setGravity(Gravity.CENTER);

                                // pointsToAdd is captured by the delete listener, so removing the
                                // row subtracts exactly this row's amount.
                                int pointsToAdd = Integer.parseInt(text2.getText().toString());
                                totalPoints[0] += pointsToAdd; // Add the points to the array

                                // Shows the stored wallet and, under "after", the wallet minus all
                                // listed amounts. For example, a wallet of 500 with 150 listed
                                // shows 350. The stored balance itself is not changed here.
                                String wallet = ShareprefManager.getExamData("wallet", triplepanna.this);
                                TextView dataTextView = findViewById(R.id.wallet);
                                dataTextView.setText(wallet);
                                try {
                                    int walletAmount = Integer.parseInt(wallet);
                                    int newWalletAmount = walletAmount - totalPoints[0];
                                    TextView after = findViewById(R.id.after);
                                    after.setText(String.valueOf(newWalletAmount));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    Toast.makeText(triplepanna.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                                }

                                TextView textView2 = new TextView(triplepanna.this);
                                LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );
                                textView2.setLayoutParams(textViewParams2);
                                // The row shows the session selected when it was added. The spinner
                                // stays locked while rows are listed, so button() sends the
                                // session every row shows.
                                String test = sessionSpinner.getSelectedItem().toString();
                                sessionSpinner.setEnabled(false);
                                textView2.setText(test);
                                textView2.setTextColor(getResources().getColor(R.color.black));
                                textView2.setTextSize(15);
                                textView2.setTypeface(null, Typeface.BOLD);
                                textView2.setGravity(Gravity.CENTER);


                                // The delete cell is a RelativeLayout holding a centred 40×40
                                // icon. The click listener is attached to the whole cell, not just
                                // to the icon.
                                RelativeLayout textView3 = new RelativeLayout(triplepanna.this);
                                LinearLayout.LayoutParams textViewParams3 = new LinearLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );
                                textView3.setLayoutParams(textViewParams3);

                                ImageView del = new ImageView(triplepanna.this);
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                                        40,40
                                );
                                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                                del.setLayoutParams(params2);
                                del.setBackgroundResource(R.drawable.delete);
                                textView3.addView(del);

                                childLayout.addView(textView);
                                childLayout.addView(textView1);
                                childLayout.addView(textView2);
                                childLayout.addView(textView3);


                                // The count is incremented only once the row is complete, just
                                // before the row is attached.
                                totalCombinationsCount[0]++;
                                parentLayout.addView(childLayout);

                                bidView.setText(String.valueOf(totalCombinationsCount[0])); // Update the bidView TextView with the total combinations count
                                point.setText(String.valueOf(totalPoints[0]));


                                // The summary copy of the row has three cells (panna, amount,
                                // session) and goes into parentLayout1, which is shown in the
                                // panel that runs() opens.
                                LinearLayout childLayout1 = new LinearLayout(triplepanna.this);
                                LinearLayout.LayoutParams childLayoutParams1 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        80
                                );
                                childLayoutParams1.setMargins(25,10,40,5);
                                childLayout1.setLayoutParams(childLayoutParams1);
                                childLayout1.setWeightSum(3); // Set the weight sum for the child layout
                                childLayout1.setOrientation(LinearLayout.HORIZONTAL); // Set the child layout as a horizontal layout
                                childLayout1.setVisibility(View.VISIBLE);
                                childLayout1.setElevation(5);
                                childLayout1.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                                childLayout1.setPadding(10, 10, 10, 10);


                                TextView textView5 = new TextView(triplepanna.this);
                                LinearLayout.LayoutParams textViewParams5 = new LinearLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );
                                textView5.setLayoutParams(textViewParams5);
                                textView5.setText(text1.getText().toString());
                                textView5.setTextColor(getResources().getColor(R.color.black));
                                textView5.setTextSize(15);
                                textView5.setTypeface(null, Typeface.BOLD);
                                textView5.setGravity(Gravity.CENTER);


                                TextView textView6 = new TextView(triplepanna.this);
                                LinearLayout.LayoutParams textViewParams6 = new LinearLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );
                                textView6.setLayoutParams(textViewParams6);
                                textView6.setText(text2.getText().toString());
                                textView6.setTextColor(getResources().getColor(R.color.black));
                                textView6.setTextSize(15);
                                textView6.setTypeface(null, Typeface.BOLD);
                                textView6.setGravity(Gravity.CENTER);

                                TextView textView7 = new TextView(triplepanna.this);
                                LinearLayout.LayoutParams textViewParams7 = new LinearLayout.LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        1
                                );
                                textView7.setLayoutParams(textViewParams7);
                                textView7.setText(test);
                                textView7.setTextColor(getResources().getColor(R.color.black));
                                textView7.setTextSize(15);
                                textView7.setTypeface(null, Typeface.BOLD);
                                textView7.setGravity(Gravity.CENTER);

                                childLayout1.addView(textView5);
                                childLayout1.addView(textView6);
                                childLayout1.addView(textView7);
                                parentLayout1.addView(childLayout1);

                                // Reverses this row's add: it drops the row's pair from the lists,
                                // removes both views, subtracts its amount and count, and
                                // refreshes every total.
                                textView3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Remove this row's panna and amount from the pending bid lists
                                        if (!TextUtils.isEmpty(values)) {
                                            // Split drops the trailing empty piece, so "111,555,"
                                            // gives two entries. The two arrays line up because
                                            // each add appends to both lists.
                                            String[] matches = values.split(",");
                                            String[] matches_rates = amountList.split(",");
                                            String filtered = "";
                                            String filtered1 = "";
                                            boolean removed = false;
                                            for (int i = 0; i < matches.length; i++) {
                                                // userInput and userInput1 are the panna and amount
                                                // captured when this row was added, not the current
                                                // field text. Only the first pair equal to this row
                                                // is dropped (equal rows are interchangeable), and
                                                // each kept pair is rewritten in the same "entry,"
                                                // format.
                                                if (removed || !matches[i].equals(userInput) || !matches_rates[i].equals(userInput1)) {
                                                    filtered += matches[i] + ",";
                                                    filtered1 += matches_rates[i] + ",";
                                                } else {
                                                    removed = true;
                                                }
                                            }
                                            values = filtered;
                                            amountList = filtered1;
                                        }

                                        // Both the entry row and its summary copy are removed, so
                                        // the panel never lists a deleted bid.
                                        parentLayout.removeView(childLayout);
                                        parentLayout1.removeView(childLayout1);

                                        // Subtract the points from the array
                                        totalPoints[0] -= pointsToAdd;

                                        // Decrement the totalCombinationsCount
                                        totalCombinationsCount[0]--;
                                        // The spinner unlocks only once no rows remain, so a
                                        // session change cannot mix with rows already added under
                                        // the other session.
                                        sessionSpinner.setEnabled(totalCombinationsCount[0] == 0);

                                        // Same "after" calculation as on add, now using the
                                        // reduced total. For example, a wallet of 500 with 150
                                        // minus a deleted 50 shows 400.
                                        String wallet = ShareprefManager.getExamData("wallet", triplepanna.this);
                                        try {
                                            int walletAmount = Integer.parseInt(wallet);
                                            int newWalletAmount = walletAmount - totalPoints[0];
                                            TextView after = findViewById(R.id.after);
                                            after.setText(String.valueOf(newWalletAmount));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            Toast.makeText(triplepanna.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                                        } catch (ArrayIndexOutOfBoundsException e) {
                                            e.printStackTrace();
                                            Toast.makeText(triplepanna.this, "Total points array is empty", Toast.LENGTH_SHORT).show();
                                        }

                                        bidView.setText(String.valueOf(totalCombinationsCount[0]));
                                        point.setText(String.valueOf(totalPoints[0]));
                                        // The panel's totals are refreshed as well, because the
                                        // panel may already be open when the row is deleted.
                                        totalBidView.setText(String.valueOf(totalCombinationsCount[0]));
                                        totalPointView.setText(String.valueOf(totalPoints[0]));
                                    }
                                });
                                // Update the text of the totalBidView TextView with the current number of combinations
                                totalBidView.setText(String.valueOf(totalCombinationsCount[0]));
                                totalPointView.setText(String.valueOf(totalPoints[0]));

                                // Only the panna field is cleared. The amount stays, ready for the
                                // next row.
                                text1.setText("");
                            }
                        }
                    }
                } else {
                    // Reached for any panna that is not exactly one of the ten listed values.
                    String text = "Fill Panna Properly";
                    Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }


    /**
     * Opens the summary panel only when point shows a total other than "0" or empty, that is, only
     * when at least one row has been added.
     */
    public void runs(View view) {
        if(point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())){
            Toast.makeText(triplepanna.this, "No Input", Toast.LENGTH_SHORT).show();
        }else
            relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends every listed row in one request, and only when the point total is not "0" or empty.
     * The token and username come from stored preferences.
     */
    public void button(View view) {
        if(point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())){
            Toast.makeText(triplepanna.this, "No Input", Toast.LENGTH_SHORT).show();
        }else {
            api api = RetrofitClient.getRetrofit().create(com.zenvetec.realkalyan.api.api.class);
            String token = ShareprefManager.getExamData("TOKEN", triplepanna.this);
            String username = ShareprefManager.getExamData("USERNAME", triplepanna.this);
            Call<GameResultResponse> call;
            // For Open, values goes in the argument right after the session and the next argument
            // is "". For Close, the two are swapped. Both sessions send amountList and starline.
            if(sessionSpinner.getSelectedItem().toString().equals("Open"))
                call = api.GAMESS(new GameResultSendData(token, username, amountList, game, gameName, "open", values, "", "", "", starline));
            else
                call = api.GAMESS(new GameResultSendData(token, username, amountList, game, gameName, "close", "", values, "", "", starline));
            // The call is built first but enqueued only after the time check, so a "Time Up !"
            // return drops it unsent. The times are compared on the same epoch day, just as for
            // the countdowns.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date opentimee = sdf.parse(opentime);
                Date closetimee = sdf.parse(closetime);
                Calendar currentTime = Calendar.getInstance();
                String currenthour = String.valueOf(currentTime.get(Calendar.HOUR_OF_DAY));
                String currentminute = String.valueOf(currentTime.get(Calendar.MINUTE));
                Date currenttime = sdf.parse(currenthour + ":" + currentminute);
                // An Open bid of a main market is refused from the open time on.
                if (!currenttime.before(opentimee) && sessionSpinner.getSelectedItem().toString().equals("Open") && starline.isEmpty()) {
                    Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!currenttime.before(closetimee)) {
                    Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                // If either time fails to parse, the error is only printed and the bid is sent
                // without a time check.
                e.printStackTrace();
            }
            // The overlay stays visible until one of the callbacks hides it, on every path.
            progress.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<GameResultResponse>() {
                @Override
                public void onResponse(Call<GameResultResponse> call, @NonNull Response<GameResultResponse> response) {
                    // Retrofit leaves the body null for an unsuccessful HTTP response, so that
                    // case is reported here before isStatus() is read.
                    if (response.body() == null) {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(triplepanna.this, "Server Error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success the screen speaks a confirmation and starts the main screen with
                    // CLEAR_TOP and NEW_TASK. The pending lists are not cleared.
                    if (response.body().isStatus()) { // Show congratulatory message
                        Toast.makeText(triplepanna.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                        textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                        Intent intent = new Intent(triplepanna.this, ZENVETECMain_Screen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        // On a refusal the server's message is shown and the rows stay listed, so
                        // the user can adjust them and send again.
                        Toast.makeText(triplepanna.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<GameResultResponse> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(triplepanna.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
