/*
 * Builds two news items from JSON with Gson, binds them to a RecyclerView through the news adapter
 * and lays the list out at a fixed size. It then checks that the text view in each row shows that
 * item's team1, in order.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetec.realkalyan.ZENVETECAdapter.NewsAdapter;
import com.zenvetec.realkalyan.model.NewsResponseData;

import org.junit.Test;

import java.util.List;

/** Every news item shows its team1 in a referal row. */
public class NewsAdapterTest extends AppTestBase {

    @Test
    public void eachItemShowsItsTeam1() {
        List<NewsResponseData> news = new Gson().fromJson("[{\"team1\":\"Mumbai Kings\"},{\"team1\":\"Delhi Stars\"}]",
                new TypeToken<List<NewsResponseData>>() { }.getType());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new NewsAdapter(context, news));
        // A detached RecyclerView creates no children until it is measured and laid out; 480 by
        // 1600 pixels gives room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        assertEquals(2, list.getChildCount());
        assertEquals("Mumbai Kings", ((TextView) list.getChildAt(0).findViewById(R.id.gamename1)).getText().toString());
        assertEquals("Delhi Stars", ((TextView) list.getChildAt(1).findViewById(R.id.gamename1)).getText().toString());
    }
}
