/*
 * Runs the single-digit bulk bid screen, where the user adds point amounts to digit tiles and
 * submits them all as one request. onCreate reads the game details from the launching Intent,
 * fills the session spinner and gives each tile a click listener that checks the typed amount and
 * adds it to that tile's running total. runs then reads the totals shown on screen, builds
 * comma-separated digit and amount lists, rejects bids past the open or close time and sends the
 * bid with Retrofit. The tile totals, the distinct-digit count and the enabled state of the submit
 * button carry over from one tap to the next and are only read by runs.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class singledigitbulk extends AppCompatActivity {
    RelativeLayout progress;
    String starline = "";
    /**
     * game and gameName come from Intent extras, and opentime and closetime are "HH:mm" strings
     * that runs parses when it checks the bid time.
     */
    String game, gameName, opentime, closetime;

    Spinner sessionSpinner;
    private EditText amountEditText;
    private TextView add1TextView, add2TextView, add3TextView, add4TextView, add5TextView, add6TextView, add7TextView, add8TextView, add9TextView, add0TextView, bid, points;
    AppCompatButton runsButton;
    RelativeLayout but1, but2, but3, but4, but5, but6, but7, but8, but9, but0;

    /**
     * Marks which tile indexes have already been counted into the bid total, so repeated taps on
     * one tile add to its amount but not to the count.
     */
    private boolean[] counted = new boolean[10];
    /**
     * Next value to show in the bid view; after n distinct tiles have been tapped, bid shows n and
     * this holds n + 1.
     */
    private int bids = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singledigitbulk);

        RelativeLayout gametype = findViewById(R.id.gametypes);
        game = getIntent().getStringExtra("game");

        String disable = getIntent().getStringExtra("disable");

        String[] spinner = new String[]{"Open", "Close"};
        // When the "disable" extra equals "disable", only Close is offered, so runs can only build
        // a close-session request.
        if (disable.equals("disable")) {
            spinner = new String[]{"Close"};
        }

        gameName = getIntent().getStringExtra("gamename");
        String check = getIntent().getStringExtra("starlines");
        // Starline mode hides the game-type row and stores "starline", which is sent with the
        // request and exempts Open bids from the open-time check.
        if (!TextUtils.isEmpty(check)) {
            if (getIntent().getStringExtra("starlines").equals("yes")) {
                starline = "starline";
                gametype.setVisibility(View.GONE);
            }
        }
        progress = findViewById(R.id.progress);
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        sessionSpinner = findViewById(R.id.spinner1);
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner);

        // specify the layout to use when list of choices appears
        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sessionSpinner.setAdapter(itemsAdapter);

        amountEditText = findViewById(R.id.amounttype);
        add1TextView = findViewById(R.id.add1);

        runsButton = findViewById(R.id.runsbutton);
        add2TextView = findViewById(R.id.add2);
        add3TextView = findViewById(R.id.add3);
        add4TextView = findViewById(R.id.add4);
        add5TextView = findViewById(R.id.add5);
        add6TextView = findViewById(R.id.add6);
        add7TextView = findViewById(R.id.add7);
        add8TextView = findViewById(R.id.add8);
        add9TextView = findViewById(R.id.add9);
        add0TextView = findViewById(R.id.add0);
        but1 = findViewById(R.id.button1);
        but2 = findViewById(R.id.button2);
        but3 = findViewById(R.id.button3);
        but4 = findViewById(R.id.button4);
        but5 = findViewById(R.id.button5);
        but6 = findViewById(R.id.button6);
        but7 = findViewById(R.id.button7);
        but8 = findViewById(R.id.button8);
        but9 = findViewById(R.id.button9);
        but0 = findViewById(R.id.button0);
        bid = findViewById(R.id.bid);
        points = findViewById(R.id.points);
        TextView namee = findViewById(R.id.namee);
        // Submit stays disabled until a tap passes both amount checks and records a total.
        runsButton.setEnabled(false);
        namee.setText(getIntent().getStringExtra("gamename"));
        // Index i addresses the same tile here, in addTextViews and in buttonAmounts; indexes 0 to
        // 8 are button1 to button9 and index 9 is button0.
        RelativeLayout[] buttons = new RelativeLayout[]{but1, but2, but3, but4, but5, but6, but7, but8, but9, but0};
        // A single array shared by all ten listeners, so each tile's total lasts for the life of
        // the activity and is never reset.
        int[] buttonAmounts = new int[10]; // Store the accumulated amounts for each button

        for (int i = 0; i <= 9; i++) {
            final int buttonIndex = i;
            buttons[i].setOnClickListener(v -> {
                String inputText = amountEditText.getText().toString();
                // Rejects an empty field or exactly "0"; other input still has to pass the
                // minimum-bid check below.
                if (inputText.length() == 0 || inputText.equals("0")) {

                    Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The minimum bid is read from preferences under "MB" on every tap and must be
                // stored as an integer string.
                Integer minBid = Integer.parseInt(ShareprefManager.getExamData("MB", this));
                if (Integer.parseInt(amountEditText.getText().toString()) < minBid) {
                    Toast.makeText(this, "Minimum Point Bid is " + minBid + " Rs", Toast.LENGTH_SHORT).show();
                    return;
                }

                TextView[] addTextViews = {add1TextView, add2TextView, add3TextView, add4TextView, add5TextView, add6TextView, add7TextView, add8TextView, add9TextView, add0TextView};

                if (!inputText.isEmpty()) {
                    int amount = Integer.parseInt(inputText);

                    // Totals accumulate: entering 10 and tapping one tile twice makes its total 20
                    // and adds 20 to points.
                    buttonAmounts[buttonIndex] += amount; // Add the amount to the corresponding button
                    addTextViews[buttonIndex].setVisibility(View.VISIBLE);
                    addTextViews[buttonIndex].setText(String.valueOf(buttonAmounts[buttonIndex])); // Update the corresponding TextView

                    if (!counted[buttonIndex]) {
                        bid.setText(String.valueOf(bids));
                        bids++;
                        counted[buttonIndex] = true;
                    }

                    // Points is recomputed from all ten totals, so it always equals the sum of the
                    // amounts shown on the tiles.
                    int sum = 0;
                    for (int j = 0; j < buttonAmounts.length; j++) {
                        sum += buttonAmounts[j];
                    }
                    points.setText(String.valueOf(sum));
                    runsButton.setEnabled(true);
                }
            });
        }
    }


    /**
     * Bound to the submit button, probably through the layout since this code never sets a click
     * listener for it.
     */
    public void runs(View view) {

        StringBuilder digitBuilder = new StringBuilder();
        StringBuilder amountbuilder = new StringBuilder();

        RelativeLayout[] buttons = new RelativeLayout[]{but1, but2, but3, but4, but5, but6, but7, but8, but9, but0};
        TextView[] addTextViews = {add1TextView, add2TextView, add3TextView, add4TextView, add5TextView, add6TextView, add7TextView, add8TextView, add9TextView, add0TextView};

        for (int i = 0; i < buttons.length; i++) {
            // Expects every tile's first child to be a TextView, whose text is used as that tile's
            // digit.
            String buttonText = ((TextView) buttons[i].getChildAt(0)).getText().toString(); // Get the text from the button
            String addTextViewText = addTextViews[i].getText().toString(); // Get the corresponding TextView text

            // Only tiles with a shown total are sent, so digits and amounts stay paired by
            // position; totals of 10 on index 0 and 20 on index 2 give amounts "10,20" and those
            // two tiles' labels as digits.
            if (!TextUtils.isEmpty(addTextViewText)) {
                digitBuilder.append(buttonText); // Add the digit to digitBuilder
                digitBuilder.append(",");
            }

            // Check if the corresponding TextView is not empty
            if (!TextUtils.isEmpty(addTextViewText)) {
                amountbuilder.append(addTextViewText); // Add the text to amountBuilder
                amountbuilder.append(",");
            }
        }

        String digits = digitBuilder.toString();
        if (digits.endsWith(",")) {
            // With no tile tapped both strings stay empty, but the button is disabled until a tap
            // succeeds.
            digits = digits.substring(0, digits.length() - 1); // Remove the trailing comma
        }
        String amounts = amountbuilder.toString();
        if (amounts.endsWith(",")) {
            amounts = amounts.substring(0, amounts.length() - 1); // Remove the trailing comma
        }

        api api = RetrofitClient.getRetrofit().create(api.class);


        String token = ShareprefManager.getExamData("TOKEN", singledigitbulk.this);
        String username = ShareprefManager.getExamData("USERNAME", singledigitbulk.this);


        //open/close start
        Call<GameResultResponse> call;
        String session = sessionSpinner.getSelectedItem().toString();
        if (session.equals("Open")) {
            // The session decides which argument carries the digit list: the ninth for "open" and
            // the tenth for "close", with the other left empty.
            call = api.GAMESS(new GameResultSendData(
                    token,
                    username,
                    amounts,
                    game,
                    gameName,
                    "open",
                    "",
                    "",
                    digits,
                    "",
                    starline));
        } else {
            call = api.GAMESS(new GameResultSendData(
                    token,
                    username,
                    amounts,
                    game,
                    gameName,
                    "close",
                    "",
                    "",
                    "",
                    digits,
                    starline));
        }



        //open/close end
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date timeopen = sdf.parse(opentime);
            Date timeclose = sdf.parse(closetime);

            Calendar cal = Calendar.getInstance();
            // The current hour and minute are parsed with the same "HH:mm" format, so all three
            // times fall on the same base date and are compared by time of day only.
            String currentTime = String.valueOf(cal.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(cal.get(Calendar.MINUTE));

            Date currentTimeDate = sdf.parse(currentTime);

            // An Open bid of a main market is late once the open time is reached.
            if (!currentTimeDate.before(timeopen) && sessionSpinner.getSelectedItem().toString().equals("Open") && starline.isEmpty()) {
                Toast.makeText(singledigitbulk.this, "Time Up !", Toast.LENGTH_SHORT).show();
                return;
            }

            // This check applies to every session, including starline: at exactly the close time,
            // for example 18:00 against "18:00", the bid is refused.
            if (!currentTimeDate.before(timeclose)) {
                Toast.makeText(singledigitbulk.this, "Time Up !", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            // If a time fails to parse, both checks are skipped and the request is still sent.
            e.printStackTrace();
        }

        // The progress overlay is shown only once the time checks pass, and it is hidden again in
        // both callbacks.
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {

            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                // A null body, such as a response that could not be converted, is reported as a
                // server error.
                if (response.body() == null) {
                    Toast.makeText(singledigitbulk.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    Toast.makeText(singledigitbulk.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    // On success the main screen is opened with CLEAR_TOP, so any activities above
                    // an existing main-screen instance, this one included, are removed.
                    Intent i = new Intent(singledigitbulk.this, ZENVETECMain_Screen.class);
                    // set the new task and clear flags
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                } else {
                    // A false status shows the server's message and leaves the tile totals in
                    // place, so the user can try again.
                    Toast.makeText(singledigitbulk.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                // Network or conversion failures show the throwable's message, and no bid is
                // recorded on the device.
                Toast.makeText(singledigitbulk.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
