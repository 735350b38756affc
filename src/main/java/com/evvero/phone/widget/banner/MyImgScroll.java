/*
 * A ViewPager that shows banner items as an endless loop of images, moves forward on a timer and
 * keeps a row of dots in step with the visible item. setBannerItems installs the adapter and the
 * dots. For more than one item with a nonzero interval it also installs a 700 ms scroller, a touch
 * listener and the first timer message. Each timer message moves the pager and posts the next, so
 * the loop pauses whenever no message is pending. Touches, detaching and a new item list remove
 * the pending message; attaching to a window or releasing a touch posts it again. Tapping a page
 * hands its item to BannerClickHandler.
 */
package com.evvero.phone.widget.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvero.image.AsyncLoadImageView;
import com.evvero.image.ImageLoader;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.CommonUtils;

import java.util.List;

public class MyImgScroll extends ViewPager {
    private int autoScrollInterval = 0;
    private List<BannerData.BannerItem> items;
    /**
     * The Handler binds to the looper of the thread that builds this view, so its messages run
     * there and can move the pager.
     */
    private Handler autoScrollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // With two pages, toggle between them instead of advancing
            if (getAdapter().getCount() == 2) {
                if (getCurrentItem() == 1) {
                    setCurrentItem(0);
                } else {
                    setCurrentItem(1);
                }
            } else {
                // With the endless adapter the page index only grows, and the adapter maps each
                // index back to an item with a modulo.
                setCurrentItem(getCurrentItem() + 1);
            }
            startAutoScroll();
            return true;
        }
    });

    /**
     * Builds a one-item banner that shows a local drawable; the res: prefix tells instantiateItem
     * to load resource resId instead of downloading. With a single item the pager neither loops
     * nor auto-scrolls, and the dots are hidden.
     */
    public static BannerData createResBanner(int resId) {
        BannerData data = new BannerData();
        BannerData.BannerItem item = new BannerData.BannerItem();
        item.setImgUrl("res:" + resId);
        data.getItems().add(item);
        return data;
    }

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerItems(final List<BannerData.BannerItem> items,
                               int autoScrollInterval,
                               final LinearLayout indicator,
                               int indicatorItemResId,
                               final int indicatorItemId,
                               final int selectedId,
                               final int normalId) {
        // Passing the same list again does nothing, so repeated calls with unchanged data keep the
        // current page and timer.
        if (this.items != items) {
            stopAutoScroll();
            this.items = items;
            this.autoScrollInterval = autoScrollInterval;
            setupIndicators(indicator, indicatorItemResId, indicatorItemId, selectedId, normalId);
            this.setAdapter(new BannerPagerAdapter(items));
            // A zero interval or a single item leaves the pager static: no scroller, touch
            // listener or timer is installed.
            if (autoScrollInterval == 0 || this.items.size() <= 1) {
                return;
            }
            // Page changes, including timed ones, animate over 700 ms.
            new ViewPagerScroller(getContext()).attachToPager(this, 700);
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch other than ACTION_UP or ACTION_CANCEL pauses scrolling, and lifting
                    // the finger or a cancelled gesture restarts it. Returning false lets the pager
                    // still handle the swipe.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        startAutoScroll();
                    } else {
                        stopAutoScroll();
                    }
                    return false;
                }
            });
            startAutoScroll();
        }
    }

    private void startAutoScroll() {
        // Message code 0 is the only kind posted, so removeMessages(0) in stopAutoScroll clears
        // every pending tick.
        autoScrollHandler.sendMessageDelayed(autoScrollHandler.obtainMessage(0), autoScrollInterval);
    }

    private void stopAutoScroll() {
        autoScrollHandler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves a single pending tick when the view returns to a window,
        // after detaching cleared the old one.
        if (autoScrollInterval != 0 && items != null && items.size() > 1) {
            stopAutoScroll();
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the handler stops moving a pager that is off screen.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Index of the dot currently drawn as selected, reset to 0 for each new item list.
     */
    private int previousPosition = 0;
    private int currentRealPosition = 0;

    private void setupIndicators(final LinearLayout indicator, int indicatorItemResId, final int indicatorItemId, final int selectedId, final int normalId) {
        if (indicator != null) {
            indicator.removeAllViews();
            previousPosition = 0;
            // Fewer than two items hides the dots and installs no page listener.
            if (this.items.size() < 2) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int x = 0; x < this.items.size(); x++) {
                    indicator.addView(inflater.inflate(indicatorItemResId, null));
                }
                View child = indicator.getChildAt(0);
                if (child != null) {
                    child.findViewById(indicatorItemId).setBackgroundResource(selectedId);
                }
                setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Maps the looping page to its item, so page 7 of 3 items selects dot 1.
                        // The selected drawable then moves from the previous dot to this one.
                        currentRealPosition = position % MyImgScroll.this.items.size();
                        indicator.getChildAt(previousPosition).findViewById(indicatorItemId).setBackgroundResource(normalId);
                        indicator.getChildAt(currentRealPosition).findViewById(indicatorItemId).setBackgroundResource(selectedId);
                        previousPosition = currentRealPosition;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }
    }

    /**
     * Reports a near-endless page count for more than one item and builds a fresh image view for
     * each page index.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        final List<BannerData.BannerItem> items;

        public BannerPagerAdapter(List<BannerData.BannerItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Practically endless paging when there is more than one item
            return items.size() <= 1 ? items.size() : Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, page 5 with 2 items shows item 1. The item is stored in the view's tag,
            // where the click listener reads it back.
            int realPosition = position % items.size();
            final BannerData.BannerItem item = items.get(realPosition);

            final AsyncLoadImageView imgView = new AsyncLoadImageView(getContext());
            imgView.setScaleType(ImageView.ScaleType.CENTER);
            imgView.setAdjustViewBounds(true);
            imgView.setTag(item);
            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerData.BannerItem item = (BannerData.BannerItem) v.getTag();
                    BannerClickHandler.handleClick(item);
                }
            });
            Drawable preview = PhoneApplication.getInstance().getResources().getDrawable(R.drawable.ic_default_banner);
            String imgUrl = item.getImgUrl();
            if (imgUrl != null && imgUrl.startsWith("res:")) {
                int resId = Integer.valueOf(imgUrl.substring(4));
                imgView.setImageDrawable(PhoneApplication.getInstance().getResources().getDrawable(resId));
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (imgUrl == null) {
                imgView.setImageDrawable(preview);
            } else {
                imgView.setImageDrawable(ImageLoader.load(!imgUrl.startsWith("http")
                        ? CommonUtils.toDownloadUrl(imgUrl) : imgUrl, preview, preview));
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            container.addView(imgView);
            return imgView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int destroyPos, Object obj) {
            // Pages are created fresh for each position and removed when they leave the pager's
            // range, so no view is reused.
            container.removeView((View) obj);
        }
    }
}
