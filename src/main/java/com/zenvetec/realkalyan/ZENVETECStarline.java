/*
 * Builds a screen that shows four label pairs read from preferences, links to the winning and bid
 * history screens, and fills a list of games from the dashboard API. onCreate wires the views and
 * calls loadGames once; pulling down calls loadGames again through the same path. The
 * pullToRefresh field is shared between the refresh listener and the asynchronous callbacks of
 * loadGames, which are what turn its spinner off. The four labels are set only in onCreate, so a
 * refresh does not update them.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvetec.realkalyan.ZENVETECAdapter.GReferal;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.Basic_SendData;
import com.zenvetec.realkalyan.model.DashboardResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZENVETECStarline extends BaseActivity {
    SwipeRefreshLayout pullToRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starline);
        // Kept as a field rather than a local because the loadGames callbacks run later, outside
        // onCreate, and must stop this spinner.
        pullToRefresh = findViewById(R.id.pullToRefresh);
        // Both loadGames() callbacks clear the refreshing state, so the spinner stops whether the call
        // succeeds or fails.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh.setRefreshing(true);
                loadGames();
            }
        });
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECStarline.this, ZENVETECMain_Screen.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the main screen is already in the task, the
                // activities above it are removed instead of another copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        TextView text9 = findViewById(R.id.put9);
        TextView text10 = findViewById(R.id.put10);
        TextView text11 = findViewById(R.id.put11);
        TextView text12 = findViewById(R.id.put12);
        // Each label joins two stored strings with a hyphen, so stored values "10:00" and "11:00"
        // for star1 and star11 display as "10:00-11:00".
        text9.setText(ShareprefManager.getExamData("star1", this)+"-"+ShareprefManager.getExamData("star11", this));
        text10.setText(ShareprefManager.getExamData("star2", this)+"-"+ShareprefManager.getExamData("star22", this));
        text11.setText(ShareprefManager.getExamData("star3", this)+"-"+ShareprefManager.getExamData("star33", this));
        text12.setText(ShareprefManager.getExamData("star4", this)+"-"+ShareprefManager.getExamData("star44", this));

        TextView win = findViewById(R.id.win);
        TextView bid = findViewById(R.id.bid);
        win.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECStarline.this, ZENVETECHistory.class);
                // Both history buttons open the same screen; they differ only in the "type" title
                // and the "types" value, and both pass "para" as "1".
                intent.putExtra("type", "Winning History");
                intent.putExtra("types", "winning");
                intent.putExtra("para", "1");
                startActivity(intent);
            }
        });
        bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECStarline.this, ZENVETECHistory.class);
                intent.putExtra("type", "Bid History");
                intent.putExtra("types", "bid");
                intent.putExtra("para", "1");
                startActivity(intent);
            }
        });
        // The first load happens here; later loads come only from the pull-to-refresh listener.
        loadGames();
    }

    private void loadGames() {
        // Every call builds a fresh api instance and a fresh layout manager, so each refresh
        // replaces the recycler view's layout manager before the request is sent.
        api apiInterface = RetrofitClient.getRetrofit().create(api.class);
        String TOKEN = ShareprefManager.getExamData("TOKEN", ZENVETECStarline.this);
        String USERNAME = ShareprefManager.getExamData("USERNAME", ZENVETECStarline.this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        RelativeLayout progress = findViewById(R.id.progress);
        // The request carries the stored username and token, the subdomain string resource, and
        // the literal screen name as its last field.
        Basic_SendData sendData = new Basic_SendData(USERNAME, TOKEN, getString(R.string.subdomain), "ZENVETECStarline");
        Call<DashboardResponse> call = apiInterface.Dashboard(sendData);
        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // When there is no body (an HTTP error) or status is false, the recycler view keeps
                // whatever adapter it had before and only the progress view is hidden.
                if (response.body() != null && response.body().isStatus()) {
                    // A new adapter is built from the response's game list on every successful
                    // load, replacing the previous one rather than updating it in place.
                    GReferal adapter = new GReferal(getBaseContext(), response.body().getGame(), "1");
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                }
                // Runs for both the success and the error branch, so a refresh started by the user
                // always ends here or in onFailure.
                pullToRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
            }
        });
    }
}
