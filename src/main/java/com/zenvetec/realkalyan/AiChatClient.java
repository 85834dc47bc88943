/*
 * Sends one chat message as a JSON POST to the server's ai_chat endpoint through a shared Volley
 * queue and reports the outcome to a callback. sendMessage builds the body from the message and a
 * user id read from shared preferences, and falls back to a time-stamped guest id when none is
 * stored. Replies and server errors arrive later through AIResponse. An exception thrown while the
 * request is being built is reported at once through onError.
 */
package com.zenvetec.realkalyan;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AiChatClient {

    /** One queue for every message, made on the first send. */
    private static RequestQueue queue;

    /**
     * Receives the result of sendMessage: onReply gets the reply text and onError gets a readable
     * description of what went wrong.
     */
    public interface AIResponse {
        void onReply(String reply);
        void onError(String errorDetails);
    }

    /**
     * Returns as soon as the request is queued. The context is used to read preferences and, on
     * the first call, to create the queue from its application context, so the queue does not keep
     * an activity alive.
     */
    public static void sendMessage(Context ctx, String msg, AIResponse cb) {
        try {
            // Get user_id (must NOT be empty)
            String user_id = ShareprefManager.getExamData("USERNAME", ctx);
            if (user_id == null || user_id.isEmpty()) {
                // Each call without a stored user makes a new id, the word guest_ followed by the
                // current milliseconds, so two such sends carry different ids.
                user_id = "guest_" + System.currentTimeMillis();  // Failsafe
            }

            // Build JSON body
            JSONObject body = new JSONObject();
            body.put("message", msg);
            body.put("user_id", user_id);

            JsonObjectRequest req = new JsonObjectRequest(
                    Request.Method.POST,
                    RetrofitClient.server() + "api/ai_chat.php",
                    body,
                    response -> {
                        try {
                            // A response that has no reply key yields the text No reply rather
                            // than an error.
                            cb.onReply(response.optString("reply", "No reply"));
                        } catch (Exception e) {
                            cb.onError(e.toString());
                        }
                    },
                    error -> {
                        // When the server answered with an error status, its body is passed on so
                        // the caller sees the server's own message. Timeouts and connection
                        // failures have no network response, so Volley's error text is passed on
                        // instead.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            String raw = new String(error.networkResponse.data);
                            cb.onError("Server response: " + raw);
                        } else {
                            cb.onError(error.toString());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };

            // Each attempt times out after 10 seconds, and Volley's default retry count and
            // backoff multiplier apply.
            req.setRetryPolicy(new DefaultRetryPolicy(
                    10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The queue is created once and reused by every later send.
            if (queue == null) {
                queue = Volley.newRequestQueue(ctx.getApplicationContext());
            }
            queue.add(req);

        } catch (Exception e) {
            cb.onError(e.toString());
        }
    }
}
