/*
 * Builds a list of three-digit codes for one bid and submits it in a single network call, with
 * live countdowns to the open and close cut-off times. onCreate reads the game, session and time
 * extras, fills the session spinner, starts both countdown timers and wires the digit cards so
 * that each one calls rocks with its digit. rocks checks the entered amount against stored limits,
 * clears the listing and calls createLayout for every code in the chosen row. createLayout adds an
 * editable row and a read-only mirror row for each code and keeps values, totalPoints and
 * totalCombinationsCount in step, while each row's delete control undoes exactly what that row
 * added. button validates the total and the time of day, then sends values and listedPoints.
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

public class singlepanabulk extends AppCompatActivity {
    LinearLayout parentLayout,parentLayout1;
    EditText text1,text2;
    AppCompatButton button,runsButton;
    TextView point,bidView;
    TextView totalBidView,totalPointView;
    LinearLayout layoutt;
    CheckBox checkBox1, checkBox2, checkBox3;
    String game,opentime,closetime,gameName;
    Spinner sessionSpinner;
    RelativeLayout relativeLayout,progress;
    /**
     * starline stays empty unless the starlines extra is "yes", in which case it holds "starline";
     * it is sent with the bid and exempts the bid from the open-time check in button. listedPoints
     * is the amount string from the last rocks call, and button sends it as the per-code amount.
     */
    String starline="",listedPoints;
    /**
     * Holds the codes of the current listing, distinct and in string order; rocks replaces it on
     * every digit press.
     */
    List<String> sortedList=new ArrayList<>();
    /**
     * Comma-terminated list of listed codes, such as "127,136,", which is sent as the bid;
     * createLayout appends each code and a row's delete rebuilds the list without that code.
     */
    String values = "";
    /**
     * Created in onCreate, used to speak after a successful bid and shut down in onDestroy.
     */
    TextToSpeech textToSpeech = null;
    /**
     * Kept as fields so onDestroy can cancel them.
     */
    CountDownTimer openTimer, closeTimer;

    int totalPoints = 0; // Tracks the total number of points
    int totalCombinationsCount = 0; // Tracks the number of unique layouts

    // Rows are indexed by the digit passed to rocks()
    // combinationTable1: 10 blocks, each containing 12 combinations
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

    // combinationTable2: 10 blocks, each containing 9 combinations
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

    // combinationTable3: 10 combinations (no extra blocks)
    String[] combinationTable3 = {
            "000", "777", "444", "111", "888", "555", "222", "999", "666", "333"
    };

    /**
     * Reads the intent extras and sets up the views in a fixed order: the session items must be
     * final before the adapter is built, and both timers must exist before the spinner picks which
     * countdown to show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlepannabulk);
        progress=findViewById(R.id.progress);
        // Initialisation is asynchronous, and the UK locale is applied only when onInit does not
        // report ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });
        checkBox1 = findViewById(R.id.check1);
        checkBox2 = findViewById(R.id.check2);
        parentLayout1 = findViewById(R.id.parent_layout1);
        checkBox3 = findViewById(R.id.check3);
        totalBidView=findViewById(R.id.totalbid);
        totalPointView=findViewById(R.id.totalpoint);
        game = getIntent().getStringExtra("game");

        String disable=getIntent().getStringExtra("disable");
        String[] itemss;
        // A "disable" value limits the spinner to Close; any other value offers both Open and
        // Close.
        if (disable.equals("disable")){
            itemss=new String[]{"Close"};
        }else {
            itemss=new String[]{"Open","Close"};
        }

        gameName=getIntent().getStringExtra("gamename");
        // A starline game forces the single Open session, overriding the disable choice.
        // starline is then sent with the bid.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines")) && getIntent().getStringExtra("starlines").equals("yes")){
            starline="starline";
            itemss = new String[]{"Open"};


        }

        // Both times are expected as "HH:mm" strings; a value that fails to parse below becomes a
        // RuntimeException and ends onCreate.
        opentime=getIntent().getStringExtra("opentime");
        closetime=getIntent().getStringExtra("closetime");





        sessionSpinner=findViewById(R.id.spinner1);
        relativeLayout=findViewById(R.id.visible1);

        // Create an ArrayAdapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itemss);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set the adapter to the Spinner
        sessionSpinner.setAdapter(adapter);

        TextView countdownTextView1 = findViewById(R.id.timer1);
        TextView countdownTextView2 = findViewById(R.id.timer2);

// Get current time
        Calendar currentTimes = Calendar.getInstance();
        // Hour and minute are not zero-padded, so 9:05 gives "9:5"; because the fields are
        // separated by a colon, the "HH:mm" parse still reads it as 09:05.
        String currentTimeString = currentTimes.get(Calendar.HOUR_OF_DAY) + ":" + currentTimes.get(Calendar.MINUTE);

// Parse times into Date objects
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date currentTime = sdf.parse(currentTimeString);
            // Both dates are parsed without a day, so they share the same base day and their
            // difference depends only on time of day.
            Date endTime = sdf.parse(opentime);

            // Calculate the difference
            long timeDiff = endTime.getTime() - currentTime.getTime();

            // Set up the countdown timer
            openTimer = new CountDownTimer(timeDiff, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // 4,500,000 ms becomes 1 hour, 75 % 60 = 15 minutes and 0 seconds, which is
                    // shown as 01:15:00.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    @SuppressLint("DefaultLocale") String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    countdownTextView1.setText("लास्ट टाइम : " + timeLeftFormatted);
                }

                @Override
                public void onFinish() {
                    countdownTextView1.setText("00:00:00 ! ");
                    countdownTextView1.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

// Parse times into Date objects
        try {
            // Same countdown as above, measured to closetime and drawn in the second timer view.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date currentTim = sdf.parse(currentTimeString);
            Date endTime = sdf.parse(closetime);

            // Calculate the difference
            long timeDiff = endTime.getTime() - currentTim.getTime();

            // Set up the countdown timer
            closeTimer = new CountDownTimer(timeDiff, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    @SuppressLint("DefaultLocale") String timeLeftFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    countdownTextView2.setText("लास्ट टाइम : " + timeLeftFormatted);
                }

                @Override
                public void onFinish() {
                    countdownTextView2.setText("00:00:00 ! ");
                    countdownTextView2.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }



        // With a single session no listener is set, so the visible countdown is chosen once from
        // the only item.
        if (itemss.length==1) {
            if(sessionSpinner.getSelectedItem().equals("Open")) {
                countdownTextView2.setVisibility(View.GONE);
                countdownTextView1.setVisibility(View.VISIBLE);
            }
            if(sessionSpinner.getSelectedItem().equals("Close")) {
                countdownTextView1.setVisibility(View.GONE);
                countdownTextView2.setVisibility(View.VISIBLE);
            }



        }else {
            // Set up spinner listener
            sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(sessionSpinner.getSelectedItem().equals("Open")) {
                        countdownTextView2.setVisibility(View.GONE);
                        countdownTextView1.setVisibility(View.VISIBLE);
                    }
                    if(sessionSpinner.getSelectedItem().equals("Close")) {
                        countdownTextView1.setVisibility(View.GONE);
                        countdownTextView2.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }

        // For starline the close countdown is shown even though the only session is Open, which
        // overrides the choice made above.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines")) && getIntent().getStringExtra("starlines").equals("yes")){
            countdownTextView1.setVisibility(View.GONE);
            countdownTextView2.setVisibility(View.VISIBLE);
        }

        EditText dateEditText = findViewById(R.id.date);

        // Get the current date
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // Format date as D-M-YYYY
        String currentDate =  day + "-" + (month + 1) + "-" + year;


        // Set the current date to the EditText
        dateEditText.setText(currentDate);

        // The date field only displays today's date and has no click action.
        dateEditText.setOnClickListener(null);



        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        parentLayout = findViewById(R.id.parent_layout);
        button = findViewById(R.id.addbutton);
        bidView=findViewById(R.id.bid);
        layoutt=findViewById(R.id.kunal);
        point=findViewById(R.id.points);

        checkBox1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));


        // Keeps only digits in text1, each at most once and in first-seen order, so typing "1a213"
        // leaves "123".
        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();

                Set<Character> seen = new HashSet<>();
                StringBuilder uniqueDigits = new StringBuilder();

                // Filter out duplicates while preserving order
                for (char c : input.toCharArray()) {
                    // Only add valid digits and avoid duplicates
                    if (!seen.contains(c) && Character.isDigit(c)) {
                        seen.add(c);
                        uniqueDigits.append(c);
                    }
                }

                // Set the filtered value back to EditText only if changes are needed
                if (!uniqueDigits.toString().equals(input)) {
                    text1.setText(uniqueDigits.toString());
                    text1.setSelection(uniqueDigits.length()); // Move cursor to the end
                }
            }
        });

        TextView gnaam = findViewById(R.id.gnaam);

        gnaam.setText(getIntent().getStringExtra("gamename"));

        TextView namee = findViewById(R.id.namee);

        namee.setText(getIntent().getStringExtra("gamename"));

        RelativeLayout delete=findViewById(R.id.clear);
        // Hides the panel that runs() shows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout.setVisibility(View.GONE);
            }
        });

        // Each digit card calls rocks with its digit, and every press replaces the whole listing
        // rather than adding to it.
        CardView btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rocks(1);
            }
        });

        CardView btn2 = findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(2);
            }
        });

        CardView btn3 = findViewById(R.id.btn3);
        CardView btn4 = findViewById(R.id.btn4);
        CardView btn5 = findViewById(R.id.btn5);
        CardView btn6 = findViewById(R.id.btn6);
        CardView btn7 = findViewById(R.id.btn7);
        CardView btn8 = findViewById(R.id.btn8);
        CardView btn9 = findViewById(R.id.btn9);
        CardView btn0 = findViewById(R.id.btn0);



        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(3);
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(4);
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(5);
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(6);
            }
        });

        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(7);
            }
        });

        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(8);
            }
        });

        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(9);
            }
        });

        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rocks(0);
            }
        });


        // Unchecking a box removes every listed row whose code appears anywhere in that table;
        // checking it again adds nothing back until the next digit press.
        checkBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Remove layouts associated with all blocks in combinationTable1
                removeLayoutsForTable(combinationTable1);
            }
        });

        checkBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Remove layouts for all blocks in combinationTable2
                removeLayoutsForTable(combinationTable2);
            }
        });

        checkBox3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Remove layouts for all blocks in combinationTable3
                removeLayoutsForTable(combinationTable3);
            }
        });


    }

    /**
     * Validates the amount in text2, then rebuilds the listing from row runsValue. Example: digit
     * 1 with checkBox1 checked and amount 10 lists that row's 12 codes, giving 12 bids and 120
     * points.
     */
    private void rocks(int runsValue) {
        String textValue1 = text2.getText().toString();
        // An empty amount or exactly "0" is rejected before the amount is parsed.
        if(textValue1.length() == 0 ||textValue1.equals("0")) {
            Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
        } else {
            // MB and MAB are the minimum and maximum amounts read from shared preferences; the
            // entered amount may equal either limit.
            Integer mb = Integer.parseInt(ShareprefManager.getExamData("MB", this));
            Integer mab = Integer.parseInt(ShareprefManager.getExamData("MAB", this));
            if (Integer.parseInt(text2.getText().toString()) < mb) {
                Toast.makeText(this, "Minimum Point Bid is " + mb + " Rs", Toast.LENGTH_SHORT).show();
                return;
            }

            if (Integer.parseInt(text2.getText().toString()) > mab) {
                Toast.makeText(this, "Maximum Point Bid is " + mab + " Rs", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both containers and all three running values are cleared first, so a second digit
            // press does not stack onto the previous listing.
            layoutt.setVisibility(View.VISIBLE);
            parentLayout1.removeAllViews();
            parentLayout.removeAllViews();

            totalPoints = 0; // Reset points
            totalCombinationsCount = 0;
            values = "";

            List<String> resultList = new ArrayList<>();

            // Add elements from combinationTable1 based on runsValue
            if (checkBox1.isChecked() && runsValue >= 0 && runsValue <= 9) {
                resultList.addAll(Arrays.asList(combinationTable1[runsValue]));
            }


            // Remove duplicates and sort the result
            sortedList = resultList.stream().distinct().sorted().collect(Collectors.toList());

            String pointsString = text2.getText().toString(); // Fetching points from text2
            // Saved for the mirror rows and for the amount that button sends.
            listedPoints = pointsString;

            for (String elem : sortedList) {
                createLayout(elem, pointsString); // Pass text2 value (pointsString) as the second parameter

            }

            // Written again after the loop so the labels also read 0 when no row was created.
            bidView.setText(String.valueOf(totalCombinationsCount));
            point.setText(String.valueOf(totalPoints));

        }
    }


    /**
     * Passes every code of every block to removeLayout; the overload below does the same for the
     * one-dimensional table.
     */
    private void removeLayoutsForTable(String[][] table) {
        for (String[] block : table) {
            for (String code : block) {
                removeLayout(code);
            }
        }
    }

    private void removeLayoutsForTable(String[] table) {
        for (String code : table) {
            removeLayout(code);
        }
    }

    /**
     * Walks parentLayout's children and removes those whose code matches, through the row's own
     * delete control, which also takes the code out of values and the totals.
     */
    private void removeLayout(String code) {
        // Logic to find and remove the layout corresponding to the code
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View view = parentLayout.getChildAt(i);
            if (view instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) view;
                // The code sits in child 0 and the delete container in child 3, matching the add
                // order in createLayout; changing that order would break this lookup.
                TextView codeTextView = (TextView) layout.getChildAt(0);
                if (codeTextView != null && code.equals(codeTextView.getText().toString())) {
                    layout.getChildAt(3).performClick();
                    // Stepping back after the removal keeps the loop from skipping the child that
                    // moved into this index.
                    i--; // Adjust index since the view has been removed
                }
            }
        }
    }








    /**
     * Adds two rows for one code: a four-column row with code, points, session and a delete
     * control in parentLayout, and a three-column row without delete in parentLayout1. It also
     * appends the code to values and updates the counters, the total labels and the wallet
     * remainder. points must parse as an int, which rocks has already checked.
     */
    private void createLayout(String elem, String points) {
        values += elem + ",";
        LinearLayout lLayout = new LinearLayout(this);
        // Each row is 100 pixels high, with the width split equally by weight across the columns.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        lParams.setMargins(10, 10, 20, 5);
        lLayout.setLayoutParams(lParams);
        lLayout.setWeightSum(4);
        lLayout.setOrientation(LinearLayout.HORIZONTAL);
        lLayout.setVisibility(View.VISIBLE);
        lLayout.setElevation(5);
        lLayout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        lLayout.setPadding(10,10, 10, 10);
        TextView textView1 = new TextView(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

        textView1.setLayoutParams(textParams);
        textView1.setText(elem);
        textView1.setTextColor(this.getResources().getColor(R.color.black));
        textView1.setTextSize(15);
        textView1.setTypeface(null, Typeface.BOLD);
        textView1.setGravity(Gravity.CENTER);

        TextView textView2 = new TextView(this);
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

        textView2.setLayoutParams(textParams2);
        textView2.setText(points);
        textView2.setTextColor(this.getResources().getColor(R.color.black));
        textView2.setTextSize(15);
        textView2.setTypeface(null, Typeface.BOLD);
        textView2.setGravity(Gravity.CENTER);

        // The parsed amount is captured by the delete listener below, so deleting the row
        // subtracts exactly what this call added.
        int pointValues = Integer.parseInt(points);
        totalPoints += pointValues;

        // The remainder is the stored wallet minus all listed points, so a wallet of 500 with 120
        // listed shows 380; a wallet that is not a number leaves the remainder as it was and shows
        // a toast.
        String wallet = ShareprefManager.getExamData("wallet", this);
        TextView firstNumber = findViewById(R.id.wallett);
        firstNumber.setText(wallet);

        try {
            int firstValue = Integer.parseInt(wallet);
            int difference = firstValue - totalPoints;
            TextView differenceText = findViewById(R.id.after);
            differenceText.setText(String.valueOf(difference));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }



        TextView delete1 = new TextView(this);
        LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

        delete1.setLayoutParams(textParams3);
        // The session is read once, when the row is created; button later decides open or close
        // from the spinner as it is at submit time.
        String session=sessionSpinner.getSelectedItem().toString();
        delete1.setText(session);
        delete1.setTextColor(this.getResources().getColor(R.color.black));
        delete1.setTextSize(15);
        delete1.setTypeface(null, Typeface.BOLD);
        delete1.setGravity(Gravity.CENTER);

        // This local relativeLayout hides the field of the same name, so inside this method it
        // refers only to the row's delete container.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,1);
        relativeLayout.setLayoutParams(relativeLayoutParams);

// Create the ImageView
        ImageView deleteButton = new ImageView(this);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(40, 40);
        deleteParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteButton.setLayoutParams(deleteParams);
        deleteButton.setBackgroundResource(R.drawable.delete);

        relativeLayout.addView(deleteButton);

        lLayout.addView(textView1);
        lLayout.addView(textView2);
        lLayout.addView(delete1);
        lLayout.addView(relativeLayout);

        // Both labels are refreshed per row, so they show the running count while the loop in
        // rocks is still adding rows.
        totalCombinationsCount++;
        bidView.setText(String.valueOf(totalCombinationsCount));
        point.setText(String.valueOf(totalPoints));

        parentLayout.addView(lLayout);
        Log.d("FINAL_VALUES", "All selected panna so far: " + values);

        // The mirror row shows listedPoints, which rocks sets to the same amount string it passes
        // in as points.
        LinearLayout lLayout1 = new LinearLayout(this);
        LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        lParams1.setMargins(10, 10, 20, 5);
        lLayout1.setLayoutParams(lParams1);
        lLayout1.setWeightSum(3);
        lLayout1.setOrientation(LinearLayout.HORIZONTAL);
        lLayout1.setVisibility(View.VISIBLE);
        lLayout1.setElevation(5);
        lLayout1.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        lLayout1.setPadding(10,10, 10, 10);
        TextView textView11 = new TextView(this);
        LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

        textView11.setLayoutParams(textParams1);
        textView11.setText(elem);
        textView11.setTextColor(this.getResources().getColor(R.color.black));
        textView11.setTextSize(15);
        textView11.setTypeface(null, Typeface.BOLD);
        textView11.setGravity(Gravity.CENTER);

        TextView textView21 = new TextView(this);
        LinearLayout.LayoutParams textParams21 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

        textView21.setLayoutParams(textParams21);
        textView21.setText(listedPoints);
        textView21.setTextColor(this.getResources().getColor(R.color.black));
        textView21.setTextSize(15);
        textView21.setTypeface(null, Typeface.BOLD);
        textView21.setGravity(Gravity.CENTER);

        TextView textView31 = new TextView(this);
        LinearLayout.LayoutParams textParams31 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);

        textView31.setLayoutParams(textParams31);
        textView31.setText(session);
        textView31.setTextColor(this.getResources().getColor(R.color.black));
        textView31.setTextSize(15);
        textView31.setTypeface(null, Typeface.BOLD);
        textView31.setGravity(Gravity.CENTER);


        lLayout1.addView(textView11);
        lLayout1.addView(textView21);
        lLayout1.addView(textView31);
        parentLayout1.addView(lLayout1);
        // Deleting a row rebuilds values without elem. Example: "127,136,145," minus 136 splits
        // into 127, 136 and 145 (the trailing empty part is dropped) and becomes "127,145,".
        relativeLayout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(values)) {
                String[] nestedPairs = values.split(",");
                String updatedValues = "";

                // Rebuild the values string, excluding the given elem
                for (int i = 0; i < nestedPairs.length; i++) {
                    if (!nestedPairs[i].equals(elem)) {
                        updatedValues += nestedPairs[i] + ",";
                    }
                }

                values = updatedValues; // Update the values with the new list
            }
            // Both the row and its mirror are removed, and the counters drop by one bid and by the
            // captured amount.
            parentLayout.removeView(lLayout);
            parentLayout1.removeView(lLayout1);
            totalCombinationsCount--;
            totalPoints -= pointValues;
            bidView.setText(String.valueOf(totalCombinationsCount));
            point.setText(String.valueOf(totalPoints));




            // The wallet is read again so the remainder reflects the reduced total.
            String walletnew = ShareprefManager.getExamData("wallet", this);

            try {
                int firstValue = Integer.parseInt(walletnew);
                int difference = firstValue - totalPoints;
                TextView differenceText = findViewById(R.id.after);
                differenceText.setText(String.valueOf(difference));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
            }



            totalBidView.setText(String.valueOf(totalCombinationsCount));
            totalPointView.setText(String.valueOf(totalPoints));


        });
        // Update total bids and points at runtime (after creating the layout)
        totalBidView.setText(String.valueOf(totalCombinationsCount)); // Total bids
        totalPointView.setText(String.valueOf(totalPoints)); // Total points
    }



    /**
     * Shows the panel that the clear control in onCreate hides.
     */
    public void runs(View view) {
        relativeLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Submits the listing. The total in point is checked against the same MB/MAB limits that rocks
     * applies to the per-code amount, so 12 codes at 10 give 120, which must itself fall between
     * the limits.
     */
    public void button(View view) {
        // "0" or empty means nothing is listed, either because no digit was pressed or because
        // every row was deleted.
        if(point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();

        }else {


            Integer mb=Integer.parseInt(ShareprefManager.getExamData("MB",this));

            Integer mab=Integer.parseInt(ShareprefManager.getExamData("MAB",this));

            if(Integer.parseInt(point.getText().toString()) < mb){
                Toast.makeText(this, "Minimum Point Bid is "+mb+" Rs", Toast.LENGTH_SHORT).show();
                return;
            }

            if(Integer.parseInt(point.getText().toString()) > mab){
                Toast.makeText(this, "Maximum Point Bid is "+mab+" Rs", Toast.LENGTH_SHORT).show();
                return;
            }

        api api= RetrofitClient.getRetrofit().create(api.class);
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        // The amount sent is the one the codes were listed with.
        int amount =Integer.parseInt(listedPoints) ;

        Call<GameResultResponse> call;


        // For Open, values goes in the argument after the session and the next one is left empty;
        // for Close the two are swapped. Every bid carries starline.
        if(sessionSpinner.getSelectedItem().toString().equals("Open")) {
            call = api.GAMES(new GameResultSendData(token, username, String.valueOf(amount), game, gameName, "open", values, "", "", "",starline));
        }else {
            call = api.GAMES(new GameResultSendData(token, username, String.valueOf(amount), game, gameName, "close", "", values, "", "",starline));
        }



        // The times are checked again at submit, so a listing prepared before a cut-off is refused
        // if it is sent afterwards.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date openTime = sdf.parse(opentime);
            Date closingTime = sdf.parse(closetime);

            // Get the current time
            Calendar now = Calendar.getInstance();
            String currentTimeString = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
            // Both times are at minute precision, so at 15:45 with opentime 15:45 before() is
            // false and an Open main-market bid is refused; if parsing fails, both checks are
            // skipped and the call still goes out.
            Date currentTime = sdf.parse(currentTimeString);

            // Reject an Open bid of a main market once the open time has passed
            if (!currentTime.before(openTime) && sessionSpinner.getSelectedItem().toString().equals("Open") && starline.isEmpty()) {
                Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();

                return;
            }

            // Reject the bid once the closing time has passed
            if (!currentTime.before(closingTime)) {
                Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();

                return;
            }
        } catch (ParseException e) {
            // Handle the exception
            e.printStackTrace();
        }


        // The progress view stays visible until one of the callbacks hides it.
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {
            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {

                // Retrofit leaves the body null when the response is not successful, and that case
                // is reported as a server error.
                if (response.body() == null) {
                    Toast.makeText(singlepanabulk.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    Toast.makeText(singlepanabulk.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                    // After a successful bid this opens the main screen, and CLEAR_TOP clears the
                    // activities above it.
                    Intent intent = new Intent(singlepanabulk.this, ZENVETECMain_Screen.class);
                    int flag = Intent.FLAG_ACTIVITY_NEW_TASK;  // To start a new task
                    flag |= Intent.FLAG_ACTIVITY_CLEAR_TOP;  // To clear activities above the target
                    intent.setFlags(flag); // Set the flag
                    startActivity(intent); // Perform the intent
                } else {
                    //show an error
                    Toast.makeText(singlepanabulk.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }

                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                //show failure message
                progress.setVisibility(View.GONE);
                Toast.makeText(singlepanabulk.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        }
    }

    /**
     * Stops both timers so their ticks no longer update views after the activity is gone, then
     * releases the speech engine created in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (openTimer != null) {
            openTimer.cancel();
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
