package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.view.View;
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
import com.zenvetec.realkalyan.model.ChartResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result chart of one market (extra "market", the market's game_name), drawn by GameResult.
 */
public class cha extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cha);

        String market = getIntent().getStringExtra("market");
        if (market == null) {
            market = "";
        }

        TextView title = findViewById(R.id.title);
        if (!market.isEmpty()) {
            title.setText(market + " Chart");
        }
        ProgressBar progress = findViewById(R.id.progress);
        TextView empty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("market", market);

        api apiInterface = RetrofitClient.getRetrofit().create(api.class);
        apiInterface.CHART(jsonObject).enqueue(new Callback<ChartResponse>() {
            @Override
            public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {
                progress.setVisibility(View.GONE);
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
}
