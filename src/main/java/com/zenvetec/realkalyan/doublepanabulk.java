/*
 * Builds a bulk bid screen where the user enters an amount, taps a digit card and gets a list of
 * three-digit combinations to submit in one go. onCreate reads the game settings from the intent,
 * fills the session spinner, and starts countdowns to the open and close times. rocks() validates
 * the amount and picks the tapped digit's row from the tables, and createLayout() draws each
 * combination in two panels while keeping the shared `values` string, the totals and the wallet
 * preview in step. Each row's delete handler undoes exactly that row, and the checkbox toggles
 * reuse it through removeLayout(). button() then sends one request per listed combination, and
 * replied() tallies the answers before leaving for the main screen.
 */
package com.zenvetec.realkalyan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import androidx.cardview.widget.CardView;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class doublepanabulk extends AppCompatActivity {
    /**
     * parentLayout holds the editable rows with delete icons, parentLayout1 mirrors them as
     * three-cell summary rows, and layoutt is the container made visible once a list is built.
     */
    LinearLayout parentLayout, parentLayout1, layoutt;
    String closetime, opentime;
    /**
     * Result of the latest rocks() call: distinct combinations in string order; it is rebuilt on
     * each card tap.
     */
    List<String> sortedList = new ArrayList<>();
 RelativeLayout progress;
    RelativeLayout relativeLayout;
    android.widget.EditText text1, text2;
    /**
     * Stays empty unless the intent flag "starlines" is "yes"; it is then set to "starline" and
     * passed as the last field of every bid request.
     */
    String starline = "";
    AppCompatButton button;
    TextView point, bidView, totalPointView, totalBidView;
    CheckBox checkBox1, checkBox2, checkBox3;

    String game;
    /**
     * `values` is the comma-joined list of combinations currently shown, always with a trailing
     * comma, for example "100,119,"; createLayout() appends, the delete handler rebuilds it and
     * button() splits it.
     */
    String gameName, values = "";
    TextToSpeech textToSpeech = null;
    /**
     * Amount from text2 captured by rocks() when the list was built; the summary rows and every
     * request use this value, not whatever text2 holds later.
     */
    String listedPoints;
    AppCompatButton runsButton;
    Spinner sessionSpinner;

    /**
     * Running sums over the rows on screen; createLayout() adds to them and the delete handler
     * subtracts, so they must only change together with the views.
     */
    int totalPoints = 0;
    int totalCombinationsCount = 0;
    CountDownTimer openTimer, closeTimer;
    /**
     * The bid requests button() sent, the replies in and the bids placed of them.
     */
    int sent, replies, placed;
    /**
     * Ten rows of three-digit strings indexed by the digit tapped; for example "127" sits in row 0
     * and 1+2+7=10, "128" sits in row 1 and sums to 11.
     */
    String[][] combinationTable1 = {
            {"127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"}, //0
            {"128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678"}, //1
            {"129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679"}, //2
            {"120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689"}, //3
            {"130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789"}, //4
            {"140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780"}, //5
            {"123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790"}, //6
            {"124", "160", "278", "179", "250", "269", "340", "359", "368", "458", "467", "890"}, //7
            {"125", "134", "170", "189", "260", "279", "350", "369", "468", "378", "459", "567"}, //8
            {"126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568"}  //9
    };

    /**
     * Same layout as combinationTable1 with entries that repeat a digit; rocks() reads row `temp`
     * from this table only when checkBox2 is checked.
     */
    String[][] combinationTable2 = {
            {"118", "226", "244", "299", "334", "488", "550", "668", "677"}, //+0
            {"100", "119", "155", "227", "335", "344", "399", "588", "669"}, //+1
            {"110", "200", "228", "255", "336", "499", "660", "688", "778"}, //+2
            {"166", "229", "300", "337", "355", "445", "599", "779", "788"}, //+3
            {"112", "220", "266", "338", "400", "446", "455", "699", "770"}, //+4
            {"113", "122", "177", "339", "366", "447", "500", "799", "889"}, //+5
            {"600", "114", "277", "330", "448", "466", "556", "880", "899"}, //+6
            {"115", "133", "188", "223", "377", "449", "557", "566", "700"}, //+7
            {"116", "224", "233", "288", "440", "477", "558", "800", "990"}, //+8
            {"117", "144", "199", "225", "388", "559", "577", "667", "900"}  //+9
    };

    /**
     * Flat list of the ten triple-digit strings; only the checkBox3 toggle reads it, to remove
     * matching rows.
     */
    String[] combinationTable3 = {
            "000", "777", "444", "111",
            "888", "555", "222", "999", "666", "333"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doublepannabulk);
        progress = findViewById(R.id.progress);
        // The engine starts asynchronously, so the language can only be set inside onInit once the
        // status is not ERROR; the instance is released in onDestroy.
        textToSpeech = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            //Setting speech Language
                            textToSpeech.setLanguage(Locale.UK);
                        }
                    }
                });

        checkBox1 = findViewById(R.id.check1);
        checkBox2 = findViewById(R.id.check2);
        parentLayout1 = findViewById(R.id.parent_layout1);

        checkBox3 = findViewById(R.id.check3);
        totalBidView = findViewById(R.id.totalbid);
        totalPointView = findViewById(R.id.totalpoint);

        game = getIntent().getStringExtra("game");
        String disable = getIntent().getStringExtra("disable");
        String[] arr;

        // The spinner offers only "Close" when the caller passes "disable", otherwise both
        // sessions; getStringExtra is compared directly, so the caller must always pass this
        // extra.
        if (disable.equals("disable")) {
            arr = new String[]{"Close"};
        } else {
            arr = new String[]{"Open", "Close"};
        }
        gameName = getIntent().getStringExtra("gamename");
        // A starline game overrides the choice above and offers only "Open", and it also tags
        // every request through `starline`.
        if (!TextUtils.isEmpty((getIntent().getStringExtra("starlines")))) {
            if ((getIntent().getStringExtra("starlines")).equals("yes")) {
                starline = "starline";
                arr = new String[]{"Open"};
            }
        }
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        sessionSpinner = findViewById(R.id.spinner1);
        relativeLayout = findViewById(R.id.visible1);
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, arr);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionSpinner.setAdapter(adp1);
        TextView textView2 = findViewById(R.id.timer1);
        TextView textView3 = findViewById(R.id.timer2);

        // Countdown timers until the open and close time
        Calendar c = Calendar.getInstance();
        // The current time is rebuilt from hour and minute only, so seconds are dropped and both
        // countdowns run to the whole minute.
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(c.get(Calendar.MINUTE));

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date currentTime = null;
        try {
            currentTime = sdf.parse(hour + ":" + minute);

            // Both times are parsed as "HH:mm" on the same base day, so their difference is just
            // the gap within the day; at 14:05 with opentime "15:30" it is 85 minutes, 5,100,000
            // ms.
            Date futureTime = new SimpleDateFormat("HH:mm").parse(opentime);

            // Calculate the time difference in milliseconds

            long timeDifference = futureTime.getTime() - currentTime.getTime();

            // Create a countdown timer
            openTimer = new CountDownTimer(timeDifference, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Hours are not wrapped, while minutes and seconds are taken modulo 60;
                    // 5,100,000 ms left shows as 01:25:00.
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);

                    @SuppressLint("DefaultLocale") String timeLeft = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    textView2.setText("लास्ट टाइम : " + timeLeft);
                }

                @Override
                public void onFinish() {
                    // This will be executed when the countdown finishes
                    textView2.setText("00:00:00 ! ");
                    // Once the open countdown ends, its label is hidden no matter which session is
                    // selected.
                    textView2.setVisibility(View.GONE);
                }
            };

            // Start the countdown
            openTimer.start();

        } catch (ParseException e) {
            // An opentime that is not "HH:mm" aborts onCreate with an unchecked exception instead
            // of skipping the timer.
            throw new RuntimeException(e);
        }
        try {
            currentTime = sdf.parse(hour + ":" + minute);

            Date futureTime = new SimpleDateFormat("HH:mm").parse(closetime);

            // Calculate the time difference in milliseconds

            long timeDifference = futureTime.getTime() - currentTime.getTime();

            // Create a countdown timer
            closeTimer = new CountDownTimer(timeDifference, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Convert milliseconds to hours, minutes, and seconds

                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);

                    // Update the countdown text view
                    @SuppressLint("DefaultLocale") String timeLeft = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    textView3.setText("लास्ट टाइम : " + timeLeft);
                }

                @Override
                public void onFinish() {
                    // This will be executed when the countdown finishes
                    textView3.setText("00:00:00 ! ");

                    // Once the close countdown ends, its label is hidden no matter which session
                    // is selected.
                    textView3.setVisibility(View.GONE);
                }
            };

            // Start the countdown
            closeTimer.start();

        } catch (ParseException e) {
            // An unparsable closetime aborts onCreate in the same way as the open time above.
            throw new RuntimeException(e);
        }


        // With a single session there is nothing to change, so the label visibility is set once
        // from that item and no selection listener is installed.
        if (arr.length == 1) {


            if (sessionSpinner.getSelectedItem().equals("Open")) {
                textView3.setVisibility(View.GONE);
                textView2.setVisibility(View.VISIBLE);

            }
            if (sessionSpinner.getSelectedItem().equals("Close")) {
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.VISIBLE);

            }

        } else {
            // With both sessions offered, the listener shows only the countdown for the chosen
            // session; it also fires for the first selection when the adapter is set, which sets
            // the initial state.
            sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @SuppressLint({"WrongConstant", "NotifyDataSetChanged"})
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                    if (sessionSpinner.getSelectedItem().equals("Open")) {
                        textView3.setVisibility(View.GONE);
                        textView2.setVisibility(View.VISIBLE);

                    }
                    if (sessionSpinner.getSelectedItem().equals("Close")) {
                        textView2.setVisibility(View.GONE);
                        textView3.setVisibility(View.VISIBLE);

                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }


        // Runs after the spinner setup, so for a starline game it leaves the second countdown
        // shown and the first hidden, overriding the "Open" branch above.
        if (!TextUtils.isEmpty((getIntent().getStringExtra("starlines")))) {
            if ((getIntent().getStringExtra("starlines")).equals("yes")) {
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.VISIBLE);
            }
        }
        EditText editText = findViewById(R.id.date);

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);


        // Day and month are not zero-padded, so day 5 of month 3 shows as "5-3-" followed by the
        // year.
        editText.setText(day + "-" + month + "-" + year);
        editText.setOnClickListener(null);
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        parentLayout = findViewById(R.id.parent_layout);
        button = findViewById(R.id.addbutton);
        bidView = findViewById(R.id.bid);
        layoutt = findViewById(R.id.kunal);
        point = findViewById(R.id.points);
        checkBox1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));


        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters the input down to digits, keeping only the first occurrence of each;
                // "1a22 3" becomes "123".
                String text = editable.toString();

                // Keep only digits, each at most once, in their original order
                Set<Character> uniqueDigits = new HashSet<>();
                StringBuilder result = new StringBuilder();

                for (char c : text.toCharArray()) {
                    if (!uniqueDigits.contains(c) && Character.isDigit(c)) {
                        uniqueDigits.add(c);
                        result.append(c);
                    }
                }

                // Avoid infinite loop by checking if the current content is the same as the result
                if (!result.toString().equals(text)) {
                    // setText triggers this watcher again, but the second pass finds the text
                    // already filtered and stops, so the loop runs at most twice per edit.
                    text1.setText(result.toString());

                    // Replacing the text resets the cursor, so it is moved back to the end of the
                    // filtered input.
                    text1.setSelection(result.length());
                }
            }
        });


        TextView textView = findViewById(R.id.gnaam);
        textView.setText(getIntent().getStringExtra("gamename"));
        TextView textView1 = findViewById(R.id.namee);
        textView1.setText(getIntent().getStringExtra("gamename"));

        // This local variable shadows the field of the same name: the listener belongs to the
        // R.id.clear view, while the line inside hides the field, which is the R.id.visible1 panel
        // that runs() shows.
        RelativeLayout relativeLayout = findViewById(R.id.clear);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doublepanabulk.this.relativeLayout.setVisibility(View.GONE);
            }
        });


        // Each digit card calls rocks() with its own digit, which selects the table row; cards 0
        // to 9 are wired the same way.
        CardView card1 = findViewById(R.id.btn1);
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             rocks(1);
            }
        });
        CardView card2 = findViewById(R.id.btn2);
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(2);

            }
        });
        CardView card3 = findViewById(R.id.btn3);
        CardView card4 = findViewById(R.id.btn4);
        CardView card5 = findViewById(R.id.btn5);
        CardView card6 = findViewById(R.id.btn6);
        CardView card7 = findViewById(R.id.btn7);
        CardView card8 = findViewById(R.id.btn8);
        CardView card9 = findViewById(R.id.btn9);
        CardView card0 = findViewById(R.id.btn0);
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(3);
            }
        });
        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(4);

            }
        });
        card5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(5);
            }
        });
        card6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(6);

            }
        });

        card7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(7);
            }
        });
        card8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(8);

            }
        });
        card9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(9);
            }
        });
        card0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(0);

            }
        });

        // Unchecking a box removes every shown row whose combination appears anywhere in that
        // box's table; checking it again adds nothing until the next card tap.
        checkBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                removeLayoutsForTable(combinationTable1);
            }
        });
        checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                removeLayoutsForTable(combinationTable2);
            }
        });

        checkBox3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                removeLayoutsForTable(combinationTable3);
            }
        });
    }

    /**
     * Rebuilds the whole list for digit `temp`: it validates the amount, clears both panels and
     * the totals, collects the row from the enabled table, and draws each entry with
     * createLayout(). Tapping a second card replaces the list instead of adding to it.
     */
    private void rocks(int temp) {
        String amount = text2.getText().toString();
        // An empty field or a literal "0" is rejected before parsing; other text is parsed as an
        // int, so the field must hold digits.
        if (amount.length() == 0 || amount.equals("0")) {
            Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        // Bid limits come from stored strings under "MB" and "MAB"; both must parse as integers or
        // this throws. The check applies to the per-combination amount.
        Integer minBid = Integer.parseInt(ShareprefManager.getExamData("MB", this));
        Integer maxBid = Integer.parseInt(ShareprefManager.getExamData("MAB", this));
        if (Integer.parseInt(text2.getText().toString()) < minBid) {
            Toast.makeText(this, "Minimum Point Bid is " + minBid + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(text2.getText().toString()) > maxBid) {
            Toast.makeText(this, "Maximum Point Bid is " + maxBid + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }

        // The panels and totals are cleared before new rows are added; without this, rows from the
        // previous card would stay on screen while their amounts vanished from totalPoints.
        layoutt.setVisibility(View.VISIBLE);
        parentLayout1.removeAllViews();
        parentLayout.removeAllViews();
        totalPoints = 0;
        totalCombinationsCount = 0;
        values = "";

        List<String> selectedCombinations = new ArrayList<>();

        // The bounds check keeps the row index inside the ten rows; with checkBox2 unchecked the
        // list stays empty and both counters show 0.
        if (checkBox2.isChecked()) {
            if (temp >= 0 && temp <= 9) {
                selectedCombinations.addAll(Arrays.asList(combinationTable2[temp]));
            }
        }

        // distinct() drops repeats and sorted() orders by string, so row +6 comes out as "114",
        // "277", "330" and so on, with "600" after "556".
        sortedList = selectedCombinations.stream()
                .distinct()
                .sorted()
                .collect(Collectors.toList());


        // With amount 10 and nine combinations, the loop below leaves totalPoints at 90 and
        // totalCombinationsCount at 9.
        listedPoints = amount;
        for (String combination : sortedList) {
            createLayout(combination, amount);
        }

        bidView.setText(String.valueOf(totalCombinationsCount));
        point.setText(String.valueOf(totalPoints));
    }

    /**
     * Goes through every entry of every row; entries not on screen are simply not found by
     * removeLayout().
     */
    private void removeLayoutsForTable(String[][] table) {
        for (String[] subTable : table) {
            for (String combination : subTable) {
                removeLayout(combination);
            }
        }
    }

    /**
     * Flat-table form of the removal above, used for combinationTable3.
     */
    private void removeLayoutsForTable(String[] table) {
        for (String combination : table) {
            removeLayout(combination);
        }
    }

    /**
     * Scans parentLayout for rows whose first cell matches `combination` and clicks their delete
     * icon, so removal, the `values` update and the totals all go through one handler.
     */
    private void removeLayout(String combination) {
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View child = parentLayout.getChildAt(i);
            if (child instanceof LinearLayout) { // A row: the entry first, the delete icon last
                LinearLayout linearLayout = (LinearLayout) child;
                // Child 0 is the combination text because createLayout() adds the cells in a fixed
                // order; changing that order would break this lookup and the index 3 below.
                TextView textView = (TextView) linearLayout.getChildAt(0);
                if (textView != null && combination.equals(textView.getText().toString())) {
                    // The row's delete handler takes it out of both panels, values and the totals
                    linearLayout.getChildAt(3).performClick();
                    i--; // Adjust index due to removal
                }
            }
        }
    }


    /**
     * Adds one combination as a four-cell row in parentLayout and a three-cell row in
     * parentLayout1, adds `amount` to the totals and refreshes the wallet preview. Its delete icon
     * captures both rows and the amount, so it can later undo exactly this call.
     */
    private void createLayout(String combination, String amount) {

        // Appends with a trailing comma; button() strips the last comma before splitting.
        values += combination + ",";

        LinearLayout linearLayout = new LinearLayout(this);
        // Rows are 100 px high in both panels, and the weight sum matches the number of
        // equal-weight cells, four here and three in the summary row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);

        layoutParams.setMargins(10, 10, 20, 5);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setWeightSum(4F);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setElevation(5F);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        linearLayout.setPadding(10, 10, 10, 10);

        // Create TextView for items
        TextView textView1 = new TextView(this);
        LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        textView1.setLayoutParams(textParams1);
        textView1.setText(combination);
        textView1.setTextColor(this.getResources().getColor(R.color.black));
        textView1.setTextSize(15);
        textView1.setTypeface(null, Typeface.BOLD);
        textView1.setGravity(Gravity.CENTER);

        // Create TextView for points
        TextView textView2 = new TextView(this);
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        textView2.setLayoutParams(textParams2);
        textView2.setText(amount);
        textView2.setTextColor(this.getResources().getColor(R.color.black));
        textView2.setTextSize(15);
        textView2.setTypeface(null, Typeface.BOLD);
        textView2.setGravity(Gravity.CENTER);

        // `amount` was validated in rocks(), so it parses; the parsed value is kept in `points`
        // for the delete handler.
        int points = Integer.parseInt(amount);
        totalPoints += points;

        String walletText = ShareprefManager.getExamData("wallet", this);
        TextView wallett = findViewById(R.id.wallett);
        wallett.setText(walletText);

        // The preview is the stored wallet minus all rows so far, so with a wallet of 500 and
        // three rows of 10 the last call shows 470; a non-numeric wallet string only shows a
        // toast.
        try {
            int walletValue = Integer.parseInt(walletText);
            int left = walletValue - totalPoints;
            TextView after = findViewById(R.id.after);
            after.setText(String.valueOf(left));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }


        TextView textView3 = new TextView(this);
        LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        textView3.setLayoutParams(textParams3);
        // The session is read at the time the row is drawn; button() reads the spinner again when
        // submitting.
        String selectedItem = sessionSpinner.getSelectedItem().toString();
        textView3.setText(selectedItem);
        textView3.setTextColor(this.getResources().getColor(R.color.black));
        textView3.setTextSize(15);
        textView3.setTypeface(null, Typeface.BOLD);
        textView3.setGravity(Gravity.CENTER);

        // Create RelativeLayout for delete icon
        RelativeLayout relativeLayoutIcon = new RelativeLayout(this);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        relativeLayoutIcon.setLayoutParams(iconParams);

        // Create ImageView for delete icon
        ImageView imageViewDelete = new ImageView(this);
        // The icon is 40×40 px and centred inside its quarter-width cell; clicks are handled on
        // the surrounding cell, which removeLayout() clicks as child 3.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(40, 40);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageViewDelete.setLayoutParams(imageParams);
        imageViewDelete.setBackgroundResource(R.drawable.delete);

        // Add ImageView to RelativeLayout
        relativeLayoutIcon.addView(imageViewDelete);

        // Add TextViews to LinearLayout
        linearLayout.addView(textView1);
        linearLayout.addView(textView2);
        linearLayout.addView(textView3);

        // Add RelativeLayout with delete icon to LinearLayout
        linearLayout.addView(relativeLayoutIcon);

        // The counters shown above the list are updated per row, so they are right even if a later
        // row fails.
        totalCombinationsCount++;
        bidView.setText(String.valueOf(totalCombinationsCount));
        point.setText(String.valueOf(totalPoints));
        parentLayout.addView(linearLayout);
        Log.d("FINAL_VALUES", "Selected so far: " + values);


        // Summary row without a delete icon; it is removed only through the captured reference in
        // the delete handler of the main row.
        LinearLayout linearLayout1 = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        layoutParams1.setMargins(10, 10, 20, 5);
        linearLayout1.setLayoutParams(layoutParams1);
        linearLayout1.setWeightSum(3F);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setVisibility(View.VISIBLE);
        linearLayout1.setElevation(5F);
        linearLayout1.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        linearLayout1.setPadding(10, 10, 10, 10);

        // Create TextViews for items
        TextView textView4 = new TextView(this);
        LinearLayout.LayoutParams textParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        textView4.setLayoutParams(textParams4);
        textView4.setText(combination);
        textView4.setTextColor(this.getResources().getColor(R.color.black));
        textView4.setTextSize(15);
        textView4.setTypeface(null, Typeface.BOLD);
        textView4.setGravity(Gravity.CENTER);

        TextView textView5 = new TextView(this);
        LinearLayout.LayoutParams textParams5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        textView5.setLayoutParams(textParams5);
        // Shows listedPoints rather than `amount`; both come from the same rocks() call, so they
        // agree.
        textView5.setText(listedPoints);
        textView5.setTextColor(this.getResources().getColor(R.color.black));
        textView5.setTextSize(15);
        textView5.setTypeface(null, Typeface.BOLD);
        textView5.setGravity(Gravity.CENTER);

        // Create TextView for the selected item (Open or Close)
        TextView textView6 = new TextView(this);
        LinearLayout.LayoutParams textParams6 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        textView6.setLayoutParams(textParams6);
        textView6.setText(selectedItem);
        textView6.setTextColor(this.getResources().getColor(R.color.black));
        textView6.setTextSize(15);
        textView6.setTypeface(null, Typeface.BOLD);
        textView6.setGravity(Gravity.CENTER);

        // Add TextViews to LinearLayout
        linearLayout1.addView(textView4);
        linearLayout1.addView(textView5);
        linearLayout1.addView(textView6);

        // Add LinearLayout to parent layout
        parentLayout1.addView(linearLayout1);

        // points, linearLayout and linearLayout1 are captured per row, so deleting subtracts exactly
        // this row's amount and removes only its two views.
        relativeLayoutIcon.setOnClickListener(v -> {



            // Rebuilds `values` without this combination, dropping every copy of it, and keeps the
            // trailing comma so the string format stays the same.
            if (!TextUtils.isEmpty(values)) {
                String[] parts = values.split(",");
                String updatedValues = "";
                for (int i = 0; i < parts.length; i++) {
                    if (!parts[i].equals(combination)) {
                        updatedValues += parts[i] + ",";
                    }
                }
                values = updatedValues;
            }
            // Both panel rows are removed together so the two lists stay aligned with `values` and
            // the counters.
            parentLayout.removeView(linearLayout);
            parentLayout1.removeView(linearLayout1);
            totalCombinationsCount--;
            totalPoints -= points;
            bidView.setText(String.valueOf(totalCombinationsCount));
            point.setText(String.valueOf(totalPoints));



            // The wallet is read again from storage, and the preview is recomputed from the
            // reduced total rather than by adding the deleted amount back.
            String walletNow = ShareprefManager.getExamData("wallet", this);
            try {
                int walletValue = Integer.parseInt(walletNow);
                int wallet = walletValue - totalPoints;
                TextView after = findViewById(R.id.after);
                after.setText(String.valueOf(wallet));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
            }

            totalBidView.setText(String.valueOf(totalCombinationsCount));
            totalPointView.setText(String.valueOf(totalPoints));
        });
        // The bottom totals are refreshed for each added row, just like the counters above.
        totalBidView.setText(String.valueOf(totalCombinationsCount));
        totalPointView.setText(String.valueOf(totalPoints));

    }

    /**
     * Shows the panel that the R.id.clear click handler hides again.
     */
    public void runs(View view) {
        relativeLayout.setVisibility(View.VISIBLE);
    }





    /**
     * Submits the list: it checks the total points against the stored limits, splits `values` into
     * combinations and enqueues one request per non-empty entry. The counters are reset before
     * sending so replied() can tell when the last answer for this submit arrives.
     */
    public void button(View view) {
        // `point` holds the sum over all rows, so this rejects an empty list, and the checks below
        // compare that sum with the limits.
        if (point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return;
        }
        Integer minBid = Integer.parseInt(ShareprefManager.getExamData("MB", this));
        Integer maxBid = Integer.parseInt(ShareprefManager.getExamData("MAB", this));
        if (Integer.parseInt(point.getText().toString()) < minBid) {
            Toast.makeText(this, "Minimum Point Bid is " + minBid + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(point.getText().toString()) > maxBid) {
            Toast.makeText(this, "Maximum Point Bid is " + maxBid + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }

        api apiService = RetrofitClient.getRetrofit().create(api.class);
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        // Only one trailing comma is stripped, so "100,119," becomes "100,119" and splits into two
        // entries.
        String value = values.replaceAll(",$", ""); // Remove the trailing comma

        String[] combinations = value.split(",");
        // Every request carries the amount the rows were listed with.
        String amount = listedPoints;
        progress.setVisibility(View.VISIBLE);
        // One request is sent per combination. They run concurrently; each failure reports on its
        // own, and replied() ends the submit once all replies are in.
        sent = replies = placed = 0;
        for (String combination : combinations) {
            combination = combination.trim(); // Trim each combination to remove any leading/trailing whitespace
            // An empty `values` splits into a single empty string, which this skips, so no request
            // is sent for it.
            if (combination.isEmpty()) {
                continue; // Skip empty combinations
            }

            Call<GameResultResponse> callOpen = null;
            String finalCombination = combination;
            // The session decides which field of the request carries the combination: the open
            // slot for "Open", the close slot otherwise, with the other left empty.
            if (sessionSpinner.getSelectedItem().toString().equals("Open")) {
                callOpen = apiService.GAMES(new GameResultSendData(token, username, amount, game, gameName, "open", finalCombination, "", "", "", starline));
            } else {
                callOpen = apiService.GAMES(new GameResultSendData(token, username, amount, game, gameName, "close", "", finalCombination, "", "", starline));
            }
            // `sent` is counted before the enqueue, so when the loop ends it equals the number of
            // callbacks to expect.
            sent++;
            callOpen.enqueue(new Callback<GameResultResponse>() {
                @Override
                public void onResponse(@NonNull Call<GameResultResponse> call, @NonNull Response<GameResultResponse> response) {
                    // A bid counts as placed only when a body arrives and reports a true status;
                    // an HTTP error with no body still counts as a reply but shows no toast.
                    if (response.body() != null && response.body().isStatus()) {
                        placed++;
                    } else {
                        Log.d("BID_FAIL", "Failed: " + finalCombination);
                        if (response.body() != null) {
                            Toast.makeText(doublepanabulk.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    replied();
                }

                @Override
                public void onFailure(@NonNull Call<GameResultResponse> call, @NonNull Throwable t) {
                    Log.d("API_ERROR", String.valueOf(t.getMessage()));
                    // Network failures are only logged, but they still count as a reply so the
                    // progress indicator can be hidden.
                    replied();
                }
            });

        }


    }

    /**
     * Counts one reply. Once all replies are in, hides the indicator and, if any bid was placed,
     * says so once and opens the main screen.
     */
    private void replied() {
        // Waits until the reply count reaches `sent`; replies from one submit cannot finish early
        // because `sent` already holds the full count before any callback runs.
        if (++replies < sent) {
            return;
        }
        progress.setVisibility(View.GONE);
        // If no bid was placed the screen stays open with the indicator hidden and the list
        // intact, so the user can try again.
        if (placed > 0) {
            Toast.makeText(doublepanabulk.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(doublepanabulk.this, ZENVETECMain_Screen.class);
            // CLEAR_TOP brings back an existing main-screen instance and drops the activities
            // above it, this screen included.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timers stops onTick from updating labels of a destroyed activity.
        if (openTimer != null) {
            openTimer.cancel();
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        // Releases the speech engine created in onCreate; this must run before super.onDestroy,
        // and textToSpeech is never null here because onCreate always creates it.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
