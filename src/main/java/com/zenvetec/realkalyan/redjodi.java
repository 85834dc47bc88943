/*
 * Bid entry screen for a fixed set of 20 two-digit jodi numbers, each paired by index with one
 * input field. submit runs calculate to rebuild the totals and the comma-separated number and
 * amount lists, checks them against the stored wallet, and shows a confirmation panel. button then
 * checks the session deadline and sends the lists built by the last calculate to the server. The
 * shared fields totalPoints, totalBids, values and amounts carry data from submit to button, so
 * button relies on submit having run first.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class redjodi extends AppCompatActivity {

    Spinner sessionSpinner;

    /**
     * The *_dialog views live inside the confirmation panel held in relativeLayout.
     */
    TextView totalpoint, totalbid, wallet, totalpoint_dialog, totalbid_dialog, wallet_dialog, after_dialog;

    /**
     * edits[i] is the input for jodiNumbers[i]; both arrays have 20 entries, and their order must
     * stay matched.
     */
    EditText edits[] = new EditText[20];
    RelativeLayout relativeLayout;
    String game, gamename, opentime, closetime;
    String jodiNumbers[] = {"00", "05", "11", "16", "22", "27", "33", "38", "44", "49", "50", "55", "61", "66", "72", "77", "83", "88", "94", "99"};
    int totalPoints = 0, totalBids = 0;
    /**
     * Comma-terminated lists filled by calculate, such as "05,22," and "10,50,".
     */
    String values = "", amounts = "";
    RelativeLayout progress;
    LinearLayout parentLayout1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redjodi);

        sessionSpinner = findViewById(R.id.spinner1);
        totalpoint = findViewById(R.id.totalpoint_main);
        totalbid = findViewById(R.id.totalbid_main);
        wallet = findViewById(R.id.wallet_main);
        progress = findViewById(R.id.progress);
        relativeLayout = findViewById(R.id.visible1);
        totalpoint_dialog = findViewById(R.id.totalpoint_dialog);
        totalbid_dialog = findViewById(R.id.totalbid_dialog);
        wallet_dialog = findViewById(R.id.wallet_dialog);
        after_dialog = findViewById(R.id.after_dialog);
        parentLayout1 = findViewById(R.id.parent_layout1);

        // Closing the panel only hides it; the totals and lists stay until the next calculate.
        findViewById(R.id.clear_dialog).setOnClickListener(view -> relativeLayout.setVisibility(View.GONE));

        // The wallet is stored as a string and shown as-is.
        String ww = ShareprefManager.getExamData("wallet", this);
        if (wallet != null) {
            wallet.setText("Wallet: " + ww);
        }

        // checkTime parses opentime and closetime as "HH:mm"; a null value means no deadline for
        // that session.
        game = getIntent().getStringExtra("game");
        gamename = getIntent().getStringExtra("gamename");
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");

        TextView gameNameTextView = findViewById(R.id.namee);
        gameNameTextView.setText(gamename);

        TextView gameNameTextView2 = findViewById(R.id.gnaam);
        // The month abbreviation follows the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        gameNameTextView2.setText(gamename + " - " + currentDate);

        initEditTexts();

        EditText date = findViewById(R.id.date);
        Calendar calendar = Calendar.getInstance();
        // Day and month are not zero-padded here, unlike the header date.
        date.setText((calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR)));

        String dd = getIntent().getStringExtra("disable");

        String[] items;

        // The "disable" extra limits the session choice to Close.
        if ("disable".equals(dd)) {
            items = new String[]{"Close"};
        } else {
            items = new String[]{"Open", "Close"};
        }

        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, R.layout.spinner_item_deisgn, items);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionSpinner.setAdapter(adp1);
    }

    private void initEditTexts() {
        for (int i = 0; i < 20; i++) {
            String editTextId = "edit" + i;
            // The layout must define ids edit0 through edit19; getIdentifier returns 0 for a name
            // it cannot find.
            int resId = getResources().getIdentifier(editTextId, "id", getPackageName());
            edits[i] = findViewById(resId);
        }
    }

    /**
     * Rebuilds everything from scratch. Example: edit1 = "10" and edit4 = "50" give totalPoints
     * 60, totalBids 2, values "05,22," and amounts "10,50,".
     */
    public void calculate() {
        totalPoints = 0;
        totalBids = 0;
        values = "";
        amounts = "";
        // Clearing the rows first stops repeated submits from stacking duplicate summary rows.
        parentLayout1.removeAllViews();

        String session = sessionSpinner.getSelectedItem().toString();

        for (int i = 0; i < edits.length; i++) {
            String pointsText = edits[i].getText().toString().trim();
            if (!TextUtils.isEmpty(pointsText)) {
                try {
                    // Text that is not an int, including values that overflow, throws; that slot
                    // is then left out of the totals, the lists and the summary.
                    int points = Integer.parseInt(pointsText);
                    totalPoints += points;
                    totalBids++;
                    values += jodiNumbers[i] + ",";
                    amounts += points + ",";
                    // The row shows the trimmed text, while amounts holds the parsed number.
                    addSummaryRow(jodiNumbers[i], pointsText, session);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (totalpoint != null) {
            totalpoint.setText("Total Points: " + totalPoints);
        }
        if (totalbid != null) {
            totalbid.setText("Total Bids: " + totalBids);
        }
    }

    private void addSummaryRow(String bid, String pointsText, String session) {
        LinearLayout summaryRow = new LinearLayout(this);

        // Set layout params for the summary row
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                100  // Height of the row
        );
        summaryRow.setLayoutParams(params);
        // The weight sum of 3 matches the three weight-1 TextViews, so each takes one third of the
        // row.
        summaryRow.setWeightSum(3);
        summaryRow.setOrientation(LinearLayout.HORIZONTAL);
        summaryRow.setPadding(10, 10, 10, 10);

        // Create TextViews for the summary row
        TextView bidTextView = createSummaryTextView(bid);
        TextView pointsTextView = createSummaryTextView(pointsText);
        TextView sessionTextView = createSummaryTextView(session);

        // Add TextViews to the summary row
        summaryRow.addView(bidTextView);
        summaryRow.addView(pointsTextView);
        summaryRow.addView(sessionTextView);

        // Add the summary row to the parent layout
        parentLayout1.addView(summaryRow);
    }

    private TextView createSummaryTextView(String text) {
        TextView textView = new TextView(this);

        // Set layout params for each TextView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1  // This will make all TextViews take equal space
        );
        textView.setLayoutParams(params);

        // Set the text of the TextView
        textView.setText(text);

        // Set the text color to black
        textView.setTextColor(getResources().getColor(R.color.black));

        // Set text gravity to center
        textView.setGravity(Gravity.CENTER);

        // Set text style to bold
        textView.setTypeface(null, Typeface.BOLD);

        return textView;
    }

    private boolean checkTime() {
        // Both the current time and the deadline go through the same "HH:mm" parse, so only time
        // of day is compared. Example: with opentime "14:30", 14:29 passes, while 14:30 fails
        // because it is not before the deadline.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String currentTime = String.format("%02d:%02d", hour, minute);
            Date currentTimeDate = sdf.parse(currentTime);

            String timeToCheck;
            // "Open" contains "open" and "Close" does not, so the spinner text picks the deadline.
            if (sessionSpinner.getSelectedItem().toString().toLowerCase().contains("open")) {
                timeToCheck = opentime;
            } else {
                timeToCheck = closetime;
            }

            if (timeToCheck != null) {
                Date timeToCheckDate = sdf.parse(timeToCheck);
                if (currentTimeDate.before(timeToCheckDate)) {
                    return true;
                } else {
                    Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void submit(View view) {
        // Recalculating first makes the checks and the panel reflect the current inputs.
        calculate();

        if (totalBids == 0) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return;
        }

        String ww = ShareprefManager.getExamData("wallet", this);
        try {
            // A missing or non-numeric wallet throws here, which skips the balance check; the
            // panel is still shown, with the wallet fields left as they were.
            int t = Integer.parseInt(ww);
            if (totalPoints > t) {
                Toast.makeText(this, "Insufficient Balance", Toast.LENGTH_SHORT).show();
                return;
            }
            wallet_dialog.setText(ww);
            // Balance after the bid, for example a wallet of 500 with 60 points leaves 440.
            after_dialog.setText(String.valueOf(t - totalPoints));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        totalbid_dialog.setText(String.valueOf(totalBids));
        totalpoint_dialog.setText(String.valueOf(totalPoints));
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the values and amounts from the last calculate; edits made after submit are not
     * included unless submit runs again.
     */
    public void button(View view) {
        // Returns before the spinner appears, so a missed deadline leaves the screen idle.
        if (!checkTime()) return;

        progress.setVisibility(View.VISIBLE);

        api apiService = RetrofitClient.getRetrofit().create(api.class);

        String token, userId;

        token = ShareprefManager.getExamData("TOKEN", this);
        userId = ShareprefManager.getExamData("USERNAME", this);

        GameResultSendData sendData;

        // Open bids go in the ninth constructor argument and Close bids in the tenth; the other
        // optional fields are sent empty.
        if (sessionSpinner.getSelectedItem().toString().toLowerCase().equals("open")) {
            sendData = new GameResultSendData(
                    token,
                    userId,
                    amounts,
                    game,
                    gamename,
                    "",
                    "",
                    "",
                    values,
                    "",
                    ""
            );
        } else {
            sendData = new GameResultSendData(
                    token,
                    userId,
                    amounts,
                    game,
                    gamename,
                    "",
                    "",
                    "",
                    "",
                    values,
                    ""
            );
        }

        apiService.GAMESS(sendData)
                .enqueue(new Callback<GameResultResponse>() {
                    @Override
                    public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                        // The spinner is hidden on every callback path, so none leaves it showing.
                        progress.setVisibility(View.GONE);

                        if (response.isSuccessful() && response.body() != null) {
                            // Handle success response
                            boolean status = response.body().isStatus();
                            String message = response.body().getMessage();

                            if (status) {
                                // Handle success
                                Toast.makeText(redjodi.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(redjodi.this, ZENVETECMain_Screen.class);
                                // CLEAR_TOP brings the main screen forward and closes the
                                // activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                // Handle failure
                                Toast.makeText(redjodi.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Handle server error or unsuccessful response
                            Toast.makeText(redjodi.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GameResultResponse> call, Throwable t) {
                        progress.setVisibility(View.GONE);
                        // Handle network or other errors
                        Toast.makeText(redjodi.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
