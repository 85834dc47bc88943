/*
 * Renders a chat list in which each row is one TextView bubble styled by who sent it. The adapter
 * only reads the list it is given, so the caller adds messages to that same list and then notifies
 * the adapter. Each bind picks a side and colours by sender. User messages sit on the right with a
 * user background and white text. Every other sender sits on the left with a bot background, in
 * black or, for a message of type "rate", in green.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.model.ChatModel;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<ChatModel> list;
    private Context context;

    public ChatAdapter(Context context, List<ChatModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatModel model = list.get(position);

        holder.msgText.setText(model.getMessage());

        // 🔥 Get parent layout
        LinearLayout parent = (LinearLayout) holder.msgText.getParent();

        // The bubble's direct parent in chat_item must be a LinearLayout for the cast above to
        // work. Setting that parent's gravity, not the TextView's, is what moves the bubble to one
        // side. The sender test is exact and case-sensitive, and a null sender compares unequal,
        // so both fall to the bot branch.
        if ("user".equals(model.getSender())) {

            // USER RIGHT
            holder.msgText.setBackgroundResource(R.drawable.bg_user);
            parent.setGravity(Gravity.END);

            holder.msgText.setTextColor(Color.WHITE);

        } else {

            // BOT LEFT
            holder.msgText.setBackgroundResource(R.drawable.bg_bot);
            parent.setGravity(Gravity.START);

            // Black is set on every bot bind so that a recycled row which once showed a green rate
            // message does not keep that colour.
            holder.msgText.setTextColor(Color.BLACK);

            // 🔥 COLOR BASED ON TYPE
            if ("rate".equals(model.getMsgType())) {
                holder.msgText.setTextColor(Color.parseColor("#27AE60")); // green
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView msgText;

        public ViewHolder(View view) {
            super(view);
            msgText = view.findViewById(R.id.msgText);
        }
    }
}
