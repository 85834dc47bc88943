/*
 * Shows wallet transactions as rows with a remark, the date joined to the time, and an amount
 * whose sign and colour depend on the transaction type. Rows are filled straight from
 * PaymentResponseData getters, with no sorting or filtering.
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

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.UserViewHolder> {
    private Context mCtx;
    private List<PaymentResponseData> userList;
    private OnItemClickListener mListener;
    private api api;

    /**
     * Swaps in the new list by reference and redraws every row; unlike Referal, nothing is sorted.
     */
    public void set_list(List<PaymentResponseData> list) {
        this.userList = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onViewClick(int position, String key, int view);
    }


    /**
     * Keeps the caller's list without copying or notifying, since nothing is bound yet.
     */
    public WalletHistoryAdapter(Context context, List<PaymentResponseData> userList) {
        this.mCtx = context;
        this.userList = userList;

    }

    public void setOnItemClickListener(WalletHistoryAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.wallet_data, parent, false);
        return new WalletHistoryAdapter.UserViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(WalletHistoryAdapter.UserViewHolder holder, final int position) {
        final PaymentResponseData user = userList.get(position);

        holder.TextRemark.setText(user.getRemark());

        // Joins the two fields with " , "; string concatenation turns a null date or time into the
        // text "null".
        holder.TextDate.setText(user.getDate() +" , "+user.getTime());

        // Type "received" shows "+ " in green. Any other non-empty type shows "- " in the layout's
        // own red. A null or empty type leaves the amount blank, as inflated. Every case sets the
        // amount, so a row rebound to another item keeps nothing of the old one.
        if (!TextUtils.isEmpty(user.getType())) {
            // The match is exact and case-sensitive. Type "received" with amount "500" shows "+
            // 500", while "Received" falls to the minus branch.
            if (user.getType().equals("received")){
                holder.TextAmount.setText("+ " +user.getAmount());
                holder.TextAmount.setTextColor(Color.parseColor("#349738"));
            }else {
                holder.TextAmount.setText("- " +user.getAmount());
                holder.TextAmount.setTextColor(mCtx.getResources().getColor(R.color.red));
            }

        } else {
            holder.TextAmount.setText("");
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
     * Finds the three text views once per holder so binding can reuse them.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        TextView TextRemark,TextAmount,TextDate;


        public UserViewHolder(View itemView, final WalletHistoryAdapter.OnItemClickListener listener) {
            super(itemView);
            TextRemark = itemView.findViewById(R.id.remark);
            TextDate = itemView.findViewById(R.id.date);
            TextAmount = itemView.findViewById(R.id.amount);
        }
    }
}
