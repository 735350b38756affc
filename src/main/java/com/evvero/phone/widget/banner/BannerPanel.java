/*
 * Inflates the banner layout into this LinearLayout and sizes its background image and pager to
 * the full screen width at a 2.2 to 1 ratio. setBannerData then hands the banner items to the
 * pager together with the indicator row. In edit mode initViews returns early, so bannerPager
 * stays null there.
 */
package com.evvero.phone.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvero.phone.R;
import com.evvero.phone.util.ViewUtil;

public class BannerPanel extends LinearLayout {
    private MyImgScroll bannerPager;
    private LinearLayout indicatorLayout;

    public BannerPanel(Context context) {
        this(context, null);
    }

    public BannerPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot false and added afterwards, so initViews looks up children on
        // the root before it joins this layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.banner_panel, this, false);
        initViews(rootView);
        addView(rootView);
    }

    private void initViews(View rootView) {
        if (this.isInEditMode()) {
            return;
        }

        ImageView bgImgView = (ImageView) rootView.findViewById(R.id.bg_iv);
        bannerPager = (MyImgScroll) rootView.findViewById(R.id.bannerViewPager);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.layIndicator);

        float aspectRatio = 2.2f;
        float screenWidth = ViewUtil.getScreenWidth(getContext());
        // For example, a 1080-pixel-wide screen gives 1080 / 2.2 = 490.9, truncated to a height of
        // 490 pixels.
        int height = (int) (screenWidth / aspectRatio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        bgImgView.setLayoutParams(params);
        bannerPager.setLayoutParams(params);
    }

    public void setBannerData(BannerData data) {
        // Slides advance every 4000 ms. The indicator gets one banner_circle view per item, and
        // its add_circle_item background switches between the focused and normal drawables.
        bannerPager.setBannerItems(data.getItems(), 4000, indicatorLayout, R.layout.banner_circle,
                R.id.add_circle_item, R.drawable.banner_circle_focused, R.drawable.banner_circle_normal);
    }
}
