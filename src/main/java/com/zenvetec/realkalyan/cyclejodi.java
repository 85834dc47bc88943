package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Cycle jodi (game "2"): type some digits and points; Add lists every jodi of two different typed
 * digits, each with the points, and button() sends the list in one GAMESJODI request, with the
 * rules of spdptp3 (its nearest sibling): no session, refused from the open time on.
 * digitbasedjodi changes only the input and the list.
 */
public class cyclejodi extends BetScreen {

    LinearLayout layout1;
    EditText text1;
    AppCompatButton runsButton;
    /**
     * values holds the listed jodis; amount holds the points every row has had since the last
     * add().
     */
    List<String> values = new ArrayList<>();
    String amount = "";

    @Override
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
        // Only which of 0-9 appear matters; repeats and other characters are ignored. For example,
        // "135" gives 13, 15, 31, 35, 51, 53, and a single distinct digit gives none.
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
        layout1 = findViewById(R.id.layoutt);
        text1 = findViewById(R.id.edittext1);
        runsButton = findViewById(R.id.runsbutton);
        // Stays disabled until add() has listed at least one jodi.
        runsButton.setEnabled(false);
        // Runs after text1 is found, because both versions of prepare() work on the views.
        prepare();
        // No jodi is taken from the open time on.
        countdown(opentime);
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
        if (pointsRefused(points)) {
            return;
        }
        // Sorting makes the order independent of how jodis() builds the list, such as
        // digitbasedjodi's mix of left-based and right-based pairs.
        Collections.sort(list);
        // Each add() replaces the whole list. Rows, values and the total are reset before the new
        // rows are added.
        parentLayout.removeAllViews();
        parentLayout1.removeAllViews();
        values.clear();
        totalPoints = 0;
        // All rows share these points, and GAMESJODI receives them as the points of each jodi.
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
        // The points are parsed only after pointsRefused() has accepted them. The removal callback
        // keeps values in step when a row is deleted.
        addRows(number, amount, "", Integer.parseInt(amount), () -> values.remove(number));
    }

    @Override
    LinearLayout row(int columns) {
        return row(columns, 100, 10, 20);
    }

    void showTotals() {
        showTotals(values.size(), R.id.wallett);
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
        // Checks the total of all rows, not the points of a single jodi.
        if (outsideLimits(totalPoints)) {
            return;
        }
        // Checked again at send time, since the screen may stay open past the open time.
        if (timeUp(opentime)) {
            return;
        }

        // Comma-joined with a trailing comma: [13, 31] becomes "13,31,".
        String list = TextUtils.join(",", values) + ",";
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call = api.GAMESJODI(new GameResultSendData(token, username, amount, game, gameName,
                "", "", "", list, "", starline));
        send(call);
    }
}
