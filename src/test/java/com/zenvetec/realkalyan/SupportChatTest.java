/*
 * Tests two support chats: ZENVETECSupport, which offers questions stored at login in a spinner,
 * and AISupportActivity with its AiChatClient. Every check on chat rows goes through
 * row()/rowView(), which create and bind a fresh holder from the list's own adapter, so any
 * position can be read without laying out the list. Each test ends by calling server.stop() to
 * check the message shown when a request fails. The client test also counts Volley
 * NetworkDispatcher threads to check that repeated messages reuse one request queue.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

/** The AI support chat (AISupportActivity, AiChatClient) and the ready-made questions chat. */
public class SupportChatTest extends AppTestBase {

    @Test
    public void storedQuestionsAreOfferedAndAPickedOneGetsTheServersReply() {
        // Logging in with password 1234 makes the app store a "questions" string set in the
        // "ZENVETECLogin" preferences; the test waits until that key exists.
        ZENVETECLogin login = Robolectric.buildActivity(ZENVETECLogin.class, new Intent().putExtra("mobile", USER)).setup().get();
        ((EditText) login.findViewById(R.id.password)).setText("1234");
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> context.getSharedPreferences("ZENVETECLogin", 0).contains("questions"));
        Set<String> stored = context.getSharedPreferences("ZENVETECLogin", 0).getStringSet("questions", null);

        ZENVETECSupport support = Robolectric.buildActivity(ZENVETECSupport.class).setup().get();
        Spinner questions = support.findViewById(R.id.idEdtMessage);
        // Position 0 is the "Select Query" placeholder, so the loop starts at 1.
        assertEquals("Select Query", questions.getItemAtPosition(0));
        Set<String> offered = new HashSet<>();
        for (int i = 1; i < questions.getCount(); i++) {
            offered.add((String) questions.getItemAtPosition(i));
        }
        assertEquals(7, offered.size());
        // Comparing sets ignores order and duplicates, so the spinner only has to offer the same
        // seven questions that were stored.
        assertEquals(stored, offered);

        RecyclerView chat = support.findViewById(R.id.idRVChats);
        pick(questions, "How to withdraw points?");
        // One picked question adds two chat items: the question and the server's reply.
        waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("How to withdraw points?", row(chat, 0, R.id.idTVUser));
        assertTrue(row(chat, 1, R.id.idTVBot).startsWith("To withdraw, open Withdraw Points, type between 500 and 25000"));
        // After a reply the spinner goes back to the placeholder, so choosing the same question
        // again would fire the listener again.
        assertEquals(0, questions.getSelectedItemPosition());
        assertEquals(View.GONE, support.findViewById(R.id.query).getVisibility());

        // With the server stopped, the next pick still adds the question, but the reply in row 3
        // is the no-connection message.
        server.stop();
        pick(questions, "How to add points?");
        waitUntil(() -> chat.getAdapter().getItemCount() == 4);
        assertEquals("No Internet Connection", row(chat, 3, R.id.idTVBot));
    }

    @Test
    public void aiChatAnswersTypedAndQuickButtonMessages() {
        AISupportActivity screen = Robolectric.buildActivity(AISupportActivity.class).setup().get();
        RecyclerView chat = screen.findViewById(R.id.chatRecycler);
        // On opening, the screen sends "hi" by itself, so the chat starts with the greeting and
        // its reply.
        waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("hi", row(chat, 0, R.id.msgText));
        assertEquals("Hello! Ask me about deposit, withdraw, games, rates or results.", row(chat, 1, R.id.msgText));

        EditText typed = screen.findViewById(R.id.etMessage);
        typed.setText("  what is my wallet balance ");
        screen.findViewById(R.id.sendBtn).performClick();
        // The input box is cleared as soon as Send is tapped, before the reply arrives.
        assertEquals("", typed.getText().toString());
        waitUntil(() -> chat.getAdapter().getItemCount() == 4);
        // The sent message is trimmed of leading and trailing spaces.
        assertEquals("what is my wallet balance", row(chat, 2, R.id.msgText));
        assertEquals("Your balance is shown at the top of the home screen.", row(chat, 3, R.id.msgText));

        int[] buttons = {R.id.btnDeposit, R.id.btnWithdraw, R.id.btnGame, R.id.btnRate, R.id.btnAdmin};
        String[] replies = {"To add points", "To withdraw", "Pick a market", "Game rates: Single Digit 10 ka 95", "You can reach the admin"};
        for (int i = 0; i < buttons.length; i++) {
            // count is read again on each pass and is effectively final, so the lambda can wait
            // for exactly two more items per button.
            int count = chat.getAdapter().getItemCount();
            screen.findViewById(buttons[i]).performClick();
            waitUntil(() -> chat.getAdapter().getItemCount() == count + 2);
            assertTrue(row(chat, count + 1, R.id.msgText), row(chat, count + 1, R.id.msgText).startsWith(replies[i]));
        }
        // The last two buttons add the rate pair and then the admin pair, so count-3 is the rate
        // reply and count-1 (rate + 2) is the admin reply; for example, with 14 items, the rate
        // reply is at 11 and the admin reply at 13.
        int rate = chat.getAdapter().getItemCount() - 3;
        assertEquals(Color.parseColor("#27AE60"), rowView(chat, rate, R.id.msgText).getCurrentTextColor());
        assertEquals(Color.BLACK, rowView(chat, rate + 2, R.id.msgText).getCurrentTextColor());

        server.stop();
        screen.findViewById(R.id.btnDeposit).performClick();
        // count is read after the click, so the single item awaited is the error reply, which
        // begins with "❌ ".
        int count = chat.getAdapter().getItemCount();
        waitUntil(() -> chat.getAdapter().getItemCount() == count + 1);
        assertTrue(row(chat, count, R.id.msgText).startsWith("❌ "));
    }

    @Test
    public void aiChatClientSendsTheSignedInNumberAndReportsErrors() {
        signIn(USER);
        // A two-slot array lets the anonymous callback write results: slot 0 holds the reply and
        // slot 1 the error details.
        String[] got = new String[2];
        AiChatClient.AIResponse callback = new AiChatClient.AIResponse() {
            @Override
            public void onReply(String reply) {
                got[0] = reply;
            }

            @Override
            public void onError(String errorDetails) {
                got[1] = errorDetails;
            }
        };
        // Threads already running before these sends are counted so they can be subtracted
        // afterwards.
        long dispatchers = volleyDispatchers();
        AiChatClient.sendMessage(context, "what is my wallet balance", callback);
        waitUntil(() -> got[0] != null);
        assertEquals("Your wallet balance is 1000 points.", got[0]);
        got[0] = null;
        AiChatClient.sendMessage(context, "what is my wallet balance", callback);
        waitUntil(() -> got[0] != null);
        // Volley's RequestQueue starts four network dispatchers by default, so more than four new
        // threads would mean a second queue was started.
        assertTrue(volleyDispatchers() - dispatchers <= 4);   // one queue's network threads serve every message

        server.stop();
        AiChatClient.sendMessage(context, "deposit", callback);
        // Only that an error is reported is checked, not its text.
        waitUntil(() -> got[1] != null);
    }

    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private void pick(Spinner questions, String question) {
        for (int i = 0; i < questions.getCount(); i++) {
            if (question.equals(questions.getItemAtPosition(i))) {
                // setSelection fires the spinner's selection listener, which is what sends the
                // question.
                questions.setSelection(i);
                return;
            }
        }
        // A question the spinner does not offer fails the test instead of selecting nothing.
        throw new AssertionError("not offered: " + question);
    }

    /** The row the screen's adapter builds for a position. */
    @SuppressWarnings("unchecked")
    private static TextView rowView(RecyclerView list, int position, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call creates a new holder of the position's view type, so rows outside the laid-out
        // part can also be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(textId);
    }

    private static String row(RecyclerView list, int position, int textId) {
        return rowView(list, position, textId).getText().toString();
    }
}
