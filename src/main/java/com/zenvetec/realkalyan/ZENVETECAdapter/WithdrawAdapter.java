/*
 * Lists withdrawal records as rows with a remark, the date joined to the time, an amount always
 * shown with a minus sign, and a status badge. The badge's drawable and colour follow the record's
 * status, and its text is the record's mode. The divider strip and the amount share the badge
 * colour, so one status check styles all three views.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.PaymentResponseData;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.UserViewHolder> {
    private Context mCtx;
    private List<PaymentResponseData> userList;
    private OnItemClickListener mListener;
    private api api;

    /**
     * Replaces the list by reference and redraws all rows without reordering.
     */
    public void set_list(List<PaymentResponseData> list) {
        this.userList = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onViewClick(int position, String key, int view);
    }


    /**
     * Stores the caller's list as it is; binding starts only when the RecyclerView asks for rows.
     */
    public WithdrawAdapter(Context context, List<PaymentResponseData> userList) {
        this.mCtx = context;
        this.userList = userList;

    }

    public void setOnItemClickListener(WithdrawAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the layout's params apply and
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.withdraw_data, parent, false);
        return new WithdrawAdapter.UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(WithdrawAdapter.UserViewHolder holder, final int position) {
        final PaymentResponseData user = userList.get(position);

        holder.TextRemark.setText(user.getRemark());

        // String concatenation turns a missing date or time into "null" rather than failing.
        holder.TextDate.setText(user.getDate() +" , "+user.getTime());

        // The sign is fixed: amount "250" reads "- 250" for every status, because only the colour
        // changes below.
        holder.TextAmount.setText("- " +user.getAmount());

        // "success" is green, "pending" is amber, and every other non-empty status is red. All
        // three show getMode() in the badge. A null or empty status puts the badge text, both
        // backgrounds and the amount colour back as inflated, for a row rebound to a new item.
        if (!TextUtils.isEmpty(user.getStatus())) {
            // Matches are exact and case-sensitive, so "Success" takes the red branch.
            if (user.getStatus().equals("success")){
                holder.Texttype.setBackgroundResource(R.drawable.button_design3);
                holder.Texttype.setText(user.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#4bab43"));
                holder.TextAmount.setTextColor(Color.parseColor("#4bab43"));

            }  else if (user.getStatus().equals("pending")){
                holder.Texttype.setBackgroundResource(R.drawable.button_design6);
                holder.Texttype.setText(user.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#FFC107"));
                holder.TextAmount.setTextColor(Color.parseColor("#FFC107"));

            } else {
                holder.Texttype.setBackgroundResource(R.drawable.button_design2);
                holder.Texttype.setText(user.getMode());
                holder.div.setBackgroundColor(Color.parseColor("#ea3333"));
                holder.TextAmount.setTextColor(Color.parseColor("#ea3333"));


            }
        } else {
            // Resource id 0 removes the badge background entirely.
            holder.Texttype.setBackgroundResource(0);
            holder.Texttype.setText("");
            holder.div.setBackgroundColor(mCtx.getResources().getColor(R.color.grey));
            holder.TextAmount.setTextColor(mCtx.getResources().getColor(R.color.black));
        }

    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * div is a TextView used only as a coloured strip; its text is never set here.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextRemark,TextAmount,TextDate,Texttype,div;


        public UserViewHolder(View itemView, final WithdrawAdapter.OnItemClickListener listener) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
            Texttype = itemView.findViewById(R.id.type);
            TextAmount = itemView.findViewById(R.id.amount);
            div = itemView.findViewById(R.id.div);
        }
    }
}
