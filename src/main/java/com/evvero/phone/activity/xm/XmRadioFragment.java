/*
 * Builds a small radio panel from two CommonRequest queries: up to three stations for a fixed city
 * code, and up to three ranked stations. onCreateView inflates the layout and fills the holder and
 * view arrays in initViews before it calls loadRadios, so the arrays are ready before any callback
 * writes to them. Each request retries on error up to maxRetryCount times and keeps its own
 * counter, which loadRadios resets. Tapping a city cover or a ranked row sets the phone radio play
 * mode through PlayControl and then hands the Radio to XmPlayerWrapper. The "more" link opens
 * XmRadioListActivity.
 */
package com.evvero.phone.activity.xm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.evvero.phone.util.CountFormatter;
import com.evvero.phone.util.NetworkDialogUtil;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.util.NetworkUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class XmRadioFragment extends Fragment implements View.OnClickListener {
    private final String logTag = "MiniXmLiveFragment";
    /* 资源引用 */
    private PhoneAccountRuntime dataManager;
    /* UI Elements */
    private RadioHolder[] rankHolders = new RadioHolder[3];
    private TextView[] radioNameViews = new TextView[3];
    private ImageView[] radioCoverViews = new ImageView[3];
    /* Util */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is the Context used for the network error dialog and for the Intent that opens
        // the full list. onAttach sets it too, so it is already set before onCreate runs.
        this.activity = getActivity();
        dataManager = PhoneApplication.getInstance().getAccountRuntime();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xm_live_fragment, container, false);
        initViews(rootView);
        loadRadios();
        return rootView;
    }

    /**
     * 请求电台数据
     */
    private void loadRadios() {
        // Resetting both counters gives each fresh load its full set of retries. The two requests
        // run side by side and each fills only its own views. With no network, neither request is
        // sent and an error dialog is shown instead.
        cityRetryCount = 0;
        rankRetryCount = 0;
        if (NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {
            loadCityRadios();
            loadRankRadios();
        } else {
            NetworkDialogUtil.showNetworkError(activity);
        }
    }

    // 城市电台请求的重试次数
    private int cityRetryCount = 0;

    /**
     * 加载城市电台数据
     */
    private void loadCityRadios() {
        // Asks for three stations, one for each name and cover slot, for the fixed city_code sent
        // as a string.
        Map<String, String> map = new HashMap<>();
        map.put("count", "3");
        map.put("city_code", "4403");
        CommonRequest.getRadiosByCity(map, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                RadioList radioList = (RadioList) response;
                showCityRadios(radioList.getRadios());
            }

            @Override
            public void onError(int i, String s) {
                // The limit is checked before the counter is raised. With maxRetryCount at 3, the
                // counter goes 0, 1, 2, 3 and then stops, so one load makes at most four attempts.
                if (cityRetryCount < maxRetryCount) {
                    cityRetryCount++;
                    loadCityRadios();
                }
            }
        });
    }

    // 排行电台请求的重试次数
    private int rankRetryCount = 0;

    /**
     * 加载排行轨电台数据
     */
    private void loadRankRadios() {
        Map<String, String> map = new HashMap<>();
        map.put("radio_count", "3");
        CommonRequest.getRankRadios(map, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                RadioList radioList = (RadioList) response;
                showRankRadios(radioList.getRadios());
            }

            @Override
            public void onError(int i, String s) {
                if (rankRetryCount < maxRetryCount) {
                    rankRetryCount++;
                    loadRankRadios();
                }
            }
        });
    }

    /**
     * 显示城市电台列表
     */
    private void showCityRadios(List<Radio> radioList) {
        if (radioList == null) {
            return;
        }
        // The loop runs to the shorter of the list and the three slots. If only two stations come
        // back, the third slot keeps whatever the layout showed.
        for (int i = 0; i < radioList.size() && i < radioCoverViews.length; i++) {
            Radio radio = radioList.get(i);
            radioNameViews[i].setText(radio.getRadioName());
            // The Radio is stored as the cover's tag, and the click listener set in initViews
            // reads it back. A cover that has no station yet therefore does nothing when tapped.
            radioCoverViews[i].setTag(radio);
            // 图片加载
            Drawable defaultBg = ResourceUtils.getDrawableRes(R.drawable.album_cover_default);
            // The large cover is preferred and the small cover is the fallback. When both are
            // empty, the default drawable is set directly and ImageLoader is not called.
            String imageUrl = radio.getCoverUrlLarge();
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = radio.getCoverUrlSmall();
            }
            if (TextUtils.isEmpty(imageUrl)) {
                radioCoverViews[i].setImageDrawable(defaultBg);
            } else {
                radioCoverViews[i].setImageDrawable(ImageLoader.load(imageUrl, defaultBg, defaultBg));
            }
        }
    }

    /**
     * 显示排行电台
     */
    private void showRankRadios(List<Radio> radioList) {
        // A null list leaves the ranked rows as they were inflated.
        if (radioList == null) {
            return;
        }
        for (int i = 0; i < radioList.size() && i < rankHolders.length; i++) {
            rankHolders[i].bindRadio(radioList.get(i));
        }
    }

    /**
     * 初始化UI元件，绑定UI事件
     */
    private void initViews(View rootView) {
        // 三个电台布局
        rankHolders[0] = new RadioHolder(rootView.findViewById(R.id.rank_layout1));
        rankHolders[1] = new RadioHolder(rootView.findViewById(R.id.rank_layout2));
        rankHolders[2] = new RadioHolder(rootView.findViewById(R.id.rank_layout3));
        // 三个城市电台控件
        radioNameViews[0] = (TextView) rootView.findViewById(R.id.radio_name_tv1);
        radioCoverViews[0] = (ImageView) rootView.findViewById(R.id.radio_cover_iv1);
        radioNameViews[1] = (TextView) rootView.findViewById(R.id.radio_name_tv2);
        radioCoverViews[1] = (ImageView) rootView.findViewById(R.id.radio_cover_iv2);
        radioNameViews[2] = (TextView) rootView.findViewById(R.id.radio_name_tv3);
        radioCoverViews[2] = (ImageView) rootView.findViewById(R.id.radio_cover_iv3);
        // 绑定UI事件
        rootView.findViewById(R.id.rank_more_tv).setOnClickListener(this);
        // Every cover gets its own listener, but each listener takes its Radio from the tapped
        // view's tag, not from the loop index.
        for (int i = 0; i < 3; i++) {
            radioCoverViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // The play mode is set before the station goes to the player, the same order
                    // used by the ranked rows and the full radio list.
                    if (tag != null && tag instanceof Radio) {
                        PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.RADIO);
                        XmPlayerWrapper.getInstance().playRadio((Radio) tag);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_more_tv:
                // Only rank_more_tv has this fragment as its listener, so this is the only id
                // handled.
                startActivity(new Intent(activity, XmRadioListActivity.class));
                break;
        }
    }

    private LocationManager locationManager;
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are removed only when locationManager is not null.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * One retry limit is shared by both requests, and each request counts its own attempts against
     * it.
     */
    private final int maxRetryCount = 3;

    /**
     * 排行电台条目的持有者
     */
    class RadioHolder {
        public View layout;
        public ImageView coverView;
        public TextView titleView;
        public TextView infoView;
        public TextView playCountView;

        /**
         * Stays null until bindRadio runs, so tapping a row before its data arrives is ignored.
         */
        public Radio radio;

        /**
         * Child views are found inside the given row layout, so the three included rows can reuse
         * the same child ids.
         */
        public RadioHolder(View itemView) {
            this.layout = itemView.findViewById(R.id.live_layout);
            coverView = (ImageView) itemView.findViewById(R.id.live_icon);
            titleView = (TextView) itemView.findViewById(R.id.live_title);
            infoView = (TextView) itemView.findViewById(R.id.live_info_tv);
            playCountView = (TextView) itemView.findViewById(R.id.playtimes_count_tv);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (radio != null) {
                        PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.RADIO);
                        XmPlayerWrapper.getInstance().playRadio(radio);
                    }
                }
            });
        }

        public void bindRadio(Radio radio) {
            this.radio = radio;
            titleView.setText(radio.getRadioName());
            infoView.setText(radio.getProgramName());
            // The raw play count goes through CountFormatter before it is shown.
            playCountView.setText(CountFormatter.formatCount(radio.getRadioPlayCount()));
            // 图片加载
            Drawable defaultBg = ResourceUtils.getDrawableRes(R.drawable.album_cover_default);
            // Uses the same cover rule as the city slots: the large URL, then the small URL, then
            // the default drawable with no loader call.
            String imageUrl = radio.getCoverUrlLarge();
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = radio.getCoverUrlSmall();
            }
            if (TextUtils.isEmpty(imageUrl)) {
                coverView.setImageDrawable(defaultBg);
            } else {
                coverView.setImageDrawable(ImageLoader.load(imageUrl, defaultBg, defaultBg));
            }
        }
    }
}
