/*
 * Lets the player build a list of single-digit bids (0 to 9), each with an amount and an Open or
 * Close session, and submit them together to the server. Intent extras set the game, its open and
 * close times, and whether only one session is offered. onCreate starts two countdowns to those
 * times and wires the Add button. Each accepted bid adds a row to two lists, appends to the comma
 * lists values and amountList, and updates running totals that its own delete icon reverses. runs
 * shows the confirmation panel, and button checks the time again, sends both lists in one Retrofit
 * call and on success returns to the main screen.
 */
package com.zenvetec.realkalyan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
 * Screen state lives in fields so the click handlers and the submit method can share it; the
 * running totals are locals captured by the listeners inside onCreate.
 */
public class singledigit extends AppCompatActivity {



    LinearLayout parentLayout, parentLayout1;
    RelativeLayout relativeLayout, progress;
    AppCompatButton runsButton;
    String opentime, closetime;
    String game;
    String gameName;
    /**
     * Holds "starline" when the starlines extra is "yes" and stays empty otherwise; it is sent
     * with every submission and lets Open bids through the open-time check in button.
     */
    String starline = "";
    /**
     * Comma-terminated digit list, one entry per added row, kept in step with amountList by
     * position; for example two bids give "3,7," and "10,50,".
     */
    String values = "";
    TextToSpeech textToSpeech = null;
    EditText text2;
    String amountList = "";
    AutoCompleteTextView text1;
    Spinner sessionSpinner;
    AppCompatButton button;

    TextView totalBidView, totalPointView;
    TextView bidView, point;
    CountDownTimer openTimer, closeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singledigit);

        // The listener refers back to the textToSpeech field, which is already assigned by the
        // time the engine reports init. The language is set only when init did not report ERROR.
        textToSpeech = new TextToSpeech( getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit ( int status){
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        } );
        game = getIntent().getStringExtra("game");

        String[] items;
        String status = getIntent().getStringExtra("disable");
        // The extra "disable" limits the session choice to Close; any other value offers both Open
        // and Close.
        if (status.equals("disable")) {
            items = new String[]{"Close"};
        } else {
            items = new String[]{"Open", "Close"};

        }
        gameName = getIntent().getStringExtra("gamename");

        String starlines = getIntent().getStringExtra("starlines");
        if (!TextUtils.isEmpty(starlines)) {
            // A starline game overrides the choice above and offers only Open, whatever the
            // disable extra said.
            if (starlines.equals("yes")) {

                starline = "starline";
                items = new String[]{"Open"};


            }
        }

        progress = findViewById(R.id.progress);
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        // Spinner element
        sessionSpinner = findViewById(R.id.spinner1);


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, items);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        sessionSpinner.setAdapter(dataAdapter);


        TextView countdownTextView = findViewById(R.id.timer1);
        TextView countdownTextView2 = findViewById(R.id.timer2);

        // Both the current time and the target time are parsed with the same "HH:mm" pattern, so
        // both fall on the same base day and their difference is just the time-of-day gap.
        Calendar calendar = Calendar.getInstance();
        String currentHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String currentMinute = String.valueOf(calendar.get(Calendar.MINUTE));
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date date1 = dateFormat.parse(currentHour+":"+currentMinute);


            Date date2 = new SimpleDateFormat("HH:mm").parse(opentime);


            // Example: now 14:30 and opentime "15:45" give 75 minutes, 4,500,000 ms, which the
            // timer shows as 01:15:00. If the time has already passed, the difference is zero or
            // negative, and CountDownTimer then calls onFinish at once, which hides this label.
            long timeDiff = date2.getTime() - date1.getTime();


            openTimer = new CountDownTimer(timeDiff, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Hours are not reduced modulo 24, but the gap between two times of the same
                    // day stays under 24 hours anyway.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;


                    String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    countdownTextView.setText("लास्ट टाइम : " + time);
                }

                public void onFinish() {
                    countdownTextView.setText("00:00:00 ! ");
                    countdownTextView.setVisibility(View.GONE);



                }
            }.start();



        } catch (ParseException e) {
            // An unparseable opentime ends onCreate with an unchecked exception, so the screen
            // does not open.
            throw new RuntimeException(e);
        }


        try {
            Date date1 = dateFormat.parse(currentHour+":"+currentMinute);

            Date date3 = new SimpleDateFormat("HH:mm").parse(closetime);


            // Same computation as the open timer, but counts down to closetime and drives the
            // second label.
            long timeDiff1 = date3.getTime() - date1.getTime();


            closeTimer = new CountDownTimer(timeDiff1, 1000) {
                public void onTick(long millisUntilFinished) {
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;


                    String time1 = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    countdownTextView2.setText("लास्ट टाइम : " + time1);
                }

                public void onFinish() {
                    countdownTextView2.setText("00:00:00 ! ");
                    countdownTextView2.setVisibility(View.GONE);
                }
            }.start();


        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // With a single session there is nothing to switch, so the matching label is shown once
        // and no selection listener is attached.
        if (items.length == 1) {
            if (sessionSpinner.getSelectedItem().equals("Open")) {
                countdownTextView2.setVisibility(View.GONE);
                countdownTextView.setVisibility(View.VISIBLE);
            }

            if (sessionSpinner.getSelectedItem().equals("Close")) {

                countdownTextView.setVisibility(View.GONE);
                countdownTextView2.setVisibility(View.VISIBLE);

            }

        } else {

            sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                    // Shows only the countdown for the chosen session. The onFinish of either
                    // timer may still hide its label later, regardless of the selection.
                    if (sessionSpinner.getSelectedItem().equals("Open")) {

                        countdownTextView2.setVisibility(View.GONE);
                        countdownTextView.setVisibility(View.VISIBLE);
                    }

                    if (sessionSpinner.getSelectedItem().equals("Close")) {

                        countdownTextView.setVisibility(View.GONE);
                        countdownTextView2.setVisibility(View.VISIBLE);

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }


        // Runs after the session wiring above, so for starline games it wins. The close countdown
        // is shown and the open one hidden, even though the only session offered is Open.
        if (!TextUtils.isEmpty(starlines)) {

            if (starlines.equals("yes")) {

                countdownTextView.setVisibility(View.GONE);
               countdownTextView2.setVisibility(View.VISIBLE);

            }

        }

        EditText editText = findViewById(R.id.date);

        Calendar calendar2 = Calendar.getInstance();
        int day = calendar2.get(Calendar.DAY_OF_MONTH);
        int month = calendar2.get(Calendar.MONTH);
        int year = calendar2.get(Calendar.YEAR);

// Set the formatted date in the EditText
        String formattedDate = day + "-" + (month + 1) + "-" + year;
        editText.setText(formattedDate);

        // Removes any click listener, so tapping the field does nothing and it keeps today's date.
        editText.setOnClickListener(null);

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

        // text1 was already found above; this lookup returns the same view.
        text1 = findViewById(R.id.edittext1);

        String[] pannas = {"0","1","2","3","4","5","6","7","8","9"};
        Arrays.sort(pannas);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, pannas);
        text1.setAdapter(adapter);
        // Suggestions appear after a single typed character.
        text1.setThreshold(1);



        RelativeLayout clearbutton = findViewById(R.id.clear);
        clearbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the confirmation panel that runs shows; the bid rows and totals are left
                // as they are.
                relativeLayout.setVisibility(View.GONE);
            }
        });




        TextView name = findViewById(R.id.gnaam);
        name.setText(getIntent().getStringExtra("gamename"));
        TextView nameee = findViewById(R.id.namee);
        nameee.setText(getIntent().getStringExtra("gamename"));


        // Initialize variables to hold the total points and number of rows
        int[] totalPoints = {0};
        // One-element arrays let the anonymous listeners below change these counters, since
        // captured locals must be effectively final. Add and delete handlers share them.
        int[] totalCombinationsCount = {0};

        // Set a click listener on the button
        button.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Get the selected value from the autocomplete text view
                String selectedValue = text1.getText().toString();
                String enteredAmount = text2.getText().toString();
// Check that the selected value is a single known digit
                if (selectedValue.length() != 1 || !Arrays.asList(pannas).contains(selectedValue)) {
                    Toast.makeText(getApplicationContext(), "Fill Digit Properly", Toast.LENGTH_SHORT).show();
                    return;
                }
// Check that an amount was entered
                if (enteredAmount.length() == 0 || enteredAmount.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A missing or empty stored wallet counts as zero, so every bid then fails the
                // balance check below.
                String currentBalance = ShareprefManager.getExamData("wallet", singledigit.this);
                int walletBalance = 0;
                if (!TextUtils.isEmpty(currentBalance)) {
                    walletBalance = Integer.parseInt(currentBalance);
                }

                // Check if the bid amount exceeds the wallet balance
                if (enteredAmount.length() == 0 || enteredAmount.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every earlier check must pass before the row is added; each failure shows a
                // toast and adds nothing. The rows already listed count against the wallet too.
                if (totalPoints[0] + Integer.parseInt(enteredAmount) > walletBalance) {
                    Toast.makeText(getApplicationContext(), "Wallet Balance is low", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each amount must lie between the stored MB and MAB values, with both ends
                // allowed. Both keys are read and parsed on every Add tap.
                Integer MB = Integer.parseInt(ShareprefManager.getExamData("MB", singledigit.this));
                Integer MAB = Integer.parseInt(ShareprefManager.getExamData("MAB", singledigit.this));
                if (Integer.parseInt(enteredAmount) < MB) {
                    Toast.makeText(singledigit.this, "Minimum Point Bid is " + MB + " Rs", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Integer.parseInt(enteredAmount) > MAB) {
                    Toast.makeText(singledigit.this, "Maximum Point Bid is " + MAB + " Rs", Toast.LENGTH_SHORT).show();
                    return;
                }

// Create a new linear layout to hold the new text views
                LinearLayout mainLayout = new LinearLayout(singledigit.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        80
                );
                layoutParams.setMargins(25, 10, 25, 5);
                mainLayout.setLayoutParams(layoutParams);
                mainLayout.setWeightSum(4.0f); // Set the weight sum to 4

                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout.setVisibility(View.VISIBLE);
                mainLayout.setElevation(5);
                mainLayout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                mainLayout.setPadding(10, 10, 10, 10);
// Create a new text view to hold the selected digit
                 values = values + text1.getText().toString() + ",";
                 amountList = amountList + text2.getText().toString() + ",";
                TextView digit = new TextView(singledigit.this);
                LinearLayout.LayoutParams digitParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f

                );
                digit.setLayoutParams(digitParams);
                digit.setText(text1.getText().toString());
                digit.setTextColor(getResources().getColor(R.color.black));
                digit.setTextSize(15);
                digit.setTypeface(null, Typeface.BOLD);
                digit.setGravity(Gravity.CENTER);

    // Create a new text view to hold the selected amount
                TextView amount = new TextView(singledigit.this);
                LinearLayout.LayoutParams paramsss = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f

                );
                amount.setLayoutParams(paramsss);
                amount.setText(enteredAmount);
                amount.setTextColor(getResources().getColor(R.color.black));
                amount.setTextSize(15);
                amount.setTypeface(null, Typeface.BOLD);
                amount.setGravity(Gravity.CENTER);
                // Kept per row, so that row's delete icon later subtracts exactly the amount it
                // added.
                int pointsToAdd = Integer.parseInt(enteredAmount);
                totalPoints[0] += pointsToAdd;


                // The wallet label shows the stored balance, and the "after" label shows it minus
                // all listed bids. For example, wallet 500 with rows of 50 and 20 shows 430.
                String initial = ShareprefManager.getExamData("wallet", singledigit.this);
                TextView text = findViewById(R.id.wallet);
                text.setText(initial);


                // Check if the input values are valid numbers
                try {
                    int initialValue = Integer.parseInt(initial);
                    int finalValue = initialValue - totalPoints[0];

                    // Update the UI with the final value
                    TextView after = findViewById(R.id.after);
                    after.setText(String.valueOf(finalValue));

                } catch (NumberFormatException e) {
                    // Handle invalid input value here
                    e.printStackTrace();
                    Toast.makeText(singledigit.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                }


                TextView type = new TextView(singledigit.this);
                LinearLayout.LayoutParams paramz = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f

                );
                type.setLayoutParams(paramz);
                // The session is read when the row is added, so later spinner changes do not alter
                // existing rows. At submit, though, the current spinner choice applies to the
                // whole list.
                String outputType = sessionSpinner.getSelectedItem().toString();
                type.setText(outputType);
                type.setTextColor(getResources().getColor(R.color.black));
                type.setTextSize(15);
                type.setTypeface(null, Typeface.BOLD);
                type.setGravity(Gravity.CENTER);

                RelativeLayout deleteLayout = new RelativeLayout(singledigit.this);
                LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f
                );
                deleteLayout.setLayoutParams(deleteParams);

// Create a new ImageView to hold the delete icon
                ImageView deleteIcon = new ImageView(singledigit.this);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        40,
                        40
                );
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                deleteIcon.setLayoutParams(iconParams);
                deleteIcon.setBackgroundResource(R.drawable.delete);

// Add the delete icon to the delete layout
                deleteLayout.addView(deleteIcon);


                // Add the digit, amount, type and delete views to the main layout
                mainLayout.addView(digit);
                mainLayout.addView(amount);
                mainLayout.addView(type);
                mainLayout.addView(deleteLayout);
                // The count and total are updated only after the row is attached, so the labels
                // always match the rows on screen.
                totalCombinationsCount[0]++;

// Add the main layout to the parent layout
                parentLayout.addView(mainLayout);

                bidView.setText(String.valueOf(totalCombinationsCount[0]));
                point.setText(String.valueOf(totalPoints[0]));

                LinearLayout mainLayout1 = new LinearLayout(singledigit.this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        80
                );
                layoutParams1.setMargins(25, 10, 40, 5);
                mainLayout1.setLayoutParams(layoutParams1);
                mainLayout1.setWeightSum(3.0f); // Set the weight sum to 3

                mainLayout1.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout1.setVisibility(View.VISIBLE);
                mainLayout1.setElevation(5);
                mainLayout1.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                mainLayout1.setPadding(10, 10, 10, 10);
// Create a new text view to hold the selected digit
                TextView digit1 = new TextView(singledigit.this);
                digit1.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f
                ));
                digit1.setText(text1.getText().toString());
                digit1.setTextColor(getResources().getColor(R.color.black));
                digit1.setTextSize(15);
                digit1.setTypeface(null, Typeface.BOLD);
                digit1.setGravity(Gravity.CENTER);

// Create a new text view to hold the selected amount
                TextView amount2 = new TextView(singledigit.this);
                amount2.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f
                ));
                amount2.setText(enteredAmount);
                amount2.setTextColor(getResources().getColor(R.color.black));
                amount2.setTextSize(15);
                amount2.setTypeface(null, Typeface.BOLD);
                amount2.setGravity(Gravity.CENTER);

                TextView type1 = new TextView(singledigit.this);
                type1.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f
                ));
                type1.setText(outputType);
                type1.setTextColor(getResources().getColor(R.color.black));
                type1.setTextSize(15);
                type1.setTypeface(null, Typeface.BOLD);
                type1.setGravity(Gravity.CENTER);


                // Add the digit, amount and type text views to the summary layout
                mainLayout1.addView(digit1);
                mainLayout1.addView(amount2);
                mainLayout1.addView(type1);
                parentLayout1.addView(mainLayout1);

                // Each delete listener closes over its own row views and amounts, so it removes
                // only the pair of rows it was created with.
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
// Split the values and amountList strings into arrays using commas as delimiters
                        if (!TextUtils.isEmpty(values)) {
                            // values and amountList are parallel lists, one entry per row, each
                            // ending in a comma. split drops the trailing empty piece, so "3,5,3,"
                            // gives {3,5,3}. Deleting the row 3/10 from "3,5,3," and "10,20,10,"
                            // leaves "5,3," and "20,10,".
                            String[] valueArray = values.split(",");
                            String[] amountArray = amountList.split(",");

// Initialize new strings without the deleted TextView values
                            String newValues = "";
                            String newAmounts = "";

// Loop through the valueArray and amountArray, skipping the first entry of this row
                            boolean removed = false;
                            for (int i = 0; i < valueArray.length; i++) {
                                // The first entry matching both digit and amount is dropped, and
                                // later matches are kept. Equal pairs are interchangeable in the
                                // lists, so the result is the same whichever matching row was
                                // tapped.
                                if (!removed && valueArray[i].equals(selectedValue)
                                        && amountArray[i].equals(enteredAmount)) {
                                    removed = true;
                                    continue;
                                }
                                newValues += valueArray[i] + ",";
                                newAmounts += amountArray[i] + ",";
                            }

// Set the values and amountList strings to the new strings without the deleted TextView values
                            values = newValues;
                            amountList = newAmounts;
                        }
                        // removeView ignores a view that is no longer a child, but the totals
                        // below are still subtracted on every tap of this icon.
                        parentLayout.removeView(mainLayout);
                        parentLayout1.removeView(mainLayout1);
                        totalPoints[0] -= pointsToAdd;
                        totalCombinationsCount[0]--;

                        // Recomputes the remaining balance from the stored wallet, since
                        // totalPoints has just gone down by this row's amount.
                        String initial = ShareprefManager.getExamData("wallet", singledigit.this);


                        // Check if the input values are valid numbers
                        try {
                            int initialValue = Integer.parseInt(initial);
                            int finalValue = initialValue - totalPoints[0];

                            // Update the UI with the final value
                            TextView after = findViewById(R.id.after);
                            after.setText(String.valueOf(finalValue));

                        } catch (NumberFormatException e) {
                            // Handle invalid input value here
                            e.printStackTrace();
                            Toast.makeText(singledigit.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            Toast.makeText(singledigit.this, "Total points array is empty", Toast.LENGTH_SHORT).show();
                        }

                        bidView.setText(String.valueOf(totalCombinationsCount[0]));
                        point.setText(String.valueOf(totalPoints[0]));

                        // The summary labels are refreshed along with the row labels, so both
                        // agree after a delete.
                        totalBidView.setText(String.valueOf(totalCombinationsCount[0]));
                        totalPointView.setText(String.valueOf(totalPoints[0]));
                    }
                });

                totalBidView.setText(String.valueOf(totalCombinationsCount[0]));
                totalPointView.setText(String.valueOf(totalPoints[0]));

                // Only the digit field is cleared; the amount stays filled in for the next bid.
                text1.setText("");
            }
        });



    }
    /**
     * Called from the layout. It opens the confirmation panel only when the points label shows a
     * positive total, so an empty list gives "No Input".
     */
    public void runs(View view) {
        if (point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())){
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();

        }
        else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Submit handler, using the same empty-list test as runs before any network work.
     */
    public void button(View view) {
        if (point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())){
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();

        }else {

            api api = RetrofitClient.getRetrofit().create(api.class);
            String token = ShareprefManager.getExamData("TOKEN", singledigit.this);
            String username = ShareprefManager.getExamData("USERNAME", singledigit.this);
            Call<GameResultResponse> call;
            // Both branches send the same lists and differ in the session word and slot. Open puts
            // values in the ninth argument and leaves the tenth empty; Close does the reverse.
            if (sessionSpinner.getSelectedItem().toString().equals("Open")) {



                call = api.GAMESS(new GameResultSendData(token, username, amountList,game,gameName, "open", "","",  values,"", starline));

            } else {
                call = api.GAMESS(new GameResultSendData(token, username, amountList, game, gameName,"close", "","","", values, starline));
            }


            // The call is only built above; it is sent only if the time checks below pass.
            // Returning early drops it unsent.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            try {
                Date openingTime = format.parse(opentime);
                Date closingTime = format.parse(closetime);
                Calendar now = Calendar.getInstance();
                String currentHour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
                String currentMinute = String.valueOf(now.get(Calendar.MINUTE));
                Date currentTime = format.parse(currentHour + ":" + currentMinute);

                // An Open bid of a main market is late once the open time is reached.
                if (!currentTime.before(openingTime)) {
                    if (sessionSpinner.getSelectedItem().toString().equals("Open") && starline.isEmpty()) {
                        Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();

                        return;
                    }
                }

                // Any bid, starline included, is refused once the close time is reached. Example:
                // closetime "17:00" and now 17:00 fails, because 17:00 is not before 17:00.
                if (!currentTime.before(closingTime)) {
                    Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();

                    return;
                }


            } catch (ParseException e) {
                // If either time cannot be parsed, the error is only logged and the bid is still
                // sent.
                e.printStackTrace();
            }



            // The progress overlay stays visible until one of the callbacks below hides it;
            // Retrofit runs both on the main thread on Android.
            progress.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<GameResultResponse>() {
                @Override
                public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                    // A missing body, as with an error status, is reported as a server error, and
                    // the list is kept so the user can retry.
                    if (response.body() == null) {
                        Toast.makeText(singledigit.this, "Server Error", Toast.LENGTH_SHORT).show();
                    } else if (response.body().isStatus()) {
                        Toast.makeText(singledigit.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                        textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                        Intent i = new Intent(singledigit.this, ZENVETECMain_Screen.class);
                        // CLEAR_TOP with NEW_TASK brings the main screen back to the top, clearing
                        // the activities above it in the stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {

                        // The server refused the bid; its message is shown as is and the bid list
                        // stays unchanged.
                        Toast.makeText(singledigit.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    progress.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<GameResultResponse> call, Throwable t) {
                    progress.setVisibility(View.GONE);
                    // Network or parsing failures show the exception message, and no list or total
                    // is changed.
                    Toast.makeText(singledigit.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }

            });


        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish calls from updating the labels of a
        // destroyed screen. The null checks cover a timer that was never created.
        if (openTimer != null) {
            openTimer.cancel();
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        // Releases the speech engine created in onCreate; speech still playing from a successful
        // bid stops here.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
