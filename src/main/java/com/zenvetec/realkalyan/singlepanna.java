package com.zenvetec.realkalyan;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single panna bids (game "3"): type one single panna and its points, add as many rows as wanted,
 * and send them in one GAMESS request, with the rules of triplepanna (its nearest sibling). The
 * pannas are those of spdptp.combinationTable1. doublepanna changes only the panna list.
 */
public class singlepanna extends AppCompatActivity {

    LinearLayout parentLayout, parentLayout1;
    RelativeLayout relativeLayout, progress;
    AutoCompleteTextView text1;
    EditText text2;
    Spinner outputt;
    TextView bidd, point, totalbidd, totalpointt, timerView;
    TextToSpeech textToSpeech;
    CountDownTimer timer;
    String game, gamenames, opentime, closetime, startliness = "";
    List<String> pannas = new ArrayList<>();
    List<String> numbers = new ArrayList<>();
    List<String> amounts = new ArrayList<>();
    int totalPoints = 0;

    /**
     * The pannas this screen accepts.
     */
    List<String> pannas() {
        List<String> list = new ArrayList<>();
        for (String[] row : spdptp.combinationTable1) {
            list.addAll(Arrays.asList(row));
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singledigit);
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.UK);
            }
        });

        game = getIntent().getStringExtra("game");
        gamenames = getIntent().getStringExtra("gamename");
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        String[] items;
        if ("disable".equals(getIntent().getStringExtra("disable"))) {
            items = new String[]{"Close"};
        } else {
            items = new String[]{"Open", "Close"};
        }
        if ("yes".equals(getIntent().getStringExtra("starlines"))) {
            startliness = "starline";
            items = new String[]{"Open"};
        }

        progress = findViewById(R.id.progress);
        relativeLayout = findViewById(R.id.visible1);
        parentLayout = findViewById(R.id.parent_layout);
        parentLayout1 = findViewById(R.id.parent_layout1);
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        bidd = findViewById(R.id.bid);
        point = findViewById(R.id.points);
        totalbidd = findViewById(R.id.totalbid);
        totalpointt = findViewById(R.id.totalpoint);
        timerView = findViewById(R.id.timer1);
        ((TextView) findViewById(R.id.gnaam)).setText(gamenames);
        ((TextView) findViewById(R.id.namee)).setText(gamenames);
        findViewById(R.id.timer2).setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        ((EditText) findViewById(R.id.date)).setText(calendar.get(Calendar.DAY_OF_MONTH) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));

        outputt = findViewById(R.id.spinner1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outputt.setAdapter(adapter);
        outputt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countdown();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        countdown();

        pannas = pannas();
        Collections.sort(pannas);
        text1.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, pannas));
        text1.setThreshold(1);

        findViewById(R.id.clear).setOnClickListener(v -> relativeLayout.setVisibility(View.GONE));
        findViewById(R.id.addbutton).setOnClickListener(v -> add());
    }

    /**
     * Checks the typed panna and points as triplepanna does (panna known, points given, within the
     * wallet, MB and MAB) and adds one row.
     */
    void add() {
        String panna = text1.getText().toString();
        String amount = text2.getText().toString();
        if (panna.length() != 3 || !pannas.contains(panna)) {
            Toast.makeText(this, "Fill Panna Properly", Toast.LENGTH_SHORT).show();
            return;
        }
        if (amount.length() == 0 || amount.equals("0")) {
            Toast.makeText(this, "Fill Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        String balance = ShareprefManager.getExamData("wallet", this);
        int walletBalance = TextUtils.isEmpty(balance) ? 0 : Integer.parseInt(balance);
        if (totalPoints + Integer.parseInt(amount) > walletBalance) {
            Toast.makeText(this, "Wallet Balance is low", Toast.LENGTH_SHORT).show();
            return;
        }
        int min = Integer.parseInt(ShareprefManager.getExamData("MB", this));
        int max = Integer.parseInt(ShareprefManager.getExamData("MAB", this));
        if (Integer.parseInt(amount) < min) {
            Toast.makeText(this, "Minimum Point Bid is " + min + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(amount) > max) {
            Toast.makeText(this, "Maximum Point Bid is " + max + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }
        addRow(panna, amount, outputt.getSelectedItem().toString());
        // Only the panna is cleared, so the same points can go on the next one.
        text1.setText("");
    }

    /**
     * Adds the entry row (with its delete cell) and the summary row of the confirmation panel.
     */
    void addRow(String number, String amount, String session) {
        numbers.add(number);
        amounts.add(amount);
        totalPoints += Integer.parseInt(amount);

        LinearLayout mainLayout = row(4);
        mainLayout.addView(cell(number));
        mainLayout.addView(cell(amount));
        mainLayout.addView(cell(session));
        RelativeLayout deleteLayout = new RelativeLayout(this);
        deleteLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        ImageView deleteIcon = new ImageView(this);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(40, 40);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteIcon.setLayoutParams(iconParams);
        deleteIcon.setBackgroundResource(R.drawable.delete);
        deleteLayout.addView(deleteIcon);
        mainLayout.addView(deleteLayout);
        parentLayout.addView(mainLayout);

        LinearLayout mainLayout1 = row(3);
        mainLayout1.addView(cell(number));
        mainLayout1.addView(cell(amount));
        mainLayout1.addView(cell(session));
        parentLayout1.addView(mainLayout1);

        deleteLayout.setOnClickListener(v -> {
            // Removes the first entry equal to this row; equal rows are interchangeable.
            for (int i = 0; i < numbers.size(); i++) {
                if (numbers.get(i).equals(number) && amounts.get(i).equals(amount)) {
                    numbers.remove(i);
                    amounts.remove(i);
                    break;
                }
            }
            totalPoints -= Integer.parseInt(amount);
            parentLayout.removeView(mainLayout);
            parentLayout1.removeView(mainLayout1);
            showTotals();
        });
        showTotals();
    }

    LinearLayout row(int columns) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
        params.setMargins(25, 10, 25, 5);
        layout.setLayoutParams(params);
        layout.setWeightSum(columns);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setElevation(5);
        layout.setBackground(getResources().getDrawable(R.drawable.backgroundradious));
        layout.setPadding(10, 10, 10, 10);
        return layout;
    }

    TextView cell(String text) {
        TextView view = new TextView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        view.setText(text);
        view.setTextColor(getResources().getColor(R.color.black));
        view.setTextSize(15);
        view.setTypeface(null, Typeface.BOLD);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    void showTotals() {
        bidd.setText(String.valueOf(numbers.size()));
        point.setText(String.valueOf(totalPoints));
        totalbidd.setText(String.valueOf(numbers.size()));
        totalpointt.setText(String.valueOf(totalPoints));
        String wallet = ShareprefManager.getExamData("wallet", this);
        ((TextView) findViewById(R.id.wallet)).setText(wallet);
        try {
            ((TextView) findViewById(R.id.after)).setText(String.valueOf(Integer.parseInt(wallet) - totalPoints));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts down to the open time for an Open bid of a main market, else to the close time.
     */
    void countdown() {
        if (timer != null) {
            timer.cancel();
        }
        String time = closetime;
        if (outputt.getSelectedItem().toString().equals("Open") && startliness.isEmpty()) {
            time = opentime;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Calendar now = Calendar.getInstance();
            long left = sdf.parse(time).getTime()
                    - sdf.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)).getTime();
            timerView.setVisibility(View.VISIBLE);
            timer = new CountDownTimer(left, 1000) {
                @Override
                public void onTick(long ms) {
                    timerView.setText("लास्ट टाइम : " + String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(ms), TimeUnit.MILLISECONDS.toMinutes(ms) % 60,
                            TimeUnit.MILLISECONDS.toSeconds(ms) % 60));
                }

                @Override
                public void onFinish() {
                    timerView.setText("00:00:00 ! ");
                    timerView.setVisibility(View.GONE);
                }
            }.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void runs(View view) {
        if (point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends every row in one GAMESS request: the pannas in the open or close panna slot, the
     * points as a parallel comma list. An Open bid of a main market is refused from the open time
     * on, and every bid from the close time on.
     */
    public void button(View view) {
        if (point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean open = outputt.getSelectedItem().toString().equals("Open");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            Calendar now = Calendar.getInstance();
            Date currentTime = format.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE));
            if ((open && startliness.isEmpty() && !currentTime.before(format.parse(opentime)))
                    || !currentTime.before(format.parse(closetime))) {
                Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String values = TextUtils.join(",", numbers) + ",";
        String amountss = TextUtils.join(",", amounts) + ",";
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call;
        if (open) {
            call = api.GAMESS(new GameResultSendData(token, username, amountss, game, gamenames, "open", values, "", "", "", startliness));
        } else {
            call = api.GAMESS(new GameResultSendData(token, username, amountss, game, gamenames, "close", "", values, "", "", startliness));
        }
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {
            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                progress.setVisibility(View.GONE);
                if (response.body() == null) {
                    Toast.makeText(singlepanna.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    Toast.makeText(singlepanna.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                    Intent i = new Intent(singlepanna.this, ZENVETECMain_Screen.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(singlepanna.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Toast.makeText(singlepanna.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
