/*
 * Feeds a list of DashboardSlider items to an image slider, one page per item, and fills each
 * page's ImageView from the item's file URL through Picasso.
 */
package com.zenvetec.realkalyan.ZENVETECAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvetec.realkalyan.R;
import com.zenvetec.realkalyan.model.DashboardSlider;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {

    /**
     * The reference is final, but the caller can still change the list's contents.
     */
    private final List<DashboardSlider> mSliderItems;
    Context mctx;
    public SliderAdapter(Context context, List<DashboardSlider> sliderItems) {
        mSliderItems = sliderItems;
        mctx = context;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null root, so the layout's own root layout params are not resolved
        // against the parent.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout, null);
        return new SliderAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder viewHolder, final int position) {

        final DashboardSlider sliderItem = mSliderItems.get(position);

        // Logs each URL as it is bound, then lets Picasso load it asynchronously into the page's
        // image view.
        Log.d("SliderAdapter",sliderItem.getFile());
        Picasso.with(mctx).load(sliderItem.getFile()).into(viewHolder.imageViewBackground);


    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageViewBackground =  itemView.findViewById(R.id.myimage);
            this.itemView = itemView;
        }
    }
}
