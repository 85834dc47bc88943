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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SP motor (game "3"): type some digits and points; Add lists every single panna of
 * spdptp.combinationTable1 made only of those digits, each with the points, and button() sends
 * the list in one GAMES request, with the rules of spdptp2 (its nearest sibling). dpmotor and
 * twodigitpana change only the list.
 */
public class spmotor extends AppCompatActivity {

    LinearLayout parentLayout, parentLayout1, layout1;
    RelativeLayout relativeLayout, progress;
    EditText text1, text2;
    Spinner outputt;
    AppCompatButton runsButton;
    TextView bidd, point, totalbidd, totalpointt, timerView;
    TextToSpeech textToSpeech;
    CountDownTimer timer;
    String game, gamenames, opentime, closetime, startliness = "";
    List<String> values = new ArrayList<>();
    String amount = "";
    int totalPoints = 0;

    /**
     * The pannas for the typed digits: here every single panna whose digits are all typed ones.
     */
    List<String> pannas(String digits) {
        List<String> list = new ArrayList<>();
        for (String[] row : spdptp.combinationTable1) {
            for (String panna : row) {
                if (madeOf(panna, digits)) {
                    list.add(panna);
                }
            }
        }
        return list;
    }

    static boolean madeOf(String panna, String digits) {
        for (char c : panna.toCharArray()) {
            if (digits.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    String hint() {
        return "Digits";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spdptp2);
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
            findViewById(R.id.extra).setVisibility(View.GONE);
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
        findViewById(R.id.timer2).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.gnaam)).setText(gamenames);
        ((TextView) findViewById(R.id.namee)).setText(gamenames);
        text1.setHint(hint());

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

        findViewById(R.id.clear).setOnClickListener(v -> relativeLayout.setVisibility(View.GONE));
        findViewById(R.id.addbutton).setOnClickListener(v -> add());
    }

    /**
     * Replaces the list with the pannas of the typed digits, each at the typed points. The points
     * must be given and not below MB.
     */
    void add() {
        String digits = text1.getText().toString();
        String points = text2.getText().toString();
        List<String> list = pannas(digits);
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
        String session = outputt.getSelectedItem().toString();
        for (String number : list) {
            addRow(number, session);
        }
        layout1.setVisibility(View.VISIBLE);
        runsButton.setEnabled(true);
        showTotals();
    }

    void addRow(String number, String session) {
        values.add(number);
        int rowPoints = Integer.parseInt(amount);
        totalPoints += rowPoints;

        LinearLayout layout = row(4);
        layout.addView(cell(number));
        layout.addView(cell(amount));
        layout.addView(cell(session));
        RelativeLayout deleteLayout = new RelativeLayout(this);
        deleteLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(40, 40);
        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setBackgroundResource(R.drawable.delete);
        deleteLayout.addView(imageView);
        layout.addView(deleteLayout);
        parentLayout.addView(layout);

        LinearLayout summary = row(3);
        summary.addView(cell(number));
        summary.addView(cell(amount));
        summary.addView(cell(session));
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
        relativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the listed pannas in one GAMES request with the points of each. The total must lie
     * within MB and MAB. An Open bid of a main market is refused from the open time on, and every
     * bid from the close time on.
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
        boolean open = outputt.getSelectedItem().toString().equals("Open");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Calendar now = Calendar.getInstance();
            Date currentTime = sdf.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE));
            if ((open && startliness.isEmpty() && !currentTime.before(sdf.parse(opentime)))
                    || !currentTime.before(sdf.parse(closetime))) {
                Toast.makeText(this, "Time Up !", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String list = TextUtils.join(",", values) + ",";
        String t = ShareprefManager.getExamData("TOKEN", this);
        String u = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call;
        if (open) {
            call = api.GAMES(new GameResultSendData(t, u, amount, game, gamenames, "open", list, "", "", "", startliness));
        } else {
            call = api.GAMES(new GameResultSendData(t, u, amount, game, gamenames, "close", "", list, "", "", startliness));
        }
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {
            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                progress.setVisibility(View.GONE);
                if (response.body() == null) {
                    Toast.makeText(spmotor.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    textToSpeech.speak("Game OK Successfully!", TextToSpeech.QUEUE_FLUSH, null);
                    Toast.makeText(spmotor.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(spmotor.this, ZENVETECMain_Screen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(spmotor.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Toast.makeText(spmotor.this, t.getMessage(), Toast.LENGTH_SHORT).show();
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
