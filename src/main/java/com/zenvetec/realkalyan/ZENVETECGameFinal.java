package com.zenvetec.realkalyan;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sangam bids: game "6" half sangam (an open digit with a close panna), game "7" full sangam (an
 * open panna with a close panna). Rows are added one by one and checked as singledigit checks its
 * rows (wallet, MB, MAB); button() sends them in one GAMESS request, the open numbers in the open
 * digit (game 6) or open panna (game 7) slot paired by position with the close pannas. As the
 * sangam tiles allow, bids are refused from the open time on.
 */
public class ZENVETECGameFinal extends AppCompatActivity {

    LinearLayout parentLayout, parentLayout1;
    RelativeLayout relativeLayout, progress;
    EditText text1, text2, text3;
    TextView bidd, point, totalbidd, totalpointt, timerView;
    TextToSpeech textToSpeech;
    CountDownTimer timer;
    String game, gamenames, opentime, closetime, startliness = "";
    List<String> pannas = new ArrayList<>();
    List<String> opens = new ArrayList<>();
    List<String> closes = new ArrayList<>();
    List<String> amounts = new ArrayList<>();
    int totalPoints = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetecgamefinal);
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            if (status != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.UK);
            }
        });

        game = getIntent().getStringExtra("game");
        gamenames = getIntent().getStringExtra("gamename");
        opentime = getIntent().getStringExtra("opentime");
        closetime = getIntent().getStringExtra("closetime");
        if ("yes".equals(getIntent().getStringExtra("starlines"))) {
            startliness = "starline";
        }
        for (String[] row : spdptp.combinationTable1) {
            pannas.addAll(Arrays.asList(row));
        }
        for (String[] row : spdptp.combinationTable2) {
            pannas.addAll(Arrays.asList(row));
        }
        pannas.addAll(Arrays.asList(spdptp.combinationTable3));

        progress = findViewById(R.id.progress);
        relativeLayout = findViewById(R.id.visible1);
        parentLayout = findViewById(R.id.parent_layout);
        parentLayout1 = findViewById(R.id.parent_layout1);
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        text3 = findViewById(R.id.edittext3);
        bidd = findViewById(R.id.bid);
        point = findViewById(R.id.points);
        totalbidd = findViewById(R.id.totalbid);
        totalpointt = findViewById(R.id.totalpoint);
        timerView = findViewById(R.id.timer1);
        String title = game.equals("6") ? "Half Sangam" : "Full Sangam";
        ((TextView) findViewById(R.id.gnaam)).setText(gamenames + " - " + title);
        ((TextView) findViewById(R.id.namee)).setText(gamenames + " - " + title);
        text1.setHint(game.equals("6") ? "Open Digit" : "Open Panna");

        Calendar calendar = Calendar.getInstance();
        ((EditText) findViewById(R.id.date)).setText(calendar.get(Calendar.DAY_OF_MONTH) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
        countdown();

        findViewById(R.id.clear).setOnClickListener(v -> relativeLayout.setVisibility(View.GONE));
        findViewById(R.id.addbutton).setOnClickListener(v -> add());
    }

    void add() {
        String open = text1.getText().toString();
        String close = text3.getText().toString();
        String amount = text2.getText().toString();
        if (game.equals("6") && !open.matches("[0-9]")) {
            Toast.makeText(this, "Fill Digit Properly", Toast.LENGTH_SHORT).show();
            return;
        }
        if (game.equals("7") && !pannas.contains(open)) {
            Toast.makeText(this, "Fill Panna Properly", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pannas.contains(close)) {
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
        addRow(open, close, amount);
        text1.setText("");
        text3.setText("");
    }

    void addRow(String open, String close, String amount) {
        opens.add(open);
        closes.add(close);
        amounts.add(amount);
        totalPoints += Integer.parseInt(amount);

        LinearLayout mainLayout = row(4);
        mainLayout.addView(cell(open));
        mainLayout.addView(cell(close));
        mainLayout.addView(cell(amount));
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
        mainLayout1.addView(cell(open));
        mainLayout1.addView(cell(close));
        mainLayout1.addView(cell(amount));
        parentLayout1.addView(mainLayout1);

        deleteLayout.setOnClickListener(v -> {
            for (int i = 0; i < opens.size(); i++) {
                if (opens.get(i).equals(open) && closes.get(i).equals(close) && amounts.get(i).equals(amount)) {
                    opens.remove(i);
                    closes.remove(i);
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
        bidd.setText(String.valueOf(opens.size()));
        point.setText(String.valueOf(totalPoints));
        totalbidd.setText(String.valueOf(opens.size()));
        totalpointt.setText(String.valueOf(totalPoints));
        String wallet = ShareprefManager.getExamData("wallet", this);
        ((TextView) findViewById(R.id.wallet)).setText(wallet);
        try {
            ((TextView) findViewById(R.id.after)).setText(String.valueOf(Integer.parseInt(wallet) - totalPoints));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }
    }

    void countdown() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Calendar now = Calendar.getInstance();
            long left = sdf.parse(opentime).getTime()
                    - sdf.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)).getTime();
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

    public void button(View view) {
        if (point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Calendar now = Calendar.getInstance();
            Date currentTime = sdf.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE));
            if (!currentTime.before(sdf.parse(opentime))) {
                Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String openList = TextUtils.join(",", opens) + ",";
        String closeList = TextUtils.join(",", closes) + ",";
        String amountss = TextUtils.join(",", amounts) + ",";
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call;
        if (game.equals("6")) {
            call = api.GAMESS(new GameResultSendData(token, username, amountss, game, gamenames, "", "", closeList, openList, "", startliness));
        } else {
            call = api.GAMESS(new GameResultSendData(token, username, amountss, game, gamenames, "", openList, closeList, "", "", startliness));
        }
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {
            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                progress.setVisibility(View.GONE);
                if (response.body() == null) {
                    Toast.makeText(ZENVETECGameFinal.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    Toast.makeText(ZENVETECGameFinal.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                    Intent i = new Intent(ZENVETECGameFinal.this, ZENVETECMain_Screen.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(ZENVETECGameFinal.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Toast.makeText(ZENVETECGameFinal.this, t.getMessage(), Toast.LENGTH_SHORT).show();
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
