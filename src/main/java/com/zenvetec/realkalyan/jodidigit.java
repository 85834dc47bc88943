package com.zenvetec.realkalyan;

import android.content.Intent;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Jodi bids (game "2"): singlepanna's screen for one typed jodi and its points per row, with the
 * rules of jodibulk (its nearest sibling): no session, MB on each row, MB and MAB on the total,
 * refused from the open time on, one GAMESS request with the jodis in the open digit slot.
 */
public class jodidigit extends singlepanna {

    @Override
    List<String> pannas() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            list.add((i < 10 ? "0" : "") + i);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A jodi has no session; the countdown runs to the open time.
        outputt.setVisibility(View.GONE);
    }

    @Override
    void add() {
        String jodi = text1.getText().toString();
        String amount = text2.getText().toString();
        if (jodi.length() != 2 || !pannas.contains(jodi)) {
            Toast.makeText(this, "Fill Atleast One Jodi", Toast.LENGTH_SHORT).show();
            return;
        }
        if (amount.length() == 0 || amount.equals("0")) {
            Toast.makeText(this, "Fill Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        int min = Integer.parseInt(ShareprefManager.getExamData("MB", this));
        if (Integer.parseInt(amount) < min) {
            Toast.makeText(this, "Minimum Point Bid is " + min + " Rs", Toast.LENGTH_SHORT).show();
            return;
        }
        addRow(jodi, amount, "");
        text1.setText("");
    }

    @Override
    public void button(View view) {
        if (point.getText().toString().equals("0") || TextUtils.isEmpty(point.getText().toString())) {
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
        if (timeUp(opentime)) {
            return;
        }

        String values = TextUtils.join(",", numbers) + ",";
        String amountss = TextUtils.join(",", amounts) + ",";
        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        api api = RetrofitClient.getRetrofit().create(api.class);
        Call<GameResultResponse> call = api.GAMESS(new GameResultSendData(token, username, amountss, game,
                gamenames, "", "", "", values, "", startliness));
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GameResultResponse>() {
            @Override
            public void onResponse(Call<GameResultResponse> call, Response<GameResultResponse> response) {
                progress.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    Toast.makeText(jodidigit.this, "Server Error : " + response.code(), Toast.LENGTH_SHORT).show();
                } else if (response.body() == null) {
                    Toast.makeText(jodidigit.this, "Empty response from server", Toast.LENGTH_SHORT).show();
                } else if (response.body().isStatus()) {
                    Toast.makeText(jodidigit.this, "Successfully Bid !", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(jodidigit.this, ZENVETECMain_Screen.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                } else {
                    Toast.makeText(jodidigit.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GameResultResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Toast.makeText(jodidigit.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
