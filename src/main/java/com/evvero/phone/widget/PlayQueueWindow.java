/*
 * Shows a full-screen popup with the current play queue and lets the user pick a song to play. In
 * LAN play mode the list arrives page by page. init registers musicListListener with
 * CenterResultDispatcher and sends the first request, and each pull-up sends another request. The
 * listener then replaces or appends adapter rows according to the request's "FromWhere" tag. In
 * other modes the list is read once from PlaybackManager. The MusicBarListener callbacks store the
 * playing flag and the current song md5, which getView uses to mark the playing row. init must run
 * before showAnchored, and onDismiss undoes the dimming and unregisters the reply listener.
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
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.musicbar.MusicBarListener;
import com.evvero.phone.widget.pulltorefresh.LoadingFooterLayout;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshBase;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PlayQueueWindow extends PopupWindow implements PopupWindow.OnDismissListener, MusicBarListener {

    private String logTag = "palying.window";
    private LinearLayout contentView = null;
    private FrameLayout listContainer = null;
    private TextView titleView = null;
    private TextView blankView = null;
    private ImageView closeButton = null;
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private PlayingListAdapter adapter;
    private TextView emptyView;
    private Context context;
    /**
     * Set by onCenterStateChanged; decides whether the animated icon on the highlighted row runs
     * or is stopped.
     */
    private boolean playing = false;
    private PhoneAccountRuntime playerSession;
    /**
     * Md5 of the song to highlight; null until onTitleChanged is called, and while null no row is
     * highlighted.
     */
    private String musicMd5;
    /**
     * Id of the list being shown. It stays 0 until a reply or PlaybackManager sets it, and while
     * it is 0 row clicks are ignored.
     */
    private int listType = 0;
    /**
     * Built in the constructor on the constructing thread's looper; it delays onRefreshComplete
     * calls.
     */
    Handler handler = new Handler();
    /**
     * Reads play mode and content when each reply arrives, not when the request was sent, so a
     * successful reply that arrives after leaving LAN music is dropped. Only a failed reply still
     * updates the footer.
     */
    private CenterResultListener musicListListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg toCenterMsg, CenterMsg fromCenterMsg, boolean isSuccessCmd, Object extras) {
            int playMode;
            int content;
            String centerCmd = fromCenterMsg.getCmd();
            playMode = PlayControl.getInstance().getPlayMode();
            content = PlayControl.getInstance().getPlayContent();
            if (centerCmd.equals("music.GetCurrPlayMusicList")) {
                if (isSuccessCmd) {
                    if (playMode == PlayControl.LAN && content == PlayControl.MUSIC) {
                        String fromWhere = (String) toCenterMsg.getExtra("FromWhere");
                        // extras must be an Object[] with the list type at index 0 and an
                        // ArrayList of BaseMusicInfo at index 1; any other shape throws
                        // ClassCastException here.
                        Object[] objs = (Object[]) extras;
                        listType = (Integer) objs[0];
                        updateTitle();
                        ArrayList<BaseMusicInfo> ctrlrMusicList = (ArrayList<BaseMusicInfo>) objs[1];

                        // The tag tells which request this reply answers: the enter-page tag
                        // replaces all rows, and the pull-up tag appends rows and scrolls to the
                        // last one. A missing or unknown tag leaves the rows alone, but the footer
                        // below is still updated.
                        if (fromWhere != null) {
                            if (fromWhere.equals("CenterMusicListFrame.OnEnterPage.GetMusicList")) {
                                adapter.setMusicInfos(ctrlrMusicList);
                            } else if (fromWhere.equals("CenterMusicListFrame.PullUpRefresh.GetMusicList")) {
                                adapter.appendMusicInfos(ctrlrMusicList);
                                listView.setSelection(adapter.getCount() - 1);
                            }

                        }
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log(logTag, 2, "ctrlrMusicList is:" + ctrlrMusicList);
                        }
                        // Footer code is chosen from both totals. With no rows at all it passes 0
                        // (failed state). With rows shown but an empty page it passes 1 (no more).
                        // Otherwise it passes 2 (more). Example: a first page of 100 songs gives
                        // 2, and a later pull-up that returns 0 songs while 100 are shown gives 1.
                        if (adapter.getCount() == 0) {// 第一次就没有数据
                            updateFooter(0);
                        } else if (ctrlrMusicList.size() == 0) {
                            updateFooter(1);
                        } else {
                            updateFooter(2);
                        }
                    }
                } else {
                    // A failed command passes 5, which updateFooter handles in the same branch as
                    // 0.
                    updateFooter(5);
                }
            }
        }
    };

    /**
     * Only stores the context; no views exist until init, which is why the MusicBarListener
     * callbacks check adapter for null.
     */
    public PlayQueueWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The context must be an Activity, because the screen size lookup below casts it. Calling init
     * twice would register the reply listener again and rebuild the views.
     */
    public void init(PhoneAccountRuntime ctrlAcount) {
        this.playerSession = ctrlAcount;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOnDismissListener(this);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.playing_music_window, null);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.playing_music_window_title);
        closeButton = (ImageView) contentView.findViewById(R.id.playing_music_window_close);
        blankView = (TextView) contentView.findViewById(R.id.playing_music_blank);
        emptyView = (TextView) contentView.findViewById(R.id.playing_music_list_none);
        listContainer = (FrameLayout) contentView.findViewById(R.id.playing_music_layout);

        // The list widget is built in code so its inner ListView can be given a fixed id and found
        // by that id after the widget is added to listContainer.
        PullToRefreshListView refreshView = new PullToRefreshListView(context, PullToRefreshBase.Mode.PULL_FROM_END) {

            @Override
            protected View createRefreshableView(Context context, AttributeSet attrs) {
                return createListView(context, attrs);
            }

            @Override
            protected LoadingFooterLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
                // This footer is the layout whose state updateFooter later sets through
                // getListViewFooterLayout.
                return new DefaultLoadingFooterLayout(context, mode, attrs);
            }

            @Override
            protected ListView createListView(Context context, AttributeSet attrs) {
                ListView lv = super.createListView(context, attrs);
                lv.setId(R.id.playing_list_refresh_internal_lv);
                Resources resources = context.getResources();
                int dividerColor = resources.getColor(R.color.playing_list_divider_color);
                ColorDrawable dividerDrawable = new ColorDrawable(dividerColor);
                lv.setDivider(dividerDrawable);
                int dividerHeight = (int) resources.getDimension(R.dimen.list_view_divider_height);
                lv.setDividerHeight(0);
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(logTag, 2, "dividerHeight is:" + dividerHeight + ",dividerColor is:" + dividerColor);
                }
                return lv;
            }
        };
        refreshView.setId(R.id.playing_list_refresh_list_view);
        listContainer.addView(refreshView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.playing_list_refresh_list_view);
        listView = (ListView) contentView.findViewById(R.id.playing_list_refresh_internal_lv);

        adapter = new PlayingListAdapter();
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // In LAN mode a pull-up asks for up to 100 more songs. The refresh spinner is
                // closed only when the reply reaches musicListListener and updateFooter runs.
                if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {

                    ArrayList<BaseMusicInfo> musicInfos = adapter.getMusicInfos();
                    // With no rows loaded the anchor stays "", the same value the first request in
                    // init sends.
                    String tailMusicMD5 = "";
                    if (musicInfos.size() != 0) {
                        tailMusicMD5 = musicInfos.get(musicInfos.size() - 1).getMd5();
                    }

                    // request the next page, starting after the last loaded song
                    PhoneCommands.sendGetCurrPlayMusicList(playerSession.getAccount(), tailMusicMD5, 100,
                            "CenterMusicListFrame.PullUpRefresh.GetMusicList");
                } else {
                    // Outside LAN mode there is no remote page to fetch, so the spinner is simply
                    // closed after 50 ms through the handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 50);
                }
            }
        });
        // The top blank strip takes 27% of the value at index 1 of getScreenSize, truncated to
        // int; for example 1920 gives 518.
        float totalHeight = CommonUtils.getScreenSize((Activity) context)[1];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (totalHeight * 0.27f));
        blankView.setLayoutParams(params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The blank strip acts as the tap-outside area, so tapping it dismisses like the close
        // button does.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one: position 0 is never a song, and position n
                // maps to adapter row n - 1. While listType is 0 no list is known, so clicks do
                // nothing.
                if (listType != 0 && position > 0) {
                    BaseMusicInfo musicInfo = adapter.getMusicInfo(position - 1);
                    Account ctrlAccount = playerSession.getAccount();
                    // In LAN mode only the list type and md5 are sent to the remote side.
                    // Otherwise the local PlaybackManager gets the whole loaded list so it can
                    // play from it.
                    if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
                        PhoneCommands.sendPlayMusic(ctrlAccount, listType, musicInfo.getMd5(), null, null);
                    } else {
                        PlaybackManager.getInstance().playFromList(listType, musicInfo.getMd5(), adapter.getMusicInfos());
                    }
                }
            }
        });
        // The listener is registered before the first request is sent so the reply has a receiver.
        // onDismiss removes it with the same command name.
        CenterResultDispatcher.getInstance().addListener("music.GetCurrPlayMusicList", musicListListener);
        int playMode = PlayControl.getInstance().getPlayMode();
        if (playMode == PlayControl.LAN) {
            PhoneCommands.sendGetCurrPlayMusicList(playerSession.getAccount(), "", 100,
                    "CenterMusicListFrame.OnEnterPage.GetMusicList");
        } else {
            // Outside LAN mode the rows and list type are filled synchronously here, and the
            // footer and reply listener play no part.
            listType = PlaybackManager.getInstance().getPlayList();
            adapter.setMusicInfos(PlaybackManager.getInstance().getMusicList());
        }
    }

    @Override
    public void onCenterStateChanged(boolean counted) {
        this.playing = counted;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTitleChanged(String md5) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 2, "setMusicMd5 is:" + md5);
        }
        this.musicMd5 = md5;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps its own row list. getMusicInfos returns that live list, so the pull-up handler and
     * playFromList read the same object the adapter draws from.
     */
    class PlayingListAdapter extends BaseAdapter {
        ArrayList<BaseMusicInfo> musicInfos = new ArrayList<BaseMusicInfo>();

        @Override
        public Object getItem(int position) {
            return getMusicInfo(position);
        }

        @Override
        public int getCount() {
            return musicInfos.size();
        }

        public BaseMusicInfo getMusicInfo(int position) {
            return musicInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows carry their holder under R.id.lv_item_tag_key, so views are looked up
            // only when a row is first inflated.
            PlayingListViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.playing_list_item, null);
                holder = new PlayingListViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.playing_list_item_name);
                holder.singerText = (TextView) convertView.findViewById(R.id.playing_list_item_singer);
                holder.playingIcon = (ImageView) convertView.findViewById(R.id.playing_list_item_playing);
                convertView.setTag(R.id.lv_item_tag_key, holder);
            } else {
                holder = (PlayingListViewHolder) convertView.getTag(R.id.lv_item_tag_key);
            }
            BaseMusicInfo musicInfo = getMusicInfo(position);
            holder.musicInfo = musicInfo;
            String title = musicInfo.getTitle();
            String singer = musicInfo.getSinger();
            // A null or empty title or singer is shown as "unknown".
            holder.titleText.setText(TextUtils.isEmpty(title) ? "unknown" : title);
            holder.singerText.setText(TextUtils.isEmpty(singer) ? "unknown" : singer);
            Resources resources = context.getResources();
            // Both branches set the colors and icon visibility, because a recycled row keeps
            // whatever state it was last given.
            if (musicMd5 != null && musicMd5.equals(holder.musicInfo.getMd5())) {
                int titleColor = resources.getColor(R.color.color_music_name_playing);
                int singerColor = resources.getColor(R.color.color_singer_playing);
                holder.titleText.setTextColor(titleColor);
                holder.singerText.setTextColor(singerColor);
                holder.playingIcon.setVisibility(View.VISIBLE);

                // The cast relies on the playing icon's drawable in the item layout being an
                // AnimationDrawable.
                AnimationDrawable playAnim = (AnimationDrawable) holder.playingIcon.getDrawable();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log(logTag, 2, "playAnim is:" + playAnim);
                }
                if (playing) {
                    playAnim.start();
                } else {
                    playAnim.stop();
                }
            } else {
                int titleColor = resources.getColor(R.color.font_color_black);
                int singerColor = resources.getColor(R.color.color_singer_not_playing);
                holder.titleText.setTextColor(titleColor);
                holder.singerText.setTextColor(singerColor);
                holder.playingIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * A null or empty page adds nothing but still triggers a redraw.
         */
        public void appendMusicInfos(List<BaseMusicInfo> musicInfos) {
            if (musicInfos != null && musicInfos.size() != 0) {
                this.musicInfos.addAll(musicInfos);
            }
            notifyDataSetChanged();
        }

        /**
         * Entries are copied into the adapter's own list, so later changes to the caller's list do
         * not change the rows.
         */
        public void setMusicInfos(List<BaseMusicInfo> musicInfos) {
            if (musicInfos == null || musicInfos.size() == 0) {
                this.musicInfos.clear();
            } else {
                this.musicInfos.clear();
                this.musicInfos.addAll(musicInfos);
            }
            notifyDataSetChanged();
        }

        public ArrayList<BaseMusicInfo> getMusicInfos() {
            return musicInfos;
        }
    }

    /**
     * The transparent background, outside touch and focus together let taps outside and the back
     * key close the popup. The host activity is then dimmed to half alpha until onDismiss restores
     * it.
     */
    public void showAnchored(View anchorView) {
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    public void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
            layoutParams.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onDismiss() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 2, "palying window onDismiss");
        }
        setWindowAlpha(1.0f);
        CenterResultDispatcher.getInstance().removeListener("music.GetCurrPlayMusicList", musicListListener);
    }

    private void updateTitle() {
        // negative list types are built-in lists, positive ones are looked up as radios
        switch (listType) {
            case -4:
                titleView.setText("我喜欢的");
                break;
            case -2:
                titleView.setText("自动换歌");
                break;
            case -1:
                titleView.setText("主列表");
                break;
            case -6:
                titleView.setText("专辑列表");
                break;
            case -8:
                titleView.setText("手机本地列表");
                break;
            case -9:
                titleView.setText("在线歌曲列表");
                break;
            case -10:
            case -5:
                titleView.setText("搜索列表");
                break;
            case -7:
                titleView.setText("待同步列表");
                break;
            case -11:
                titleView.setText("收藏列表");
                break;

            // 0 shows the generic title, and positive ids take the radio name from the account's
            // database via RadioDao. Negative ids not listed above leave the title unchanged.
            default:
                if (listType == 0) {
                    titleView.setText("播放列表");
                } else if (listType > 0) {
                    String radioName = RadioDao.getRadioName(playerSession.getDbHelper(), listType);
                    titleView.setText(radioName);
                }
                break;
        }
    }

    /**
     * The argument is a state code, not a count. 1 sets no more, 2 sets more and hides the empty
     * view, and any other value sets failed and shows the empty text. In every case the refresh is
     * completed 600 ms later.
     */
    private void updateFooter(int musicCount) {
        LoadingFooterLayout footerLayout = refreshListView.getListViewFooterLayout();
        if (musicCount == 1) {
            footerLayout.setState(LoadingFooterLayout.STATE_NO_MORE);
        } else if (musicCount == 2) {
            emptyView.setVisibility(View.GONE);
            footerLayout.setState(LoadingFooterLayout.STATE_MORE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("没有获取到播放列表");
            footerLayout.setState(LoadingFooterLayout.STATE_FAILED);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.onRefreshComplete();
            }
        }, 600);
    }

    /**
     * Cached views for one recycled row, plus the song it currently shows, which getView uses for
     * the md5 match.
     */
    class PlayingListViewHolder {
        TextView titleText;
        TextView singerText;
        ImageView playingIcon;
        BaseMusicInfo musicInfo;
    }

}
