/*
 * Builds a bid list from one three-digit panna and sends it to the server. onCreate reads the
 * game, the session choice, the open and close times and the starline flag from the launching
 * Intent. It starts two countdowns and wires the Add button, which finds the typed panna in
 * pannaFamilyChart and lists every panna of that row twice: once as a deletable row in
 * parentLayout and once as a plain row in the parentLayout1 summary. The fields values,
 * totalPoints and totalCombinationsCount hold the list's state, and each row's delete cell keeps
 * them in step; unchecking a checkbox deletes rows through that same cell. button() checks the
 * total against stored limits and the clock, splits it evenly over the listed pannas and sends one
 * request; on success it returns to ZENVETECMain_Screen.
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

public class spdptp2 extends AppCompatActivity {

    /**
     * Unchecking checkBox1, checkBox2 or checkBox3 deletes the listed rows whose panna is in
     * combinationTable1, combinationTable2 or combinationTable3 respectively. Checking a box again
     * restores nothing; only a new Add rebuilds the list.
     */
    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    TextToSpeech textToSpeech;
    LinearLayout parentLayout;
    TextView bidView;
    LinearLayout parentLayout1;
    android.widget.TextView point;
    /**
     * Game code from the Intent extra "game"; button() sends it with gameName in every request.
     */
    String game;
    /**
     * Stays empty unless the "starlines" extra is "yes". When it is non-empty, button() no longer
     * refuses an Open bid after the open time.
     */
    String starline="";
    String gameName;
    RelativeLayout progress;
    /**
     * The amount typed for the current list. Every summary row shows it, since one amount applies
     * to every panna of a family.
     */
    String listedPoints;
    /** The session the listed rows were built with; button() sends it. */
    String session;
    /**
     * Kept in fields so that onDestroy can cancel both countdowns.
     */
    CountDownTimer openTimer, closeTimer;
    String opentime;
    AppCompatButton runsButton;
    RelativeLayout relativeLayout;
    List<String > sortedList=new ArrayList<>();
     TextView totalBidView;
     TextView totalPointView;
   /**
    * Comma-joined pannas of the rows still listed, each followed by a comma, e.g. "123,128,".
    * button() sends it and divides the total by its entry count.
    */
   String values="";
    /**
     * Sum of the amounts of the listed rows. Add raises it per row and each delete lowers it by
     * that row's amount, so after any step it equals the amount times the row count.
     */
    int totalPoints = 0;
    /**
     * Number of rows currently listed. It is shown in bidView and totalBidView and is reset by
     * each Add.
     */
    int totalCombinationsCount = 0;
    String closetime;
    Spinner sessionSpinner;
    LinearLayout layout1;
    EditText text1,text2;
    AppCompatButton button;
    /**
     * Ten rows of pannas with three different digits. Row k holds pannas whose digit sum ends in
     * k, e.g. 127 gives 1+2+7=10 in row 0. Only the checkBox1 handler uses the table, to find rows
     * to delete.
     */
    String[][] combinationTable1 = {
            {"127", "136", "145", "190", "235", "280", "370", "389", "460", "479", "569", "578"},//0

            {"128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "579", "678"},//1

            {"129", "138", "147", "156", "237", "246", "345", "390", "480", "570", "589", "679"},//2

            {"120", "139", "148", "157", "238", "247", "256", "346", "490", "580", "670", "689"},//3

            {"130", "149", "158", "167", "239", "248", "257", "347", "356", "590", "680", "789"},//4

            {"140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780"},//5

            {"123", "150", "169", "178", "240", "259", "268", "349", "358", "367", "457", "790"},//6

            {"124", "160", "278", "179", "250", "269", "340", "359", "368", "458", "467", "890"},//7

            {"125", "134", "170", "189", "260", "279", "350", "369", "468", "378", "459", "567"},//8

            {"126", "135", "180", "234", "270", "289", "360", "379", "450", "469", "478", "568"},//9

    };

    /**
     * Pannas with exactly two equal digits, grouped by the last digit of their sum, e.g. 226 gives
     * 10 in row 0. Only the checkBox2 handler uses it.
     */
    String[][] combinationTable2 = {
            {"118", "226", "244", "299", "334", "488", "550", "668", "677"},//0
            {"100", "119", "155", "227", "335", "344", "399", "588", "669"},//1
            {"110", "200", "228", "255", "336", "499", "660", "688", "778"},//2
            {"166", "229", "300", "337", "355", "445", "599", "779", "788"},//3
            {"112", "220", "266", "338", "400", "446", "455", "699", "770"},//4
            {"113", "122", "177", "339", "366", "447", "500", "799", "889"},//5
            {"600", "114", "277", "330", "448", "466", "556", "880", "899"},//6
            {"115", "133", "188", "223", "377", "449", "557", "566", "700"},//7
            {"116", "224", "233", "288", "440", "477", "558", "800", "990"},//8
            {"117", "144", "199", "225", "388", "559", "577", "667", "900"},//9
    };

    /**
     * Pannas of three equal digits; index i holds the one whose digit sum ends in i, e.g. 777
     * gives 21 at index 1. Only the checkBox3 handler uses it.
     */
    String[] combinationTable3 = {
            "000","777","444","111","888",
            "555","222","999","666","333",
    };



    /**
     * Each row is one family that Add lists as a whole. Typing any member selects its row, e.g.
     * "128" lists all eight pannas from "123" to "678", while a panna found in no row lists
     * nothing.
     */
    String[][] pannaFamilyChart = {
            {"111", "116", "166", "666"},
            {"112", "117", "126", "167", "266", "667"},
            {"113", "118", "136", "168", "366", "668"},
            {"114", "119", "146", "169", "466", "669"},
            {"110", "115", "156", "160", "566", "660"},
            {"122", "127", "177", "226", "267", "677"},
            {"123", "128", "137", "178", "236", "268", "367", "678"},
            {"124", "129", "147", "179", "246", "269", "467", "679"},
            {"120", "125", "157", "170", "256", "260", "567", "670"},
            {"133", "138", "188", "336", "368", "688"},
            {"134", "139", "148", "189", "346", "369", "468", "689"},
            {"130", "135", "158", "180", "356", "360", "568", "680"},
            {"144", "149", "199", "446", "469", "699"},
            {"140", "145", "159", "190", "456", "460", "569","690"},
            {"100", "150", "155", "556", "560", "600"},
            {"222", "227", "277", "777"},
            {"223", "228", "237", "278", "377", "778"},
            {"224", "229", "247", "279", "477", "779"},
            {"220", "225", "257", "270", "577", "770"},
            {"233", "238", "288", "337", "378", "788"},
            {"234", "239", "248", "289", "347", "379", "478", "789"},
            {"230", "235", "258", "280", "357", "370", "578", "780"},
            {"244", "249", "299", "447", "479", "799"},
            {"240", "245", "259", "290", "457", "470", "579","790"},
            {"200", "250", "255", "557", "570", "700"},
            {"333", "338", "388", "888"},
            {"334", "339", "348", "389", "488", "889"},
            {"330", "335", "358", "380", "588", "880"},
            {"344", "349", "399", "448", "489", "899"},
            {"340", "345", "359", "390", "458", "480", "589","890"},
            {"300", "350", "355", "558", "580", "800"},
            {"444", "449", "499", "999"},
            {"440", "445", "459", "490", "599", "990"},
            {"400", "450", "455", "559", "590", "900"},
            {"000", "500", "550", "555"}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spdptp2);
        // The engine is created at once, but setLanguage runs only after initialisation reports
        // something other than ERROR. Its only use is the spoken message after a successful bid.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
             if (status!=TextToSpeech.ERROR){
                 textToSpeech.setLanguage(Locale.UK);

             }
            }
        });
        checkBox1 = findViewById(R.id.check1);
        checkBox2 = findViewById(R.id.check2);
        parentLayout1 = findViewById(R.id.parent_layout1);
        checkBox3 = findViewById(R.id.check3);
        runsButton=findViewById(R.id.runsbutton);


        totalBidView = findViewById(R.id.totalbid);
        totalPointView = findViewById(R.id.totalpoint);
        // Stays disabled until an Add finds the typed panna in the chart, so the summary cannot be
        // opened for an empty list.
        runsButton.setEnabled(false);
        game=getIntent().getStringExtra("game");
        String disable=getIntent().getStringExtra("disable");
        String[] spinneritems=new String[0];
        // A "disable" extra equal to "disable" leaves only Close in the spinner; any other value
        // offers Open and Close.
        if (disable.equals("disable")){
            spinneritems=new String[]{"Close"};
        }
        else {
            spinneritems = new String[]{"Open", "Close"};
        }
        LinearLayout disable1=findViewById(R.id.extra);

        gameName=getIntent().getStringExtra("gamename");
        // A "starlines" extra of "yes" hides the extra section and sets starline, which
        // button() sends with the bid.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))){
            if (getIntent().getStringExtra("starlines").equals("yes")){
                starline="starline";
                disable1.setVisibility(View.GONE);
            }
        }
        progress=findViewById(R.id.progress);
        // Both times are "HH:mm" strings. The countdowns here and the time check in button() parse
        // them.
        opentime=getIntent().getStringExtra("opentime");
        closetime=getIntent().getStringExtra("closetime");


        sessionSpinner = findViewById(R.id.spinner1);
        relativeLayout=findViewById(R.id.visible1);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinneritems);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionSpinner.setAdapter(adapter1);

        final TextView timerTextView = findViewById(R.id.timer1);
        final TextView timerTextView2 = findViewById(R.id.timer2);

// Assume you have opening and closing times in the format "HH:mm"

// Get the current time
        Calendar calendar = Calendar.getInstance();
        // The hour and minute are not zero-padded. SimpleDateFormat still parses a string such as
        // "9:5" as 09:05, because the colon separates the fields.
        String hours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minutes = String.valueOf(calendar.get(Calendar.MINUTE));

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        try {
            Date currentTime = timeFormat.parse(hours + ":" + minutes);
            Date openingTime = new SimpleDateFormat("HH:mm").parse(opentime);
            // Both times are parsed onto the same base day, so their difference is the time left
            // today. With open 15:30 and now 14:10 it is 80 minutes, which is 4,800,000 ms.
            long requiredTime1 = openingTime.getTime() - currentTime.getTime();

            openTimer = new CountDownTimer(requiredTime1, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time for display; the worked 4,800,000 ms shows as
                    // "01:20:00".
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                    String timerText = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    timerTextView.setText("लास्ट टाइम : " + timerText);
                }

                public void onFinish() {
                    // When the countdown ends, the view is hidden instead of being left at zero.
                    timerTextView.setText("00:00:00 ! ");
                    timerTextView.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            // Handle parsing exception
            throw new RuntimeException(e);
        }

// Calculate the time remaining for the closing time and update the second TextView

        try {
            Date currentTime = timeFormat.parse(hours + ":" + minutes);
            Date closingTime = new SimpleDateFormat("HH:mm").parse(closetime);
            long requiredTime = closingTime.getTime() - currentTime.getTime();

            closeTimer = new CountDownTimer(requiredTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;

                    String timerText = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                    timerTextView2.setText("लास्ट टाइम : " + timerText);
                }

                public void onFinish() {
                    timerTextView2.setText("00:00:00 ! ");
                    timerTextView2.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            // Handle parsing exception
            throw new RuntimeException(e);
        }


        // With one item the spinner cannot fire a change, so the visible timer is chosen once
        // here; that item is Close, so the close countdown shows.
        if (spinneritems.length == 1) {

            // Spinner has only one item, check its value and update TextViews accordingly
            if (sessionSpinner.getSelectedItem().equals("Open")) {
                timerTextView2.setVisibility(View.GONE);
                timerTextView.setVisibility(View.VISIBLE);
            }

            if (sessionSpinner.getSelectedItem().equals("Close")) {
                timerTextView.setVisibility(View.GONE);
                timerTextView2.setVisibility(View.VISIBLE);
            }
        } else {
            // Each selection shows the countdown of the chosen session and hides the other one.
            sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Handle different selected items for each TextView


                    if (sessionSpinner.getSelectedItem().equals("Open")) {
                        timerTextView2.setVisibility(View.GONE);
                        timerTextView.setVisibility(View.VISIBLE);

                    }
                    if (sessionSpinner.getSelectedItem().equals("Close")) {
                        timerTextView.setVisibility(View.GONE);
                        timerTextView2.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing here
                }
            });
        }
        // This runs after the spinner setup, so a starline game always shows the close countdown
        // whichever session is selected.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))){
            if (getIntent().getStringExtra("starlines").equals("yes")){
                timerTextView.setVisibility(View.GONE);
                timerTextView2.setVisibility(View.VISIBLE);
            }
        }
EditText date=findViewById(R.id.date);
       Calendar calendar11=Calendar.getInstance();
        int curDay1= calendar11.get(Calendar.DAY_OF_MONTH);
        int curYear1 = calendar11.get(Calendar.YEAR);
        int curMonth1 = calendar11.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, hence the +1. Neither day nor month is zero-padded.
        date.setText(curDay1+"-" + (curMonth1 + 1) +"-" +curYear1);
        date.setOnClickListener(null);
text1=findViewById(R.id.edittext1);
text2=findViewById(R.id.edittext2);
parentLayout=findViewById(R.id.parent_layout);
        button=findViewById(R.id.addbutton);
        bidView=findViewById(R.id.bid);
        layout1=findViewById(R.id.layoutt);
   point=findViewById(R.id.points);
        checkBox1.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox2.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
        checkBox3.setButtonTintList(ColorStateList.valueOf(Color.BLACK));
    // Both header views show the same "gamename" extra.
    TextView tv = findViewById(R.id.gnaam);
    tv.setText(getIntent().getStringExtra("gamename"));
    TextView gname=findViewById(R.id.namee);
    gname.setText(getIntent().getStringExtra("gamename"));
    RelativeLayout clear=findViewById(R.id.clear);
    clear.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hides the summary panel that runs() shows; the listed rows remain.
            relativeLayout.setVisibility(View.GONE);
        }
    });

        // Validates the panna and amount, then rebuilds both lists from the chart row that holds
        // the panna. Each Add replaces the previous list instead of extending it.
        button.setOnClickListener(view -> {
            String inputValue1 = text1.getText().toString();
            String inputValue2 = text2.getText().toString();
            // Only the length is checked here. Text of three characters that matches no chart
            // entry passes, lists nothing and leaves the runs button disabled.
            if (inputValue1.length()==3) {

            }
            else{
                Toast.makeText(getApplicationContext(),"Fill Atleast One Panna",Toast.LENGTH_SHORT).show();
                return;
            }


            // An empty amount and a literal "0" are refused; other values go on to the stored
            // minimum check.
            if (inputValue2.length()==0||inputValue2.equals("0")){
                Toast.makeText(getApplicationContext(),"Fill Amount",Toast.LENGTH_SHORT).show();
                return;
            }

            else{
                // The stored "MB" value is a per-panna minimum here, compared with the amount of
                // one row. button() compares it again with the total.
                Integer value=Integer.parseInt(ShareprefManager.getExamData("MB",spdptp2.this));
                Integer value2=Integer.parseInt(text2.getText().toString());
            if (value2<value){
                Toast.makeText(this, "Minimum Point Bid is "+value+ " Rs", Toast.LENGTH_SHORT).show();
                return;
            }
            }
            // Both containers and all totals are cleared before the search, so deleted rows from
            // an earlier list cannot leave stale totals behind.
            parentLayout1.removeAllViews();

            parentLayout.removeAllViews();
            totalPoints = 0; // Reset totalPoints to 0
            totalCombinationsCount = 0;
            values = "";
            listedPoints = inputValue2;
            boolean doexist=false;
            // The whole chart is scanned. If the panna appeared in more than one row, every such
            // row would be listed.
            for (int i = 0; i < pannaFamilyChart.length; i++) {
                for (int j = 0; j < pannaFamilyChart[i].length; j++) {
                    if (pannaFamilyChart[i][j].equals(inputValue1)) {
                        doexist=true;
                        // Lists every member of the matched row, the typed panna included, and
                        // each member gets its own pair of views and delete handler.
                        for (final String combination : pannaFamilyChart[i]) {
                            layout1.setVisibility(View.VISIBLE);
                            LinearLayout layout = new LinearLayout(spdptp2.this);
                            LinearLayout.LayoutParams layoutParams =
                                    new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            100);
                            layoutParams.setMargins(10, 10, 20, 5);
                            layout.setLayoutParams(layoutParams);
                            layout.setWeightSum(4);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            layout.setVisibility(View.VISIBLE);
                            layout.setElevation(5);
                            layout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                            layout.setPadding(10, 10, 10, 10);
                            TextView noTextView = new TextView(spdptp2.this);
                            LinearLayout.LayoutParams noLayoutParams =
                                    new LinearLayout.LayoutParams(
                                            0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            // Appended once per row; the delete handler below removes the entry
                            // again.
                            values=values+combination+",";
                            noTextView.setLayoutParams(noLayoutParams);


                            noTextView.setText(combination);
                            noTextView.setTextColor(getResources().getColor(R.color.black));
                            noTextView.setTextSize(15);
                            noTextView.setTypeface(null, Typeface.BOLD);
                            noTextView.setGravity(Gravity.CENTER);
                            TextView noTextView1 = new TextView(spdptp2.this);
                            LinearLayout.LayoutParams noLayoutParams1 =
                                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            noTextView1.setLayoutParams(noLayoutParams1);
                            noTextView1.setText(inputValue2);
                            noTextView1.setTextColor(getResources().getColor(R.color.black));
                            noTextView1.setTextSize(15);
                            noTextView1.setTypeface(null, Typeface.BOLD);
                            noTextView1.setGravity(Gravity.CENTER);

                             // Every row carries the same amount, and the delete handler captures
                             // this value to subtract it later.
                             int pointsValue = Integer.parseInt(inputValue2);
                            totalPoints += pointsValue;

                            // The stored wallet is reread for each row. The projected balance
                            // shown in "after" is wallet minus the running total, e.g. 500 - 80 =
                            // 420 after eight rows at 10.
                            String walletAmount1 = ShareprefManager.getExamData("wallet", spdptp2.this);
                            TextView wallet1 = findViewById(R.id.wallett);
                            wallet1.setText(walletAmount1);


                            try {
                                int walletAmount = Integer.parseInt(walletAmount1);
                                int afterTransaction = walletAmount - totalPoints;

                                String after = String.valueOf(afterTransaction);
                                TextView afterr = findViewById(R.id.after);
                                afterr.setText(after);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();

                                Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                            }


                            TextView noTextView2 = new TextView(spdptp2.this);
                            LinearLayout.LayoutParams noLayoutParams2 =
                                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            noTextView2.setLayoutParams(noLayoutParams2);
                            // Read again for each row, so all rows of one Add share the spinner
                            // value current at that moment.
                            session=sessionSpinner.getSelectedItem().toString();
                            noTextView2.setText(session);
                            noTextView2.setTextColor(getResources().getColor(R.color.black));
                            noTextView2.setTextSize(15);
                            noTextView2.setTypeface(null, Typeface.BOLD);
                            noTextView2.setGravity(Gravity.CENTER);


                            // Fourth cell of the row, at child index 3. removeLayout clicks it by
                            // that index, so the cell order here must not change.
                            RelativeLayout layout123 = new RelativeLayout(spdptp2.this);
                            LinearLayout.LayoutParams layoutParams123 =
                                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            layout123.setLayoutParams(layoutParams123);
                            ImageView imageView = new ImageView(spdptp2.this);
                            RelativeLayout.LayoutParams imageLayoutParams =
                                    new RelativeLayout.LayoutParams(40, 40);
                            imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            imageView.setLayoutParams(imageLayoutParams);
                            imageView.setBackgroundResource(R.drawable.delete);
                            layout123.addView(imageView);

                            // Add views to the layout
                            layout.addView(noTextView);
                            layout.addView(noTextView1);
                            layout.addView(noTextView2);
                            layout.addView(layout123);


                            // The count and sum views are refreshed on every row, so they show the
                            // final totals once the loop ends.
                            totalCombinationsCount++; // Increment the total combinations count for each row

                            bidView.setText(String.valueOf(totalCombinationsCount));

                            point.setText(String.valueOf(totalPoints));


                         // Cell 0 holds the panna text, which removeLayout matches against the
                         // tables.
                         parentLayout.addView(layout);


                            // Summary twin of the row above with three cells and no delete cell.
                            // The delete handler removes it together with its twin.
                            LinearLayout layout1 = new LinearLayout(spdptp2.this);
                            LinearLayout.LayoutParams layoutParams22 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    100);
                            layoutParams22.setMargins(10, 10, 20, 5);

                            layout1.setLayoutParams(layoutParams22);
                            layout1.setWeightSum(3);
                            layout1.setOrientation(LinearLayout.HORIZONTAL);
                            layout1.setVisibility(View.VISIBLE);
                            layout1.setElevation(5);
                            layout1.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
                            layout1.setPadding(10, 10, 10, 10);

                            TextView noTextView3 = new TextView(spdptp2.this);
                            LinearLayout.LayoutParams noLayoutParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            noTextView3.setLayoutParams(noLayoutParams3);
                            noTextView3.setText(combination);
                            noTextView3.setTextColor(getResources().getColor(R.color.black));
                            noTextView3.setTextSize(15);
                            noTextView3.setTypeface(null, Typeface.BOLD);
                            noTextView3.setGravity(Gravity.CENTER);

                            TextView noTextView4 = new TextView(spdptp2.this);
                            LinearLayout.LayoutParams noLayoutParams4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

                            noTextView4.setLayoutParams(noLayoutParams4);
                            noTextView4.setText(listedPoints);
                            noTextView4.setTextColor(getResources().getColor(R.color.black));
                            noTextView4.setTextSize(15);
                            noTextView4.setTypeface(null, Typeface.BOLD);
                            noTextView4.setGravity(Gravity.CENTER);

                            TextView noTextView5 = new TextView(spdptp2.this);
                            LinearLayout.LayoutParams noLayoutParams5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            noTextView5.setLayoutParams(noLayoutParams5);
                            noTextView5.setText(session);
                            noTextView5.setTextColor(getResources().getColor(R.color.black));
                            noTextView5.setTextSize(15);
                            noTextView5.setTypeface(null, Typeface.BOLD);
                            noTextView5.setGravity(Gravity.CENTER);

                            // Add views to the layout
                            layout1.addView(noTextView3);
                            layout1.addView(noTextView4);
                            layout1.addView(noTextView5);
                            parentLayout1.addView(layout1);


                            // Deletes the row and its summary twin and subtracts one row and its
                            // amount from the totals. Clicks from removeLayout run this same code.
                            layout123.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(values)) {
                                        // Every entry equal to this panna is dropped, not just
                                        // one, and the trailing comma is rebuilt for each
                                        // remaining entry.
                                        String[] valuesArray = values.split(",");
                                        String newValues = "";

                                        for (int i = 0; i < valuesArray.length; i++) {
                                            if (!valuesArray[i].equals(combination)) {
                                                newValues += valuesArray[i] + ",";
                                            }
                                        }

                                        values = newValues;
                                    }
                                    parentLayout.removeView(layout);
                                    parentLayout1.removeView(layout1);

                                    // Update the total points and total combinations count
                                    totalCombinationsCount--;
                                    String walletAmount1 = ShareprefManager.getExamData("wallet", spdptp2.this);
                                    // Subtracts this row's captured amount; e.g. removing one of
                                    // eight rows at 10 takes the total from 80 to 70.
                                    totalPoints -= pointsValue;
                                    bidView.setText(String.valueOf(totalCombinationsCount));
                                    point.setText(String.valueOf(totalPoints));


                                    try {
                                        int walletAmount = Integer.parseInt(walletAmount1);
                                        int afterTransaction = walletAmount - totalPoints;

                                        String after = String.valueOf(afterTransaction);
                                        TextView afterr = findViewById(R.id.after);
                                        afterr.setText(after);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();

                                        Toast.makeText(spdptp2.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                                    }
                                    // Both summary totals are refreshed after a delete, next to
                                    // the bidView and point values set above.
                                    totalBidView.setText(String.valueOf(totalCombinationsCount)); // Update the total bid count TextView
                                    totalPointView.setText(String.valueOf(totalPoints));
                                    totalBidView.setText(String.valueOf(totalCombinationsCount));
                                    totalPointView.setText(String.valueOf(totalPoints));

                                }
                            });

                        }

                    }
                }
            }

            // The totals of the new list are published, zero when the panna is in no row of the
            // chart. Only a panna found there enables the runs button.
            totalBidView.setText(String.valueOf(totalCombinationsCount));
            totalPointView.setText(String.valueOf(totalPoints));
            runsButton.setEnabled(doexist);
            // Set the initial value of totalCombinationsCount TextView
            bidView.setText(String.valueOf(totalCombinationsCount));
            point.setText(String.valueOf(totalPoints)); // Set the initial value of totalPoints TextView
            }

);
        // Only unchecking has an effect; the tables are searched for the pannas to drop from the
        // current list.
        checkBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                removeLayoutsForTable(combinationTable1);
            }
        });

        // Add similar code for checkbox2 and checkbox3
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
     * Passes every entry of every row to removeLayout.
     */
    private void removeLayoutsForTable(String[][] table) {
        for (String[] numbers : table) {
            for (String number : numbers) {
                removeLayout(number);
            }
        }
    }

    /**
     * Overload for the flat table of three equal digits.
     */
    private void removeLayoutsForTable(String[] table) {
        for (String number : table) {
            removeLayout(number);
        }
    }

    /**
     * Each row of parentLayout shows its panna in its first cell; a match is deleted through the
     * row's delete cell, which also drops it from values, the summary and the totals.
     */
    private void removeLayout(String number) {
        // Loop through the parentLayout and remove the layout containing the given number
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View child = parentLayout.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) child;
                // Cell 0 is the panna TextView added first in the Add handler.
                TextView noTextView = (TextView) layout.getChildAt(0);
                if (noTextView != null && number.equals(noTextView.getText().toString())) {
                    // Remove the layout
                    layout.getChildAt(3).performClick();
                    // The click removes this row from parentLayout and shifts later rows down by
                    // one, so the same index is checked again.
                    i--; // Decrement the index to continue the loop correctly
                }
            }
        }
    }
    /**
     * Shows the summary panel; runsButton is enabled only after a successful Add.
     */
    public void runs(View view) {
        relativeLayout.setVisibility(View.VISIBLE);
    }

        /**
         * Sends the listed pannas as one bid. The total shown in point must be non-zero and
         * between the stored "MB" minimum and "MAB" maximum, and the clock must allow the session.
         */
        public void button(View view) {
            // point holds the running total of the listed rows, so deleting every row brings it
            // back to "0" and the bid is refused.
            if (point.getText().toString().equals("0")||TextUtils.isEmpty(point.getText().toString())){
                Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
                return;
            }
         Integer minimum= Integer.valueOf(ShareprefManager.getExamData("MB",spdptp2.this));
         Integer maximum= Integer.valueOf(ShareprefManager.getExamData("MAB",spdptp2.this));
         if (Integer.parseInt(point.getText().toString())<minimum){
         Toast.makeText(this, "Minimum Point Bid is "+ minimum+" Rs", Toast.LENGTH_SHORT).show();
         return;}

        if (Integer.parseInt(point.getText().toString())>maximum){
            Toast.makeText(this, "Maximum Point Bid is "+maximum + " Rs", Toast.LENGTH_SHORT).show();
            return;}

            api api=RetrofitClient.getRetrofit().create(com.zenvetec.realkalyan.api.api.class);
            String token= ShareprefManager.getExamData("TOKEN",this);
            String username=ShareprefManager.getExamData("USERNAME",this);
            String panna=values;
            String[] singleString=panna.split(",");
            int l=singleString.length;
            Call<GameResultResponse> call;
            // The amount per panna is the total divided by the entries in values; e.g. 80 over
            // "123,128,…" with 8 entries gives 10. Integer division drops any remainder.
            int point1= Integer.parseInt(point.getText().toString())/l;
            // An Open bid puts values in the slot after the session name, and a Close bid puts it
            // in the slot after that; the other slot is sent empty.
            if (session.equals("Open")) {

                call=api.GAMES(
                        new GameResultSendData(
                                token,

                                username,
                                String.valueOf(point1),
                                game,
                                gameName,
                                "open",
                                values,
                                "",
                                "",
                                "",
                                starline));
            }
            else {

                 call=api.GAMES(
                        new GameResultSendData(
                                token,
                                username,
                                String.valueOf(point1),
                                game,
                                gameName,
                                "close",
                                "",
                                values,
                                "",
                                "",
                                starline));
            }

            // The request is only built so far; this check can still return before anything is
            // sent.
            SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
            try {
                Date start=sdf.parse(opentime);
                Date end=sdf.parse(closetime);
                Calendar calendar1=Calendar.getInstance();
                // now is parsed onto the same base day as start and end, so only the time of day
                // is compared.
                Date now=sdf.parse(String.valueOf(calendar1.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar1.get(Calendar.MINUTE)));
                // At or after the open time an Open bid of a main market is refused.
                if (!now.before(start)) {
                    if (session.equals("Open") && starline.isEmpty()) {
                        Toast.makeText(spdptp2.this, "Time Up !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // At or after the close time, every bid is refused, starline or not.
                if ((!now.before(end))){
                    Toast.makeText(spdptp2.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                // If a time cannot be parsed, the check is skipped and the bid is still sent.
                e.printStackTrace();
            }




            // The progress overlay stays up until one of the callbacks below hides it.
            progress.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<GameResultResponse>() {
                @Override
                public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                    // A response without a body, such as an HTTP error, is reported as a server
                    // error.
                    if (response.body() == null) {
                        progress.setVisibility(View.GONE);
                        Toast.makeText(spdptp2.this, "Server Error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success the message is spoken, then the main screen is started with
                    // CLEAR_TOP, so activities above it in the task are removed.
                    if (response.body().isStatus()){
                        textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH,null);

                        Toast.makeText(spdptp2.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(spdptp2.this,ZENVETECMain_Screen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else{
                        // A refused bid shows the server's message and leaves the list in place
                        // for another try.
                        Toast.makeText(spdptp2.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<GameResultResponse> call, Throwable t) {
                     progress.setVisibility(View.GONE);
                    Toast.makeText(spdptp2.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });


        }

    @Override
    protected void onDestroy() {
        // Countdowns that kept running would call into views of a destroyed activity, so both are
        // cancelled.
        if (openTimer != null) {
            openTimer.cancel();
        }
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        // Releases the speech engine created in onCreate.
        textToSpeech.shutdown();
        super.onDestroy();
    }
    }
