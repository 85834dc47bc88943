/*
 * Shows a list passed in through the starting intent's "list" extra, using NotificationsAdapter in
 * a vertical recycler view. The screen sends no request of its own; it only displays what the
 * caller supplied and then hides the progress view.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.ZENVETECAdapter.NotificationsAdapter;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.List;

public class ZENVETECTransferPoint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_point);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes this activity and returns to whatever screen opened it.
                finish();
            }
        });

        api apiInterface = RetrofitClient.getRetrofit().create(api.class);
        ShareprefManager.getExamData("TOKEN", this);
        ShareprefManager.getExamData("USERNAME", this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        RelativeLayout progress = findViewById(R.id.progress);

        // The extra is cast to a raw List; a null or empty list leaves the recycler view without
        // an adapter.
        List list=(List)  getIntent().getExtras().getSerializable("list");

        if (list!=null && list.size()>0) {
            NotificationsAdapter adapter = new NotificationsAdapter(getBaseContext(), list);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        // Hidden in every case because nothing is loaded asynchronously here.
        progress.setVisibility(View.GONE);
    }
}
