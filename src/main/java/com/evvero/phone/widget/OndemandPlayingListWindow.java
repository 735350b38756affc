/*
 * Shows a full-screen bottom popup that lists on-demand radio items, highlights and animates the
 * item that is playing, and starts playback of an item when it is tapped. Callers set the item
 * list, current item and title, then call init with the account runtime. init inflates the layout,
 * builds the pull-to-refresh list and adapter, registers a listener for three center commands and
 * requests the current playlist. show then displays the popup and dims the host activity. Notify
 * results replace the list, current item and playing flag in the shared adapter, and dismissing
 * restores the activity's alpha and unregisters the listener.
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
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.OndemandInfo;
import com.evvero.phone.entity.OndemandInfoResp;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.pulltorefresh.LoadingLayout;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshBase;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 点播电台的播放列表弹出窗口
 *
 */
public class OndemandPlayingListWindow extends PopupWindow implements PopupWindow.OnDismissListener {
	
	/**
	 * Item shown as playing; init pushes it into the adapter, and later notify results replace it.
	 */
	private OndemandInfo currentInfo;
	/**
	 * List backing the adapter; while it is null the adapter reports zero rows.
	 */
	private List<OndemandInfo> infos;
	private String title;
	private Context context;
	private LinearLayout contentView = null;
	private FrameLayout listLayout = null;
	private PullToRefreshListView refreshListView = null;
	private ListView listView = null;
	private PlayingListAdapter adapter = null;
	private TextView titleView = null;
	private TextView blankView = null;
	private ImageView closeView = null;
    private TextView emptyTextView;
    /**
     * getView reads this to decide whether the playing row's animation runs or stops; setPlaying
     * and notify results write it.
     */
    private boolean playing = false;
    private PhoneAccountRuntime host;
    /**
     * updateTitle shows a fixed label for -1, -2, -4, -5 and -6; any other value, including the
     * initial 0, uses title.
     */
    private int titleMode = 0;
    
    Handler handler = new Handler();

	/**
	 * 构造函数
	 * @param context
	 */
	public OndemandPlayingListWindow(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Only init reads this, so it must be called before init to reach the list.
	 */
	public void setCurrentInfo(OndemandInfo currentInfo) {
		this.currentInfo = currentInfo;
	}
	/**
	 * Only init reads this, so it must be called before init; after init, lists arrive through
	 * notify results.
	 */
	public void setInfos(List<OndemandInfo> infos) {
		this.infos = infos;
	}
	/**
	 * updateTitle reads this during init; an empty string shows the generic playlist label.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Call after init, which sets the content view. The background is set before showing because
	 * PopupWindow uses it, together with outside-touchable and focusable, to dismiss on touches
	 * outside the content.
	 */
	public void show(View anchor) {
		
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
		
        //设置菜单在下方弹出
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		
		//设置背景透明度
		setWindowAlpha(0.5f);
		
	}
	
	/**
	 * 设置背景透明度
	 * @param alpha
	 */
	public void setWindowAlpha(float alpha) {
		// Dimming only happens when the context is an Activity; with any other context this does
		// nothing.
		if(context instanceof Activity) {
			WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
			layoutParams.alpha = alpha;
			((Activity) context).getWindow().setAttributes(layoutParams);
		}
	}
	
	/**
	 * 供外部调用，设置是否在播放
	 * @param playing
	 */
	public void setPlaying(boolean playing) {
		// adapter is created in init, so this must not be called before init; redrawing the rows
		// lets getView start or stop the playing row's animation.
		this.playing = playing;
		adapter.notifyDataSetChanged();
	}
	
    /**
     * init registers this for three commands and onDismiss removes it; only the notify command
     * changes state, and replies to the other two are ignored.
     */
    private CenterResultListener centerListener = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg toCenterMsg, CenterMsg result, boolean success, Object bizResp) {
            String centerCmd = result.getCmd();
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("ODRadioPlayingWindow", Log.VERBOSE, "ODRadioPlayingWindow handleCenterResultOnUI() is called,centerCmd is:" + centerCmd);
            }
            if (centerCmd.equals("ondemand.PlayOndemandRadio")
                    || centerCmd.equals("ondemand.GetPlayOndemandRadio")) {
                // 无需处理
            } else if (centerCmd.equals("ondemand.PlayOndemandRadioNotify")) {

                // A notify is applied only when it succeeded and the play mode is LAN with
                // LIVECOUNTRY content; otherwise it is dropped.
                if (success && PlayControl.getInstance().getPlayMode() == PlayControl.LAN
                        && PlayControl.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
                    OndemandInfoResp resp = (OndemandInfoResp) bizResp;
                    int notifyType = resp.notifyType;
                    int status = resp.status;
                    // notifyType 0 or 12 clears playing; any other value, for example 3, sets it.
                    playing = (notifyType == 0 || notifyType == 12) ? false : true;
                    OndemandInfo playingInfo = null;
                    if (resp.ondemandRadioInfo != null) {
                        playingInfo = resp.ondemandRadioInfo;
                    }

                    // A new list replaces both the field and the adapter's list; a notify without
                    // a list keeps the current one.
                    if (resp.ondemandInfos != null) {
                        infos = resp.ondemandInfos;
                        adapter.setInfoList(infos);
                    }

                    // When a notify names a playing item but there is no list to show it in, the
                    // playlist is requested again.
                    if (playingInfo != null) {
                        currentInfo = playingInfo;
                        adapter.setPlayingInfo(currentInfo);
                        if (infos == null || infos.isEmpty()) {
                            PhoneCommands.sendGetPlayOndemandRadio(host.getAccount());
                        }
                    }
                }
            }
        }
    };
	
	/**
	 * Must run once before show or setPlaying. It reads infos, currentInfo and title as set
	 * beforehand and casts the context to Activity to get the screen size.
	 */
	public void init(PhoneAccountRuntime host) {
	    this.host = host;
		// 设置大小为屏幕大小
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		
		// 加载页面
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.playing_music_window, null);
        setContentView(contentView);
		setOnDismissListener(this);
	
		titleView = (TextView) contentView.findViewById(R.id.playing_music_window_title);
		closeView = (ImageView) contentView.findViewById(R.id.playing_music_window_close);
		blankView = (TextView) contentView.findViewById(R.id.playing_music_blank);
		emptyTextView = (TextView) contentView.findViewById(R.id.playing_music_list_none);
		listLayout = (FrameLayout) contentView.findViewById(R.id.playing_music_layout);
		
        // The list pulls only from the end; the anonymous subclass supplies the footer loading
        // layout and gives the inner ListView a fixed id.
        refreshListView = new PullToRefreshListView(context, PullToRefreshBase.Mode.PULL_FROM_END) {
            /**
             * Creates the refreshable view from the inner ListView.
             */
            @Override
            protected View createRefreshableView(Context context, AttributeSet attrs) {
                return createListView(context, attrs);
            }

            /**
             * Creates the loading layout.
             */
            @Override
            protected LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
                return new DefaultLoadingFooterLayout(context, mode, attrs);
            }

            /**
             * Creates the inner ListView with its own id and divider.
             */
            @Override
            protected ListView createListView(Context context, AttributeSet attrs) {
                ListView lv = super.createListView(context, attrs);
                // The fixed id lets init find this inner list through contentView once the wrapper
                // has been added.
                lv.setId(R.id.playing_list_refresh_internal_lv);
                Resources res = context.getResources();
                int dividerColor = res.getColor(R.color.playing_list_divider_color);
                lv.setDivider(new ColorDrawable(dividerColor));
                int dividerHeight = (int) res.getDimension(R.dimen.list_view_divider_height);
                lv.setDividerHeight(0);
                return lv;
            }
        };
        refreshListView.setId(R.id.playing_list_refresh_list_view);
        listLayout.addView(refreshListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Both lookups use the ids assigned above and only resolve because the wrapper was added
        // to listLayout first.
        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.playing_list_refresh_list_view);
        listView = (ListView) contentView.findViewById(R.id.playing_list_refresh_internal_lv);
		// 初始化播放列表适配器
		adapter = new PlayingListAdapter();
		// The adapter is attached before its data is set; both setters call notifyDataSetChanged,
		// so the rows refresh.
		listView.setAdapter(adapter);
		adapter.setInfoList(infos);
		adapter.setPlayingInfo(currentInfo);
		
		// 设置列表空白占的大小
		float[] screens = CommonUtils.getScreenSize((Activity) context);
		// The tappable blank area above the list takes 27% of the second value from getScreenSize;
		// for example, 1920 gives (int) 518.4 = 518 pixels.
		int blankHeight = (int) (screens[1] * 0.27f);
		LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, blankHeight);
		blankView.setLayoutParams(bparams);
		
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Tapping the blank area closes the popup, just as the close icon does.
		blankView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			    // Position 0 is ignored, and each later position maps to the adapter item one
			    // index lower; for example, position 3 plays item 2.
			    if(position > 0) {
    				OndemandInfo info = (OndemandInfo) adapter.getItem(position - 1);
			        host.getAccount();
			        if(PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
			            PhoneCommands.sendPlayOndemandRadio(host.getAccount(), 0, info);
			        } else {
			            PhoneCommands.sendPlayOndemandRadio(host.getAccount(), 0, info);
			        }
			    }
			}
		});
		updateTitle();
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.addListener("ondemand.PlayOndemandRadio", centerListener);
        dispatcher.addListener("ondemand.GetPlayOndemandRadio", centerListener);
        dispatcher.addListener("ondemand.PlayOndemandRadioNotify", centerListener);
        // The listener is registered before the initial playlist request is sent.
        PhoneCommands.sendGetPlayOndemandRadio(host.getAccount());
	}
	
	private void updateTitle() {
	    switch (titleMode) {
        case -1:
            titleView.setText("主列表");
            break;
        case -2:
            titleView.setText("自动换歌");
            break;
        case -4:
            titleView.setText("我喜欢的");
            break;
        case -5:
            titleView.setText("搜索列表");
            break;
        case -6:
            titleView.setText("专辑列表");
            break;
        default:
            // title must be non-null here; an empty title falls back to the generic playlist
            // label.
            if(title.equals("")){
                titleView.setText("播放列表");
            } else{
                titleView.setText(title);
            }
            break;
        }
	}

	/**
	 * Undoes show and init: restores full alpha and unregisters the listener from all three
	 * commands, so a dismissed window receives no further results.
	 */
	@Override
	public void onDismiss() {
		setWindowAlpha(1.0f);
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.removeListener("ondemand.PlayOndemandRadio", centerListener);
        dispatcher.removeListener("ondemand.GetPlayOndemandRadio", centerListener);
        dispatcher.removeListener("ondemand.PlayOndemandRadioNotify", centerListener);
	}
	
	/**
	 * 播放列表适配器
	 *
	 */
	class PlayingListAdapter extends BaseAdapter {

		/**
		 * Holds the same list object that is passed in, for example the window's infos field.
		 */
		private List<OndemandInfo> infoList = null;
		/**
		 * The row whose id matches this item's id is drawn as playing.
		 */
		private OndemandInfo playingInfo;
		
		public void setPlayingInfo(OndemandInfo playingInfo) {
			this.playingInfo = playingInfo;
			notifyDataSetChanged();
		}

		public void setInfoList(List<OndemandInfo> infoList) {
			this.infoList = infoList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return infoList != null ? infoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return infoList != null && !infoList.isEmpty() ? infoList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (long) position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// With no items getCount is 0, so a ListView never asks for a row and this null branch
			// is not reached from it.
			if (infoList != null && !infoList.isEmpty()) {
				ViewHolder holder = null;
				// A recycled row's views come from its tag, so findViewById runs only when a row
				// is first inflated.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.playing_list_item, null);
					holder = new ViewHolder();
					holder.nameView = (TextView) convertView.findViewById(R.id.playing_list_item_name);
					holder.singerView = (TextView) convertView.findViewById(R.id.playing_list_item_singer);
					holder.playIcon = (ImageView) convertView.findViewById(R.id.playing_list_item_playing);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.position = position;

				String songName = infoList.get(position).getTitle();
				// The second line shows the item's update time in parentheses.
				String singer = "(" + infoList.get(position).getUpdateTime() + ")";

				if (TextUtils.isEmpty(songName)) {
					songName = "unknown";
				}

				if (TextUtils.isEmpty(singer)) {
					singer = "unknown";
				}

				holder.nameView.setText(songName);
				holder.singerView.setText(singer);
				Resources rs = context.getResources();
				// The playing row is found by comparing getId values with the current playing
				// item.
				if (playingInfo != null && infoList.get(position).getId() == playingInfo.getId()) {
					int colorName = rs.getColor(R.color.color_music_name_playing);
					int colorSinger = rs.getColor(R.color.color_singer_playing);
					holder.nameView.setTextColor(colorName);
					holder.singerView.setTextColor(colorSinger);
					holder.playIcon.setVisibility(View.VISIBLE);
					
					// The icon's drawable is cast to AnimationDrawable, so the playing_list_item
					// layout must give that icon an animation-list drawable; the playing field
					// decides whether it runs.
					AnimationDrawable playAnim = (AnimationDrawable) holder.playIcon.getDrawable();
					if (LogHelper.isDebugEnabled()) {
		                LogHelper.log("ODRadioPlayingWindow", Log.VERBOSE, "playAnim is:" + playAnim);
		            }
					if (playing) {
						playAnim.start();
					} else {
						playAnim.stop();
					}
				} else {
					int colorName = rs.getColor(R.color.font_color_black);
					int colorSinger = rs.getColor(R.color.color_singer_not_playing);
					holder.nameView.setTextColor(colorName);
					holder.singerView.setTextColor(colorSinger);
					holder.playIcon.setVisibility(View.GONE);
				}
			} else {
				convertView = null;
			}

			return convertView;
		}
	}
	
	/**
	 * Caches one row's views in that row's tag.
	 */
	class ViewHolder {
		int position;
		TextView nameView;
		TextView singerView;
		ImageView playIcon;
	}
}
