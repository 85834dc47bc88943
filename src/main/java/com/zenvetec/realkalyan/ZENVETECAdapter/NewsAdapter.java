/*
 * Lists news items, showing only each item's team1 value in the gamename1 text of the referal row
 * layout.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.model.NewsResponseData;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    Context context;
    /**
     * Held by reference, so the caller must notify the adapter after changing it. There is no
     * method here to replace the list.
     */
    List<NewsResponseData> list ;


    public NewsAdapter(Context context,List<NewsResponseData> list){
        this.context = context;
        this.list = list ;


    }
    @NonNull
    @Override
    public NewsAdapter.NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.referal,parent,false);

        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {

        NewsResponseData news = list.get(position);

        // Only team1 is bound, and the other views in the row keep their layout defaults.
        holder.title.setText(news.getTeam1());
        }



    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NewsViewHolder extends  RecyclerView.ViewHolder{
        TextView title;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);

          title = itemView.findViewById(R.id.gamename1);


        }
    }
}
