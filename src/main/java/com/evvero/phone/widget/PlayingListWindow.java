/*
 * Shows a full-screen popup listing a live radio station's programs, each as a name and a
 * (start--end) time, and marks the program airing now with an animated icon. init builds the
 * views, registers dataListener for the qt.GetLivePrograms result and sends that request for
 * radioId, so setRadioId must come before init. The result reaches updateProgramList, which turns
 * programs into LiveRadioList rows and finds the current one by comparing each program's times
 * with the time of day. Play-state changes from the music bar redraw the list so the icon animates
 * or stops, and dismissing the popup unregisters dataListener.
 */
package com.evvero.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.entity.LiveProgramInfo;
import com.evvero.phone.entity.LiveRadioList;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.musicbar.MusicBarListener;
import com.evvero.phone.widget.pulltorefresh.LoadingFooterLayout;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshBase;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class PlayingListWindow extends PopupWindow implements PopupWindow.OnDismissListener, MusicBarListener {

	public PlayingListWindow(Context context) {
		super(context);
		this.context = context;
	}

	class PlayingItemHolder {
		TextView nameView;
		TextView singerView;
		ImageView playingIcon;
	}

	/**
	 * A row counts as playing when its start and end strings both equal currentStartTime and
	 * currentEndTime.
	 */
	class PlayingListAdapter extends BaseAdapter {
		private List<LiveRadioList> items = new LinkedList<LiveRadioList>();

		public void setItems(List<LiveRadioList> items) {
			// Replaces the list reference; the redraw goes through the window's adapter field,
			// which is this adapter once init has run.
			this.items = items;
			adapter.notifyDataSetChanged();
		}

		public List<LiveRadioList> getItems() {
			return items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A recycled row keeps its holder in the tag, so the three child lookups happen once
			// per inflated row.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(context).inflate(R.layout.playing_list_item, null);
				PlayingItemHolder holder = new PlayingItemHolder();
				holder.nameView = (TextView) arg1.findViewById(R.id.playing_list_item_name);
				holder.singerView = (TextView) arg1.findViewById(R.id.playing_list_item_singer);
				holder.playingIcon = (ImageView) arg1.findViewById(R.id.playing_list_item_playing);

				arg1.setTag(holder);
			}
			PlayingItemHolder holder = (PlayingItemHolder) arg1.getTag();
			String radioName = items.get(arg0).getRadioName();
			String startTime = items.get(arg0).getStartTime();

			String endTime = items.get(arg0).getEndTime();

			// Example: start 10:00:00 and end 11:00:00 give (10:00:00--11:00:00).
			String time = "(" + startTime + "--" + endTime + ")";

			holder.nameView.setText(radioName != null ? radioName : "unknown");
			holder.singerView.setText(time != null ? time : "unknown");
			Resources res = context.getResources();
			// A recycled row may have been the playing one, so the else branch resets the colors
			// and hides the icon.
			if (items.get(arg0).getStartTime().equals(currentStartTime) && items.get(arg0).getEndTime().equals(currentEndTime)) {
				int nameColor = res.getColor(R.color.color_music_name_playing);
				int singerColor = res.getColor(R.color.color_singer_playing);
				holder.nameView.setTextColor(nameColor);
				holder.singerView.setTextColor(singerColor);

				holder.playingIcon.setVisibility(View.VISIBLE);
				// Start or stop is chosen on every bind, so redrawing the list is how a play-state
				// change reaches the icon.
				AnimationDrawable playAnim = (AnimationDrawable) holder.playingIcon.getDrawable();
				if (LogHelper.isDebugEnabled())
					LogHelper.log("LivePlayingWindow", Log.VERBOSE, "playAnim is:" + playAnim);
				if (playing) {
					playAnim.start();
				} else {
					playAnim.stop();
				}
			} else {
				int nameColor = res.getColor(R.color.font_color_black);
				int singerColor = res.getColor(R.color.color_singer_not_playing);
				holder.nameView.setTextColor(nameColor);
				holder.singerView.setTextColor(singerColor);

				holder.playingIcon.setVisibility(View.GONE);
			}

			return arg1;
		}

	}

	private Context context;

	private LinearLayout rootView = null;
	private FrameLayout listContainer = null;
	private TextView titleView = null;
	private TextView blankView = null;
	private ImageView closeButton = null;

	/**
	 * Mirrors the music bar's play state; getView reads it to start or stop the icon animation.
	 */
	private boolean playing = false;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private PlayingListAdapter adapter;
	private TextView emptyView;
	/**
	 * Only its initializer sets it here, so updateTitleView takes its default branch.
	 */
	private int titleMode = 0;

	Handler handler = new Handler();

	/**
	 * Set by updateCurrentProgram; while null, no row is highlighted.
	 */
	private String currentStartTime;
	private String currentEndTime;

	private PhoneAccountRuntime host;
	private String title;
	/**
	 * init reads this once when it sends the request, so changing it later fetches nothing new.
	 */
	private long radioId;
	private LiveRadioList tempRadio ;
	private List<LiveProgramInfo> programs;

	public void setRadioId(long id) {
		radioId = id;
	}
	/**
	 * updateTitleView shows this once a program list arrives, so set it before then.
	 */
	public void setTitle(String titleName){
		this.title = titleName;
	}

	
	public void show(View parent) {
		// With a background, outside-touchable and focusable set, the popup closes on an outside
		// touch or the back key.
		this.setBackgroundDrawable(new ColorDrawable(0x40000000));
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void init(PhoneAccountRuntime accountRuntime){
		programs = new LinkedList<LiveProgramInfo>();
		this.host = accountRuntime;
		// Registered before the request goes out so the reply is not missed; onDismiss removes it.
		MessageDispatcher.getInstance().getResultManager().addUiHandler("qt.GetLivePrograms", dataListener);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// set title and listener

		rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.playing_music_window, null);
		this.setContentView(rootView);
		this.setOnDismissListener(this);

		titleView = (TextView) rootView.findViewById(R.id.playing_music_window_title);
		closeButton = (ImageView) rootView.findViewById(R.id.playing_music_window_close);
		blankView = (TextView) rootView.findViewById(R.id.playing_music_blank);
		emptyView = (TextView) rootView.findViewById(R.id.playing_music_list_none);

		listContainer = (FrameLayout) rootView.findViewById(R.id.playing_music_layout);

		// The pull-to-refresh view is built in code, given an id, added to the container and then
		// found by that id; the inner list is found by the id set in createListView.
		PullToRefreshListView pullToRefreshListView = getPullToRefreshListView();
		pullToRefreshListView.setId(R.id.playing_list_refresh_list_view);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		listContainer.addView(pullToRefreshListView, flp);

		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.playing_list_refresh_list_view);
		listView = (ListView) rootView.findViewById(R.id.playing_list_refresh_internal_lv);

		adapter = new PlayingListAdapter();
		listView.setAdapter(adapter);

		ServerRequests.getLivePrograms(accountRuntime.getAccount(), radioId);

		// set blank for listview
		float[] screenSize = CommonUtils.getScreenSize((Activity) context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				(int) (screenSize[1] * 0.27f));
		blankView.setLayoutParams(llp);

		// add listener
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		blankView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
	}
	
	UiResultListener dataListener = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object  responseParam) {
			// Acts only on a successful qt.GetLivePrograms reply with a non-null result, which is
			// cast to a program list.
			if (response.getCmdName().equals("qt.GetLivePrograms") && success && responseParam != null) {
				List<LiveProgramInfo> liveProgramInfo = (List<LiveProgramInfo>) responseParam;
				updateProgramList(liveProgramInfo);
			}
		}
	};
	@Override
	public void onCenterStateChanged(boolean isplaying) {
		// Only the stored flag changes; the redraw makes getView start or stop the playing icon.
		playing = isplaying;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onTitleChanged(String title) {
		
	}

	private void updateProgramList(List<LiveProgramInfo> program){
		// Any exception in the rebuild is caught and printed, so a bad list leaves the window as
		// it was.
		try {
			this.programs = program;
			List<LiveRadioList> items = new LinkedList<LiveRadioList>();
			for (int i = 0; i < programs.size(); i++) {
				LiveProgramInfo lpi = programs.get(i);
				// The tempRadio field is overwritten for each program and holds the last row after
				// the loop.
				tempRadio = new LiveRadioList();
				tempRadio.setEndTime(lpi.getEnd_time());
				tempRadio.setStartTime(lpi.getStart_time());
				tempRadio.setEndTime(lpi.getEnd_time());
				tempRadio.setId(lpi.getProgram_id());
				tempRadio.setRadioName(lpi.getTitle());
				items.add(tempRadio);
			}
			if (program.size() > 0){
				// Runs before setItems so the first redraw already highlights the current program.
				updateCurrentProgram();//更新正在播放的节目
			}
			// An empty program list keeps the rows already shown.
			if(items.size()>0){
				// Clears the previous list object before the new one replaces it.
				adapter.getItems().clear();
				adapter.setItems(items);
			}
			updateTitleView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateTitleView() {

		switch (titleMode) {
		case -4:
			titleView.setText("我喜欢的");
			break;
		case -1:
			titleView.setText("主列表");
			break;
		case -2:
			titleView.setText("自动换歌");
			break;
		case -5:
			titleView.setText("搜索列表");
			break;
		case -6:
			titleView.setText("专辑列表");
			break;
		default:
			// An empty title falls back to a generic label.
			if (title.equals("")) {
				titleView.setText("播放列表");
				return;
			}
			titleView.setText(title);
		}

	}

	public void updateCurrentProgram() {
		// Every program is checked; if several contain the current time the last one wins, and if
		// none does the earlier current times are kept.
		for (int i = 0; i < programs.size(); i++) {
			Long current;
			current = System.currentTimeMillis(); // 当前时间
			// Milliseconds since midnight in Beijing time (UTC+8), the time the program list is
			// given in, whatever the phone's time zone.
			current = (current + 28800000L) % 86400000L; // 计算这天已经过了多少毫秒
			String startTime = programs.get(i).getStart_time(); // 电台播放开始时间
			String endTime = programs.get(i).getEnd_time(); // 电台播放结束时间
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			long stime = 0;
			long etime = 0;
			try {
				// Parsed in UTC, a time on 1 Jan 1970 is milliseconds since midnight.
				stime = sdf.parse(startTime).getTime();
				etime = sdf.parse(endTime).getTime();

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Bounds are strict, and a program whose end is earlier than its start never matches.
			// Example: 10:30 is 37800000 ms, and a 10:00:00 to 11:00:00 program parses to 36000000
			// to 39600000, so it matches.
			if (current > stime && current < etime) {
				currentStartTime = programs.get(i).getStart_time();
				currentEndTime = programs.get(i).getEnd_time();
				long ctime = System.currentTimeMillis();
			}
		}
	}
	
	private PullToRefreshListView getPullToRefreshListView() {
		// Pulls from the end and uses the default loading footer.
		PullToRefreshListView pullToRefreshListView = new PullToRefreshListView(context, PullToRefreshBase.Mode.PULL_FROM_END) {
			@Override
			protected View createRefreshableView(Context context, AttributeSet attrs) {
				return createListView(context, attrs);
			}

			@Override
			protected LoadingFooterLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
				return new DefaultLoadingFooterLayout(context, mode, attrs);
			}

			@Override
			protected ListView createListView(Context context, AttributeSet attrs) {
				// Gives the inner list the id that init looks up, plus a divider color and height
				// from resources.
				ListView lv = super.createListView(context, attrs);
				lv.setId(R.id.playing_list_refresh_internal_lv);
				Resources res = context.getResources();
				int color = res.getColor(R.color.list_view_divider_color);
				lv.setDivider(new ColorDrawable(color));
				lv.setDividerHeight((int) res.getDimension(R.dimen.list_view_divider_height));
				return lv;
			}

		};
		return pullToRefreshListView;
	}

	@Override
	public void onDismiss() {
		// Removes the listener added in init, so no program list is received after this unless
		// init runs again.
		MessageDispatcher.getInstance().getResultManager().removeUiHandler("qt.GetLivePrograms", dataListener);

	}
	
}
