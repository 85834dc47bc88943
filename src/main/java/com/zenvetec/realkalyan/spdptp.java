/*
 * Builds a list of three-digit combinations for one entered digit, shows them as rows with a
 * session and an amount, and submits them as one bid. The Add button picks rows from up to three
 * static tables, chosen by the checkboxes. Each row goes through createLayout, which also adds the
 * combination to the comma-terminated values string and updates the shared running totals.
 * Deleting a row, either directly or by unchecking a table's checkbox, reverses those updates.
 * button() checks the total against stored limits and the open and close times, then sends values,
 * the per-row amount and the session in one Retrofit call.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity state lives in fields that createLayout, the row delete handlers and button() all read
 * and change, so the list and the totals stay in step only through those three paths.
 */
public class spdptp extends AppCompatActivity {
    LinearLayout layout1;
    EditText text1, text2;
    LinearLayout parentLayout,parentLayout1;
TextView bidView,point;
    CheckBox checkBox1, checkBox2, checkBox3;
    /**
     * Amount text from the last Add press; createLayout shows it in the second panel, and it
     * matches the amountString passed for the same batch.
     */
    String listedPoints;
    // The session the listed rows were built with; button() sends it.
    String spinnerItem;

    String opentime, closetime, game,gameName,starline="";
    AppCompatButton button;
    RelativeLayout relativeLayout,progress;
    AppCompatButton runsButton;
    TextView totalBidView;
    TextView totalPointView;
    Spinner sessionSpinner;
    /**
     * Combinations from the last Add press, deduplicated and sorted; deleting rows does not shrink
     * it.
     */
    List<String> sortedList = new ArrayList<>();
    /**
     * Comma-terminated list of the listed combinations, for example "127,136,"; button() sends it
     * and splits it to count the rows.
     */
    String values = "";
    /**
     * Running sums over the listed rows: totalPoints adds each row's amount and
     * totalCombinationsCount counts rows, with both raised in createLayout and lowered in a row's
     * delete handler.
     */
    int totalPoints = 0, totalCombinationsCount = 0;
    /**
     * Ten rows of twelve combinations, indexed by the entered digit and used when checkBox1 is
     * ticked.
     */
    static String[][] combinationTable1 = {
            {"127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"},
            {"128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678"},
            {"129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679"},
            {"120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689"},
            {"130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789"},
            {"140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780"},
            {"123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790"},
            {"124", "160", "278", "179", "250", "269", "340", "359", "368", "458", "467", "890"},
            {"125", "134", "170", "189", "260", "279", "350", "369", "468", "378", "459", "567"},
            {"126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568"}};

    /**
     * Ten rows of nine combinations, indexed by the entered digit and used when checkBox2 is
     * ticked.
     */
    static String[][] combinationTable2 = {
            {"118", "226", "244", "299", "334", "488", "550", "668", "677"},
            {"100", "119", "155", "227", "335", "344", "399", "588", "669"},
            {"110", "200", "228", "255", "336", "499", "660", "688", "778"},
            {"166", "229", "300", "337", "355", "445", "599", "779", "788"},
            {"112", "220", "266", "338", "400", "446", "455", "699", "770"},
            {"113", "122", "177", "339", "366", "447", "500", "799", "889"},
            {"600", "114", "277", "330", "448", "466", "556", "880", "899"},
            {"115", "133", "188", "223", "377", "449", "557", "566", "700"},
            {"116", "224", "233", "288", "440", "477", "558", "800", "990"},
            {"117", "144", "199", "225", "388", "559", "577", "667", "900"}};

    /**
     * One combination per digit, indexed by the entered digit and used when checkBox3 is ticked.
     */
    static String[] combinationTable3 = {
            "000", "777", "444", "111", "888", "555", "222", "999", "666", "333"};

    /**
     * Reads the intent extras, fills the session spinner, shows today's date and wires the digit
     * filter, the Add button, the clear panel and the three checkboxes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spdptp);
        sessionSpinner = findViewById(R.id.spinner1);

        checkBox1 = findViewById(R.id.check1);
        checkBox2 = findViewById(R.id.check2);
        parentLayout1=findViewById(R.id.parent_layout1);
        checkBox3 = findViewById(R.id.check3);
        runsButton=findViewById(R.id.runsbutton);
        totalBidView=findViewById(R.id.totalbid);
        totalPointView=findViewById(R.id.totalpoint);
        runsButton.setEnabled(false);
        game = getIntent().getStringExtra("game");
        String disable=getIntent().getStringExtra("disable");
        String[] stringArray;
        // An extra of "disable" leaves Close as the only session choice; any other value offers
        // Open first, which then becomes the spinner's default.
        if (disable.equals("disable")) {
            stringArray = new String[]{"Close"};
        } else {
            stringArray = new String[]{"Open","Close"};
        }

        gameName=getIntent().getStringExtra("gamename");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))) {
if (getIntent().getStringExtra("starlines").equals("yes")){
    starline="starline";
    // Hiding the spinner does not remove it. createLayout still reads its selection, which
    // defaults to the first entry.
    sessionSpinner.setVisibility(View.GONE);
}
        }

        progress=findViewById(R.id.progress);
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        relativeLayout = findViewById(R.id.visible1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, stringArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionSpinner.setAdapter(adapter);


        // The date field shows day, month and year joined by hyphens with no zero padding.
        EditText date = findViewById(R.id.date);

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1; // Note: Calendar.MONTH starts from 0
        int year = calendar.get(Calendar.YEAR);

        // Set the formatted date text to the EditText
        date.setText(day + "-" + month + "-" + year);
        date.setOnClickListener(null);
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        parentLayout = findViewById(R.id.parent_layout);
        button = findViewById(R.id.addbutton);
        bidView=findViewById(R.id.bid);
        layout1=findViewById(R.id.layoutt);
        point=findViewById(R.id.points);

        checkBox1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));

        // Filters the digit field as the user types.
        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps each digit once, in the order it first appears, and drops anything that is
                // not a digit, so typing "3a35" leaves "35".
                String enteredText = s.toString();
                Set<Character> uniqueDigits = new HashSet<>();
                StringBuilder uniqueText = new StringBuilder();

                for (char digit : enteredText.toCharArray()) {
                    if (!uniqueDigits.contains(digit) && Character.isDigit(digit)) {
                        uniqueDigits.add(digit);
                        uniqueText.append(digit);
                    }
                }

                // Text is written back only when filtering changed it; the second afterTextChanged
                // that setText triggers then finds nothing to change, which ends the cycle, and
                // setSelection puts the cursor back at the end.
                if (!uniqueText.toString().equals(enteredText)) {
                    text1.setText(uniqueText.toString());
                    text1.setSelection(uniqueText.length());
                }
            }
        });

        TextView gnaam=findViewById(R.id.gnaam);
        gnaam.setText(getIntent().getStringExtra("gamename"));
        TextView namee=findViewById(R.id.namee);
namee.setText(getIntent().getStringExtra("gamename"));
RelativeLayout clear=findViewById(R.id.clear);
// Hides the panel that runs() shows.
clear.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        relativeLayout.setVisibility(View.GONE);
    }
});
        // Rebuilds the whole list from the current digit, amount and checkboxes, replacing any
        // rows already shown.
        button.setOnClickListener(view -> {
            String digitString = text1.getText().toString();
            String amountString = text2.getText().toString();

            // Only an empty digit field is rejected here; an entry of more than one digit passes
            // and is handled further down.
            if (digitString.length() < 1) {
                Toast.makeText(getApplicationContext(), "Fill Digit atleast 4 length", Toast.LENGTH_SHORT).show();
                return;
            }

            // An empty amount or exactly "0" is refused; the minimum-bid check below applies to
            // the amount of a single row.
            if (amountString.length() == 0 || amountString.equals("0")) {
                Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                return;
            }

            // The stored "MB" value is parsed as an integer on every press.
            Integer minBid = Integer.parseInt(ShareprefManager.getExamData("MB", this));

            if (Integer.parseInt(text2.getText().toString()) < minBid) {
                Toast.makeText(this, "Minimum Point Bid is " + minBid + " Rs", Toast.LENGTH_SHORT).show();
                return;
            }
            // The watcher lets through only digits, so this parse sees a plain number; "35"
            // becomes 35 and lies outside 0 to 9.
            int inputDigit = Integer.parseInt(digitString);


            // Both panels and all running state are reset before rows are rebuilt, so pressing Add
            // twice does not double the totals.
            parentLayout1.removeAllViews();
            parentLayout.removeAllViews();
            totalPoints=0;
            totalCombinationsCount=0;
            values = "";
            List<String> finalCombinations = new ArrayList<>();
            // The range check guards the table index; for a digit like 35 no table is added, the
            // list stays empty and both counters show 0.
            if (checkBox1.isChecked() && inputDigit >= 0 && inputDigit <= 9) {
                finalCombinations.addAll(Arrays.asList(combinationTable1[inputDigit]));
            }

            if (checkBox2.isChecked() && inputDigit >= 0 && inputDigit <= 9) {
                finalCombinations.addAll(Arrays.asList(combinationTable2[inputDigit]));
            }

            if (checkBox3.isChecked() && inputDigit >= 0 && inputDigit <= 9) {
                finalCombinations.add(combinationTable3[inputDigit]);
            }
            // Merges the chosen tables, drops repeated combinations and sorts them as strings. For
            // example, digit 3 with all three boxes ticked gives 12 + 9 + 1 = 22 rows, and an
            // amount of 10 then gives 220 points.
            List<String> sorted = finalCombinations.stream()
                    .distinct() // To remove duplicates
                    .sorted()
                    .collect(Collectors.toList());
            sortedList = sorted;
// Stored before the loop because createLayout reads it for the second panel.
listedPoints=amountString;
            // Each createLayout call adds one row to both panels and adds the amount to the
            // totals.
            for (String combination : sortedList) {
                createLayout(combination, amountString);
            }
            // Repeats the last row's totals so the counters also show 0 when the list came out
            // empty.
            bidView.setText(String.valueOf(totalCombinationsCount));
            point.setText(String.valueOf(totalPoints));
        });

        // Unchecking removes that table's rows from the current list. Checking a box again adds
        // nothing until Add is pressed.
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
     * Tries every combination of the table against the listed rows, so unchecking a box removes
     * only the rows that came from that table.
     */
    private void removeLayoutsForTable(String[][] table) {
        for (String[] row : table) {
            for (String combination : row) {
                removeLayout(combination);
            }
        }
    }

    /**
     * Single-row table version, used for combinationTable3.
     */
    private void removeLayoutsForTable(String[] table) {
        for (String combination : table) {
            removeLayout(combination);
        }
    }

    /**
     * Finds listed rows whose first cell shows the combination and deletes them through their own
     * delete cell.
     */
    private void removeLayout(String combination) {
        // The child count is read again on every pass because each click removes a child from
        // parentLayout.
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View childView = parentLayout.getChildAt(i);
            if (childView instanceof LinearLayout) {
                LinearLayout childLayout = (LinearLayout) childView;
                TextView textView = (TextView) childLayout.getChildAt(0);
                if (textView != null) {
                    String text = textView.getText().toString();
                    if (combination.equals(text)) {
                        // The row's delete cell takes it off values, both panels and the totals.
                        childLayout.getChildAt(3).performClick();
                        // Stepping back after the removal keeps the child that slid into index i
                        // from being skipped.
                        i--; // Decrement the index to adjust for removed view
                    }
                }
            }
        }
    }
    /**
     * Adds one combination as a row in both panels, with four cells in parentLayout (combination,
     * amount, session, delete) and three in parentLayout1 without delete. It also appends to
     * values, updates the totals and the wallet preview, and enables runsButton.
     */
    private void createLayout(String combination, String amountString) {
        layout1.setVisibility(View.VISIBLE);

        // Create a new LinearLayout for this combination's row
        LinearLayout headerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                100 // Adjust the height as needed
        );
        headerLayoutParams.setMargins(10, 10, 20, 5);
        headerLayout.setLayoutParams(headerLayoutParams);
        headerLayout.setWeightSum(4); // Adjust the number of columns as needed
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.setElevation(5);
        Drawable drawable = getResources().getDrawable(R.drawable.backgroundradious);
        headerLayout.setBackground(drawable);
        headerLayout.setPadding(10, 10, 10, 10);


        // Create TextViews for each column
        TextView nameHeader = new TextView(this);
        LinearLayout.LayoutParams nameHeaderParams = new LinearLayout.LayoutParams(
                0, // Make the width 0 for equal width columns
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f // Equal weight for each column
        );
// Appended before the row exists; the delete handler below removes this entry again.
values = values + combination + ",";

        nameHeader.setLayoutParams(nameHeaderParams);
        nameHeader.setText(combination);
        nameHeader.setTextColor(getResources().getColor(R.color.black));
        nameHeader.setTextSize(15);
        nameHeader.setTypeface(null, Typeface.BOLD);
        nameHeader.setGravity(Gravity.CENTER);


        TextView startDateHeader = new TextView(this);
        LinearLayout.LayoutParams startDateHeaderParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f
        );
        startDateHeader.setLayoutParams(startDateHeaderParams);
        startDateHeader.setText(amountString);
        startDateHeader.setTextColor(getResources().getColor(R.color.black));
        startDateHeader.setTextSize(15);
        startDateHeader.setTypeface(null, Typeface.BOLD);
        startDateHeader.setGravity(Gravity.CENTER);
// The amount is parsed per row and kept in pointsValue so this row's delete handler subtracts
// exactly what was added here.
int pointsValue = Integer.parseInt(amountString);
totalPoints+=pointsValue;

        // The wallet preview is the stored wallet minus all points listed so far, recomputed on
        // every row. With a wallet of 500 and 22 rows of 10 it shows 280; a non-numeric wallet
        // only shows a toast.
        String wallet_amount = ShareprefManager.getExamData("wallet", this);
        TextView walletHeader=findViewById(R.id.wallett);
        walletHeader.setText(wallet_amount);
        try {
            int walletValue = Integer.parseInt(wallet_amount);
            int wallet = walletValue - totalPoints;
            TextView after=findViewById(R.id.after);
            after.setText(String.valueOf(wallet));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }



      TextView outputt1 = new TextView(this);
        LinearLayout.LayoutParams outputtParams = new LinearLayout.LayoutParams(
                0, // Set width to 0 to evenly distribute the space
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f // Set weight to evenly distribute the space
        );
        outputt1.setLayoutParams(outputtParams);
// The session is read at row creation and stored in spinnerItem, so changing the spinner later
// does not change the listed rows or what button() sends until Add is pressed again.
spinnerItem = sessionSpinner.getSelectedItem().toString();
        outputt1.setText(spinnerItem);
        outputt1.setTextColor(getResources().getColor(R.color.black));
        outputt1.setTextSize(15);
        outputt1.setTypeface(null, Typeface.BOLD);
        outputt1.setGravity(Gravity.CENTER);


        // The delete cell is the RelativeLayout, not the image, so the click listener set on it
        // below also fires when removeLayout calls performClick.
        RelativeLayout delete = new RelativeLayout(this);
        LinearLayout.LayoutParams thirdColumnLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f // Equal weight for each column
        );
        delete.setLayoutParams(thirdColumnLayoutParams);

        ImageView deletebutton=new ImageView(spdptp.this);
        RelativeLayout.LayoutParams imageviewparams=new RelativeLayout.LayoutParams(40,40);
        imageviewparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        deletebutton.setLayoutParams(imageviewparams);
        deletebutton.setBackgroundResource(R.drawable.delete);
        delete.addView(deletebutton);

        // Cell order matters: removeLayout reads the combination from child 0 and clicks child 3.
        headerLayout.addView(nameHeader);
        headerLayout.addView(startDateHeader);
        headerLayout.addView(outputt1);
        headerLayout.addView(delete);
// The counters are updated per row; the Add button writes them again after the loop.
totalCombinationsCount++;
        bidView.setText(String.valueOf(totalCombinationsCount));
        point.setText(String.valueOf(totalPoints));



        parentLayout.addView(headerLayout);


        // Second, three-cell copy of the row in parentLayout1; only this row's delete handler
        // removes it.
        LinearLayout xxx = new LinearLayout(this);
        LinearLayout.LayoutParams xxxl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                100 // Adjust the height as needed
        );
        xxxl.setMargins(10, 10, 20, 5);
        xxx.setLayoutParams(xxxl);
        xxx.setWeightSum(3); // Adjust the number of columns as needed
        xxx.setOrientation(LinearLayout.HORIZONTAL);
        xxx.setVisibility(View.VISIBLE);
        xxx.setElevation(5);
        xxx.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        xxx.setPadding(10, 10, 10, 10);


        // Create TextViews for each column
        TextView out = new TextView(this);
        LinearLayout.LayoutParams outparams = new LinearLayout.LayoutParams(
                0, // Make the width 0 for equal width columns
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f // Equal weight for each column
        );

        out.setLayoutParams(outparams);
        out.setText(combination);
        out.setTextColor(getResources().getColor(R.color.black));
        out.setTextSize(15);
        out.setTypeface(null, Typeface.BOLD);
        out.setGravity(Gravity.CENTER);


        TextView foutt = new TextView(this);
        LinearLayout.LayoutParams outt= new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f
        );
        foutt.setLayoutParams(outt);
        // Shows listedPoints rather than amountString; the Add button sets listedPoints before
        // calling this method, so both hold the same amount.
        foutt.setText(listedPoints);
        foutt.setTextColor(getResources().getColor(R.color.black));
        foutt.setTextSize(15);
        foutt.setTypeface(null, Typeface.BOLD);
        foutt.setGravity(Gravity.CENTER);


        TextView fouttt = new TextView(this);
        LinearLayout.LayoutParams outparamss = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f
        );
        fouttt.setLayoutParams(outparamss);
        fouttt.setText(spinnerItem);
        fouttt.setTextColor(getResources().getColor(R.color.black));
        fouttt.setTextSize(15);
        fouttt.setTypeface(null, Typeface.BOLD);
        fouttt.setGravity(Gravity.CENTER);

        xxx.addView(out);
        xxx.addView(foutt);
        xxx.addView(fouttt);

        parentLayout1.addView(xxx);

    // The handler captures combination, pointsValue and both row views, so deleting a row undoes
    // exactly what this call added.
    delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!TextUtils.isEmpty(values)) {
                // The trailing comma gives no empty last element, and rebuilding keeps the
                // comma-terminated form. Every matching entry is dropped, so "127,136," with 127
                // deleted becomes "136,".
                String[] newvalue = values.split(",");
                String newvalues = "";
                for (int i = 0; i < newvalue.length; i++) {
                    if (!newvalue[i].equals(combination)) {
                        newvalues += newvalue[i] + ",";
                    }
                }

                values = newvalues;
            }

            // Removes the row from both panels because the two copies have no other link.
            parentLayout.removeView(headerLayout);
            parentLayout1.removeView(xxx);

// Totals go down by this row's count and amount, and the wallet preview below is recomputed from
// the stored wallet value.
totalCombinationsCount--;
            totalPoints-=pointsValue;
            bidView.setText(String.valueOf(totalCombinationsCount));
            point.setText(String.valueOf(totalPoints));
            String wallet_amount = ShareprefManager.getExamData("wallet", spdptp.this);

            try {
                int walletValue = Integer.parseInt(wallet_amount);
                int wallet = walletValue - totalPoints;
                TextView after = findViewById(R.id.after);
                after.setText(String.valueOf(wallet));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(spdptp.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
            }
            totalBidView.setText(String.valueOf(totalCombinationsCount));
            totalPointView.setText(String.valueOf(totalPoints));


            totalBidView.setText(String.valueOf(totalCombinationsCount));
            totalPointView.setText(String.valueOf(totalPoints));
        }
    });


    // Totals in the run panel are refreshed with each added row; runsButton stays enabled after
    // the first row, even if all rows are later deleted.
    totalBidView.setText(String.valueOf(totalCombinationsCount));
    totalPointView.setText(String.valueOf(totalPoints));
    runsButton.setEnabled(true);


    }



    /**
     * Shows the panel with the listed rows and totals; the clear view hides it again.
     */
    public void runs(View view) {

relativeLayout.setVisibility(View.VISIBLE);
    }

/**
 * Submits all listed rows as one bid, after checks on the total points, on the bid limits and on
 * the current time.
 */
public void button(View view){
    // The total shown in point is the input here; "0" or empty means no rows are listed.
    if (point.getText().toString().equals("0")||TextUtils.isEmpty(point.getText().toString())){

        Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();return;
    }

    // Both limits are compared against the total of all rows, not the amount of one row.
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

  api  apiservice  =  RetrofitClient.getRetrofit().create(api.class);
   Call<GameResultResponse> call = null;
    String token = ShareprefManager.getExamData("TOKEN", this);
    String name = ShareprefManager.getExamData("USERNAME", this);

// Split the string using commas
    String[] valueArray = values.split(",");

// Get the count of individual values in the array
    int count = valueArray.length;
    // Uses the session from the last row built, not the spinner's current selection.
    String spinnerValue = spinnerItem;
    // Every row carries the same amount, so dividing the total by the row count gives the amount
    // per row. For example, 220 points over "…," with 22 entries sends 10; integer division drops
    // any remainder.
    int pt=Integer.parseInt(point.getText().toString())/count;

    // Open and Close send values in different argument positions of GameResultSendData, with an
    // empty string in the other position; starline is passed as-is, and it is empty for main
    // markets.
    if (spinnerValue.equals("Open")) {
       call= apiservice.GAMES(new GameResultSendData (token,name,
                        String.valueOf(pt),game,gameName, "open", values, "", "","",starline));


    } else {
      call=  apiservice.GAMES(new GameResultSendData (token,name,
                String.valueOf(pt),game,gameName, "close", "", values, "","",starline));

    }



    // The times are compared as hours and minutes on a shared base day, so only the time of day
    // counts.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    try {
        Date date1 = simpleDateFormat.parse(opentime);
        Date date2 = simpleDateFormat.parse(closetime);
        Calendar currentTimeCalendar = Calendar.getInstance();
        // Builds the current time without zero padding, as in "9:5"; the "HH:mm" parser still
        // reads it as 09:05.
        String currentTime = String.valueOf(currentTimeCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(currentTimeCalendar.get(Calendar.MINUTE));
        Date currentTimeFormatted = simpleDateFormat.parse(currentTime);

        // An Open bid of a main market is refused once the current minute reaches opentime.
        if (!currentTimeFormatted.before(date1) && spinnerValue.equals("Open") && starline.isEmpty()) {
            Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any session is refused once the current minute reaches closetime. For example, with
        // closetime "15:00" a bid at 15:00 stops here while one at 14:59 passes.
        if (!currentTimeFormatted.before(date2)) {
            Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
            return;
        }
    } catch (ParseException e) {
        e.printStackTrace();

    }

// The progress view stays visible until one of the callbacks below hides it.
progress.setVisibility(View.VISIBLE);
    // The call runs asynchronously; Retrofit delivers the callbacks on the main thread on Android,
    // so they can update views directly.
    call.enqueue(new Callback<GameResultResponse>() {
    @Override
    public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
        // An empty body, for example from a non-2xx response, is reported as a server error.
        if (response.body() == null) {
            progress.setVisibility(View.GONE);
            Toast.makeText(spdptp.this, "Server Error", Toast.LENGTH_SHORT).show();
            return;
        }



         // On success the activity opens ZENVETECMain_Screen with CLEAR_TOP, which clears any
         // activities above an existing instance of that screen in its task.
         if (response.body().isStatus()) {
             Log.d("dkcnkcnc", "nkfnrkfnhfhi");
             Toast.makeText(spdptp.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(spdptp.this, ZENVETECMain_Screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            // On a refused bid the server's message is shown and the list stays in place so it can
            // be changed and sent again.
            Toast.makeText(spdptp.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

        }
        progress.setVisibility(View.GONE);
    }

    // Network or conversion errors show the exception message and leave the list unchanged.
    @Override
    public void onFailure(Call<GameResultResponse> call, Throwable t) {
        progress.setVisibility(View.GONE);
        Toast.makeText(spdptp.this, t.getMessage(), Toast.LENGTH_SHORT).show();

    }
});

}
}
