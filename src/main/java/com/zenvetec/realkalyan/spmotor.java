package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * SP motor (game "3"): type some digits and points; Add lists every single panna of
 * spdptp.combinationTable1 made only of those digits, each with the points, and button() sends
 * the list in one GAMES request, with the rules of spdptp2 (its nearest sibling). dpmotor and
 * twodigitpana change only the list.
 */
public class spmotor extends BetScreen {

    LinearLayout layout1;
    EditText text1;
    Spinner sessionSpinner;
    AppCompatButton runsButton;
    /**
     * Holds the listed pannas; all of them share the single points value in amount.
     */
    List<String> values = new ArrayList<>();
    String amount = "";
    /** The session the listed rows were built with; button() sends it. */
    String session;

    @Override
    int layout() {
        return R.layout.activity_spdptp2;
    }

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

    /**
     * True when every character of panna occurs in digits; the order and repeats of digits do not
     * matter. With digits "123", 112 passes and 124 fails.
     */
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
        String[] items;
        if ("disable".equals(getIntent().getStringExtra("disable"))) {
            items = new String[]{"Close"};
        } else {
            items = new String[]{"Open", "Close"};
        }
        // Starline has one session, so only Open is offered and the extra view is hidden.
        if (!starline.isEmpty()) {
            items = new String[]{"Open"};
            findViewById(R.id.extra).setVisibility(View.GONE);
        }

        layout1 = findViewById(R.id.layoutt);
        text1 = findViewById(R.id.edittext1);
        runsButton = findViewById(R.id.runsbutton);
        // Disabled until add() builds a list.
        runsButton.setEnabled(false);
        findViewById(R.id.timer2).setVisibility(View.GONE);
        text1.setHint(hint());

        sessionSpinner = findViewById(R.id.spinner1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sessionSpinner.setAdapter(adapter);
        sessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countdown();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        countdown();
    }

    /**
     * Replaces the list with the pannas of the typed digits, each at the typed points. The points
     * must be given and not below MB.
     */
    void add() {
        String digits = text1.getText().toString();
        String points = text2.getText().toString();
        List<String> list = pannas(digits);
        // Also empty when no digits are typed, since madeOf then fails for every panna.
        if (list.isEmpty()) {
            Toast.makeText(this, "Fill Digit Properly", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pointsRefused(points)) {
            return;
        }
        // Sorted so the rows show in ascending order.
        Collections.sort(list);
        // Each Add replaces the previous list rather than appending to it, and the total restarts
        // from zero.
        parentLayout.removeAllViews();
        parentLayout1.removeAllViews();
        values.clear();
        totalPoints = 0;
        amount = points;
        // The session is captured here, so later spinner changes affect neither the listed rows
        // nor button().
        session = sessionSpinner.getSelectedItem().toString();
        for (String number : list) {
            addRow(number, session);
        }
        layout1.setVisibility(View.VISIBLE);
        runsButton.setEnabled(true);
        showTotals();
    }

    void addRow(String number, String session) {
        values.add(number);
        // remove(Object) drops the first equal panna, not an index.
        addRows(number, amount, session, Integer.parseInt(amount), () -> values.remove(number));
    }

    @Override
    LinearLayout row(int columns) {
        return row(columns, 100, 10, 20);
    }

    void showTotals() {
        showTotals(values.size(), R.id.wallett);
    }

    /**
     * Counts down to the open time for an Open bid of a main market, else to the close time.
     */
    void countdown() {
        countdown(sessionSpinner.getSelectedItem().toString().equals("Open") && starline.isEmpty() ? opentime : closetime);
    }

    public void runs(View view) {
        // Opens the panel without checks; button() refuses an empty list.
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
        if (outsideLimits(totalPoints)) {
            return;
        }
        // Uses the session stored by add(), not the spinner's current value.
        boolean open = session.equals("Open");
        // The ternary tests (open && starline empty), so an Open starline bid falls to the
        // close-time check.
        if (open && starline.isEmpty() ? timeUp(opentime, closetime) : timeUp(closetime)) {
            return;
        }

        // Trailing comma: pannas 123 and 145 give "123,145,". The points go once in amount for
        // every row.
        String list = TextUtils.join(",", values) + ",";
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call;
        if (open) {
            // GAMES takes a single amount for all listed pannas, unlike singlepanna's per-row list
            // sent to GAMESS.
            call = api.GAMES(new GameResultSendData(token, username, amount, game, gameName, "open", list, "", "", "", starline));
        } else {
            call = api.GAMES(new GameResultSendData(token, username, amount, game, gameName, "close", "", list, "", "", starline));
        }
        send(call);
    }
}
