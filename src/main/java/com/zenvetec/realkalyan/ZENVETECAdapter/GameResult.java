/*
 * Shows a chart of past results, one row per date, with the date, a three-character first value, a
 * two-character middle value and a three-character last value. The first and last values are split
 * into single characters and stacked one per line. The middle value is shown whole and turned red
 * when it falls in a fixed set of pairs. set_list swaps the list and redraws all rows.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.DashboardGameResult;

import java.util.List;

public class GameResult extends RecyclerView.Adapter<GameResult.UserViewHolder> {
    private Context mCtx;
    private List<DashboardGameResult> userList;
    private OnItemClickListener mListener;
    private api apiClient;
    String ins;

    public GameResult(Context mCtx, List<DashboardGameResult> userList, String ins) {
        this.mCtx = mCtx;
        this.userList = userList;
        this.ins = ins;

    }

    public void set_list(List<DashboardGameResult> userList) {
        this.userList = userList;
        notifyDataSetChanged();
    }
    public interface OnItemClickListener {
        void onViewClick(int Position, String Id, int Key);
    }

    public void setOnItemClickListener(GameResult.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public GameResult.UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.chart_new, viewGroup, false);
        return new UserViewHolder(view,mListener);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(GameResult.UserViewHolder userViewHolder, int i) {
        DashboardGameResult user = userList.get(i);

        String one = user.getOne();
        String three = user.getThree();

        // Splitting on the empty string yields one element per character, so "123" gives "1", "2",
        // "3". Both getters must return non-null, since the split runs before the emptiness checks
        // below.
        String[] oneArray = one.split("");
        String[] threeArray = three.split("");

        String[] date = user.getDate().split("-");

        // The date is shown exactly as received. Rows are recycled, so each value below is set, or
        // cleared when empty, on every bind.
        userViewHolder.TextDate.setText(user.getDate());

        if(!TextUtils.isEmpty(user.getOne())){
            // Only the first three characters are stacked, so a non-empty value must hold at least
            // three. For example, "1234" shows 1, 2 and 3 and drops the 4.
            userViewHolder.Textone.setText(oneArray[0] + "\n" + oneArray[1] + "\n" + oneArray[2]);
        } else {
            userViewHolder.Textone.setText("");
        }

        if (!TextUtils.isEmpty(user.getThree())){
            userViewHolder.Textthree.setText(threeArray[0] + "\n" + threeArray[1] + "\n" + threeArray[2]);
        } else {
            userViewHolder.Textthree.setText("");
        }
        if (!TextUtils.isEmpty(user.getTwo())){
            userViewHolder.Texttwo.setText(user.getTwo());

            String two = user.getTwo();

            // Red marks twenty pairs: the ten doubles 00 to 99, and the ten pairs whose digits
            // differ by five, such as 05, 16 and 50. Every other value is black, and setting black
            // explicitly keeps a recycled row from staying red.
            if (two.equals("05") || two.equals("16") || two.equals("27") || two.equals("38") || two.equals("49") || two.equals("50") || two.equals("61") || two.equals("72") || two.equals("83") || two.equals("94") || two.equals("00") || two.equals("11") || two.equals("22") || two.equals("33") || two.equals("44") || two.equals("55") || two.equals("66") || two.equals("77") || two.equals("88") || two.equals("99")){
                userViewHolder.Texttwo.setTextColor(Color.parseColor("#D81010"));
            } else {
                userViewHolder.Texttwo.setTextColor(Color.BLACK);
            }
        } else {
            userViewHolder.Texttwo.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView TextDate, Textone,  Texttwo, Textthree;
        ImageView ImageViews;

        public UserViewHolder(View view, OnItemClickListener listener) {
            super(view);
            TextDate = view.findViewById(R.id.date);
            Textone = view.findViewById(R.id.one);
            Texttwo = view.findViewById(R.id.two);
            Textthree = view.findViewById(R.id.three);
        }
    }
}
