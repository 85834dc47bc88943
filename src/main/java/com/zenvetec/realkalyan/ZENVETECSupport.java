/*
 * Runs a chat-style support screen in which the user picks a preset question from a spinner
 * instead of typing. A pick is appended to the shared message list as a user message and sent as a
 * GET request through a Volley queue. The reply's "cnt" field, or a fallback text, is appended as
 * a bot message. messageModalArrayList backs messageRVAdapter, and sendMessage and both Volley
 * callbacks append to it and then notify the adapter. sendMessage depends on the queue and adapter
 * created in onCreate, which exist before any selection can be made.
 */
package com.zenvetec.realkalyan;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenvetec.realkalyan.ZENVETECAdapter.MessageRVAdapter;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.model.MessageModel;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ZENVETECSupport extends AppCompatActivity {
    /**
     * These two strings tag each MessageModel with its sender; every user pick gets the first,
     * every reply or fallback the second.
     */
    private final String USER_KEY = "user";
    private final String BOT_KEY = "Tellpals Bot";
    private boolean isDataload;
    private RecyclerView chatsRV;
    private Spinner querySpinner;
    private ImageButton sendMsgIB;
    private RequestQueue mRequestQueue;
    private ArrayList<MessageModel> messageModalArrayList;
    private MessageRVAdapter messageRVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        chatsRV = findViewById(R.id.idRVChats);

        querySpinner = findViewById(R.id.idEdtMessage);
        SharedPreferences prefs = getSharedPreferences("ZENVETECLogin", MODE_PRIVATE);
        // The questions come from the "ZENVETECLogin" preferences under "questions". The placeholder
        // is put at index 0, which is why the capacity is the set size plus one.
        Set<String> questions = prefs.getStringSet("questions", null);
        ArrayList<String> list = new ArrayList<>(questions.size()+1);
        list.add("Select Query");
        list.addAll(questions);
        ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        ad.setDropDownViewResource(R.layout.spinner_item_deisgn);
        querySpinner.setAdapter(ad);

        mRequestQueue = Volley.newRequestQueue(ZENVETECSupport.this);
        // The queue is new, so clearing its cache makes sure replies are fetched from the network
        // rather than served from earlier cached responses.
        mRequestQueue.getCache().clear();
        messageModalArrayList = new ArrayList<>();
        Log.d("list is",list.toString());
        querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder check ignores the selection event for position 0, which the
                // spinner reports when it is first laid out and again after the setSelection(0)
                // reset below. Resetting to the placeholder also means that choosing the same
                // question twice still counts as a new selection.
                if (!parent.getSelectedItem().toString().equals("Select Query"))
                {
                    sendMessage(parent.getSelectedItem().toString());
                    querySpinner.setSelection(0);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, ZENVETECSupport.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ZENVETECSupport.this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps the newest messages pinned to the bottom of the chat.
        linearLayoutManager.setStackFromEnd(true);
        chatsRV.setLayoutManager(linearLayoutManager);
        chatsRV.setAdapter(messageRVAdapter);
    }

    private void sendMessage(String userMsg) {
        // The hint is hidden on the first message and never shown again.
        TextView queryHint = findViewById(R.id.query);
        queryHint.setVisibility(View.GONE);
        messageModalArrayList.add(new MessageModel(userMsg, USER_KEY));
        messageRVAdapter.notifyDataSetChanged();
        // A new bottom-stacked layout manager is set on each send, and again when a reply arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ZENVETECSupport.this, RecyclerView.VERTICAL, false);
        linearLayoutManager.setStackFromEnd(true);
        chatsRV.setLayoutManager(linearLayoutManager);
        // The message is encoded so spaces and symbols cannot break the query string; for example,
        // "How to add?" becomes "How%20to%20add%3F".
        String url = RetrofitClient.server() + "get?bid=YOUR_BOT_ID&key=YOUR_API_KEY&uid=[uid]&msg=" + Uri.encode(userMsg);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without a string "cnt" field throws JSONException, and the catch
                    // below shows "No response" in its place.
                    String botResponse = response.getString("cnt");
                    messageModalArrayList.add(new MessageModel(botResponse, BOT_KEY));
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ZENVETECSupport.this, RecyclerView.VERTICAL, false);
                    linearLayoutManager.setStackFromEnd(true);
                    chatsRV.setLayoutManager(linearLayoutManager);
                    messageRVAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageModalArrayList.add(new MessageModel("No response", BOT_KEY));
                    messageRVAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including an HTTP error status from a reachable server, is
                // shown with this same text.
                messageModalArrayList.add(new MessageModel("No Internet Connection", BOT_KEY));
                messageRVAdapter.notifyDataSetChanged();
                Log.d("abc", String.valueOf(error.getMessage()));
            }
        });
        // The request runs asynchronously; the user message is already visible before the reply
        // arrives.
        mRequestQueue.add(jsonObjectRequest);
    }
}
