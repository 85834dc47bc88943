/*
 * Collects jodi bids one at a time and submits them in a single request. Typing a two-character
 * jodi into the second field, with a points amount already in the first field, appends the pair to
 * the comma-terminated lists values and amountList. It also adds one row to each of two row
 * containers and updates the bid count, the point total and the remaining wallet shown on screen.
 * Each row's delete control removes its pair from both lists and reverses those totals. button()
 * checks the point total against the stored minimum and maximum, and the current time against the
 * open time. It then sends the token, username, both lists, the game data and the starline flag to
 * the server.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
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

/**
 * The counters and lists below are instance state shared by the jodi watcher, each row's delete
 * handler and button(). All three run from UI callbacks on the main thread.
 */
public  class jodibulk extends AppCompatActivity {
    Spinner sessionSpinner;
    LinearLayout parentLayout;
    LinearLayout parentLayout1;
    TextView pana, bidView, pointt, point, totalBidView, totalPointView;
    TextInputEditText text1, text2;
    /**
     * amountList starts empty and gains one "points," entry per bid added.
     */
    String pointsText, amountList = "", starline = "";
    Editable s;
    RelativeLayout relativeLayout, progress;
    String opentime, closetime;
    AppCompatButton runsButton;
    /**
     * These count the bids and the summed points still listed on screen. Each add raises them by
     * one bid and its points, and each delete lowers them by that row's own values.
     */
    int totalCombinationsCount = 0;
    int totalPoints = 0;

    /**
     * timtype is only ever assigned the empty string, so it always goes into the request empty.
     */
    String game, gameName, timtype = "";
    /**
     * panaText holds the jodi most recently typed. values is the jodi list that runs parallel to
     * amountList.
     */
    String panaText, values = "";
    /**
     * Reads the game, game name, starline flag and open and close times from the launching intent,
     * binds the views, and installs the watcher that turns typed jodis into bids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodibulk);
        game = getIntent().getStringExtra("game");
        gameName = getIntent().getStringExtra("gamename");
        // Only the extra value "yes" marks a starline bid. Any other or missing value leaves
        // starline empty, and it is sent as the last request field.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("starlines"))) {
            if (getIntent().getStringExtra("starlines").equals("yes")) {
                starline = "starline";
            }
        }
        progress = findViewById(R.id.progress);


        // The times stay as strings and are parsed as HH:mm only when submitting.
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);

        parentLayout = findViewById(R.id.parent_layout);
        parentLayout1 = findViewById(R.id.parent_layout1);
        relativeLayout = findViewById(R.id.visible1);
        totalBidView = findViewById(R.id.totalbid);
        totalPointView = findViewById(R.id.totalpoint);
        runsButton = findViewById(R.id.submitted);
        bidView = findViewById(R.id.bid);
        point = findViewById(R.id.points);
        // Disabled until the first bid is added. No code here disables it again after bids are
        // deleted.
        runsButton.setEnabled(false);
        RelativeLayout clear = findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the summary panel that runs() shows. The listed bids and totals are kept.
                relativeLayout.setVisibility(View.GONE);
            }
        });

        ((TextView) findViewById(R.id.gnaam)).setText(getIntent().getStringExtra("gamename"));
        ((TextView) findViewById(R.id.namee)).setText(getIntent().getStringExtra("gamename"));

        text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when the jodi field holds exactly two characters, so shorter input
                // just waits. Each setText("") below re-enters this method with length 0 and does
                // nothing.
                if (s.length() == 2) {
                    panaText = s.toString();
                    String pointsText = text1.getText().toString();
                    // Check if the input fields are not empty
                    if (!TextUtils.isEmpty(pointsText) && !pointsText.equals("0")) {
                        int enteredPoints;

                        try {
                            // Parse the entered text to an integer
                            enteredPoints = Integer.parseInt(pointsText);
                        } catch (NumberFormatException e) {
                            // Handle the exception if the parsing fails
                            Toast.makeText(getApplicationContext(), "Invalid amount", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        int basePoints;
                        // MB is the stored minimum bid. If the stored value is not numeric, every
                        // bid is refused here.
                        try {
                            // Parse the minimum bid points value
                            basePoints = Integer.parseInt(ShareprefManager.getExamData("MB", jodibulk.this));
                        } catch (NumberFormatException e) {
                            // Handle the exception if the parsing fails
                            Toast.makeText(getApplicationContext(), "Invalid minimum bid points", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Check if the entered value is less than the minimum bid points
                        if (enteredPoints < basePoints) {
                            // Show a message indicating the minimum bid
                            Toast.makeText(jodibulk.this, "Minimum Point Bid is " + basePoints + " Rs", Toast.LENGTH_SHORT).show();
                            // Reset the text field
                            text2.setText("");
                            return; // Stop further processing
                        }

                        // Extracting pointsText from text1
                        pointsText = text1.getText().toString();
                        // This is the same text that parsed above. pointsValue is captured by this
                        // row's delete handler, which subtracts it later.
                        int pointsValue = Integer.parseInt(pointsText);


                        // First row, placed in parentLayout: jodi, points and a delete column,
                        // each taking one third of the width through weight 1 of 3.
                        LinearLayout pointsLayout = new LinearLayout(jodibulk.this);
                        // Height, margins and padding are raw pixel values, not density-scaled.
                        LinearLayout.LayoutParams pointsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
                        pointsLayoutParams.setMargins(25, 10, 25, 5);
                        pointsLayout.setLayoutParams(pointsLayoutParams);
                        pointsLayout.setWeightSum(3);
                        pointsLayout.setOrientation(LinearLayout.HORIZONTAL);
                        pointsLayout.setVisibility(View.VISIBLE);
                        pointsLayout.setElevation(5);
                        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.backgroundradious);
                        pointsLayout.setBackground(backgroundDrawable);
                        pointsLayout.setPadding(10, 10, 10, 10);

                        TextView pointsTextView = new TextView(jodibulk.this);
                        LinearLayout.LayoutParams pointsTextViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        // values and amountList are parallel comma-terminated lists, and entry i of
                        // one pairs with entry i of the other. Jodis 12 and 45 at 10 and 20 points
                        // give "12,45," and "10,20,". Both strings are sent as they are on submit.
                        values += panaText + ",";
                        pointsTextView.setLayoutParams(pointsTextViewParams);
                        pointsTextView.setText(panaText);
                        pointsTextView.setTextColor(getResources().getColor(R.color.black));
                        pointsTextView.setTextSize(15);
                        pointsTextView.setTypeface(null, Typeface.BOLD); // Set typeface to BOLD
                        pointsTextView.setGravity(Gravity.CENTER);

                        amountList += pointsText + ",";

                        TextView columnCombina = new TextView(jodibulk.this);
                        LinearLayout.LayoutParams columnCombinaParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        columnCombina.setLayoutParams(columnCombinaParams);
                        columnCombina.setText(pointsText);
                        columnCombina.setTextColor(getResources().getColor(R.color.black));
                        columnCombina.setTextSize(15);
                        columnCombina.setTypeface(null, Typeface.BOLD);
                        columnCombina.setGravity(Gravity.CENTER);


                        // The whole delete column is the click target for removing this bid. The
                        // icon only sits centred inside it.
                        RelativeLayout columnDel = new RelativeLayout(jodibulk.this);
                        columnDel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

                        ImageView columnImageView = new ImageView(jodibulk.this);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(40, 40);
                        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        columnImageView.setLayoutParams(imageParams);
                        columnImageView.setBackgroundResource(R.drawable.delete);
                        // Add the image view to the delete column
                        columnDel.addView(columnImageView);


                        pointsLayout.addView(pointsTextView);
                        pointsLayout.addView(columnCombina);
                        pointsLayout.addView(columnDel);


                        // The totals rise only once the row is on screen. The delete handler
                        // reverses exactly these two updates.
                        parentLayout.addView(pointsLayout);
                        totalCombinationsCount++;
                        totalPoints += pointsValue;
                        bidView.setText(String.valueOf(totalCombinationsCount));
                        point.setText(String.valueOf(totalPoints));

                        // Create a new linear layout
                        LinearLayout newLinearLayout = new LinearLayout(jodibulk.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
                        layoutParams.setMargins(25, 10, 25, 5);
                        newLinearLayout.setLayoutParams(pointsLayoutParams);
                        // Second row, placed in parentLayout1, shows only the jodi and points, so
                        // its weight sum is 2 and it has no delete column.
                        newLinearLayout.setWeightSum(2);
                        newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        newLinearLayout.setVisibility(View.VISIBLE);
                        newLinearLayout.setElevation(5);
                        Drawable backgroundDrawable1 = getResources().getDrawable(R.drawable.backgroundradious);
                        newLinearLayout.setBackground(backgroundDrawable1);
                        newLinearLayout.setPadding(10, 10, 10, 10);


                        // Create and add elements to the linear layout
                        TextView newLinearLayoutTextView1 = new TextView(jodibulk.this);
                        newLinearLayoutTextView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        newLinearLayoutTextView1.setText(panaText);
                        newLinearLayoutTextView1.setTextColor(getResources().getColor(R.color.black));
                        newLinearLayoutTextView1.setTextSize(15);
                        newLinearLayoutTextView1.setTypeface(null, Typeface.BOLD); // Set typeface to BOLD
                        newLinearLayoutTextView1.setGravity(Gravity.CENTER);

                        // Create and add elements to the linear layout
                        TextView newLinearLayoutTextView2 = new TextView(jodibulk.this);
                        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        newLinearLayoutTextView2.setLayoutParams(columnCombinaParams);
                        newLinearLayoutTextView2.setText(pointsText);
                        newLinearLayoutTextView2.setTextColor(getResources().getColor(R.color.black));
                        newLinearLayoutTextView2.setTextSize(15);
                        newLinearLayoutTextView2.setTypeface(null, Typeface.BOLD); // Set typeface to BOLD
                        newLinearLayoutTextView2.setGravity(Gravity.CENTER);

                        // The wallet balance is read fresh from storage each time. The remaining
                        // amount is that balance minus every point still listed. For example, a
                        // balance of 500 with bids of 10 and 20 shows 470.
                        String wallet = ShareprefManager.getExamData("wallet", jodibulk.this);
                        TextView walletTextView = findViewById(R.id.wallett);
                        walletTextView.setText(wallet);

                        // Convert the wallet value to an integer
                        try {
                            int walletValue = Integer.parseInt(wallet);

                            // Calculate the remaining value after accumulating point
                            int newwallet = walletValue - totalPoints;

                            // Update UI with the new wallet value
                            TextView walletAfter = findViewById(R.id.after);
                            walletAfter.setText(String.valueOf(newwallet));
                        } catch (NumberFormatException e) {
                            // A non-numeric wallet leaves the remaining amount as it was, but the
                            // bid itself is still added.
                            e.printStackTrace();
                            Toast.makeText(jodibulk.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                        }

                        // Add the text views to the new linear layout
                        newLinearLayout.addView(newLinearLayoutTextView1);
                        newLinearLayout.addView(newLinearLayoutTextView2);

                        // Add the new linear layout to the parentLayout1
                        parentLayout1.addView(newLinearLayout);
                        // Jodi and points of this row, used when the row is deleted
                        final String rowPanaText = panaText;
                        final String rowPointsText = pointsText;
                        // Each row gets its own handler, which holds that row's two layouts, its
                        // pointsValue and its two strings. Deleting one row therefore touches only
                        // its own views.
                        columnDel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(values)) {
                                    // split drops the trailing empty entry, so "12,45," gives two
                                    // entries. The lists are rebuilt with trailing commas. For
                                    // example, deleting 12 at 10 from "12,45," and "10,20," leaves
                                    // "45," and "20,".
                                    String[] nms = values.split(",");
                                    String[] amnt = amountList.split(",");
                                    // Remove the element from nms and amnt arrays
                                    String amnt1 = "", nms1 = "";
                                    // Only the first pair equal to this row's jodi and points is
                                    // dropped. If the same jodi was added twice, the other pair
                                    // stays, as its row does.
                                    boolean removed = false;
                                    for (int i = 0; i < nms.length; i++) {
                                        // Matching on both jodi and points finds this row's pair
                                        // even when the same jodi was entered again with different
                                        // points.
                                        if (!removed && nms[i].equals(rowPanaText) && amnt[i].equals(rowPointsText)) {
                                            removed = true;
                                            continue;
                                        }
                                        nms1 += nms[i] + ",";
                                        amnt1 += amnt[i] + ",";
                                    }
                                    values = nms1;


                                    amountList = amnt1;
                                }
                                // Both rows of this bid are removed together, so the two
                                // containers keep the same bids.
                                parentLayout.removeView(pointsLayout);
                                parentLayout1.removeView(newLinearLayout);
                                // Update the total combinations count
                                totalCombinationsCount--;

                                // Calculate the total points
                                totalPoints -= pointsValue;

                                // Update UI
                                bidView.setText(String.valueOf(totalCombinationsCount));
                                point.setText(String.valueOf(totalPoints));

                                // Recomputes the remaining wallet from the stored balance the same
                                // way as on add. For example, 500 minus the 20 left after deleting
                                // the 10 bid shows 480.
                                String wallet = ShareprefManager.getExamData("wallet", jodibulk.this);

                                try {
                                    int walletValue = Integer.parseInt(wallet);
                                    int newwallet = walletValue - totalPoints;

                                    // Update UI with the new wallet value
                                    TextView walletAfter = findViewById(R.id.after);
                                    walletAfter.setText(String.valueOf(newwallet));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    // Handle the case where wallet is not a valid integer string
                                    Toast.makeText(jodibulk.this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
                                }

                                totalBidView.setText(String.valueOf(totalCombinationsCount));
                                totalPointView.setText(String.valueOf(totalPoints));
                            }
                        });

                        // The counts appear in both bidView/point and totalBidView/totalPointView, and
                        // every add and delete updates both pairs.
                        totalBidView.setText(String.valueOf(totalCombinationsCount));
                        totalPointView.setText(String.valueOf(totalPoints));

                        // Only the jodi field is cleared and the points field keeps its value, so
                        // several jodis can be entered at one amount in a row.
                        text2.setText("");
                        runsButton.setEnabled(true);

                    } else {
                        Toast.makeText(getApplicationContext(), "Fill Amount", Toast.LENGTH_SHORT).show();
                        text2.setText("");
                    }
                }
            }
        });
    }


    /**
     * Shows the summary panel that the clear control hides again.
     */
    public void runs(View view) {
        // Show the runs layout
        relativeLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Submits all listed bids. The total in point must be non-empty, not "0", at least MB and at
     * most MAB. For example, with MB 10 and MAB 10000, a total of 5 is refused and 470 goes on to
     * the time check.
     */
    public void button(View view) {
        if (!point.getText().toString().equals("0") && !TextUtils.isEmpty(point.getText().toString())) {
            Integer minpoint = Integer.parseInt(ShareprefManager.getExamData("MB", jodibulk.this));
            Integer maxpoint = Integer.parseInt(ShareprefManager.getExamData("MAB", jodibulk.this));
            if (Integer.parseInt(point.getText().toString()) < minpoint) {
                // Show a message indicating the minimum bid
                Toast.makeText(jodibulk.this, "Minimum Point Bid is " + minpoint + " Rs", Toast.LENGTH_SHORT).show();
            } else {
                if (Integer.parseInt(point.getText().toString()) > maxpoint) {
                    // Show a message indicating the maximum bid

                    Toast.makeText(jodibulk.this, "Maximum Point Bid is " + maxpoint + " Rs", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is built before the time check, but it is only enqueued once
                    // that check passes. A bid refused for time sends nothing.
                    api api = RetrofitClient.getRetrofit().create(api.class);
                    String token = ShareprefManager.getExamData("TOKEN", jodibulk.this);
                    String username = ShareprefManager.getExamData("USERNAME", jodibulk.this);
                    timtype = "";
                    Log.d("aaaaaaaaaaaaaaa", "aaaaaaaaaaaaaaaaaaa" + amountList);
                    // amountList and values go in exactly as the watcher built them,
                    // comma-terminated and index-aligned. starline is the last argument.
                    Call<GameResultResponse> call = api.GAMESS(new GameResultSendData(token, username, amountList, game,
                            gameName, timtype, "", "", values, "", starline));
                    // Open time and current time are both parsed as HH:mm onto the same default
                    // date, so only clock times are compared.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    try {
                        Date openTime = sdf.parse(opentime);
                        Date closeTime = sdf.parse(closetime);

                        Calendar calendar = Calendar.getInstance();
                        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int currentMinute = calendar.get(Calendar.MINUTE);
                        // Hour and minute are joined without zero padding, so 9:05 becomes "9:5".
                        // The HH:mm pattern still reads that as 09:05.
                        String currentTimeStr = String.valueOf(currentHour) + ":" + String.valueOf(currentMinute);
                        Date currentTime = sdf.parse(currentTimeStr);



                        // Bids close at the open time: a current time equal to or later than it is
                        // refused. For example, open 10:00 and now 10:00 shows Time Up.
                        if(!currentTime.before(openTime)){

                            Toast.makeText(jodibulk.this, "Time Up !", Toast.LENGTH_SHORT).show();
                            return;
                        }


                    } catch (ParseException e) {
                        // If the parse fails, the stack trace is printed and execution falls
                        // through to send the request without the time check.
                        e.printStackTrace();
                    }

                    // The progress overlay stays up until one of the two callbacks hides it.
                    progress.setVisibility(View.VISIBLE);
                    call.enqueue(new Callback<GameResultResponse>() {
                        @Override
                        public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                            progress.setVisibility(View.GONE);

                            // A non-2xx response shows its HTTP code and keeps the listed bids, so
                            // the user can submit again.
                            if (!response.isSuccessful()) {
                                Toast.makeText(jodibulk.this, "Server Error : " +
                                        response.code(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (response.body() == null) {
                                Toast.makeText(jodibulk.this, "Empty response from server", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // On a true status this returns to the main screen. With
                                // CLEAR_TOP, any activities above the main screen in the task are
                                // closed. On a false status the server's message is shown and the
                                // bids stay listed.
                                if (response.body().isStatus()) {

                                    Toast.makeText(jodibulk.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                                    Intent in = new Intent(jodibulk.this, ZENVETECMain_Screen.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                } else {
                                    Toast.makeText(jodibulk.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<GameResultResponse> call, Throwable t) {
                            progress.setVisibility(View.GONE);

                            // Network or response conversion failures show the exception's
                            // message, and the listed bids stay for another try.
                            Toast.makeText(jodibulk.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }

        } else {
            // Reached when the total is "0" or empty, for example after every bid has been
            // deleted.
            Toast.makeText(jodibulk.this, "No Input", Toast.LENGTH_SHORT).show();
        }


    }
}
