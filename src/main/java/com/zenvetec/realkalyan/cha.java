/*
 * Works in two modes, chosen by whether the "market" extra is present. With a market, it posts
 * that name to CHART and hands the returned rows to GameResult in the recycler view. Without one,
 * it asks Dashboard for the user's games and lists their names, and a tap starts a new copy of
 * this screen with the tapped name as "market". In both modes a progress bar shows until the
 * answer comes, and the empty view appears on failure or when nothing is returned.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.ZENVETECAdapter.GameResult;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.Basic_SendData;
import com.zenvetec.realkalyan.model.ChartResponse;
import com.zenvetec.realkalyan.model.DashboardGame;
import com.zenvetec.realkalyan.model.DashboardResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result chart of one market (extra "market", the market's game_name), drawn by GameResult.
 * Opened without a market (home's Charts tile), it lists the markets; a tap opens that market's chart.
 */
public class cha extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cha);

        // A missing extra becomes "", so one isEmpty test decides the mode from here on.
        String market = getIntent().getStringExtra("market");
        if (market == null) {
            market = "";
        }

        TextView title = findViewById(R.id.title);
        // In list mode the title keeps the layout's text.
        if (!market.isEmpty()) {
            title.setText(market + " Chart");
        }
        ProgressBar progress = findViewById(R.id.progress);
        TextView empty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // Created before the branch so both modes share one service instance.
        api apiInterface = RetrofitClient.getRetrofit().create(api.class);
        // The return keeps the chart request from also being sent in list mode.
        if (market.isEmpty()) {
            listMarkets(apiInterface, progress, empty);
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("market", market);

        apiInterface.CHART(jsonObject).enqueue(new Callback<ChartResponse>() {
            @Override
            public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {
                progress.setVisibility(View.GONE);
                // A null body, a null list and an empty list all show the empty view. A toast
                // appears only when the status is false, so a true status with no rows shows the
                // empty view silently.
                if (response.body() != null && response.body().isStatus()
                        && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    recyclerView.setAdapter(new GameResult(cha.this, response.body().getData(), ""));
                } else {
                    empty.setVisibility(View.VISIBLE);
                    if (response.body() != null && !response.body().isStatus()) {
                        Toast.makeText(cha.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ChartResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                Toast.makeText(cha.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends Dashboard with the stored USERNAME and TOKEN, the subdomain resource and a fourth ""
     * argument, and uses only each game's game_name from the answer.
     */
    private void listMarkets(api apiInterface, ProgressBar progress, TextView empty) {
        ListView list = findViewById(R.id.markets);
        apiInterface.Dashboard(new Basic_SendData(ShareprefManager.getExamData("USERNAME", this),
                ShareprefManager.getExamData("TOKEN", this), getString(R.string.subdomain), ""))
                .enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                progress.setVisibility(View.GONE);
                // A null body, for example from an HTTP error, shows the empty view without a
                // toast, unlike onFailure below.
                if (response.body() == null || response.body().getGame() == null || response.body().getGame().isEmpty()) {
                    empty.setVisibility(View.VISIBLE);
                    return;
                }
                // The click listener captures this list, and the adapter shows the same list in
                // the same order, so position indexes the tapped name directly.
                List<String> names = new ArrayList<>();
                for (DashboardGame game : response.body().getGame()) {
                    names.add(game.getGame_name());
                }
                list.setAdapter(new ArrayAdapter<>(cha.this, android.R.layout.simple_list_item_1, names));
                list.setOnItemClickListener((parent, view, position, id) ->
                        startActivity(new Intent(cha.this, cha.class).putExtra("market", names.get(position))));
                // The list is made visible only once it has an adapter, so a failed load shows
                // just the empty view.
                list.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                // Network failure in list mode ends the same way as in chart mode: the progress
                // bar hides, the empty view shows, and "No Internet" appears.
                progress.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                Toast.makeText(cha.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
