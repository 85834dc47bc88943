package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultResponse;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Jodi bids (game "2"): singlepanna's screen for one typed jodi and its points per row, with the
 * rules of jodibulk (its nearest sibling): no session, MB on each row, MB and MAB on the total,
 * refused from the open time on, one GAMESS request with the jodis in the open digit slot.
 */
public class jodidigit extends singlepanna {

    @Override
    List<String> pannas() {
        List<String> list = new ArrayList<>();
        // All 100 jodis, zero-padded, so 7 becomes "07" and every entry passes the length check in
        // add().
        for (int i = 0; i < 100; i++) {
            list.add((i < 10 ? "0" : "") + i);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A jodi has no session; the countdown runs to the open time.
        sessionSpinner.setVisibility(View.GONE);
    }

    @Override
    void add() {
        String jodi = text1.getText().toString();
        String amount = text2.getText().toString();
        if (jodi.length() != 2 || !pannas.contains(jodi)) {
            Toast.makeText(this, "Fill Atleast One Jodi", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pointsRefused(amount)) {
            return;
        }
        // A jodi row carries no session, so the session cell is empty.
        addRow(jodi, amount, "");
        // Only the jodi is cleared, so the same points can go on the next one.
        text1.setText("");
    }

    @Override
    public void button(View view) {
        if (noInput()) {
            return;
        }
        if (outsideLimits(totalPoints)) {
            return;
        }
        // Only the open time bounds a jodi bid; the close time is never checked here.
        if (timeUp(opentime)) {
            return;
        }

        // Each list ends with a comma. Jodis 05 and 12 at 10 points each give "05,12," and
        // "10,10,".
        String values = TextUtils.join(",", numbers) + ",";
        String amountList = TextUtils.join(",", amounts) + ",";
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        // The jodis go in the open digit slot; session and both panna slots are sent empty.
        Call<GameResultResponse> call = api.GAMESS(new GameResultSendData(token, username, amountList, game,
                gameName, "", "", "", values, "", starline));
        send(call);
    }
}
