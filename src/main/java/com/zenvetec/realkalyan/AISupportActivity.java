/*
 * Runs a chat screen that sends typed text, or a fixed keyword from a quick button, to a chat
 * endpoint and lists both sides of the exchange. Every send goes through sendMessageToBot. It
 * first appends the user's line through addMessage and then posts the text asynchronously. When
 * the call ends, the bot reply, a server-error line or the failure message is appended the same
 * way. The list and its adapter are shared state. addMessage is the only code that grows the list,
 * and it notifies the adapter of each insertion before scrolling to it.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.ZENVETECAdapter.ChatAdapter;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.ChatModel;
import com.zenvetec.realkalyan.model.ChatResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AISupportActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    EditText etMessage;
    ImageView sendBtn;

    TextView btnDeposit, btnWithdraw, btnGame, btnRate, btnAdmin;

    /**
     * Shared with the adapter and only ever appended to, so notifying the single new last index
     * keeps the view in step.
     */
    List<ChatModel> list;
    ChatAdapter adapter;

    api apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_support);

        recyclerView = findViewById(R.id.chatRecycler);
        etMessage = findViewById(R.id.etMessage);
        sendBtn = findViewById(R.id.sendBtn);

        btnDeposit = findViewById(R.id.btnDeposit);
        btnWithdraw = findViewById(R.id.btnWithdraw);
        btnGame = findViewById(R.id.btnGame);
        btnRate = findViewById(R.id.btnRate);
        btnAdmin = findViewById(R.id.btnAdmin);

        list = new ArrayList<>();
        adapter = new ChatAdapter(this, list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Created once per activity and reused by every send, including the greeting sent at the
        // end of onCreate.
        apiService = RetrofitClient.getRetrofit().create(api.class);

        // Send button
        sendBtn.setOnClickListener(view -> {
            // Trimmed, so input made only of spaces counts as empty and sends no request.
            String msg = etMessage.getText().toString().trim();

            if (msg.isEmpty()) return;

            sendMessageToBot(msg);
            // The field is cleared right after the request is queued, without waiting for the
            // reply.
            etMessage.setText("");
        });

        // Quick buttons
        btnDeposit.setOnClickListener(view -> sendMessageToBot("deposit"));
        btnWithdraw.setOnClickListener(view -> sendMessageToBot("withdraw"));
        btnGame.setOnClickListener(view -> sendMessageToBot("game"));
        btnRate.setOnClickListener(view -> sendMessageToBot("rate"));
        btnAdmin.setOnClickListener(view -> sendMessageToBot("admin"));

        // first message
        sendMessageToBot("hi");
    }

    private void sendMessageToBot(String msg) {

        // The user's line is shown before the request, so it appears even when the call later
        // fails.
        addMessage(msg, "user", "text");

        JsonObject obj = new JsonObject();
        obj.addProperty("message", msg);
        // user_id is the same fixed string for every message.
        obj.addProperty("user_id", "1");

        apiService.sendMessage(obj).enqueue(new Callback<ChatResponse>() {
            @Override
            public void onResponse(Call<ChatResponse> call, Response<ChatResponse> response) {

                // A non-2xx status or an empty body becomes the generic error row. Otherwise the
                // body's reply and type are passed to the row as given.
                if (response.isSuccessful() && response.body() != null) {

                    String reply = response.body().getReply();
                    String msgType = response.body().getType();

                    addMessage(reply, "bot", msgType);

                } else {
                    addMessage("❌ Server Error", "bot", "text");
                }
            }

            @Override
            public void onFailure(Call<ChatResponse> call, Throwable t) {
                // String.valueOf keeps the log call from receiving a null message. The chat row
                // below concatenates the message directly, which shows "null" in that case.
                Log.e("API_ERROR", String.valueOf(t.getMessage()));
                addMessage("❌ " + t.getMessage(), "bot", "text");
            }
        });
    }

    private void addMessage(String msg, String sender, String type) {

        list.add(new ChatModel(msg, sender, type));
        adapter.notifyItemInserted(list.size() - 1);
        recyclerView.smoothScrollToPosition(list.size() - 1);
    }
}
