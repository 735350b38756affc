/*
 * Shows a paired center device's song list and status header inside a fragment, and routes the
 * device's replies and notifications back into that view. onCreateView builds the header and the
 * pull-to-refresh list, then registers favouriteCallback and centerCallback with their dispatchers
 * by command name. It also picks which of three panels to show (connect-failed tip, no-music tip
 * or list) from the saved center address and centerState; onDestroyView unregisters the callbacks.
 * onResume sends the loadMusicList batch, and the replies arrive in centerCallback. Each song is
 * held both in the adapter's list and in musicMap under its md5, so favourite replies update the
 * same objects the list draws.
 */
package com.evvero.phone.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.MessageTypes;
import app.protocol.MusicNotify;
import app.protocol.ProtoMessages;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.BindCenterFirstActivity;
import com.evvero.phone.activity.CenterWifiSettingActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.MenuActivity;
import com.evvero.phone.activity.SearchActivity;
import com.evvero.phone.activity.SettingsActivity;
import com.evvero.phone.activity.VoiceRecognizeIntroduceActivity;
import com.evvero.phone.activity.WifiSmartConfigSettingActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.DefaultLoadingFooterLayout;
import com.evvero.phone.widget.ExpandableLayout;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.MusicBarListener;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.phone.widget.pulltorefresh.LoadingFooterLayout;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshBase;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also handles clicks on the four header entries wired in initViews; centerState and
 * expandedPosition are fields shared by the callbacks, the tip click listener and the adapter.
 */
public class CenterFragment extends Fragment implements View.OnClickListener {

	private final String tag = "CenterFragment";

	private PhoneAccountRuntime runtime;
	private Activity activity;

	// for title
	private ImageView networkIcon; // network
	private ImageView batteryBg; // battery bg
	private ImageView batteryLevelIcon; // battery icon
	private TextView batteryText; // battery level tv

	// for music list view
	private ViewGroup musicListLayout;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private MusicListAdapter adapter;

	/**
	 * Index from md5 to the same BaseMusicInfo objects the adapter holds; favourite replies look
	 * songs up here and set their collect flag in place, so the list redraws the change. It is
	 * cleared and refilled whenever a full list replaces the adapter contents, and a duplicate md5
	 * keeps the later entry.
	 */
	private Map<String, BaseMusicInfo> musicMap = new HashMap();

	private TextView musicCountText; // center music item count

	private TipLayout noMusicTipLayout = null; // center not has music tips view
	private TipLayout connectFailedTipLayout = null; // bt connect failed tips view

	// 0：初始状态1:未绑定蓝牙/APP未连接过设备 2:连接失败 3: 无歌曲
	private int centerState = 0; // center is bind state

	/**
	 * Bound to the main looper; it is used only to delay onRefreshComplete by 600 ms after a pull
	 * reply.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Device-side song count taken from index 1 of a full list reply, then moved up or down by the
	 * count of songs in add and remove notifications; showMusicCount prints this value, while the
	 * adapter may hold only the loaded pages.
	 */
	private int totalMusicCount; // music total count

	/**
	 * 用于标记哪个listitem要展开选项
	 */
	private int expandedPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(tag, "onCreate");
		this.activity = this.getActivity();
		runtime = PhoneApplication.getInstance().getAccountRuntime();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so activity is already set when the views, intents,
		// dialogs and toasts use it.
		this.activity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// init main view
		View v = inflater.inflate(R.layout.fragment_center, container, false);
		// init header and tip views
		initViews(v);
		// create music list view;
		initMusicList(v);

		// Favourite add, delete and query replies come from the server result dispatcher, and all
		// three share favouriteCallback, which branches on the command name. Each registration
		// here has a matching removal in onDestroyView, so a new command must be added in both
		// places.
		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();

		resultDispatcher.addUiHandler("music.DelFavouriteSong", favouriteCallback);
		resultDispatcher.addUiHandler("music.AddFavouriteSong", favouriteCallback);
		resultDispatcher.addUiHandler("music.QueryFavouriteSong", favouriteCallback);

		// bind center result handler
		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();

		// Center commands are registered on the separate center dispatcher; centerCallback
		// compares the command string itself to choose a branch.
		centerDispatcher.addListener("music.GetMusicList", centerCallback);
		centerDispatcher.addListener("music.PlayMusic", centerCallback);
		centerDispatcher.addListener("music.PlayMusicNotify", centerCallback);
		centerDispatcher.addListener("music.NotifyBeginScanSDCard", centerCallback);
		centerDispatcher.addListener("music.NotifyEndScanSDCard", centerCallback);
		centerDispatcher.addListener("GetCenterBleInfo", centerCallback);
		centerDispatcher.addListener("speech.NotifySpeechQuestion", centerCallback);
		centerDispatcher.addListener("GetCenterBatteryLevel", centerCallback);
		centerDispatcher.addListener("device.NotifyCenterNetworkInfo", centerCallback);
		centerDispatcher.addListener("device.GetCenterNetworkInfo", centerCallback);


		// bind center music state listener
		MusicBarManager.getDispatcher().addListener(adapter);

		// The center address is stored per user, in a preferences file named after the user id; an
		// empty or absent address sets state 1, meaning no device has been connected from this
		// app.
		long userId = runtime.getAccount().getUserId();
		SharedPreferences sp = activity.getSharedPreferences(
				String.valueOf(userId), 0);
		String address = sp.getString("center_addr", "");
		if (address == null || "".equals(address)) {
			centerState = 1; // center is never connected
		} else {
			// centerState is a field of the fragment, so when only the view is rebuilt a previous
			// 2 or 3 is still present here. For example, if the last list request failed (2), the
			// rebuilt view shows the reconnect tip again instead of an empty list.
			if (centerState != 2 && centerState != 3) {
				// 对于连接失败的情况，不能再重置成0
				centerState = 0; // center may be connected
			}
		}

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(tag, Log.VERBOSE, "centerMusicListFrame resume centerState:" + centerState);
		}
		// Exactly one of the three panels ends up visible. States 1 and 2 both show the
		// connect-failed tip with its clickable text, and the span click listener set in initViews
		// reads centerState to choose between binding and reconnecting.
		if (centerState == 1) {
			// not bound center
			connectFailedTipLayout.setTextTwoCanClick(getString(R.string.device_reconnect_tips));
			connectFailedTipLayout.setVisibility(View.VISIBLE);
			noMusicTipLayout.setVisibility(View.GONE);
			musicListLayout.setVisibility(View.GONE);
		} else if (centerState == 2) {
			noMusicTipLayout.setVisibility(View.GONE);
			connectFailedTipLayout.setTextTwo(getString(R.string.device_connect_failed_make_sure_device_nearby));
			// showConnectTips(true) sets the second text line to the clickable reconnect tip and
			// hides the other two panels.
			showConnectTips(true);
		} else if (centerState == 3) {
			noMusicTipLayout.setVisibility(View.VISIBLE);
			connectFailedTipLayout.setVisibility(View.GONE);
			musicListLayout.setVisibility(View.GONE);
		} else {
			noMusicTipLayout.setVisibility(View.GONE);
			connectFailedTipLayout.setVisibility(View.GONE);
			musicListLayout.setVisibility(View.VISIBLE);
		}
		
		return v;
	}

	/**
	 * Reattaches the adapter to the music bar dispatcher, where onCreateView added it, and
	 * re-sends the whole query batch on every resume.
	 */
	public void onResume() {
		super.onResume();
		// bind center music state listener
		MusicBarManager.getDispatcher().attachListener(adapter);

		loadMusicList();
	}

	/**
	 * Maps a 0–100 level to the header battery icon. The fill image is level percent of 30 dp
	 * tall, converted to pixels with the screen density; for example, level 45 at density 2.0
	 * gives 30 × 0.45 = 13.5 dp, which is 27 px. Levels below 20 use the red images and all others
	 * the green ones. -1 marks an unknown level: it sets only the unknown background and red text
	 * and leaves height at 0.
	 */
	private void updateBatteryLevel(int level) {
		float display = getResources().getDisplayMetrics().density;
		final float MAX_HEIGH = 30;
		float height = 0;

		if (-1 == level) {
			// don`t know the battery level
			batteryBg.setImageResource(R.drawable.battery_unknown_bg);
			batteryText.setTextColor(getResources().getColor(
					R.color.battery_lv_text_red));
		} else if (level < 20) {
			// < 20%, it is bad
			batteryBg.setImageResource(R.drawable.battery_bad_bg);
			batteryLevelIcon.setImageResource(R.drawable.battery_bad_progress);
			batteryText.setTextColor(getResources().getColor(
					R.color.battery_lv_text_red));
			// For example, level 10 gives 3 dp of red fill.
			height = MAX_HEIGH * (level / 100f);
		} else if (level == 100) {
			// it is full, icon just green
			batteryBg.setImageResource(R.drawable.battery_good_bg);
			batteryLevelIcon.setImageResource(R.drawable.battery_good_progress);
			batteryText.setTextColor(getResources().getColor(R.color.battery_lv_text_green));
			height = MAX_HEIGH;
		} else {
			// normal
			batteryBg.setImageResource(R.drawable.battery_good_bg);
			batteryLevelIcon.setImageResource(R.drawable.battery_good_progress);
			batteryText.setTextColor(getResources().getColor(R.color.battery_lv_text_green));
			height = MAX_HEIGH * (level / 100f);
		}

		final String unKnownString = "未知";
		// Any negative level prints the unknown label; otherwise the number is followed by a
		// percent sign.
		batteryText.setText(level < 0 ? unKnownString : (level + "%"));

		ViewGroup.LayoutParams params = batteryLevelIcon.getLayoutParams();
		// The cast truncates to whole pixels, and a height of 0 leaves no visible fill.
		params.height = (int) (height * display);
		batteryLevelIcon.setLayoutParams(params);
	}

	/**
	 * Single listener for every center command registered in onCreateView. It branches on the
	 * command string and, for list replies, on the FromWhere extra that loadMusicList and the pull
	 * listeners put on the request, so one reply type can mean replace the list, append a page or
	 * refresh. result is cast per command, so its type must match what the dispatcher delivers for
	 * that command.
	 */
	private CenterResultListener centerCallback = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg centerMsg,
				boolean success, Object result) {

			String cmd = centerMsg.getCmd();

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(tag, Log.VERBOSE, "CenterMusicListFrame handleCenterResultOnUI() is called,"
						+ "centerCmd is:" + cmd);
			}

			// Read on every callback, but only the type-26 notification uses them, to reload the
			// list only in LAN mode with music content.
			int playMode = PlayControl.getInstance().getPlayMode();
			int playContent = PlayControl.getInstance().getPlayContent();

			if (cmd.equals("music.GetMusicList")) {
				// FromWhere tells the senders apart: OnEnterPage comes from loadMusicList,
				// PullUpRefresh from the pull-up listener, and any other value, such as
				// PullDownRefresh, falls to the last branch. A reply with no FromWhere skips all
				// list handling but can still switch to the failure state below.
				String fromWhere = (String) request
						.getExtra("FromWhere");

				if (fromWhere != null) {
					LoadingFooterLayout footer = refreshListView.getListViewFooterLayout();
					if (fromWhere
							.equals("CenterMusicListFrame.OnEnterPage.GetMusicList")) {
						if (success) {
							// result is a two-element array holding the song page at index 0 and
							// the device's total count at index 1.
							Object[] re = (Object[]) result;
							List<BaseMusicInfo> musics = (List<BaseMusicInfo>) re[0];
							totalMusicCount = (Integer) re[1];

							// The adapter is replaced first and musicMap rebuilt after it, keeping
							// the two in step; musicMap is cleared only when a non-null page
							// arrived.
							adapter.replaceMusics(musics);

							if (musics != null) {
								musicMap.clear();

								for (BaseMusicInfo info : musics) {
									musicMap.put(info.getMd5(), info);
								}
							}

							// showMusicCount shows the no-music tip when the page is empty;
							// otherwise it prints the total, not the page size.
							showMusicCount(musics.size(), totalMusicCount);

							// Favourite flags are not part of the device list; the reply to this
							// server query arrives in favouriteCallback, which finds each song by
							// md5 in musicMap.
							ServerRequests.queryFavouriteSongList(
									runtime.getAccount(), musics);
						}
					} else if (fromWhere
							.equals("CenterMusicListFrame.PullUpRefresh.GetMusicList")) {

						if (success) {
							Object[] re = (Object[]) result;
							List<BaseMusicInfo> musics = (List<BaseMusicInfo>) re[0];
							// An empty next page means the end of the list was reached, so the
							// footer shows no-more and nothing is added.
							if (musics == null || musics.size() == 0) {
								footer.setState(LoadingFooterLayout.STATE_NO_MORE);
							} else {
								adapter.addMusics(musics, false);
								// Scrolls to the last row so the appended page comes into view.
								listView.setSelection(adapter.getCount() - 1);
								footer.setState(LoadingFooterLayout.STATE_MORE);

								if (musics != null) {
									for (BaseMusicInfo info : musics) {
										musicMap.put(info.getMd5(), info);
									}
								}

								ServerRequests.queryFavouriteSongList(
										runtime.getAccount(), musics);
							}
						} else {
							footer.setState(LoadingFooterLayout.STATE_FAILED);
						}

						// onRefreshComplete is delayed 600 ms, so the pull indicator stays visible
						// briefly even for a fast reply; the enter-page branch does not do this,
						// since no pull started it.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								refreshListView.onRefreshComplete();
							}
						}, 600);
					} else {
						// is a push down or not set from where

						if (success) {
							Object[] re = (Object[]) result;
							List<BaseMusicInfo> musics = (List<BaseMusicInfo>) re[0];
							totalMusicCount = (Integer) re[1];

							adapter.replaceMusics(musics);

							if (musics != null) {
								musicMap.clear();

								for (BaseMusicInfo info : musics) {
									musicMap.put(info.getMd5(), info);
								}
							}

							showMusicCount(musics.size(), totalMusicCount);

							ServerRequests.queryFavouriteSongList(
									runtime.getAccount(), musics);

						}

						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								refreshListView.onRefreshComplete();
							}
						}, 600);
					}
				}

				// A failed list reply from any sender moves to state 2 and shows the reconnect
				// tip; a later successful full reply restores the list through showMusicCount.
				if (!success) {
					centerState = 2;
					showConnectTips(true);
				}

			} else if (cmd.equals("music.PlayMusic")) {

				MusicNotify.PlayMusicResponse playMusicResult = (MusicNotify.PlayMusicResponse) result;

				int errorCode = playMusicResult.getRetCode();
				// Only return code 1007 opens the dialog; every code is written to the log below.
				if (errorCode == 1007) {
					final CommonDialog dialog = new CommonDialog(activity,
							R.style.CommonDialogStyle);
					
					String msg = getString(R.string.change_to_smart_mode_when_play_music_on_device);
					
					dialog.setTitleText("提示");
					dialog.setMessage(msg);

					dialog.setCancelButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					dialog.setConfirmButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming opens MenuActivity; the cancel handler does
									// nothing beyond closing the dialog.
									Intent it = new Intent(activity,
											MenuActivity.class);
									startActivity(it);
								}
							});

					dialog.show();
				}

				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(tag, android.util.Log.VERBOSE, "play error code:" + centerMsg.getRetCode());
				}
			} else if (cmd.equals("music.PlayMusicNotify")) {
				if (success) {
					MusicNotify.PlayMusicNotify notify = (MusicNotify.PlayMusicNotify) result;

					// Three notify types are handled by number: 22 removes the listed songs, 24
					// puts new songs at the top, and 26 reloads the whole list; any other type is
					// ignored.
					int type = notify.getNotifyType();
					if (type == 22) {
						// Rows shift position after a removal, so any open option panel is closed
						// rather than left on the wrong row.
						expandedPosition = -1;

						ArrayList<BaseMusicInfo> oldMusics = adapter.getMusics();

						ArrayList<BaseMusicInfo> newMusics = new ArrayList<BaseMusicInfo>();

						// remove the removed files from music list
						List<MusicNotify.MusicNotifyItem> itemList = notify.getItemList();

						// md5Map works as a set of the removed md5 values for the lookup below,
						// and only positive file ids are collected for RadioDao.markFilesPending.
						HashMap<String, String> md5Map = new HashMap<String, String>();
						int rCount = itemList.size();

						ArrayList<Integer> fileIds = new ArrayList<Integer>();

						for (int i = 0; i < rCount; i++) {
							MusicNotify.MusicNotifyItem item = itemList.get(i);
							String tmpMd5 = item.getMd5();
							md5Map.put(tmpMd5, tmpMd5);

							int fid = item.getFileId();
							if (fid > 0) {
								fileIds.add(fid);
							}
						}

						int oldMusicCount = oldMusics.size();
						BaseMusicInfo tmpInfo = null;
						String tmpMd5 = null;
						// Keeps every old song whose md5 is not in the removed set, in the same
						// order; for example, list A, B, C with B removed becomes A, C.
						for (int i = 0; i < oldMusicCount; i++) {
							tmpInfo = oldMusics.get(i);

							tmpMd5 = md5Map.get(tmpInfo.getMd5());
							if (tmpMd5 == null) {
								newMusics.add(tmpInfo);
							}
						}

						adapter.replaceMusics(newMusics);

						// Subtracts the number of notified items, whether or not they were in the
						// loaded page, because the total counts all songs on the device; for
						// example, a total of 120 with 3 removed becomes 117.
						totalMusicCount = totalMusicCount - rCount;

						showMusicCount(newMusics.size(), totalMusicCount);

						// 标记文件为待同步
						RadioDao.markFilesPending(runtime.getDbHelper(), fileIds);
					} else if (type == 24) {
						// Each entry is converted from the notification into a BaseMusicInfo, and
						// the batch is inserted before the existing rows; for example, a total of
						// 120 with 3 new songs becomes 123.
						int musicCount = notify.getMusicCount();
						ArrayList<BaseMusicInfo> newMusics = new ArrayList<BaseMusicInfo>();

						for (int i = 0; i < musicCount; i++) {
							newMusics.add(BaseMusicInfo
									.createCtrlrMIByPbCenterMI(notify.getMusic(i)));
						}

						adapter.addMusics(newMusics, true);

						totalMusicCount = totalMusicCount + musicCount;
						showMusicCount(adapter.getCount(), totalMusicCount);

						adapter.notifyDataSetChanged();
					} else if (type == 26 && playMode == PlayControl.LAN
							&& playContent == PlayControl.MUSIC) {
						// The full reload runs only when the play mode is LAN and the content is
						// music.
						loadMusicList();
					}
				}
			} else if (cmd.equals("music.NotifyBeginScanSDCard")) {
				Toast.makeText(activity, "开始扫描SD卡文件", Toast.LENGTH_LONG).show();
			} else if (cmd.equals("music.NotifyEndScanSDCard")) {
				// After the SD card scan ends, the list is requested again so it reflects the
				// scanned files.
				loadMusicList();
				Toast.makeText(activity, "扫描SD卡文件结束，正在刷新歌曲列表", Toast.LENGTH_LONG).show();
			} else if (cmd.equals("device.NotifyCenterNetworkInfo")) {
				// set the network type
				if (success) {
					final int WIFI_IMAGE = R.drawable.ic_network2_wifi;
					final int G3_IMAGE = R.drawable.ic_network2_3g;
					final int DEFAULT_IMAGE = R.drawable.ic_network2_;

					// result's value is the network type: 0 leaves the icon unchanged, 1 shows the
					// 3G icon, 2 the Wi-Fi icon and any other value the default icon.
					int netType = ((MessageTypes.IntAndItem) result).getValue();

					if (netType != 0) {
						if (netType == 1) {
							// 3g network
							if (null != networkIcon) {
								networkIcon.setImageResource(G3_IMAGE);
							}
						} else if (2 == netType) {
							// wifi network
							if (null != networkIcon) {
								networkIcon.setImageResource(WIFI_IMAGE);
							}
						} else {
							if (null != networkIcon) {
								networkIcon.setImageResource(DEFAULT_IMAGE);
							}
						}
					}

				}
			} else if (cmd.equals("GetCenterBatteryLevel")) {
				// On failure the level stays -1, so the header shows the unknown battery state.
				int level = -1;
				if (success) {
					level = ((MessageTypes.GetCenterBatteryLevelResult) result).getValue();
					updateBatteryLevel(level);
				} else {
					updateBatteryLevel(level);
				}
			}
		}
	};

	/**
	 * Switches between the reconnect tip, with the list and the no-music tip hidden, and the list
	 * panel. It does not change centerState, so callers set the state themselves.
	 */
	private void showConnectTips(boolean isShow) {
		if (isShow) {
			// 展示连接异常
			connectFailedTipLayout.setTextTwoCanClick(getString(R.string.device_reconnect_tips));
			connectFailedTipLayout.setVisibility(View.VISIBLE);
			noMusicTipLayout.setVisibility(View.GONE);
			musicListLayout.setVisibility(View.GONE);
		} else {
			noMusicTipLayout.setVisibility(View.GONE);
			connectFailedTipLayout.setVisibility(View.GONE);
			musicListLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends the full refresh batch to the center: the first 100 songs from an empty md5 cursor,
	 * tagged OnEnterPage, then play info, play mode, volume, total count and BLE info. The replies
	 * arrive later in centerCallback. The clock list is requested only when the center version
	 * index is not 1. Resume, reconnect, the end of an SD scan and notify type 26 all call it.
	 */
	public void loadMusicList() {

		Account account = runtime.getAccount();

		PhoneCommands
				.sendGetMusicList(
						account,
						"",
						100,
						"CenterMusicListFrame.OnEnterPage.GetMusicList");
		PhoneCommands.sendGetPlayInfo(account);
		PhoneCommands.sendGetPlayMode(account);
		PhoneCommands.sendGetVolume(account);
		PhoneCommands.sendGetTotalMusicCount(account);

		PhoneCommands.sendGetCenterBleInfo(runtime.getAccount());

		if (PhoneApplication.getCenterVersionIndex() != 1) {
			PhoneCommands.sendGetClockList(runtime.getAccount());
		}
	}

	/**
	 * Wires the header click targets to onClick, caches the title icons, shows the battery as
	 * unknown until a reply arrives and configures both tip layouts. onCreateView calls it before
	 * anything that touches these views.
	 */
	private void initViews(View v) {

		v.findViewById(R.id.lly_network).setOnClickListener(this);
		v.findViewById(R.id.lly_speech_word).setOnClickListener(this);
		v.findViewById(R.id.lly_device_settings).setOnClickListener(this);
		v.findViewById(R.id.iv_search).setOnClickListener(this);

		View header = v.findViewById(R.id.lly_header_bg);
		
		// Version index 1 gets its own header background, and every other index uses the default
		// one.
		if (PhoneApplication.getCenterVersionIndex() == 1) {
			header.setBackgroundResource(R.drawable.home_center_head_501bg);
		} else {
			header.setBackgroundResource(R.drawable.home_center_head_bg);
		}
		

		networkIcon = (ImageView) v.findViewById(R.id.iv_network_icon);
		batteryText = (TextView) v.findViewById(R.id.tv_battery);
		batteryLevelIcon = (ImageView) v.findViewById(R.id.iv_battery_level);
		batteryBg = (ImageView) v.findViewById(R.id.iv_battery_bg);
		updateBatteryLevel(-1);

		// center bt connect failed tips layout
		connectFailedTipLayout = (TipLayout) v.findViewById(R.id.center_music_bt_fail_layout);
		connectFailedTipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		connectFailedTipLayout.setImage(R.drawable.icon_bt_failed_show);
		connectFailedTipLayout.setTextTwoCanClick(getString(R.string.device_reconnect_tips));
		connectFailedTipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same clickable text serves states 1 and 2: state 1 opens the first-bind
				// screen, state 2 retries in place, and any other state ignores the click.
				if (centerState == 1) {
					// go to the first bind center activity
					Intent it = new Intent(activity, BindCenterFirstActivity.class);
					startActivity(it);
				} else if (centerState == 2) {
					// reconnect the center
					connectFailedTipLayout.setTextTwo(getString(R.string.device_connecting));

					// Sets the dispatcher's stored return code to 1 before reloading, then also
					// posts a GetIccId command built from the account's name and addresses, with
					// this frame as its fromWhere extra.
					CenterMsgDispatcher.getInstance().putRetCode(1);
					CenterFragment.this.loadMusicList();

					Account cAccount = runtime.getAccount();
					ToCenterMsg query = new ToCenterMsg();
					query.setCmd("GetIccId");
					query.putExtra("fromWhere",
							"CenterMusicListFrame");
					query.setName(cAccount.getName());
					query.setDestAddress(cAccount.getDestAddress());
					query.setSrcAddress(cAccount.getSrcAddress());
					CenterMsgDispatcher.getInstance().postCmd(query, false);
				}

			}
		});

		// center not has music view
		noMusicTipLayout = (TipLayout) v.findViewById(R.id.center_music_no_data_layout);
		noMusicTipLayout.setContentVisibility(View.GONE, View.GONE, View.VISIBLE);
		
		// Index 1 and indexes 2 or 3 get different empty-list texts; any other index keeps the
		// layout's own text.
		switch (PhoneApplication.getCenterVersionIndex()) {
		case 1:
			noMusicTipLayout.setTextTwo(getString(R.string.device_has_no_music2));
			break;
		
		case 2:
		case 3:
			noMusicTipLayout.setTextTwo(getString(R.string.device_601_has_no_music2));
			break;
		}
		
		// 8 is View.GONE, so only the second button shows; it opens MainActivity with SelectIndex
		// 0 and HomeSelectIndex 1.
		noMusicTipLayout.setButtonVisibility(8, View.VISIBLE);
		noMusicTipLayout.setButtonTwo("逛逛在线歌曲");
		noMusicTipLayout.setButtonClickListeners(null, new TipLayout.OnTipClickListener() {

			@Override
			public void onTipClick(View view) {
				Intent it = new Intent(activity, MainActivity.class);
				it.putExtra("SelectIndex", 0);
				it.putExtra("HomeSelectIndex", 1);
				startActivity(it);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// For the network entry, version index 3 opens the smart-config Wi-Fi screen and every
		// other version opens CenterWifiSettingActivity.
		switch (v.getId()) {
		case R.id.lly_speech_word:
			startActivity(new Intent(activity, VoiceRecognizeIntroduceActivity.class));
			break;
		case R.id.lly_network:
			if (PhoneApplication.getCenterVersionIndex() == 3) {
				startActivity(new Intent(activity, WifiSmartConfigSettingActivity.class));
			} else {
				startActivity(new Intent(activity, CenterWifiSettingActivity.class));
			}
			break;
		case R.id.lly_device_settings:
			startActivity(new Intent(activity, SettingsActivity.class));
			break;
		case R.id.iv_search:
			startActivity(new Intent(activity, SearchActivity.class));
			break;
		}
	}

	/**
	 * Builds the pull-to-refresh view in code and adds it to music_list_fl with weight 1, so it
	 * fills the height left over by the count text. Its inner ListView gets a fixed id inside
	 * createListView, so it can be found again with findViewById right after addView.
	 */
	private void initMusicList(View ly_v) {

		musicListLayout = (LinearLayout) ly_v.findViewById(R.id.music_list_fl);

		// Mode.BOTH enables pull-down, which reloads the first page, and pull-up, which fetches
		// the next page.
		PullToRefreshListView tmpView = new PullToRefreshListView(activity,
				PullToRefreshBase.Mode.BOTH) {

			@Override
			protected View createRefreshableView(Context context, AttributeSet attrs) {
				return createListView(context, attrs);
			}

			@Override
			protected LoadingFooterLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode,
					TypedArray attrs) {
				return new DefaultLoadingFooterLayout(context, mode, attrs);
			}

			@Override
			protected ListView createListView(Context context, AttributeSet attrs) {
				ListView lv = super.createListView(context, attrs);

				lv.setId(R.id.center_music_list_refresh_internal_lv);

				Resources res = context.getResources();
				int color = res.getColor(R.color.list_view_divider_color);
				lv.setDivider(new ColorDrawable(color));

				int dividerHeight = (int) res
						.getDimension(R.dimen.list_view_divider_height);

				lv.setDividerHeight(0);

				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(tag, Log.VERBOSE, "dividerHeight is:" + dividerHeight + ","
							+ "dividerColor is:" + color);
				}

				return lv;
			}

		};

		tmpView.setId(R.id.center_music_list_refresh_list_view);

		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0);
		((LinearLayout.LayoutParams) params).weight = 1.0f;

		musicListLayout.addView(tmpView, params);

		// Both views are found by the ids set above, so those ids must not collide with others in
		// fragment_center.
		refreshListView = (PullToRefreshListView) ly_v
				.findViewById(R.id.center_music_list_refresh_list_view);

		listView = (ListView) ly_v
				.findViewById(R.id.center_music_list_refresh_internal_lv);

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				PhoneCommands
						.sendGetMusicList(
								runtime.getAccount(),
								"",
								100,
								"CenterMusicListFrame.PullDownRefresh.GetMusicList");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				Account account = runtime.getAccount();

				ArrayList<BaseMusicInfo> musics = adapter.getMusics();

				// The paging cursor is the md5 of the last loaded song. For example, after 100
				// songs the request starts after the 100th song's md5; with an empty list the
				// cursor is empty, like a first-page request.
				String startMd5 = musics.size() != 0 ? musics.get(musics
						.size() - 1).getMd5() : "";

				PhoneCommands
						.sendGetMusicList(
								account,
								startMd5,
								100,
								"CenterMusicListFrame.PullUpRefresh.GetMusicList");
			}
		});

		// The adapter is created here, and onCreateView registers it with the music bar dispatcher
		// only after this method returns.
		adapter = new MusicListAdapter();

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				expandedPosition = -1;

				// The click position minus one indexes the adapter; for example, position 1 plays
				// the adapter's first song.
				BaseMusicInfo selectedMusic = (BaseMusicInfo) adapter.getItem(position - 1);
				// Only the md5 identifies the song; the reply is handled in the music.PlayMusic
				// branch of centerCallback.
				PhoneCommands.sendPlayMusic(runtime.getAccount(), -1,
						selectedMusic.getMd5(), null, null);
			}
		});
		musicCountText = (TextView) ly_v.findViewById(R.id.total_music_count_tv);

	}

	/**
	 * 如果当前为歌曲为0，则显示TipLayout。否则，显示歌曲列表
	 * 
	 * @param count
	 */
	private void showMusicCount(int count, int total) {

		if (count == 0) {
			// show tips, and .bt connect failed tip layout is gone
			centerState = 3;
			noMusicTipLayout.setVisibility(View.VISIBLE);
			connectFailedTipLayout.setVisibility(View.GONE);
			musicListLayout.setVisibility(View.GONE);
		} else {
			centerState = 0; // center has music, and bt is connected

			noMusicTipLayout.setVisibility(View.GONE);
			connectFailedTipLayout.setVisibility(View.GONE);
			musicListLayout.setVisibility(View.VISIBLE);

			String text = getString(R.string.device_has);
			
			switch (PhoneApplication.getCenterVersionIndex()) {
			case 1:
				text = getString(R.string.device_has);
				break;
			case 2:
			case 3:
				text = getString(R.string.device_601_has);
				break;
			}
			
			SpannableStringBuilder style = new SpannableStringBuilder(
					text + total + "首歌曲");

			style.setSpan(new ForegroundColorSpan(Color.rgb(106, 112, 146)),
					text.length(), text.length() + String.valueOf(total).length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			musicCountText.setText(style);
		}
	}

	/**
	 * Holds the displayed songs and, as a music bar listener, the md5 of the playing song and the
	 * play state. Each change calls notifyDataSetChanged, so getView redraws the playing row's
	 * colors and animation. centerCallback reads its list through getMusics and rebuilds it
	 * through replaceMusics and addMusics.
	 */
	class MusicListAdapter extends BaseAdapter implements MusicBarListener {

		private ArrayList<BaseMusicInfo> musics = new ArrayList<BaseMusicInfo>();

		private String playingMd5 = null;
		private boolean playing = false;

		@Override
		public int getCount() {
			return musics.size();
		}

		@Override
		public void onCenterStateChanged(boolean isPlaying) {
			playing = isPlaying;
			notifyDataSetChanged();
		}

		@Override
		public void onTitleChanged(String md5) {
			playingMd5 = md5;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return musics.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are not used; every item reports 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;

			// Rows are recycled; the holder is stored under a keyed tag and read back from that
			// key when a row is reused.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(activity).inflate(
						R.layout.center_music_list_item, null);
				convertView.setTag(R.id.lv_item_tag_key, holder);

				holder.titleText = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.singerText = (TextView) convertView
						.findViewById(R.id.singer_tv);

				holder.playFlagIcon = (ImageView) convertView
						.findViewById(R.id.play_flag_iv);

				holder.moreIcon = (ImageView) convertView
						.findViewById(R.id.center_music_list_more);

				holder.collectLayout = (LinearLayout) convertView
						.findViewById(R.id.center_music_item_collect_layout);
				holder.deleteLayout = (LinearLayout) convertView
						.findViewById(R.id.center_music_item_delete_layout);
				holder.moreLayout = (ExpandableLayout) convertView
						.findViewById(R.id.center_music_item_more_layout);
				holder.collectIcon = (ImageView) convertView
						.findViewById(R.id.center_music_item_collect_icon);
				holder.collectText = (TextView) convertView
						.findViewById(R.id.center_music_item_collect_text);

				holder.itemFrame = (ViewGroup) convertView
						.findViewById(R.id.center_music_list_frame_layout);

			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.lv_item_tag_key);
			}

			final BaseMusicInfo info = musics.get(position);

			String name = info.getTitle();
			holder.titleText.setText(name != null ? name : "未知");

			String singer = info.getSinger();
			holder.singerText.setText(singer != null ? singer : "未知");

			holder.music = info;

			// Only the row at expandedPosition shows its option panel, so a recycled row is reset
			// to collapsed in every other case.
			if (expandedPosition == position) {
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.moreIcon
						.setImageResource(R.drawable.indicate_more_oper_icon_open);
			} else {
				holder.moreLayout.setVisibility(View.GONE);
				holder.moreIcon
						.setImageResource(R.drawable.indicate_more_oper_icon);
			}

			if (info.getCollectFlag() == BaseMusicInfo.COLLECT_FLAG_COLLECT) {
				holder.collectIcon
						.setImageResource(R.drawable.icon_collect_ok_collected);
				holder.collectText.setText("已收藏");
			} else {
				holder.collectIcon
						.setImageResource(R.drawable.icon_collect_no_collected);
				holder.collectText.setText("收藏");
			}

			final ViewHolder finalHolder = holder;

			// Listeners are set again on every bind, so they capture this row's current position
			// and song rather than those of the row's earlier use.
			holder.moreIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Collapsing clears expandedPosition only when the animation finishes, while
					// expanding sets it at once; both first apply the row height measured into
					// expandHeight.
					if (finalHolder.moreLayout.getVisibility() == View.VISIBLE) {
						// 需要收起

						finalHolder.moreLayout
								.setLayoutHeight(CenterFragment.expandHeight);

						finalHolder.moreLayout
								.setOnCollapseFinishListener(new ExpandableLayout.OnCollapseFinishListener() {

									@Override
									public void onCollapseFinish() {
										expandedPosition = -1;
										finalHolder.moreIcon
												.setImageResource(R.drawable.indicate_more_oper_icon);

									}

								});
						finalHolder.moreLayout.collapse();

					} else {

						finalHolder.moreLayout
								.setLayoutHeight(CenterFragment.expandHeight);

						finalHolder.moreLayout
								.setOnExpandFinishListener(new ExpandableLayout.OnExpandFinishListener() {

									@Override
									public void onExpandFinish() {

										// When the last row expands, the list scrolls to it so the
										// opened panel comes into view.
										if (position == MusicListAdapter.this.getCount() - 1) {
											listView.setSelection(position);
										}

										finalHolder.moreIcon
												.setImageResource(R.drawable.indicate_more_oper_icon_open);
									}
								});

						expandedPosition = position;
						finalHolder.moreLayout.expand();
					}

					// update the list item UI
					adapter.notifyDataSetChanged();

				}

			});

			// Adds or removes the favourite on the server according to the current flag; the flag
			// changes only when favouriteCallback receives a successful reply.
			holder.collectLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					if (info.getCollectFlag() == BaseMusicInfo.COLLECT_FLAG_COLLECT) {
						ServerRequests.delFavouriteSong(
								runtime.getAccount(), info);
					} else {
						ServerRequests.addFavouriteSong(
								runtime.getAccount(), info);
					}
				}
			});

			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					confirmDelete(info);
				}
			});

			// expandHeight starts at -1 and is shared by all rows. Until some row frame has been
			// laid out taller than 10 px, each bind adds a layout listener that stores the first
			// such height and then removes itself.
			if (CenterFragment.expandHeight < 10) {

				holder.itemFrame.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {

								int height = finalHolder.itemFrame.getHeight();

								if (height > 10) {
									CenterFragment.expandHeight = height;

									finalHolder.itemFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
							}
						});
			}

			Resources resources = getResources();

			// Compares the row's song with the md5 from onTitleChanged; the matching row gets the
			// playing colors, and its animation starts or stops with the play state.
			if (playingMd5 != null && playingMd5.equals(holder.music.getMd5())) {
				int mnc = resources.getColor(R.color.color_music_name_playing);
				int sc = resources.getColor(R.color.color_singer_playing);

				holder.titleText.setTextColor(mnc);
				holder.singerText.setTextColor(sc);

				holder.playFlagIcon.setVisibility(View.VISIBLE);

				AnimationDrawable playAnim = (AnimationDrawable) holder.playFlagIcon
						.getDrawable();

				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(tag, Log.VERBOSE, "playAnim is:" + playAnim);
				}

				if (playing) {
					playAnim.start();
				} else {
					playAnim.stop();
				}

			} else {
				// 未在播放
				int mnc = resources
						.getColor(R.color.color_music_name_not_playing);
				int sc = resources.getColor(R.color.color_singer_not_playing);

				holder.titleText.setTextColor(mnc);
				holder.singerText.setTextColor(sc);

				holder.playFlagIcon.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Keeps the same list object and copies into it, so a list obtained from getMusics stays
		 * the adapter's list; null or an empty list clears it.
		 */
		public void replaceMusics(List<BaseMusicInfo> newMusics) {
			if (newMusics == null || newMusics.size() == 0) {
				musics.clear();
			} else {
				musics.clear();
				musics.addAll(newMusics);
			}

			notifyDataSetChanged();
		}

		/**
		 * addAtFirst true inserts the batch before the existing songs, as the new-song
		 * notification does; false appends it, as the next-page reply does.
		 */
		public void addMusics(List<BaseMusicInfo> newMusics, boolean addAtFirst) {
			if (addAtFirst) {
				musics.addAll(0, newMusics);
			} else {
				musics.addAll(newMusics);
			}

			notifyDataSetChanged();
		}

		/**
		 * Returns the backing list itself, so callers that modify it change what the adapter
		 * shows.
		 */
		public ArrayList<BaseMusicInfo> getMusics() {
			return musics;
		}

		/**
		 * Confirming sends a delete command for this one md5; the list itself is not changed here,
		 * and removals are applied when a type-22 notification reaches centerCallback.
		 */
		private void confirmDelete(final BaseMusicInfo info) {
			final CommonDialog dialog = new CommonDialog(activity,
					R.style.CommonDialogStyle);

			dialog.setTitleText("删除");
			dialog.setMessage("是否删除？");

			dialog.setCancelButton("不删除",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});

			dialog.setConfirmButton("确定删除",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							ArrayList<String> deleteMd5s = new ArrayList<String>();
							deleteMd5s.add(info.getMd5());

							PhoneCommands.sendDeleteMusic(
									runtime.getAccount(), deleteMd5s, null);
						}
					});

			dialog.show();
		}
	}

	// start the handler for favourite actions
	UiResultListener favouriteCallback = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response,
				boolean success, Object result) {

			// Replies are matched to songs through the request's md5 extra: the query uses the
			// value "list" for a whole batch, while add and delete carry a single song's md5.
			String cmdName = response.getCmdName();

			if (cmdName.equals("music.QueryFavouriteSong")) {
				if (success) {
					ProtoMessages.QueryFavouriteSongResult items = (ProtoMessages.QueryFavouriteSongResult) result;

					if (items != null) {

						String favouriteKey = (String) request
								.getExtra("md5");

						// Only batch queries update flags; a query with any other key just redraws
						// the list.
						if (favouriteKey.equals("list")) {
							for (ProtoMessages.FavouriteSong item : items.getItems()) {
								BaseMusicInfo music = musicMap.get(item
										.getMd5());

								if (music != null) {
									// Status 1 marks the song as collected, and any other status
									// as not collected.
									if (item.getStatus() == 1) {
										music.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_COLLECT);
									} else {
										music.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_NOT_COLLECT);
									}
								}
							}
						}

						// update the list item UI
						adapter.notifyDataSetChanged();
					}
				}
			} else if (cmdName
					.equals("music.DelFavouriteSong")) {

				if (success) {
					ProtoMessages.DelFavouriteSongResult counter = (ProtoMessages.DelFavouriteSongResult) result;

					if (counter != null) {
						String md5 = (String) request.getExtra("md5");
						BaseMusicInfo music = musicMap.get(md5);

						if (music != null) {
							// Value 1 clears the collect flag and redraws; any other value shows a
							// failure toast and leaves the flag unchanged.
							if (counter.getValue() == 1) {
								music.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_NOT_COLLECT);

								// 更新列表
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast("删除收藏失败");
							}

						}
					}
				}
			} else if (cmdName
					.equals("music.AddFavouriteSong")) {
				if (success) {

					ProtoMessages.AddFavouriteSongResult code = (ProtoMessages.AddFavouriteSongResult) result;

					if (code != null) {
						String md5 = (String) request.getExtra("md5");
						BaseMusicInfo music = musicMap.get(md5);

						if (music != null) {
							// Code 1 sets the collect flag and redraws; any other code shows a
							// failure toast and leaves the flag unchanged.
							if (code.getCode() == 1) {
								music.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_COLLECT);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast("添加收藏失败");
							}
						}
					}
				}
			}
		}
	};

	/**
	 * 测量得到的展开需要的高度
	 */
	public static int expandHeight = -1;

	/**
	 * Per-row cache of the views found when the row is inflated, plus the bound song, so getView
	 * avoids repeated findViewById calls on recycled rows.
	 */
	class ViewHolder {

		public BaseMusicInfo music;

		public TextView titleText;
		public TextView singerText;

		public ImageView playFlagIcon;

		public ImageView moreIcon;

		public LinearLayout collectLayout;
		public LinearLayout deleteLayout;

		public ExpandableLayout moreLayout;

		public ImageView collectIcon;
		public TextView collectText;

		public ViewGroup itemFrame;

	};

	/**
	 * Removes every registration made in onCreateView, so callbacks belonging to the destroyed
	 * view stop receiving results; onCreateView adds them again when the view is rebuilt.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		ServerResultDispatcher resultDispatcher = MessageDispatcher
				.getInstance().getResultManager();
		resultDispatcher.removeUiHandler("music.DelFavouriteSong", favouriteCallback);
		resultDispatcher.removeUiHandler("music.AddFavouriteSong", favouriteCallback);
		resultDispatcher.removeUiHandler("music.QueryFavouriteSong", favouriteCallback);

		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
		centerDispatcher.removeListener("music.GetMusicList", centerCallback);
		centerDispatcher.removeListener("music.PlayMusic", centerCallback);
		centerDispatcher.removeListener("music.PlayMusicNotify", centerCallback);
		centerDispatcher.removeListener("music.NotifyBeginScanSDCard", centerCallback);
		centerDispatcher.removeListener("music.NotifyEndScanSDCard", centerCallback);
		centerDispatcher.removeListener("GetCenterBleInfo", centerCallback);

		centerDispatcher.removeListener("speech.NotifySpeechQuestion", centerCallback);
		centerDispatcher.removeListener("GetCenterBatteryLevel", centerCallback);
		centerDispatcher.removeListener("device.GetCenterNetworkInfo", centerCallback);
		centerDispatcher.removeListener("device.NotifyCenterNetworkInfo", centerCallback);

		// clean center music state listener
		MusicBarManager.getDispatcher().removeListener(adapter);
	}

}
