/*
 * Lists notification rows built from payment response data. Each row shows a remark rendered from
 * HTML and a date shown exactly as received. The caller either changes the list it passed in and
 * notifies, or hands over a new list through set_list, which redraws every row.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.model.PaymentResponseData;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.UserViewHolder> {
    private Context mCtx;
    private List<PaymentResponseData> userList;
    private OnItemClickListener mListener;

    public NotificationsAdapter(Context mCtx, List<PaymentResponseData> userList) {
        this.mCtx = mCtx;
        this.userList = userList;

    }

    /**
     * Replaces the reference rather than copying, so the adapter then follows the new list.
     * notifyDataSetChanged rebinds all rows, with no per-item animation.
     */
    public void set_list(List<PaymentResponseData> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }
    public interface OnItemClickListener {
        void onViewClick(int Position, String Id, int Key);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.notification_data, viewGroup, false);
        return new UserViewHolder(view,mListener);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(UserViewHolder userViewHolder, int position) {
        PaymentResponseData user = userList.get(position);

        // Html.fromHtml turns markup in the remark into styled text, so tags such as b show as
        // formatting rather than as literal text.
        userViewHolder.TextRemark.setText(Html.fromHtml(user.getRemark()));
        userViewHolder.TextDate.setText(user.getDate());
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextRemark, TextDate;

        public UserViewHolder(View view,OnItemClickListener listener) {
            super(view);
            TextRemark = view.findViewById(R.id.remark);
            TextDate = view.findViewById(R.id.date);
        }
    }
}
