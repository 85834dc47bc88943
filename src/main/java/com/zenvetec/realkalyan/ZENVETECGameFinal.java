/*
 * Sangam bid screen built on BetScreen. onCreate gathers every valid panna from the three spdptp
 * tables, sets the title and hint by game and starts the countdown to the open time. add() checks
 * the open entry (one digit for game "6", a known panna otherwise) and the close panna, then the
 * amount, and addRow appends to three parallel lists and builds the row pair. button() checks the
 * rows and the time again and sends the lists as comma-joined strings through send.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * Sangam bids: game "6" half sangam (an open digit with a close panna), game "7" full sangam (an
 * open panna with a close panna). Rows are added one by one and checked as singledigit checks its
 * rows (wallet, MB, MAB); button() sends them in one GAMESS request, the open numbers in the open
 * digit (game 6) or open panna (game 7) slot paired by position with the close pannas. As the
 * sangam tiles allow, bids are refused from the open time on.
 */
public class ZENVETECGameFinal extends BetScreen {

    EditText text1, text3;
    /**
     * Every valid panna string; the close entry is always checked against it, and the open entry
     * only for game "7".
     */
    List<String> pannas = new ArrayList<>();
    /**
     * opens, closes and amounts are parallel lists: index i of each holds one listed row.
     */
    List<String> opens = new ArrayList<>();
    List<String> closes = new ArrayList<>();
    List<String> amounts = new ArrayList<>();

    @Override
    int layout() {
        return R.layout.activity_zenvetecgamefinal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String[] row : spdptp.combinationTable1) {
            pannas.addAll(Arrays.asList(row));
        }
        for (String[] row : spdptp.combinationTable2) {
            pannas.addAll(Arrays.asList(row));
        }
        // combinationTable3 is added as one flat array, while the first two tables are added row
        // by row.
        pannas.addAll(Arrays.asList(spdptp.combinationTable3));

        text1 = findViewById(R.id.edittext1);
        text3 = findViewById(R.id.edittext3);
        // Any game other than "6" is titled Full Sangam.
        String title = game.equals("6") ? "Half Sangam" : "Full Sangam";
        ((TextView) findViewById(R.id.gnaam)).setText(gameName + " - " + title);
        ((TextView) findViewById(R.id.namee)).setText(gameName + " - " + title);
        text1.setHint(game.equals("6") ? "Open Digit" : "Open Panna");
        // The countdown targets the open time, the same time button() checks before sending.
        countdown(opentime);
    }

    void add() {
        String open = text1.getText().toString();
        String close = text3.getText().toString();
        String amount = text2.getText().toString();
        // matches needs the whole string to fit, so "12" or an empty field is refused.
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
        // Checks the listed points plus this amount against the wallet, then against MB and MAB.
        if (amountRefused(amount)) {
            return;
        }
        addRow(open, close, amount);
        // Only the number fields are cleared; the amount stays in text2 for the next row.
        text1.setText("");
        text3.setText("");
    }

    void addRow(String open, String close, String amount) {
        opens.add(open);
        closes.add(close);
        amounts.add(amount);
        // The delete callback removes the first row with the same open, close and amount.
        // Duplicate rows are identical, so deleting either of two "5","123","10" rows leaves the
        // same lists.
        addRows(open, close, amount, Integer.parseInt(amount), () -> {
            for (int i = 0; i < opens.size(); i++) {
                if (opens.get(i).equals(open) && closes.get(i).equals(close) && amounts.get(i).equals(amount)) {
                    opens.remove(i);
                    closes.remove(i);
                    amounts.remove(i);
                    break;
                }
            }
        });
        showTotals();
    }

    void showTotals() {
        showTotals(opens.size(), R.id.wallet);
    }

    /**
     * Opens the confirmation panel only when rows are listed.
     */
    public void runs(View view) {
        if (!noInput()) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void button(View view) {
        if (noInput()) {
            return;
        }
        // The time is checked again at send time, since rows may have been listed before the open
        // time.
        if (timeUp(opentime)) {
            return;
        }

        // Each list ends with a comma: opens ["5","7"] becomes "5,7,".
        String openList = TextUtils.join(",", opens) + ",";
        String closeList = TextUtils.join(",", closes) + ",";
        String amountList = TextUtils.join(",", amounts) + ",";
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call;
        // Close pannas go in slot 8 for both games; the open list goes in slot 9 for game "6" and
        // in slot 7 for game "7".
        if (game.equals("6")) {
            call = api.GAMESS(new GameResultSendData(token, username, amountList, game, gameName, "", "", closeList, openList, "", starline));
        } else {
            call = api.GAMESS(new GameResultSendData(token, username, amountList, game, gameName, "", openList, closeList, "", "", starline));
        }
        send(call);
    }
}
