/*
 * Shows live-radio categories as a three-column grid of buttons and opens the matching station
 * list when a button or cell is tapped. onCreate registers the response listener for three actions
 * and adds three player listeners; onDestroy removes the same ones. onCreateView builds the views
 * and calls refreshContent, which asks the server for category attributes. The reply is parsed by
 * parseCategories, which rebuilds the grid through buildGrid. The play-state fields are seeded
 * from QtRadioPlayer in onCreate and then kept current by the player callbacks.
 */
package com.evvero.phone.mini.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evvero.net.request.RequestDispatcher;
import com.evvero.net.request.RequestManager;
import com.evvero.net.request.ResponseListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.entity.LiveCityCategory;
import com.evvero.phone.mini.player.PlayerListener;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.widget.SmallTipLayout;
import com.evvero.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniLiveFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private final String tag = "MiniLiveFragment";
	/**
	 * Static, so the count is shared by every instance of this fragment and carries over when it
	 * is recreated; the response listener compares it against thresholds of 2 and sets it to 1000.
	 */
	private static int requestCount = 0;
	private static boolean firstLaunch = true;

	private ScrollView scrollView;
	private Activity activity;
	PhoneAccountRuntime userInfo;
	private RelativeLayout friendLayout;
	GridLayout liveGridLayout;// 节目界面

	SmallTipLayout tipLayout;

	List<LiveCityCategory> categories; // 数据
	private int screenWidth;
	private int screenHeight;

	/**
	 * Id of the station the player reports as current, or -1 when none is known; narrowed from
	 * long with a cast.
	 */
	int playingId = -1; // 正在播放的对象
	boolean isPlaying = false;

	private boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(tag, "onCreate");

		activity = getActivity();
		userInfo = PhoneApplication.getInstance().getAccountRuntime();

		RequestDispatcher dispatcher = RequestManager.getInstance().getDispatcher();
		dispatcher.register("qt.request.agent", responseListener);
		dispatcher.register("qt.GetLiveCategoryAttrs", responseListener);
		dispatcher.register("qt.GetLiveCategoryProgrom", responseListener);

		PlayModeManager.getInstance().addListener(playerEventListener);
		PlayModeManager.getInstance().addListener(playerStateListener);
		QtRadioPlayer.getInstance().addListener(radioListener);

		// Seeds the play state only when the mode is not LAN and the content is LIVECOUNTRY;
		// otherwise playingId stays -1 and isPlaying stays false.
		if (PlayModeManager.getInstance().getPlayMode() != PlayControl.LAN
				&& PlayModeManager.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
			isPlaying = QtRadioPlayer.getInstance().isPlaying();
			if (QtRadioPlayer.getInstance().getCurrentRadio() != null)
				playingId = (int) QtRadioPlayer.getInstance().getCurrentRadio().getId();
		}
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mini_live_fragment, container, false);
		initViews(v);
		// Runs after initViews, because refreshContent uses tipLayout and the response path uses
		// liveGridLayout and categories.
		refreshContent();
		return v;
	}

	/**
	 * With no network, only the reload tip is shown and nothing is sent. Otherwise the request
	 * goes out and the loading state shows until the response listener hides it.
	 */
	final void refreshContent() {
		if (!NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {// 判断是否有网络
			tipLayout.showReloadTip();
			return;
		}
		ServerRequests.getLiveCategoryAttrs(userInfo.getAccount());
		tipLayout.showLoading();
	}

	/**
	 * 初始化界面
	 */
	private void initViews(View v) {

		friendLayout = (RelativeLayout) v.findViewById(R.id.friend);// 朋友相关

		scrollView = (ScrollView) v.findViewById(R.id.scroll_view);

		// A fresh empty list on each view creation, so categories from an earlier view are not
		// carried over.
		categories = new LinkedList<LiveCityCategory>();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		tipLayout = (SmallTipLayout) v.findViewById(R.id.small_tip_layout);

		// 直播按钮界面处理
		RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);

		liveGridLayout = (GridLayout) v.findViewById(R.id.live_grid_layout);

		friendLayout.setVisibility(View.GONE);

		tipLayout.setOnReloadDataListener(new ReloadListener(this));

	}

	/**
	 * Adds rowCount × columnCount cells, each one third of the screen width wide. Only cells whose
	 * position is below categories.size() get text and a position tag. For example, 7 categories
	 * give 3 rows and 9 cells, and cells 7 and 8 stay blank with no tag. The count argument is not
	 * read here.
	 */
	private void buildGrid(int rowCount, int columnCount, int count) {
		int index = 0;
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				View view = View
						.inflate(activity, R.layout.layout_live_grid_item, null);
				RadioButton textView = (RadioButton) view
						.findViewById(R.id.grid_item_tv);

				// The position is the row-major index, so row 1, column 2 with 3 columns is 1*3+2
				// = 5.
				if (i * columnCount + j < categories.size()) {
					textView.setText(categories.get(index).getName());
					textView.setTextColor(getActivity().getResources().getColor(R.color.mini_live_music_item_text));
					textView.setTag(i * columnCount + j);// 设置位置
				}
				// Blank cells get the listener too; onClick drops them because they carry no
				// Integer tag.
				textView.setOnClickListener(this);
				GridLayout.Spec rowSpec = GridLayout.spec(i);
				GridLayout.Spec columnSpec = GridLayout.spec(j);
				GridLayout.LayoutParams params = new GridLayout.LayoutParams(
						rowSpec, columnSpec);
				params.width = screenWidth / 3;
				view.setLayoutParams(params);

				view.setBackgroundResource(R.drawable.live_line_view_shape);

				liveGridLayout.addView(view);
				index++;
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		switch (id) {
		// Each button is unchecked before acting, so the group does not keep it checked and a
		// later tap on it checks it again and raises another change. Country opens list type 1 and
		// internet opens type 3, both with id -1. City goes to the province list, which opens type
		// 2.
		case R.id.feedback_btn_country: {
			((RadioButton) activity.findViewById(R.id.feedback_btn_country))
					.setChecked(false);
			openLiveList(1, "国家台", -1L);
			break;
		}
		// 网络台
		case R.id.feedback_btn_internet: {
			((RadioButton) activity.findViewById(R.id.feedback_btn_internet))
					.setChecked(false);
			openLiveList(3, "网络台", -1L);
			break;
		}
		// 城市台
		case R.id.feedback_btn_city:
			((RadioButton) activity.findViewById(R.id.feedback_btn_city))
					.setChecked(false);
			Intent intent = new Intent(activity,
					MiniLiveProvinceListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 节目列表
	 * 
	 * @param json
	 */
	private void parseCategories(String json) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray("data")
					.getJSONObject(1).getJSONArray("values");
			categories.clear();
			liveGridLayout.removeAllViews();
			for (int j = 0; j < array.length(); j++) {
				JSONObject jsonObject = array.getJSONObject(j);
				LiveCityCategory category = new LiveCityCategory();
				category.parseJson(jsonObject);
				categories.add(category);
			}

			// Rows are size/3 + 1, so 6 categories give 3 rows and leave the last row blank.
			buildGrid(categories.size() / 3 + 1, 3, R.drawable.classify_more);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		Object position = view.getTag();
		// 空白的格子没有设置位置
		if (!(position instanceof Integer)) {
			return;
		}
		int id = (Integer) position;
		// The tag is a position into categories as it stood when the grid was built. The cell
		// opens list type 4 with the category id and the name plus a suffix.
		if (categories.get(id) != null) {
			long cid = categories.get(id).getId();
			openLiveList(4, categories.get(id).getName() + "台", cid);
		} else
			Toast.makeText(activity, "正在加载数据", Toast.LENGTH_SHORT).show();
	}

	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponse(String act, long requestID, byte[] responseData) {
			String data = null;
			try {
				if (responseData != null)
					data = new String(responseData, "utf-8");
				if (act.equals("qt.request.agent")) {
					requestCount += 1;

					if (requestCount >= 2)
						tipLayout.showReloadTip();

				} else if (act.equals("qt.GetLiveCategoryAttrs")) {
					requestCount += 1;
					if (requestCount >= 2)
						tipLayout.setVisibility(View.GONE);

					if (responseData != null)
						parseCategories(data);

				} else if (act.equals("qt.GetLiveCategoryProgrom")) {
					requestCount = 1000;
					tipLayout.setVisibility(View.GONE);
					if (responseData != null)
						parseCategories(data);

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Shows the reload tip only if decoding fails; parse errors are caught inside
				// parseCategories.
				tipLayout.showReloadTip();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestDispatcher dispatcher = RequestManager.getInstance().getDispatcher();
		dispatcher.unregister("qt.request.agent", responseListener);
		dispatcher.unregister("qt.GetLiveCategoryAttrs", responseListener);
		dispatcher.unregister("qt.GetLiveCategoryProgrom", responseListener);

		PlayModeManager.getInstance().removeListener(playerEventListener);
		PlayModeManager.getInstance().removeListener(playerStateListener);
		QtRadioPlayer.getInstance().removeListener(radioListener);
	}

	private PlayModeManager.MiniMusicStateListener playerEventListener = new PlayModeManager.MiniMusicStateListener() {
		@Override
		public void onPlayStateChanged(int type, boolean state) {
			Log.v(tag, QtRadioPlayer.getInstance().getCurrentRadio() + " state:" + state);
			// Takes the reported state as is, whatever the type argument.
			isPlaying = state;
		}

		@Override
		public void onLoopStateChanged(int loopState) {
		}
	};

	private PlayerListener radioListener = new PlayerListener() {

		@Override
		public void onPlayerPrepared(int type, long rid) {
		}

		@Override
		public void onNoNetWork(int type, long rid) {
		}

		@Override
		public void onNextFM(int type, long rid) {
		}

		@Override
		public void onDisplayMsg(String msg) {
			// A player message clears the playing id but leaves isPlaying as it was.
			playingId = -1;
			Toast.makeText(PhoneApplication.getInstance(), msg, Toast.LENGTH_SHORT)
					.show();

		}
	};

	private PlayModeManager.MiniMusicDownloadListener playerStateListener = new PlayModeManager.MiniMusicDownloadListener() {
		@Override
		public void onDownloadProgress(int chapterId, float progress) {
			// Clears loading once progress reaches 100.
			if (loading && progress >= 100)
				loading = false;
		}
	};

	/**
	 * Sends the type, id and title that MiniLiveListActivity reads in onAccountReady under the
	 * same three keys.
	 */
	private void openLiveList(int type, String listName, long cid) {
		Intent stick_intent = new Intent(PhoneApplication.getInstance(),
				MiniLiveListActivity.class);
		stick_intent.putExtra("liveRadioListType", type);
		stick_intent.putExtra("liveRadioListId", cid);
		stick_intent.putExtra("liveRadioListName", listName);
		startActivity(stick_intent);
	}

	/** The reload tip asks for the categories again. */
	static class ReloadListener implements SmallTipLayout.ReloadDataListener {
		/**
		 * Holds the fragment so a reload tap runs the same refreshContent path, including the
		 * network check.
		 */
		private final MiniLiveFragment fragment;

		ReloadListener(MiniLiveFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReload() {
			fragment.refreshContent();
		}
	}
}
