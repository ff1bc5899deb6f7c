/*
 * Builds the ads slider's pages on demand from the list handed to the constructor, so the page
 * count follows vec.size() whenever the pager asks. Each page is a new ImageView that the adapter
 * adds to the container itself and returns as the page key. isViewFromObject and destroyItem both
 * rely on that key being the view.
 */
package com.sylevo.exhibtions;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The pages of Main's ads slider: one page per ad, showing the photo that Main.save_image cached
 * under its file name in Login.file_path.
 */
public class Ads_Slider_Adapter extends PagerAdapter {
    Context context;
    ArrayList<Ads> vec;

    public Ads_Slider_Adapter(Context context, ArrayList<Ads> vec) {
        this.context = context;
        this.vec = vec;
    }

    @Override
    public int getCount() {
        return vec.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The logo goes in first, so an ad whose photo name comes out as "null" keeps it.
        image.setImageResource(R.drawable.logo);
        // Keeps the text after the last "/", so "../uploads/ad.png" gives "ad.png". A photo with
        // no "/" stays whole, because lastIndexOf gives -1 and substring then starts at 0.
        String image_name = vec.get(position).getPhoto().substring(vec.get(position).getPhoto().lastIndexOf("/") + 1);
        if (!image_name.equals("null")) {
            String path = Login.file_path + "/" + image_name;
            image.setImageURI(Uri.parse(path));
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
