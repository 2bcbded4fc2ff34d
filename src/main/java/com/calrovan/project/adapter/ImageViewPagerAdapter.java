/*
 * Each page is a new ImageView built on demand and filled by the shared ImageLoader from the link
 * at its position. The view itself serves as the page key.
 */
package com.calrovan.project.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One image a page, loaded from its link.
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<String> images;

    public ImageViewPagerAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its key, so an identity comparison matches a page to
        // its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(images.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page the pager dropped; a new ImageView is built if that page comes back.
        container.removeView((View) object);
    }
}
