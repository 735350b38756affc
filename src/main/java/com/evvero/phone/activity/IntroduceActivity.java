/*
 * Shows an introduction pager of pre-inflated pages with a row of dot indicators, one dot per
 * page. The second page is included only when the center version index is 1, so there are three or
 * four pages. The page-change listener highlights the dot for the selected page. The start button
 * on the last page finishes the screen, while the back key-up is consumed. Creating the screen
 * also writes a value into shared preferences.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.util.PrefsUtils;

import java.util.ArrayList;

public class IntroduceActivity extends BaseActivity implements
        View.OnClickListener{

    /**
     * pageViews is shared by pagerAdapter and the dot array, so it must be filled before the
     * adapter is set.
     */
    private ArrayList<View> pageViews;
    private LinearLayout dotContainer;
    private ImageView[] dots;
    private ImageView dotView;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_introduce);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        LayoutInflater inflater = getLayoutInflater(); 
        View view1 = inflater.inflate(R.layout.introduce_item1, null);
        View view2 = inflater.inflate(R.layout.introduce_item2, null);
        View view3 = inflater.inflate(R.layout.introduce_item3, null);
        View view4 = inflater.inflate(R.layout.introduce_item4, null);
        view4.findViewById(R.id.start_tv).setOnClickListener(this);

        pageViews = new ArrayList<View>();
        pageViews.add(view1);
        // With index 1 there are four pages and four dots. With any other index there are three,
        // and view3 moves to position 1.
        if(PhoneApplication.getCenterVersionIndex()==1){
            pageViews.add(view2);
        }
        pageViews.add(view3);
        pageViews.add(view4);

        // 创建imageview数组
        dotContainer = (LinearLayout) findViewById(R.id.viewGroup);
        // The array is sized after all pages are added, so each dot index equals its page
        // position.
        dots = new ImageView[pageViews.size()];

        // 循环取得小点图片

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by all dots, giving each 10 pixels of margin on the left and
        // right.
        params.setMargins(10, 0, 10, 0);
        for (int i = 0; i < pageViews.size(); i++) {
            dotView = new ImageView(this);
            dotView.setLayoutParams(params);
            dots[i] = dotView;
            if (i == 0) {
                dots[i]
                        .setBackgroundResource(R.drawable.intr_current_img);// 设置第一个小点选中
            } else {
                dots[i].setBackgroundResource(R.drawable.intr_nor_img);// 设置非选中
                                                                       // 效果
            }
            dotContainer.addView(dots[i]);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new DotPageChangeListener());

        // Stores 2 under "show_type_version_id" in the "public_sp" preferences every time this
        // screen is created.
        PrefsUtils.setIntPref(this, "show_type_version_id",
                2, "public_sp");
    }
    
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * Only the start button on the last page closes the introduction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_tv :
                finish();
                break;
            default :
                break;
        }
    }

    /**
     * The adapter hands out the pre-inflated views. instantiateItem adds a position's view to the
     * pager and returns that view as the key, isViewFromObject matches keys by identity, and
     * destroyItem removes the view again.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };

    class DotPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * After the loop, the selected dot uses the current image and every other dot the normal
         * one. For example, selecting position 2 of 4 highlights dot 2 and resets dots 0, 1 and 3.
         */
        @Override
        public void onPageSelected(int position) {

            for (int i = 0; i < dots.length; i++) {
                dots[position].setBackgroundResource(R.drawable.intr_current_img);
                if (position != i) {
                    dots[i].setBackgroundResource(R.drawable.intr_nor_img);
                }
            }
        }

    }

    /**
     * Returning true for the back key-up keeps the base Activity from handling it, so back does
     * not leave the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    
}
