/*
 * Renders a two-party chat from a list of messages, choosing a layout per row by the sender
 * string. getItemViewType maps the user sender to type 0 and the bot sender to type 1.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back
 * using the same sender test. User text is parsed as HTML, while bot text is shown as given.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.model.MessageModel;

import java.util.ArrayList;

public class MessageRVAdapter extends RecyclerView.Adapter {
    // creating variables for our ArrayList and context
    private ArrayList<MessageModel> messageModalArrayList;
    private Context context;
    // creating constructor for our adapter class
    public MessageRVAdapter(ArrayList<MessageModel> messageModalArrayList, Context context) {
        this.messageModalArrayList = messageModalArrayList;
        this.context = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 0 and 1 get a holder, so every message needs one of the two sender strings
        // matched in getItemViewType.
        switch (viewType) {
            case 0:
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_msg, parent, false);
                return new UserViewHolder(v0);
            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.bot_msg, parent, false);
                return new BotViewHolder(v1);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageModel messageModal = messageModalArrayList.get(position);
        // The cast matches because the same sender string chose the holder's type. Switching on a
        // null String throws a NullPointerException, so the sender must be non-null.
        switch (messageModal.getSender()) {
            case "user":
                ((UserViewHolder) holder).userTV.setText(Html.fromHtml(messageModal.getMessage()));
                break;
            case "Tellpals Bot":
                ((BotViewHolder) holder).botTV.setText(messageModal.getMessage());
                break;
        }
    }
    @Override
    public int getItemCount() {
        return messageModalArrayList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // The sender must match exactly, including case.
        switch (messageModalArrayList.get(position).getSender()) {
            case "user":
                return 0;
            case "Tellpals Bot":
                return 1;
            default:
                return -1;
        }
    }
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView userTV;
        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            userTV = itemView.findViewById(R.id.idTVUser);
        }
    }
    public static class BotViewHolder extends RecyclerView.ViewHolder {
        TextView botTV;
        public BotViewHolder(@NonNull View itemView) {
            super(itemView);
            botTV = itemView.findViewById(R.id.idTVBot);
        }
    }
}
