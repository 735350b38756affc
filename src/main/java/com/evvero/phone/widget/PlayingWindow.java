/*
 * Shows the play queue in a full-screen popup list, highlighting the row whose data id matches the
 * latest title update and animating its icon while playback runs. setPlaylistSource builds the
 * views and starts loading: in LAN mode it registers a result listener and asks the remote side
 * for its playing tracks, otherwise it copies the local player's list. The remote reply either
 * lists track ids, fetched in one batch, or selects album mode, where pages are fetched one at a
 * time and appended as the user pulls up at the list end. Dismissing restores the activity's alpha
 * and unregisters the listener.
 */
package com.evvero.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.R;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.player4.PlayController;
import com.evvero.phone.player4.XmPlayerWrapper;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.musicbar.MusicBarListener;
import com.evvero.phone.widget.pulltorefresh.LoadingLayout;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshBase;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshListView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import b.l.ProtoMessages.Detail;
import b.l.ProtoMessages.PlayingTracksResp;

/**
 * 正在播放界面
 */
public class PlayingWindow extends PopupWindow implements PopupWindow.OnDismissListener, MusicBarListener {

    private String tag = "palying.window";
    private Context context;
    private LinearLayout rootView = null;

    private FrameLayout listContainer = null;

    private ListView listView;

    private TextView titleView = null;
    private TextView emptyView;
    private TextView blankView = null;

    private ImageView closeButton = null;

    private TrackAdapter adapter;

    private PullToRefreshListView refreshListView;
    private PhoneAccountRuntime playlistSource;

    /**
     * Latest playback state from onCenterStateChanged; it decides whether the highlighted row's
     * animation runs or stops.
     */
    private boolean playing = false;

    /**
     * Data id of the row to highlight, parsed from the last onTitleChanged title; it is 0 when
     * parsing failed.
     */
    private long currentDataId;
    /**
     * Used only to derive totalPages from the response's total count; no page size is sent with
     * the album request.
     */
    public final int PAGE_SIZE = 20;
    /**
     * Pages are 1-based. This counter grows as the album is paged and steps back when a page fails.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first album page arrives, so an earlier pull-up finds currentPage (1) not
     * below it and reports that everything is loaded.
     */
    private int totalPages = 0;
    private boolean loading = false;

    private int sourceType = 1; // 1 album play，otherwise track list play
    /**
     * Set from the reply's limit field (1 means ascending) and sent as the sort order of every
     * album page request.
     */
    private boolean ascending = true;

    /**
     * Bound to the constructing thread's looper; used to post refresh completion after a short
     * delay.
     */
    Handler handler = new Handler();

    /**
     * Handles replies to the playing-tracks request; other commands and failed replies are
     * ignored.
     */
    private CenterResultListener playingTracksCallback = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg msg, boolean success, Object data) {

            if (msg.getCmd().equals("ximalaya.GetPlayingTracks") && success == true) {
                PlayingTracksResp tags = (PlayingTracksResp) data;
                // The reply's count field selects the mode: 1 is album paging, any other value
                // means explicit track ids.
                sourceType = tags.getCount();
                ascending = tags.getLimit() == 1;

                if (sourceType != 1) {
                    // An empty id list leaves the current list unchanged, which also keeps
                    // fetchTracksByIds from reading index -1.
                    if (!tags.getTags().isEmpty()) {
                        fetchTracksByIds(tags.getTags());
                    }
                } else {
                    // Album mode requests the page held in currentPage, which is 1 unless earlier
                    // pulls moved it.
                    loadAlbumPage();
                }
            }
        }
    };

    /**
     * Called by the music bar; the redraw lets getView start or stop the highlighted row's
     * animation.
     */
    @Override
    public void onCenterStateChanged(boolean playing) {

        this.playing = playing;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTitleChanged(String title) {
        // The title is parsed as a decimal integer; anything Integer.valueOf rejects, including
        // values past the int range, leaves the id at 0, so only a track whose data id is 0 would
        // match.
        long id = 0;
        try {
            id = Integer.valueOf(title);
        } catch (Exception ex) {

        }

        currentDataId = id;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 作用是改变背景颜色的透明度
    public void setWindowAlpha(float alpha) {

        // Dims by changing the whole activity window's alpha; with a non-Activity context nothing
        // happens.
        if (context instanceof Activity) {

            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();

            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    /**
     * Only stores the context; setPlaylistSource sets the content view and must run before show.
     */
    public PlayingWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Builds the content view, wires listeners and triggers the first load, so this call is what
     * fills the window.
     */
    public void setPlaylistSource(PhoneAccountRuntime playlistSource) {

        this.playlistSource = playlistSource;

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setOnDismissListener(this);

        rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xm_playing_music_window, null);
        this.setContentView(rootView);

        titleView = (TextView) rootView.findViewById(R.id.playing_music_window_title);
        closeButton = (ImageView) rootView.findViewById(R.id.playing_music_window_close);
        blankView = (TextView) rootView.findViewById(R.id.playing_music_blank);
        emptyView = (TextView) rootView.findViewById(R.id.playing_music_list_none);

        listContainer = (FrameLayout) rootView.findViewById(R.id.playing_music_layout);
        // The list only pulls from the end, so the sole refresh gesture is pull-up for more.
        PullToRefreshListView listView = new PullToRefreshListView(context, PullToRefreshBase.Mode.PULL_FROM_END) {

            @Override
            protected View createRefreshableView(Context context, AttributeSet attrs) {
                return createListView(context, attrs);
            }

            @Override
            protected LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
                return new DefaultLoadingFooterLayout(context, mode, attrs);
            }

            @Override
            protected ListView createListView(Context context, AttributeSet attrs) {
                ListView lv = super.createListView(context, attrs);

                // This fixed id lets the inner list be found again through rootView once the
                // wrapper is attached.
                lv.setId(R.id.playing_list_refresh_internal_lv);

                Resources resources = context.getResources();

                int dividerColor = resources.getColor(R.color.playing_list_divider_color);
                lv.setDivider(new ColorDrawable(dividerColor));
                int dividerHeight = (int)resources.getDimension(R.dimen.list_view_divider_height);
                lv.setDividerHeight(0);
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(tag, Log.VERBOSE, "dividerHeight is:" + dividerHeight + ",dividerColor is:" + dividerColor);
                }
                return lv;
            }
        };

        listView.setId(R.id.playing_list_refresh_list_view);

        listContainer.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Looked up by the id set just above, which works only after the wrapper was added to
        // listContainer.
        this.refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.playing_list_refresh_list_view);
        // List view
        this.listView = (ListView) rootView.findViewById(R.id.playing_list_refresh_internal_lv);

        adapter = new TrackAdapter();
        this.listView.setAdapter(adapter);
        // 设置下拉刷新回调
        this.refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadMore();
            }
        });

        // Casts context to Activity, so an Activity context is needed here. Index 1 of the screen
        // size is taken as height and the blank area gets 27% of it: 1920 px gives (int)518.4 =
        // 518 px.
        float screenHeight = CommonUtils.getScreenSize((Activity) context)[1];

        // -1 is MATCH_PARENT for the width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) (screenHeight * 0.27f));
        blankView.setLayoutParams(lp);
        // Both the close button and the blank area dismiss the window, which then runs onDismiss.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }

        });

        blankView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        // set listener
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are shifted by one before use: list position 1 plays the adapter's
                // first track at index 0. LAN mode sends the adapter's list to the remote side for
                // the account; otherwise the local player plays it.
                if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
                    PlayController.getInstance().playTracks(playlistSource.getAccount(), 1,
                            PlayingWindow.this.adapter.getTracks(), position - 1);
                } else {
                    XmPlayerWrapper.getInstance().playList(PlayingWindow.this.adapter.getTracks(), position - 1);
                }
            }
        });

        // Registered before the request goes out so the reply can reach it; onDismiss removes it
        // again.
        CenterResultDispatcher.getInstance().addListener("ximalaya.GetPlayingTracks", playingTracksCallback);

        // LAN mode waits for playingTracksCallback to fill the list; otherwise the local player's
        // queue is shown at once.
        if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
            PhoneCommands.sendGetPlayingTracks(playlistSource.getAccount());
        } else {
            adapter.replaceTracks(XmPlayerWrapper.getInstance().getPlayList());
        }
    }

    /**
     * Joins the ids with commas, e.g. ["7","8","9"] becomes "7,8,9", and requests them in one
     * call; the list must be non-empty because the last element is read after the loop.
     */
    private void fetchTracksByIds(List<String> tracks) {
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder trackIds = new StringBuilder();
        for (int i = 0; i < tracks.size() - 1; i++) {
            trackIds.append(tracks.get(i)).append(",");
        }
        trackIds.append(tracks.get(tracks.size() - 1));
        params.put("ids", trackIds.toString());

        CommonRequest.getBatchTracks(params, new IDataCallBack() {

            @Override
            public void onSuccess(XimalayaResponse ximalayaResponse) {

                // On success the fetched tracks replace the whole list; errors leave it as it was.
                handleBatchTracks((BatchTrackList) ximalayaResponse);
            }

            @Override
            public void onError(int code, String message) {

            }

            public void handleBatchTracks(BatchTrackList response) {

                List<Track> list = response.getTracks();

                adapter.replaceTracks(list);
            }

        });

    }

    /**
     * Handles pull-up. Only LAN album mode fetches further pages; every other case just ends the
     * refresh after 50 ms.
     */
    private void loadMore() {

        if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
            if (sourceType == 1) {
                if (loading) {
                    ToastUtil.showToast("正在加载，请稍候");
                } else {
                    // Example: with totalPages 3 and currentPage 1, two pulls load pages 2 and 3,
                    // and the third pull reports completion.
                    if (currentPage < totalPages) {
                        currentPage++;
                        loadAlbumPage();
                    } else {
                        // Nothing is fetched, so the refresh is ended here; posting runs it after
                        // the current refresh callback has returned.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 加载完毕后调用此方法
                                refreshListView.onRefreshComplete();
                                ToastUtil.showToast("全部加载完成！");
                            }
                        }, 50);
                    }
                }
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 加载完毕后调用此方法
                        refreshListView.onRefreshComplete();
                    }
                }, 50);
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 加载完毕后调用此方法
                    refreshListView.onRefreshComplete();
                }
            }, 50);
        }
    }

    /**
     * Requests page currentPage of an album in the current sort order and appends the result; the
     * album id is taken from the play item's getDuration() value.
     */
    private void loadAlbumPage() {
        Detail item = PlayController.getInstance().getPlayItem();

        Map<String, String> params = new HashMap<String, String>();
        params.put("album_id", String.valueOf(item.getDuration()));
        params.put("sort", ascending ? "asc" : "desc");
        params.put("page", String.valueOf(currentPage));

        CommonRequest.getTracks(params, new IDataCallBack() {

            @Override
            public void onSuccess(XimalayaResponse ximalayaResponse) {

                handleTracks((TrackList) ximalayaResponse);
            }

            @Override
            public void onError(int code, String message) {

                if (LogHelper.isDebugEnabled()) {

                    LogHelper.log(tag, Log.VERBOSE, "getXimalayaAlbum failed");
                }

                // Stepping back makes the next pull ask for the failed page again; page 1 is never
                // lowered, keeping pages 1-based.
                if (currentPage > 1) {
                    currentPage--;
                }

                // The footer is released on failure too.
                refreshListView.onRefreshComplete();
            }

            public void handleTracks(TrackList response) {

                List<Track> list = response.getTracks();

                // Pages are appended in arrival order, so the list grows with each successful
                // page.
                adapter.appendTracks(list);

                adapter.notifyDataSetChanged();

                // Rounded-up page count: a total of 45 gives 45/20 = 2, plus 1 for the remainder
                // 5, so 3 pages; a total of 40 gives exactly 2.
                totalPages = response.getTotalCount() / PAGE_SIZE;
                if (response.getTotalCount() % PAGE_SIZE > 0) {
                    totalPages++;
                }

                refreshListView.onRefreshComplete();
            }

        });

    }

    /**
     * Needs setPlaylistSource to have run, since the content view is only set there. Shows at the
     * bottom with a fully transparent background, outside touches and focus enabled, then dims the
     * activity to half alpha.
     */
    public void show(View parent) {
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        this.setOutsideTouchable(true);
        this.setFocusable(true);

        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // 设置activity背景半透明
        this.setWindowAlpha(0.5f);
    }

    /**
     * Runs for every way of closing; it undoes the dimming from show and stops
     * playingTracksCallback from receiving further results.
     */
    @Override
    public void onDismiss() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(tag, Log.VERBOSE, "palying window onDismiss");
        }

        // 退出activity背景清除透明
        this.setWindowAlpha(1.0f);

        CenterResultDispatcher.getInstance().removeListener("ximalaya.GetPlayingTracks", playingTracksCallback);
    }

    /**
     * Per-row cache of views, stored on the row under R.id.lv_item_tag_key so recycled rows skip
     * findViewById.
     */
    class TrackViewHolder {
        TextView titleView;
        TextView singerView;
        ImageView playingIcon;
        Track track;
    }

    /**
     * Backs the list with one ArrayList that the window fills by replacing or appending; getTracks
     * hands that same list to the players.
     */
    class TrackAdapter extends BaseAdapter {

        ArrayList<Track> tracks = new ArrayList<Track>();

        @Override
        public Object getItem(int pos) {

            return this.getTrack(pos);
        }

        @Override
        public int getCount() {

            return this.tracks.size();
        }

        public Track getTrack(int index) {

            return this.tracks.get(index);
        }

        @Override
        public long getItemId(int position) {

            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TrackViewHolder holder = null;

            View itemView = null;

            // A row is inflated only when none is recycled; otherwise the holder stored on the
            // recycled row is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.xm_playing_list_item, null);
                holder = new TrackViewHolder();
                // 获取歌曲名字
                holder.titleView = (TextView) convertView.findViewById(R.id.playing_list_item_name);
                // 获取歌手名字
                holder.singerView = (TextView) convertView.findViewById(R.id.playing_list_item_singer);
                holder.playingIcon = (ImageView) convertView.findViewById(R.id.playing_list_item_playing);

                convertView.setTag(R.id.lv_item_tag_key, holder);
            } else {
                holder = (TrackViewHolder) convertView.getTag(R.id.lv_item_tag_key);
            }

            itemView = convertView;

            Track track = this.getTrack(position);

            holder.track = track;

            String title = track.getTrackTitle();

            // A missing announcer, or an empty title or nickname, is shown as "unknown".
            String singer = track.getAnnouncer() != null ? track.getAnnouncer().getNickname() : null;

            holder.titleView.setText((!TextUtils.isEmpty(title)) ? title : "unknown");

            holder.singerView.setText((!TextUtils.isEmpty(singer)) ? singer : "unknown");

            Resources resources = context.getResources();

            // The row matching currentDataId is highlighted with its icon shown; every other row
            // resets colours and hides the icon, which recycled rows need since they may have been
            // highlighted before.
            if (currentDataId == holder.track.getDataId()) {
                // 高亮显示

                int musicNameColor = resources.getColor(R.color.color_music_name_playing);
                int singerColor = resources.getColor(R.color.color_singer_playing);

                holder.titleView.setTextColor(musicNameColor);
                holder.singerView.setTextColor(singerColor);
                holder.playingIcon.setVisibility(View.VISIBLE);

                // 播放动画
                AnimationDrawable playAnim = (AnimationDrawable) holder.playingIcon.getDrawable();

                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(tag, Log.VERBOSE, "playAnim is:" + playAnim);
                }

                if (playing) {
                    playAnim.start();
                } else {
                    playAnim.stop();
                }

            } else {
                // 常态显示

                int musicNameColor = resources.getColor(R.color.font_color_black);
                int singerColor = resources.getColor(R.color.color_singer_not_playing);

                holder.titleView.setTextColor(musicNameColor);
                holder.singerView.setTextColor(singerColor);
                holder.playingIcon.setVisibility(View.GONE);
            }

            return itemView;
        }

        /**
         * Null or empty input adds nothing but still notifies the list.
         */
        public void appendTracks(List<Track> tracks) {
            if (tracks != null && tracks.size() != 0) {
                this.tracks.addAll(tracks);
            }

            this.notifyDataSetChanged();
        }

        /**
         * Null or empty input clears the list.
         */
        public void replaceTracks(List<Track> tracks) {
            if (tracks == null || tracks.size() == 0) {
                this.tracks.clear();
            } else {
                this.tracks.clear();
                this.tracks.addAll(tracks);
            }

            this.notifyDataSetChanged();
        }

        /**
         * Returns the adapter's own list, not a copy.
         */
        public ArrayList<Track> getTracks() {
            return tracks;
        }
    }
}
