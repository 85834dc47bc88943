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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cycle jodi (game "2"): type some digits and points; Add lists every jodi of two different typed
 * digits, each with the points, and button() sends the list in one GAMESJODI request, with the
 * rules of spdptp3 (its nearest sibling): no session, refused from the open time on.
 * digitbasedjodi changes only the input and the list.
 */
public class cyclejodi extends AppCompatActivity {

    LinearLayout parentLayout, parentLayout1, layout1;
    RelativeLayout relativeLayout, progress;
    EditText text1, text2;
    AppCompatButton runsButton;
    TextView bidd, point, totalbidd, totalpointt, timerView;
    TextToSpeech textToSpeech;
    CountDownTimer timer;
    String game, gamenames, opentime, closetime, startliness = "";
    List<String> values = new ArrayList<>();
    String amount = "";
    int totalPoints = 0;

    int layout() {
        return R.layout.activity_familyjodi;
    }

    /**
     * Fits the layout's input: the session chooser is not used, since a jodi has no session.
     */
    void prepare() {
        findViewById(R.id.extra).setVisibility(View.GONE);
        text1.setHint("Digits");
    }

    /**
     * Every ordered pair of two different typed digits.
     */
    List<String> jodis() {
        String digits = text1.getText().toString();
        List<String> list = new ArrayList<>();
        for (char left = '0'; left <= '9'; left++) {
            for (char right = '0'; right <= '9'; right++) {
                if (left != right && digits.indexOf(left) >= 0 && digits.indexOf(right) >= 0) {
                    list.add("" + left + right);
                }
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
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

        progress = findViewById(R.id.progress);
        relativeLayout = findViewById(R.id.visible1);
        parentLayout = findViewById(R.id.parent_layout);
        parentLayout1 = findViewById(R.id.parent_layout1);
        layout1 = findViewById(R.id.layoutt);
        text1 = findViewById(R.id.edittext1);
        text2 = findViewById(R.id.edittext2);
        bidd = findViewById(R.id.bid);
        point = findViewById(R.id.points);
        totalbidd = findViewById(R.id.totalbid);
        totalpointt = findViewById(R.id.totalpoint);
        runsButton = findViewById(R.id.runsbutton);
        runsButton.setEnabled(false);
        timerView = findViewById(R.id.timer1);
        ((TextView) findViewById(R.id.gnaam)).setText(gamenames);
        ((TextView) findViewById(R.id.namee)).setText(gamenames);
        prepare();

        Calendar calendar = Calendar.getInstance();
        ((EditText) findViewById(R.id.date)).setText(calendar.get(Calendar.DAY_OF_MONTH) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
        countdown();

        findViewById(R.id.clear).setOnClickListener(v -> relativeLayout.setVisibility(View.GONE));
        findViewById(R.id.addbutton).setOnClickListener(v -> add());
    }

    /**
     * Replaces the list with the jodis of the typed digits, each at the typed points. The points
     * must be given and not below MB.
     */
    void add() {
        String points = text2.getText().toString();
        List<String> list = jodis();
        if (list.isEmpty()) {
            Toast.makeText(this, "Fill Digit Properly", Toast.LENGTH_SHORT).show();
            return;
        }
        if (points.length() == 0 || points.equals("0")) {
            Toast.makeText(this, "Fill Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        int min = Integer.parseInt(ShareprefManager.getExamData("MB", this));
        if (Integer.parseInt(points) < min) {
            Toast.makeText(this, "Minimum Point Bid is " + min + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }
        Collections.sort(list);
        parentLayout.removeAllViews();
        parentLayout1.removeAllViews();
        values.clear();
        totalPoints = 0;
        amount = points;
        for (String number : list) {
            addRow(number);
        }
        layout1.setVisibility(View.VISIBLE);
        runsButton.setEnabled(true);
        showTotals();
    }

    void addRow(String number) {
        values.add(number);
        int rowPoints = Integer.parseInt(amount);
        totalPoints += rowPoints;

        LinearLayout layout = row(4);
        layout.addView(cell(number));
        layout.addView(cell(amount));
        layout.addView(cell(""));
        RelativeLayout deleteLayout = new RelativeLayout(this);
        deleteLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(40, 40);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundResource(R.drawable.delete);
        deleteLayout.addView(imageView);
        layout.addView(deleteLayout);
        parentLayout.addView(layout);

        LinearLayout summary = row(3);
        summary.addView(cell(number));
        summary.addView(cell(amount));
        summary.addView(cell(""));
        parentLayout1.addView(summary);

        deleteLayout.setOnClickListener(v -> {
            values.remove(number);
            totalPoints -= rowPoints;
            parentLayout.removeView(layout);
            parentLayout1.removeView(summary);
            showTotals();
        });
    }

    LinearLayout row(int columns) {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        params.setMargins(10, 10, 20, 5);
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
        bidd.setText(String.valueOf(values.size()));
        point.setText(String.valueOf(totalPoints));
        totalbidd.setText(String.valueOf(values.size()));
        totalpointt.setText(String.valueOf(totalPoints));
        String wallet = ShareprefManager.getExamData("wallet", this);
        ((TextView) findViewById(R.id.wallett)).setText(wallet);
        try {
            ((TextView) findViewById(R.id.after)).setText(String.valueOf(Integer.parseInt(wallet) - totalPoints));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Invalid wallet amount", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts down to the open time, after which no jodi is taken.
     */
    void countdown() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Calendar now = Calendar.getInstance();
            long left = sdf.parse(opentime).getTime()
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
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the listed jodis in one GAMESJODI request with the points of each. The total must lie
     * within MB and MAB, and the open time must not have come.
     */
    public void button(View view) {
        if (values.isEmpty()) {
            Toast.makeText(this, "No Input", Toast.LENGTH_SHORT).show();
            return;
        }
        int min = Integer.parseInt(ShareprefManager.getExamData("MB", this));
        int max = Integer.parseInt(ShareprefManager.getExamData("MAB", this));
        if (totalPoints < min) {
            Toast.makeText(this, "Minimum Point Bid is " + min + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }
        if (totalPoints > max) {
            Toast.makeText(this, "Maximum Point Bid is " + max + " Rs", Toast.LENGTH_SHORT).show();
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

        String list = TextUtils.join(",", values) + ",";
        String tok = ShareprefManager.getExamData("TOKEN", this);
        String user = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call = api.GAMESJODI(new GameResultSendData(tok, user, amount, game, gamenames,
                "", "", "", list, "", startliness));
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {
            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                progress.setVisibility(View.GONE);
                if (response.body() == null) {
                    Toast.makeText(cyclejodi.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                    Toast.makeText(cyclejodi.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(cyclejodi.this, ZENVETECMain_Screen.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Toast.makeText(cyclejodi.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Toast.makeText(cyclejodi.this, t.getMessage(), Toast.LENGTH_SHORT).show();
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
