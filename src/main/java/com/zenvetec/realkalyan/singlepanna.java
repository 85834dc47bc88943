package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * Single panna bids (game "3"): type one single panna and its points, add as many rows as wanted,
 * and send them in one GAMESS request, with the rules of triplepanna (its nearest sibling). The
 * pannas are those of spdptp.combinationTable1. doublepanna changes only the panna list.
 */
public class singlepanna extends BetScreen {

    AutoCompleteTextView text1;
    Spinner sessionSpinner;
    /**
     * Empty until onCreate fills it, so add() refuses every panna before then.
     */
    List<String> pannas = new ArrayList<>();
    /**
     * numbers and amounts are parallel lists: index i of each forms one row, so both must always
     * change together.
     */
    List<String> numbers = new ArrayList<>();
    List<String> amounts = new ArrayList<>();

    @Override
    int layout() {
        return R.layout.activity_singledigit;
    }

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
        String[] items;
        // A "disable" extra leaves only Close, so the open session is no longer offered.
        if ("disable".equals(getIntent().getStringExtra("disable"))) {
            items = new String[]{"Close"};
        } else {
            items = new String[]{"Open", "Close"};
        }
        // Starline has one session, so the list becomes Open whatever the extra said.
        if (!starline.isEmpty()) {
            items = new String[]{"Open"};
        }
        text1 = findViewById(R.id.edittext1);
        findViewById(R.id.timer2).setVisibility(View.GONE);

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
        // Starts the timer at once for the first item, before any selection event arrives.
        countdown();

        pannas = pannas();
        // Sorted so the suggestions run in order; contains() in add() does not depend on this.
        Collections.sort(pannas);
        text1.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, pannas));
        // Suggestions appear after a single typed character.
        text1.setThreshold(1);
    }

    /**
     * Checks the typed panna and points as triplepanna does (panna known, points given, within the
     * wallet, MB and MAB) and adds one row.
     */
    void add() {
        String panna = text1.getText().toString();
        String amount = text2.getText().toString();
        // Needs both length 3 and an exact match with a listed panna, whether the panna was picked
        // or typed.
        if (panna.length() != 3 || !pannas.contains(panna)) {
            Toast.makeText(this, "Fill Panna Properly", Toast.LENGTH_SHORT).show();
            return;
        }
        if (amountRefused(amount)) {
            return;
        }
        addRow(panna, amount, sessionSpinner.getSelectedItem().toString());
        // One request carries one session: the spinner stays locked while rows are listed.
        sessionSpinner.setEnabled(false);
        // Only the panna is cleared, so the same points can go on the next one.
        text1.setText("");
    }

    /**
     * Adds the entry row (with its delete cell) and the summary row of the confirmation panel.
     */
    void addRow(String number, String amount, String session) {
        numbers.add(number);
        amounts.add(amount);
        addRows(number, amount, session, Integer.parseInt(amount), () -> {
            // Removes the first entry equal to this row; equal rows are interchangeable.
            for (int i = 0; i < numbers.size(); i++) {
                // Matches on both panna and points, so the same panna at other points is left in
                // place.
                if (numbers.get(i).equals(number) && amounts.get(i).equals(amount)) {
                    numbers.remove(i);
                    amounts.remove(i);
                    break;
                }
            }
            // Unlocks the session only once the last row is gone.
            sessionSpinner.setEnabled(numbers.isEmpty());
        });
        showTotals();
    }

    void showTotals() {
        showTotals(numbers.size(), R.id.wallet);
    }

    /**
     * Counts down to the open time for an Open bid of a main market, else to the close time.
     */
    void countdown() {
        countdown(sessionSpinner.getSelectedItem().toString().equals("Open") && starline.isEmpty() ? opentime : closetime);
    }

    public void runs(View view) {
        // The confirmation panel opens only when noInput() finds something to send.
        if (!noInput()) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends every row in one GAMESS request: the pannas in the open or close panna slot, the
     * points as a parallel comma list. An Open bid of a main market is refused from the open time
     * on, and every bid from the close time on.
     */
    public void button(View view) {
        if (noInput()) {
            return;
        }
        boolean open = sessionSpinner.getSelectedItem().toString().equals("Open");
        // The ternary tests (open && starline empty), so an Open starline bid falls to the
        // close-time check.
        if (open && starline.isEmpty() ? timeUp(opentime, closetime) : timeUp(closetime)) {
            return;
        }

        // Each list ends with a comma. Pannas 123 and 456 at 10 and 20 points give "123,456," and
        // "10,20,".
        String values = TextUtils.join(",", numbers) + ",";
        String amountList = TextUtils.join(",", amounts) + ",";
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call;
        // Read at send time, the spinner still matches the rows, because it stays locked while any
        // row exists.
        if (open) {
            // Open pannas go in the open panna slot; the close panna slot stays empty, and the
            // reverse holds for Close.
            call = api.GAMESS(new GameResultSendData(token, username, amountList, game, gameName, "open", values, "", "", "", starline));
        } else {
            call = api.GAMESS(new GameResultSendData(token, username, amountList, game, gameName, "close", "", values, "", "", starline));
        }
        send(call);
    }
}
