// Stand-in for the XBanner library (com.stx.xhb.xbanner.XBanner), written from the app's call
// sites: a RelativeLayout holding a ViewPager with one ImageView page per model. Each page is
// handed to XBannerAdapter.loadBanner; clicking a page calls OnItemClickListener.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends RelativeLayout {

    private static final long AUTO_PLAY_INTERVAL_MS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<ImageView> pages = new SparseArray<>();
    private List<Object> models = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size());
            }
            handler.postDelayed(this, AUTO_PLAY_INTERVAL_MS);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface XBannerAdapter {

        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {

        void onItemClick(XBanner banner, int position);
    }

    /** One page per model; the tips (captions) are not shown by this stand-in. */
    public void setData(List<?> models, List<String> tips) {
        this.models = new ArrayList<Object>(models);
        pages.clear();
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    public void setmAdapter(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        for (int i = 0; i < pages.size(); i++) {
            int position = pages.keyAt(i);
            adapter.loadBanner(this, models.get(position), pages.valueAt(i), position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, AUTO_PLAY_INTERVAL_MS);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, position);
                    }
                }
            });
            container.addView(page);
            pages.put(position, page);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, models.get(position), page, position);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pages.remove(position);
        }
    }
}
