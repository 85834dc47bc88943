/*
 * History list loader. onCreate reads the extras with their defaults, sets up a vertical
 * RecyclerView and sends one PAYMENTT_RESPONSE_CALL request with the token, username, subdomain,
 * para and types. The response picks the adapter or shows the empty view, and every outcome hides
 * the progress bar.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.realkalyan.ZENVETECAdapter.WithdrawAdapter;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.PaymentResponse;
import com.zenvetec.realkalyan.model.PaymentSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One history list. Extras: "type" (title), "types" (bid / winning / withdraw / deposit) and
 * "para" ("0" main, "1" starline). Withdrawals use WithdrawAdapter, the others
 * WalletHistoryAdapter.
 */
public class ZENVETECHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetechistory);

        String title = getIntent().getStringExtra("type");
        String types = getIntent().getStringExtra("types");
        String para = getIntent().getStringExtra("para");
        // A missing "types" extra falls back to "bid" and a missing "para" extra to "0", so the
        // request always carries both.
        if (types == null) {
            types = "bid";
        }
        if (para == null) {
            para = "0";
        }

        TextView titleText = findViewById(R.id.title);
        // Without the extra, the title keeps its layout text.
        if (title != null) {
            titleText.setText(title);
        }
        ProgressBar progress = findViewById(R.id.progress);
        TextView empty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        String token = ShareprefManager.getExamData("TOKEN", this);
        String username = ShareprefManager.getExamData("USERNAME", this);
        // The adapter choice is fixed once here, before the request, and the final local is what
        // the callback reads.
        final boolean withdraw = types.equals("withdraw");

        api dataService = RetrofitClient.getRetrofit().create(api.class);
        // Slots 3 to 5 of the request are sent as empty strings.
        dataService.PAYMENTT_RESPONSE_CALL(new PaymentSendData(token, username, "", "", "", getString(R.string.subdomain), para, types)).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                progress.setVisibility(View.GONE);
                if (response.body() != null && response.body().isStatus()) {
                    // A confirmed response with a null or empty list shows the empty view and sets
                    // no adapter.
                    if (response.body().getData() == null || response.body().getData().isEmpty()) {
                        empty.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (withdraw) {
                        // Both adapters receive the base context and the same data list.
                        recyclerView.setAdapter(new WithdrawAdapter(getBaseContext(), response.body().getData()));
                    } else {
                        recyclerView.setAdapter(new WalletHistoryAdapter(getBaseContext(), response.body().getData()));
                    }
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                } else {
                    // A refused status and a null body both show the empty view, but only a
                    // refused status can show a message, since a null body has none.
                    empty.setVisibility(View.VISIBLE);
                    if (response.body() != null) {
                        Toast.makeText(ZENVETECHistory.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                // Every transport failure shows the empty view with "No Internet".
                Toast.makeText(ZENVETECHistory.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
