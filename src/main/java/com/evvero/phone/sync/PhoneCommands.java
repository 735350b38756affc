/*
 * Builds command messages and hands them to the dispatcher. Each static sender fills a fresh
 * ToCenterMsg with a command string, an optional serialized request as data, the name and the
 * destination and source addresses from the Account, and sometimes extras. It then passes the
 * message to the CenterMsgDispatcher singleton through postCmd or, for a few senders, resend. The
 * class keeps no fields, so no sender here depends on an earlier call, and each message is fully
 * built before it is posted. A missing payload takes one of three forms: data never set, data set
 * to null, or the dispatcher's emptyPayload from buildRequest. buildRequest, sendRequest and
 * dispatchRequest let a caller build and post a message in separate steps.
 */
package com.evvero.phone.sync;

import android.text.TextUtils;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.OndemandInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import protocol.center.common.AddUserRequest;
import protocol.center.common.GetAllCommonUserRequest;
import protocol.center.common.RestartUpgradeAppRequest;
import protocol.center.common.SetAutoUpgradeRequest;
import protocol.center.common.SetStandbyTimeRequest;
import app.messages.MessageTypes.Detail;
import app.messages.MessageTypes.DetailOnly;
import app.messages.MessageTypes.FloatValue;
import protocol.center.device.FmStateRequest;
import protocol.center.device.InputSrcRequest;
import app.messages.MessageTypes.ValueAndDetail;
import app.messages.IntAndText;
import app.messages.MessageTypes.LongPair;
import app.messages.MessageTypes.PairList;
import protocol.center.device.SearchPlayBtRequest;
import app.messages.MessageTypes.TextMessage;
import app.messages.MessageTypes.TextWithCount;
import protocol.center.device.WifiConfigRequest;
import protocol.center.device.WifiSwitchRequest;
import protocol.clock.messages.ClockInfoRequest;
import protocol.clock.messages.ModifyClockRequest;
import app.proto.records.RecordProtos.Wrapper;
import protocol.music.messages.CancelCollectMusicRequest;
import protocol.music.messages.CenterFileInfo;
import protocol.music.messages.CheckMusicExistRequest;
import protocol.music.messages.CollectMusicRequest;
import protocol.music.messages.DelDownloadHistoryRequest;
import protocol.music.messages.DelMusicRequest;
import protocol.music.messages.DisableWifiApRequest;
import protocol.music.messages.EnableDownloadProcNotifyRequest;
import protocol.music.messages.EnableWifiApRequest;
import protocol.music.messages.GetCenterFileIdListRequest;
import protocol.music.messages.GetCollectMusicListRequest;
import protocol.music.messages.GetCurrPlayMusicListRequest;
import protocol.music.messages.GetFileStatusRequest;
import protocol.music.messages.GetMusicListRequest;
import protocol.music.messages.GetPlayModeRequest;
import protocol.music.messages.GetVolumeRequest;
import protocol.music.messages.GetWifiConfigRequest;
import protocol.music.messages.ImageGroup;
import protocol.music.messages.MusicFilter;
import protocol.music.messages.OperCenterDownloadRequest;
import protocol.music.messages.OperCurrMusicRequest;
import protocol.music.messages.PlayInfoRequest;
import protocol.music.messages.PlayMusicRequest;
import app.protocol.MusicNotify.RadioFileGroup;
import protocol.music.messages.SearchCenterFileListRequest;
import protocol.music.messages.SetDownloadDeviceRequest;
import protocol.music.messages.SetPlayModeRequest;
import protocol.music.messages.StartCenterDownloadRequest;
import protocol.music.messages.SubmitAssocRadioRequest;
import protocol.ondemand.messages.PlayOndemandRequest;
import protocol.speech.messages.ClearCacheRequest;
import protocol.speech.messages.SetSpeechConfigRequest;
import protocol.speech.messages.SpeechConfigRequest;
import protocol.upgrade.messages.CheckUpgradeRequest;
import b.l.ProtoMessages.Item;
import b.l.ProtoMessages.LabeledItem;
import b.l.ProtoMessages.ValueMessage;

/**
 * Holds only static methods and no fields, so calls share no state. Every sender looks up the
 * dispatcher with CenterMsgDispatcher.getInstance() at call time instead of caching it.
 */
public class PhoneCommands {
	/**
	 * action goes into the request type and playKey into its key, unchanged. Only two action
	 * values make the method read the arrays; any other action sends type and key alone and
	 * ignores both arrays.
	 */
	public static void sendPlayMusic(Account account, int action, String playKey,
			Integer[] ids, String[] keys) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		PlayMusicRequest request = new PlayMusicRequest();
		request.setType(action);
		request.setKey(playKey);
		// With -3, ids must be non-null and hold no null elements, because every entry is unboxed
		// with intValue(). For example, ids {4, 7} adds music id 4 and then 7, in array order.
		if (action == -3) {
			for (int i = 0; i < ids.length; i++) {
				request.addMusicId(ids[i].intValue());
			}
		} else if (action == -5) {
			if (keys != null) {
				for (int i = 0; i < keys.length; i++) {
					request.addMusicKey(keys[i]);
				}
			}
			request.setMode(1);
		}
		// Command, serialized data and routing are all set before postCmd, so the dispatcher
		// receives a finished message; the request is serialized at this point.
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.PlayMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	/**
	 * Copies the routing triple (name, destination address, source address) from the account onto
	 * the message, so account must be non-null. Most senders call this, and a few below set the
	 * same three fields inline with the same result.
	 */
	private static void applyTarget(ToCenterMsg msg, Account account) {
		msg.setName(account.getName());
		msg.setDestAddress(account.getDestAddress());
		msg.setSrcAddress(account.getSrcAddress());
	}

	/**
	 * Sends type -9 with every id in array order. Unlike sendPlayMusic there is no action switch,
	 * so ids is always read and must be non-null with non-null elements.
	 */
	public static void sendPlayMusicByIds(Account account, String playKey, Integer[] ids) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		PlayMusicRequest request = new PlayMusicRequest();
		request.setType(-9); // 直接按照ID播放
		request.setKey(playKey);
		for (int i = 0; i < ids.length; i++) {
			request.addMusicId(ids[i].intValue());
		}
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.PlayMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendPlayMusicFiltered(Account account, String playKey,
			String filterKey, int fromWhere, int pageSize) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		PlayMusicRequest request = new PlayMusicRequest();
		request.setType(-10); // 查询过滤之后的音乐列表并播放
		request.setKey(playKey);
		// fromWhere goes into start and pageSize into end, unchanged and not added together:
		// fromWhere 20 with pageSize 10 gives start 20 and end 10. The filter key and filter mode
		// 1 are what set this request apart from sendPlayMusicByRange.
		MusicFilter filter = new MusicFilter();
		filter.setEnd(pageSize);
		filter.setStart(fromWhere);
		filter.setFilterKey(filterKey);
		filter.setMode(1);
		request.setFilter(filter);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.PlayMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendPlayMusicByRange(Account account, String playKey, int fromWhere,
			int pageSize) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		PlayMusicRequest request = new PlayMusicRequest();
		request.setType(-11); // 查询过滤之后的音乐列表并播放
		request.setKey(playKey);
		// Same start and end mapping as sendPlayMusicFiltered, but the filter carries no key and
		// no mode, and the request type is -11 instead of -10.
		MusicFilter filter = new MusicFilter();
		filter.setEnd(pageSize);
		filter.setStart(fromWhere);
		request.setFilter(filter);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.PlayMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	/*
	 * 按图片的host对文件下标分组后，发送电台文件播放请求
	 */
	public static void sendRadioFilePlay(Account account, RadioFileInfo fileInfo,
			String currPlayKey, int playAll, RadioFileInfo[] fileInfoArray) {
		// playAll is copied into mode as given. The separate fileInfo argument is not serialized;
		// it is only attached to the message as the extra fileInfo at the end.
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		PlayMusicRequest request = new PlayMusicRequest();
		request.setType(-5);
		request.setKey(currPlayKey);
		request.setMode(playAll);
		// A null or empty array skips all grouping and file items, so the request then carries
		// only type, key and mode.
		if (fileInfoArray != null && fileInfoArray.length > 0) {
			Map<String, List<Integer>> bigImgHostIndexMap = new HashMap<String, List<Integer>>();
			Map<String, List<Integer>> thumbHostIndexMap = new HashMap<String, List<Integer>>();
			for (int i = 0; i < fileInfoArray.length; ++i) {
				RadioFileInfo fileInfoItem = fileInfoArray[i];
				int fromWhere = fileInfoItem.getFromWhere();
				// Only entries whose fromWhere is 2 take part in grouping. Entries with 1 or any
				// other value add no index to either map, but they still get a file item in the
				// loop below.
				if (fromWhere == 1) {
				} else if (fromWhere == 2) {
					// 按图片的protocol://host对文件下标分组
					String bigImgUrl = fileInfoItem.getImageUrl();
					// 获取大图
					if (bigImgUrl != null && bigImgUrl.trim().length() > 0) {
						// Null or blank URLs are skipped before parsing. The key keeps only the
						// scheme and host, so two images on the same host that differ only in path
						// or port fall into one group.
						try {
							URL url = new URL(bigImgUrl);
							String ph = url.getProtocol() + "://" + url.getHost();
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("center.msg.send", 2, "ph is:" + ph);
							}
							List<Integer> bigImgHostIndexList = bigImgHostIndexMap.get(ph);
							if (bigImgHostIndexList == null) {
								bigImgHostIndexList = new ArrayList<Integer>();
								bigImgHostIndexMap.put(ph, bigImgHostIndexList);
							}
							// Example: if indexes 0 and 2 have image URLs with one scheme and
							// host, and index 1 has another, this map ends with two lists, [0, 2]
							// and [1].
							bigImgHostIndexList.add(Integer.valueOf(i));
						} catch (MalformedURLException ex) {
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("center.msg.send", 2,
										"parse big img url failed,bigImgUrl is:" + bigImgUrl, ex);
							}
						}
					}
					// 获取缩略图
					String smallImgUrl = fileInfoItem.getThumbUrl();
					// Thumbnails are grouped independently of big images, so one index can sit in
					// a big-image group, a thumbnail group, both, or neither.
					if (smallImgUrl != null && smallImgUrl.trim().length() > 0) {
						try {
							URL url = new URL(smallImgUrl);
							String ph = url.getProtocol() + "://" + url.getHost();
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("center.msg.send", 2, "ph is:" + ph);
							}
							List<Integer> thumbHostIndexList = thumbHostIndexMap.get(ph);
							if (thumbHostIndexList == null) {
								thumbHostIndexList = new ArrayList<Integer>();
								thumbHostIndexMap.put(ph, thumbHostIndexList);
							}
							thumbHostIndexList.add(Integer.valueOf(i));
						} catch (MalformedURLException ex) {
							if (LogHelper.isDebugEnabled()) {
								LogHelper
										.log("center.msg.send", 2,
												"parse small img url failed,smallImgUrl is:"
														+ smallImgUrl, ex);
							}
						}

					}
				}
			}
			// Each map entry becomes one ImageGroup whose indexes are sent as decimal strings, so
			// [0, 2] becomes "0" and "2". Groups are added in HashMap iteration order, which is
			// unspecified, so group order in the request is not stable between runs.
			for (Map.Entry<String, List<Integer>> entry : bigImgHostIndexMap.entrySet()) {
				ImageGroup imgGroup = new ImageGroup();
				imgGroup.setHost(entry.getKey());
				List<Integer> bigImgIndexes = entry.getValue();
				int size = bigImgIndexes.size();
				for (int i = 0; i < size; i++) {
					imgGroup.addIndex(bigImgIndexes.get(i).toString());
				}
				request.addBigImgGroup(imgGroup);
			}

			// Same conversion for thumbnails, appended with addThumbGroup instead of
			// addBigImgGroup.
			for (Map.Entry<String, List<Integer>> entry : thumbHostIndexMap.entrySet()) {
				ImageGroup thumbImgGroup = new ImageGroup();
				thumbImgGroup.setHost(entry.getKey());
				List<Integer> thumbIndexes = entry.getValue();
				int size = thumbIndexes.size();
				for (int i = 0; i < size; i++) {
					thumbImgGroup.addIndex(thumbIndexes.get(i).toString());
				}
				request.addThumbGroup(thumbImgGroup);
			}
			// A file item is appended for every array entry in array order, including entries
			// skipped by grouping. The string indexes in the groups are therefore positions in
			// this item list.
			for (int i = 0; i < fileInfoArray.length; i++) {
				request.addFileItem(RadioFileInfo.createPbCenterMIByFileInfo("center.msg.send",
						fileInfoArray[i]));
			}

		}
		ToCenterMsg msg = new ToCenterMsg();
		// The extra holds the caller's fileInfo object as passed; nothing here compares it with
		// the array entries.
		msg.putExtra("fileInfo", fileInfo);
		msg.setCmd("music.PlayMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendDeleteMusic(Account account, List<String> musicKeyList,
			List<Integer> fileIdList) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		DelMusicRequest request = new DelMusicRequest();
		// Keys take precedence: when musicKeyList is non-empty, fileIdList is ignored even if it
		// also has entries.
		if (musicKeyList != null && musicKeyList.size() > 0) {
			int size = musicKeyList.size();
			for (int i = 0; i < size; i++) {
				request.addMusicKey(musicKeyList.get(i));
			}
		} else if (fileIdList != null && fileIdList.size() > 0) {
			int size = fileIdList.size();
			for (int i = 0; i < size; i++) {
				request.addMusicId(fileIdList.get(i).intValue());
			}
		} else {
			// With both lists null or empty, nothing is posted and the exception reaches the
			// caller. A null element in fileIdList would fail on intValue() instead.
			throw new IllegalArgumentException("must pass music id list or file id list");
		}
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.DelMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendOperCurrMusic(Account account, final int action, final String key,
			final int targetId) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		// action, key and targetId go straight into oper, key and index with no checks. The same
		// command is reused by sendSetCurrMusicOption with a fixed oper.
		OperCurrMusicRequest request = new OperCurrMusicRequest();
		request.setOper(action);
		request.setKey(key);
		request.setIndex(targetId);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.OperCurrMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetPlayMode(Account account, int playMode) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		SetPlayModeRequest request = new SetPlayModeRequest();
		// The mode value is forwarded as given; no range check happens here.
		request.setMode(playMode);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.SetPlayMode");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetPlayMode(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		GetPlayModeRequest request = new GetPlayModeRequest();
		// Several getters send a request whose only field is flag 1. The value is fixed here and
		// carries no caller input.
		request.setFlag(1);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetPlayMode");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetPlayInfo(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		PlayInfoRequest request = new PlayInfoRequest();
		request.setFlag(1);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetPlayInfo");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetTotalMusicCount(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		// No payload is set at all, unlike the getters that call setData with null or use
		// emptyPayload through buildRequest.
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetTotalMusicCount");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetCenterFileIdList(Account account, int radioId, int pageNum) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		GetCenterFileIdListRequest request = new GetCenterFileIdListRequest();
		request.setRadioId(radioId);
		request.setPageNum(pageNum);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetCenterFileIdListOfRadio");
		msg.setData(request.toByteArray());
		// The page number is both serialized and attached, boxed as an Integer, under the extra
		// radio_file_list_key. sendGetFileIdListOfRadioWithTarget sends the same payload without
		// this extra and through resend.
		msg.putExtra("radio_file_list_key", Integer.valueOf(pageNum));
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetWifiConfig(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		GetWifiConfigRequest request = new GetWifiConfigRequest();
		request.setFlag(1);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetWifiConfig");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetCenterBatteryLevel(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		// This command has no dotted group prefix, unlike the music ones, and its data is
		// explicitly null.
		msg.setCmd("GetCenterBatteryLevel");
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetSearchPlayBt(Account account, int playFlag) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetSearchPlayBt");
		SearchPlayBtRequest request = new SearchPlayBtRequest();
		// playFlag is forwarded unchanged into the request's value field.
		request.setValue(playFlag);
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetPlayChannel(Account account, int channel, Detail detail) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("SetPlayChannel");
		ValueAndDetail request = new ValueAndDetail();
		request.setValue(channel);
		// detail is optional; when it is null only the channel value is encoded.
		if (detail != null) {
			request.setDetail(detail);
		}
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetPlayChannel(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetPlayChannel");
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendCancelBtBoxPaired(Account account, Detail detail) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.CancelBtBoxPaired");
		DetailOnly request = new DetailOnly();
		// With a null detail an empty DetailOnly is still serialized, so data is set but carries
		// no field.
		if (detail != null) {
			request.setDetail(detail);
		}
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetStandbyTime(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetStandbyTime");
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetStandbyTime(Account account, int time) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		SetStandbyTimeRequest request = new SetStandbyTimeRequest();
		// time is forwarded as given; no unit conversion happens here.
		request.setTime(time);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("SetStandbyTime");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendCancelBtPaired(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("CancelBtPaired");
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendEnableWifiAp(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		EnableWifiApRequest request = new EnableWifiApRequest();
		// The enable and disable senders differ only in request type and command string; both
		// carry flag 1.
		request.setFlag(1);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.EnableWifiAp");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendDisableWifiAp(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		DisableWifiApRequest request = new DisableWifiApRequest();
		request.setFlag(1);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.DisableWifiAp");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendCollectMusic(Account account, int action, String key, int index) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		CollectMusicRequest request = new CollectMusicRequest();
		// action, key and index map one-to-one onto type, key and index.
		request.setType(action);
		request.setKey(key);
		request.setIndex(index);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.CollectMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendCancelCollectMusic(Account account, int type, List<String> musicKeyList,
			List<Integer> fileIdList) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		CancelCollectMusicRequest request = new CancelCollectMusicRequest();
		// Same key-over-id precedence and exception as sendDeleteMusic. type is set only after the
		// list check, so an invalid call throws before building anything further.
		if (musicKeyList != null && musicKeyList.size() > 0) {
			int size = musicKeyList.size();
			for (int i = 0; i < size; i++) {
				request.addMusicKey(musicKeyList.get(i));
			}
		} else if (fileIdList != null && fileIdList.size() > 0) {
			int size = fileIdList.size();
			for (int i = 0; i < size; i++) {
				request.addMusicId(fileIdList.get(i).intValue());
			}
		} else {
			throw new IllegalArgumentException("must pass musicIdList or fileIdList");
		}
		request.setType(type);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.CancelCollectMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetCollectMusicList(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		GetCollectMusicListRequest request = new GetCollectMusicListRequest();
		request.setFlag(1);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetCollectMusicList");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetVolume(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		GetVolumeRequest request = new GetVolumeRequest();
		request.setFlag(1);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetVolume");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetCurrMusicOption(Account account, int option) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		OperCurrMusicRequest request = new OperCurrMusicRequest();
		// Reuses the OperCurrMusic command with oper fixed at 23 and the caller's option in arg;
		// key and index are never set.
		request.setOper(23);
		request.setArg(option);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.OperCurrMusic");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetAllCommonUser(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		GetAllCommonUserRequest request = new GetAllCommonUserRequest();
		request.setFlag(1);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetAllCommonUser");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendAddUser(Account account, String newUsername) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		AddUserRequest request = new AddUserRequest();
		// newUsername is the only field set; no check for null or empty names happens here.
		request.setUserName(newUsername);

		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("AddUser");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendRemoveUser(Account account, String username) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		// Encodes the username in the same AddUserRequest type as sendAddUser; the two calls
		// differ only in the command string.
		AddUserRequest request = new AddUserRequest();
		request.setUserName(username);

		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("RemoveUser");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetFrequency(Account account, float frequency) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		FloatValue request = new FloatValue();
		// The frequency travels in FloatValue as a Java float, so its precision is that of a
		// float.
		request.setValue(frequency);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("SetFrequency");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetFrequency(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		// This and the next two getters send only a command and routing, with no data call at all.
		msg.setCmd("GetFrequency");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetMemoryInfo(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetMemoryInfo");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetSimNumber(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetSimNumber");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	/**
	 * Returns a ready-to-send message with command, routing and the dispatcher's empty payload,
	 * but does not post it. The caller may replace the data and add extras, then pass it to
	 * sendRequest or dispatchRequest, as sendGetMusicList does.
	 */
	public static ToCenterMsg buildRequest(String command, Account srcAccount) {
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd(command);
		msg.setData(CenterMsgDispatcher.emptyPayload());

		applyTarget(msg, srcAccount);
		return msg;
	}

	public static void sendRequest(ToCenterMsg msg, boolean asyncResponse) {
		// Forwards to postCmd with the caller's flag unchanged; the class adds nothing else here.
		CenterMsgDispatcher opr = CenterMsgDispatcher.getInstance();
		opr.postCmd(msg, asyncResponse);
	}

	public static void dispatchRequest(ToCenterMsg msg, boolean autoOrderWhenRepeat) {
		// Goes through resend rather than postCmd, and forwards the boolean unchanged.
		CenterMsgDispatcher opr = CenterMsgDispatcher.getInstance();
		opr.resend(msg, autoOrderWhenRepeat);
	}

	public static void sendGetCenterBleInfo(Account currAccount) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetCenterBleInfo");
		// Routing fields are set inline instead of through applyTarget, with the same result. No
		// data is set.
		msg.setName(currAccount.getName());
		msg.setDestAddress(currAccount.getDestAddress());
		msg.setSrcAddress(currAccount.getSrcAddress());
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetAudioMode(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetAudioMode");
		msg.setName(account.getName());
		msg.setDestAddress(account.getDestAddress());
		msg.setSrcAddress(account.getSrcAddress());
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetAudioModeEnabled(Account account, String key) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("SetAudioMode");
		// The enabled and disabled variants build the same IntAndText with key as text; only the
		// value differs, 1 here and 0 in sendSetAudioModeDisabled.
		IntAndText request = new IntAndText();
		request.setText(key);
		request.setValue(1);
		msg.setName(account.getName());
		msg.setDestAddress(account.getDestAddress());
		msg.setSrcAddress(account.getSrcAddress());
		msg.setData(request.toByteArray());
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetAudioModeDisabled(Account account, String key) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("SetAudioMode");
		IntAndText request = new IntAndText();
		request.setText(key);
		request.setValue(0);
		msg.setName(account.getName());
		msg.setDestAddress(account.getDestAddress());
		msg.setSrcAddress(account.getSrcAddress());
		msg.setData(request.toByteArray());
		dispatcher.postCmd(msg, false);
	}

	public static void sendSubmitAssocRadioFiles(Account currAccount, int radioId,
			RadioFileGroup storageInfo) {
		// Posts only when storageInfo is non-null; a null group makes the call a silent no-op.
		// radioId is stored in the request's type field.
		if (storageInfo != null) {
			CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
			ToCenterMsg assocRadioMsg = new ToCenterMsg();
			assocRadioMsg.setCmd("music.SubmitNeedAssocNotAssocRAFList");
			SubmitAssocRadioRequest assocRadioReq = new SubmitAssocRadioRequest();
			assocRadioReq.setType(radioId);
			assocRadioReq.setGroup(storageInfo);
			assocRadioMsg.setData(assocRadioReq.toByteArray());
			applyTarget(assocRadioMsg, currAccount);
			dispatcher.postCmd(assocRadioMsg, false);
		}
	}

	public static void sendSearchCenterFileList(Account account, String key, int fromWhere,
			int pagesize, int type) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.SearchCenterFileList");
		SearchCenterFileListRequest request = new SearchCenterFileListRequest();
		request.setKey(key);
		// fromWhere goes into page, pagesize into page size and type into order. The search key is
		// also attached as the extra current_search_key.
		request.setPage(fromWhere);
		request.setPageSize(pagesize);
		request.setOrder(type);
		msg.setData(request.toByteArray());
		msg.putExtra("current_search_key", key);
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendDelDownloadHistory(Account account, String[] musicKeyArray) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.DelDownloadHistory");
		DelDownloadHistoryRequest request = new DelDownloadHistoryRequest();
		// musicKeyArray must be non-null. An empty array still posts a request with no keys.
		for (int i = 0; i < musicKeyArray.length; ++i) {
			request.addKey(musicKeyArray[i]);
		}
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendEstablishBtChannel(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("EstablishBtChannel");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendCheckMusicExist(Account account, List<String> musicKeyList) {
		// Unlike sendDeleteMusic, a null or empty list is a silent no-op rather than an exception.
		if (musicKeyList != null && musicKeyList.size() != 0) {
			CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
			ToCenterMsg msg = new ToCenterMsg();
			msg.setCmd("music.CheckMusicExist");
			CheckMusicExistRequest request = new CheckMusicExistRequest();
			int size = musicKeyList.size();
			for (int i = 0; i < size; i++) {
				request.addMusicKey(musicKeyList.get(i));
			}
			msg.setData(request.toByteArray());
			applyTarget(msg, account);
			dispatcher.postCmd(msg, false);
		}
	}

	public static void sendReqAutoDownloadChangeMusic(Account account) {
		// Reads the account state first and logs it when debug logging is on, whether or not
		// anything is sent.
		int identityFlag = account.getState();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("center.msg.send", 2,
					"reqCenterAutoDownloadChangeMusic() is called,identityFlag is:" + identityFlag);
		}
		// Only state 1 leads to a post; any other state returns after the optional log line.
		if (identityFlag == 1) {
			CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
			ToCenterMsg msg = new ToCenterMsg();
			msg.setCmd("music.ReqCenterAutoDownloadChangeMusic");
			applyTarget(msg, account);
			dispatcher.postCmd(msg, false);
		}
	}

	public static void sendGetLocLog(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("location.GetLocLog");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendClearLocLog(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("location.ClearLocLog");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetCurrPlayMusicList(Account account, String key, int listSize,
			String fromWhere) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		// fromWhere is not encoded in the request. It is attached as the extra FromWhere and may
		// be null.
		msg.putExtra("FromWhere", fromWhere);
		GetCurrPlayMusicListRequest request = new GetCurrPlayMusicListRequest();
		// A null or empty key, or a listSize of zero or below, leaves that field unset rather than
		// sending an empty or zero value. For example, listSize 0 sends no count.
		if (key != null && !"".equals(key)) {
			request.setKey(key);
		}
		if (listSize > 0) {
			request.setCount(listSize);
		}
		msg.setCmd("music.GetCurrPlayMusicList");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendDetectPhoneNumSms(Account currAccount) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		// Carries only the command and routing; no number or text is included.
		msg.setCmd("reqCenterSendDetectPhoneNumSms");
		applyTarget(msg, currAccount);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSaveCenterPhoneNum(Account currAccount, String phoneNumStr) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		TextMessage request = new TextMessage();
		// The number is encoded in a TextMessage and also kept as the extra centerPhoneNum.
		request.setText(phoneNumStr);
		msg.putExtra("centerPhoneNum", phoneNumStr);
		msg.setCmd("saveCenterPhoneNum");
		msg.setData(request.toByteArray());
		applyTarget(msg, currAccount);
		dispatcher.postCmd(msg, false);
	}

	public static void sendPlayLiveRadio(Account account, int type, LiveCountryInfo info) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		Wrapper mi = new Wrapper();
		// type becomes the wrapper code. info is optional and is converted through LiveCountryInfo
		// only when non-null.
		mi.setCode(type);
		if (info != null) {
			mi.setItem(LiveCountryInfo.createPbLiveRadioInfoByLiveCountryInfo(info));
		}
		msg.setCmd("live.PlayLiveRadio");
		msg.setData(mi.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetCollectLiveRadio(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("live.GetCollectLiveRadio");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	/**
	 * 发起一个查询网络使用流量的请求。
	 * 
	 * @param account
	 *            当前Center账号，notNull。
	 * @param startTime
	 *            查询的开始时间。
	 * @param endTime
	 *            查询的结束时间。
	 */
	public static void sendQueryNetworkStats(Account account, long startTime, long endTime) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		// startTime goes into first and endTime into second, unchanged; nothing here checks that
		// start is before end.
		LongPair request = new LongPair();
		request.setFirst(startTime);
		request.setSecond(endTime);
		msg.setCmd("QueryNetworkStats");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetIccId(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		// Same command as sendQueryIccId, but posted with postCmd and applyTarget instead of
		// resend.
		msg.setCmd("GetIccId");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendStopCenterPlay(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("StopCenterPlay");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendPlayOndemandRadio(Account account, int listType, OndemandInfo info) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		PlayOndemandRequest request = new PlayOndemandRequest();
		// listType is always set; info is converted through OndemandInfo only when present.
		request.setType(listType);
		if (info != null) {
			request.setInfo(OndemandInfo.createPbOndemandRadioInfo(info));
		}
		msg.setCmd("ondemand.PlayOndemandRadio");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetPlayOndemandRadio(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		// Serializes an empty PlayOndemandRequest with no fields set, so only the command
		// distinguishes this from playing.
		PlayOndemandRequest request = new PlayOndemandRequest();
		msg.setCmd("ondemand.GetPlayOndemandRadio");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetCenterAppAutoUpgrade(Account account, int autoUpgradeFlag) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		SetAutoUpgradeRequest request = new SetAutoUpgradeRequest();
		request.setAutoUpgrade(autoUpgradeFlag);
		// The flag is both serialized and attached as the boxed extra autoUpgrade.
		msg.putExtra("autoUpgrade", Integer.valueOf(autoUpgradeFlag));
		msg.setCmd("version.SetCenterAppAutoUpgrade");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetCenterAppVersionInfo(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("version.GetCenterAppVersionInfo");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendRestartUpgradeApp(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		RestartUpgradeAppRequest request = new RestartUpgradeAppRequest();
		// Fixed flag 1, as in the other flag-only requests, with no caller input.
		request.setFlag(1);
		msg.setCmd("evvero.upgradeapp.RestartUpgradeApp");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendDetectUserPermissionAndVer(Account currAccount) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("DetectUserPermissionAndVer");
		msg.setName(currAccount.getName());
		msg.setDestAddress(currAccount.getDestAddress());
		msg.setSrcAddress(currAccount.getSrcAddress());
		// This sender and the next three go through resend instead of postCmd, with routing set
		// inline.
		dispatcher.resend(msg, false);
	}

	public static void sendGetCenterAppId(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetCenterAppId");
		msg.setName(account.getName());
		msg.setDestAddress(account.getDestAddress());
		msg.setSrcAddress(account.getSrcAddress());
		dispatcher.resend(msg, false);
	}

	public static void sendQueryIccId(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("GetIccId");
		msg.setName(account.getName());
		msg.setDestAddress(account.getDestAddress());
		msg.setSrcAddress(account.getSrcAddress());
		dispatcher.resend(msg, false);
	}

	public static void sendGetFileIdListOfRadioWithTarget(Account account, int radioId, int pageNum) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetCenterFileIdListOfRadio");
		GetCenterFileIdListRequest request = new GetCenterFileIdListRequest();
		request.setRadioId(radioId);
		request.setPageNum(pageNum);
		msg.setData(request.toByteArray());
		msg.setName(account.getName());
		msg.setDestAddress(account.getDestAddress());
		msg.setSrcAddress(account.getSrcAddress());
		dispatcher.resend(msg, false);
	}

	public static void sendSetCenterWifiConnect(Account account, String centerWifiName,
			String centerWifiPwd, String option) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		TextWithCount request = new TextWithCount();
		// SSID and password are always set, whatever strings are passed. option is set only when
		// TextUtils.isEmpty is false, which excludes both null and the empty string.
		request.setSsid(centerWifiName);
		request.setPassword(centerWifiPwd);
		if (!TextUtils.isEmpty(option)) {
			request.setOption(option);
		}

		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.SetCenterWifiConnect");
		if (request != null) {
			msg.setData(request.toByteArray());
		}
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetWifiConfig(Account account, String centerWifiName,
			String centerWifiPwd) {
		// Same credentials as sendSetCenterWifiConnect but in a WifiConfigRequest, with no option
		// field, and sent through resend.
		WifiConfigRequest request = new WifiConfigRequest();
		request.setSsid(centerWifiName);
		request.setPassword(centerWifiPwd);

		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.SetWifiConfig");
		if (request != null) {
			msg.setData(request.toByteArray());
		}
		applyTarget(msg, account);
		CenterMsgDispatcher.getInstance().resend(msg, false);
	}

	public static void sendSetCenterWifiSwitch(Account account, int wifiSwitch) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		WifiSwitchRequest request = new WifiSwitchRequest();
		request.setValue(wifiSwitch);

		ToCenterMsg msg = new ToCenterMsg();
		// The switch value is both serialized and attached as the boxed extra wifiSwitch.
		msg.putExtra("wifiSwitch", Integer.valueOf(wifiSwitch));
		msg.setCmd("device.SetCenterWifiSwitchInfo");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetCenterWifiSwitch(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.GetCenterWifiSwitchInfo");
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSearchCenterWifiList(Account currAccount) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.SearchCenterWifiInfoList");
		applyTarget(msg, currAccount);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetContactInfoList(Account currAccount, PairList pairList) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.SetContactInfoList");
		// A null pairList leaves data unset, but the command is still posted.
		if (pairList != null) {
			msg.setData(pairList.toByteArray());
		}
		applyTarget(msg, currAccount);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetCenterNetworkInfo(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.GetCenterNetworkInfo");
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	// ---------语音相关----------
	public static void sendGetSpeechConfig(Account account) {
		// Data is explicitly null; the configuration comes back in a reply that this class does
		// not handle.
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("speech.GetSpeechConfigInfo");
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetSpeechConfig(Account account, SpeechConfigRequest speechConfigRequest) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg toCenterMsg = new ToCenterMsg();
		toCenterMsg.setCmd("speech.SetSpeechConfigInfo");
		// The caller's config is wrapped in SetSpeechConfigRequest and serialized before any
		// extras are added. Each optional field that is set is then mirrored into an Integer
		// extra, so a config with only the wake switch set yields the single extra
		// speechWakeSwitch.
		SetSpeechConfigRequest setSpeechConfigRequest = new SetSpeechConfigRequest();
		setSpeechConfigRequest.setConfig(speechConfigRequest);
		toCenterMsg.setData(setSpeechConfigRequest.toByteArray());
		// Extras are copied only for a non-null config, and the has checks keep unset fields from
		// appearing as default values.
		if (speechConfigRequest != null && setSpeechConfigRequest != null) {
			if (speechConfigRequest.hasSpeechWakeSwitch()) {
				toCenterMsg
						.putExtra("speechWakeSwitch", Integer.valueOf(speechConfigRequest.getSpeechWakeSwitch()));
			}

			if (speechConfigRequest.hasSpeechPageSize()) {
				toCenterMsg.putExtra("speechPageSize", Integer.valueOf(speechConfigRequest.getSpeechPageSize()));
			}

			if (speechConfigRequest.hasSpeechWakeSensitivity()) {
				toCenterMsg.putExtra("speechWakeSensitivity",
						Integer.valueOf(speechConfigRequest.getSpeechWakeSensitivity()));
			}

			if (speechConfigRequest.hasPlaySongTitleSwitch()) {
				toCenterMsg.putExtra("playSongTitleSwitch",
						Integer.valueOf(speechConfigRequest.getPlaySongTitleSwitch()));
			}

			if (speechConfigRequest.hasSpeechOpenModelTip()) {
				toCenterMsg.putExtra("openModelTip",
						Integer.valueOf(speechConfigRequest.getSpeechOpenModelTip()));
			}

			if (speechConfigRequest.hasSpeechSearchTip()) {
				toCenterMsg.putExtra("searchTip", Integer.valueOf(speechConfigRequest.getSpeechSearchTip()));
			}

		}

		applyTarget(toCenterMsg, account);
		dispatcher.postCmd(toCenterMsg, false);
	}

	public static void sendClearCacheInfo(Account account, int ST) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ClearCacheRequest clearCacheRequest = new ClearCacheRequest();
		// ST is forwarded unchanged as the cache type.
		clearCacheRequest.setCacheType(ST);
		ToCenterMsg toCenterMsg = new ToCenterMsg();
		toCenterMsg.setCmd("center.ClearCacheInfo");
		toCenterMsg.setData(clearCacheRequest.toByteArray());
		applyTarget(toCenterMsg, account);
		dispatcher.postCmd(toCenterMsg, false);
	}

	// 喜马拉雅协议
	public static void sendPlayTrack(Account account, List<Track> trackList, int count, int flag) {
		// trackList must be non-null because the loop iterates it; null tracks are skipped. Each
		// label is the track's data id as a decimal string. count and flag are sent as given and
		// not derived from the list, so three tracks with one null give two labels whatever count
		// says.
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		LabeledItem tracks = new LabeledItem();
		tracks.setKind(flag);
		tracks.setCount(count);
		for (Track track : trackList) {
			if (track != null) {
				tracks.addLabel(String.valueOf(track.getDataId()));
			}
		}
		msg.setCmd("ximalaya.PlayTrack");
		msg.setData(tracks.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendOperCurrTrack(Account account, final int flag, final String key,
			final int targetId) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		// flag, key and targetId are stored in the kind, name and count fields of a generic Item.
		Item request = new Item();
		request.setKind(flag);
		request.setName(key);
		request.setCount(targetId);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("ximalaya.OperCurrTrack");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetPlayingTracks(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		// Serializes an empty ValueMessage, so the payload carries no field.
		ValueMessage request = new ValueMessage();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("ximalaya.GetPlayingTracks");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetMusicList(Account account, String categroyKey, int categroySize,
			String fromWhere) {
		// Starts from buildRequest, then replaces its empty payload with the serialized request.
		// setData must come after buildRequest, or the empty payload would be what is sent.
		ToCenterMsg msg = PhoneCommands.buildRequest("music.GetMusicList", account);
		msg.putExtra("FromWhere", fromWhere);
		GetMusicListRequest request = new GetMusicListRequest();
		request.setKey(categroyKey);
		request.setCount(categroySize);

		msg.setData(request.toByteArray());

		sendRequest(msg, false);
	}

	public static void sendGetClockList(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("clock.GetClockList");
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		// Posted with true as the second argument, as is sendModifyClockInfo; other senders in
		// this class pass false.
		dispatcher.postCmd(msg, true);
	}

	public static void sendModifyClockInfo(Account account, ClockInfoRequest clockInfo, int type) {
		ModifyClockRequest modifyClockRequest = new ModifyClockRequest();
		ToCenterMsg msg = new ToCenterMsg();
		// Types 1 and 3 are both sent as 1 in the payload, and any other type passes through. The
		// extra keeps the caller's value, so type 3 gives payload type 1 and extra type 3.
		if (type == 1 || type == 3) {
			modifyClockRequest.setType(1);
		} else {
			modifyClockRequest.setType(type);
		}
		modifyClockRequest.setClock(clockInfo);
		if (modifyClockRequest != null) {
			msg.setData(modifyClockRequest.toByteArray());
		}
		msg.setCmd("clock.ModifyClockInfo");

		msg.putExtra("type", Integer.valueOf(type));
		applyTarget(msg, account);
		CenterMsgDispatcher.getInstance().postCmd(msg, true);
	}

	public static void sendGetFmState(Account currAccount) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.GetFmState");
		msg.setData((byte[]) null);
		applyTarget(msg, currAccount);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetFmState(Account account, final int fmState) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		FmStateRequest request = new FmStateRequest();
		// The state is both serialized and attached as the boxed extra fmState.
		request.setValue(fmState);
		msg.setCmd("device.SetFmState");
		msg.setData(request.toByteArray());
		msg.putExtra("fmState", Integer.valueOf(fmState));
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetInputSrc(Account currAccount) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("device.GetInputSrc");
		msg.setData((byte[]) null);
		applyTarget(msg, currAccount);
		dispatcher.postCmd(msg, false);
	}

	public static void sendSetInputSrc(Account currAccount, final int inputSrc) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		InputSrcRequest request = new InputSrcRequest();
		// The source value is both serialized and attached as the boxed extra inputSrc.
		request.setValue(inputSrc);
		msg.setCmd("device.SetInputSrc");
		msg.setData(request.toByteArray());
		msg.putExtra("inputSrc", Integer.valueOf(inputSrc));
		applyTarget(msg, currAccount);
		dispatcher.postCmd(msg, false);
	}

	/******************* 存储区音乐的下载状态与下载操作 **************/
	public static void sendGetCenterDownloadRadioFileStatus(Account account) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetCenterDownloadRadioFileStatus");

		// Data is explicitly null; only the command and routing are sent.
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendStartCenterDownloadRadioFile(Account account, RadioInfo radioInfo,
			RadioFileInfo fileInfo) {
		ToCenterMsg msg = new ToCenterMsg();
		StartCenterDownloadRequest request = new StartCenterDownloadRequest();
		// 设置centerFileInfo
		CenterFileInfo centerFileInfo = new CenterFileInfo();
		// fileInfo must be non-null because each field is read from it; the values are copied
		// field by field into CenterFileInfo.
		centerFileInfo.setFileId(fileInfo.getFileId());
		centerFileInfo.setMd5(fileInfo.getMd5());
		centerFileInfo.setFileName(fileInfo.getFileName());
		centerFileInfo.setSongName(fileInfo.getSongName());
		centerFileInfo.setSinger(fileInfo.getSinger());
		centerFileInfo.setAlbum(fileInfo.getAlbum());
		centerFileInfo.setCreateTime(fileInfo.getCreateTime());
		centerFileInfo.setFileSize(fileInfo.getFileSize());
		centerFileInfo.setFromWhere(fileInfo.getFromWhere());
		centerFileInfo.setUrl(fileInfo.getUrl());
		centerFileInfo.setImageUrl(fileInfo.getImageUrl());
		centerFileInfo.setThumbUrl(fileInfo.getThumbUrl());
		centerFileInfo.setFromWhere(fileInfo.getFromWhere());
		request.setFileInfo(centerFileInfo);

		// With a radio, a RadioFileGroup holding only this file id and assoc type 0 is added.
		// Without one, the request carries the file info alone.
		if (radioInfo != null) {
			// 设置电台信息
			RadioFileGroup radioFileGroup = new RadioFileGroup();
			radioFileGroup.addFileId(fileInfo.getFileId());
			radioFileGroup.setAssocType(0);
			radioFileGroup.setRadioId(radioInfo.getRadioId());
			radioFileGroup.setFileListId(radioInfo.getFileListId());
			radioFileGroup.setName(radioInfo.getName());
			request.setRadioInfo(radioFileGroup);
		}

		msg.setCmd("music.StartCenterDownloadRadioFile");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		CenterMsgDispatcher.getInstance().postCmd(msg, false);
	}

	public static void sendOperCenterDownloadRadioFile(Account account, int type, final int fileId) {
		ToCenterMsg msg = new ToCenterMsg();
		OperCenterDownloadRequest request = new OperCenterDownloadRequest();
		// type and fileId are serialized and also attached as the boxed extras operType and
		// fileId.
		request.setFileId(fileId);
		request.setOperType(type);
		msg.setCmd("music.OperCenterDownloadRadioFile");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		msg.putExtra("operType", Integer.valueOf(type));
		msg.putExtra("fileId", Integer.valueOf(fileId));

		CenterMsgDispatcher.getInstance().postCmd(msg, false);
	}

	public static void sendGetDownloadDevice(Account account) {
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetDownloadDevice");
		msg.setData((byte[]) null);
		applyTarget(msg, account);
		CenterMsgDispatcher.getInstance().postCmd(msg, false);
	}

	public static void sendSetDownloadDevice(Account account, boolean enabled) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		SetDownloadDeviceRequest request = new SetDownloadDeviceRequest();
		// The boolean maps to 1 for true and 0 for false.
		request.setEnabled(enabled ? 1 : 0);
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.SetDownloadDevice");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendGetFileStatus(Account account, List<Integer> fileIdList) {
		ToCenterMsg msg = new ToCenterMsg();
		GetFileStatusRequest request = new GetFileStatusRequest();
		// fileIdList must be non-null with non-null elements, because each one is unboxed with
		// intValue().
		for (Integer fileId : fileIdList) {
			request.addFileId(fileId.intValue());
		}
		msg.setCmd("music.GetFileStatus");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		CenterMsgDispatcher.getInstance().postCmd(msg, false);
	}

	/******************* 远程升级 **************************/
	public static void sendSetCenterCheckUpgrade(Account account, String version) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg msg = new ToCenterMsg();
		CheckUpgradeRequest request = new CheckUpgradeRequest();
		// The version string is forwarded unchanged.
		request.setVersion(version);
		msg.setCmd("upgrade.SetCenterCheckUpgrade");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		dispatcher.postCmd(msg, false);
	}

	public static void sendEnableDownloadProcNotify(Account account, boolean enabled) {
		ToCenterMsg msg = new ToCenterMsg();
		EnableDownloadProcNotifyRequest request = new EnableDownloadProcNotifyRequest();
		// The boolean maps to 1 or 0, as in sendSetDownloadDevice.
		request.setEnabled(enabled ? 1 : 0);
		msg.setCmd("music.EnableDownloadProcNotify");
		msg.setData(request.toByteArray());
		applyTarget(msg, account);
		CenterMsgDispatcher.getInstance().postCmd(msg, false);
	}

	public static void sendSetHasNoNewAudio(Account account) {
		ToCenterMsg msg = new ToCenterMsg();
		// The set and get new-audio commands carry no payload, only the command and routing.
		msg.setCmd("music.SetHasNoNewAudio");
		applyTarget(msg, account);
		CenterMsgDispatcher.getInstance().postCmd(msg, false);
	}

	public static void sendGetIfHasNewAudio(Account account) {
		ToCenterMsg msg = new ToCenterMsg();
		msg.setCmd("music.GetIfHasNewAudio");
		applyTarget(msg, account);
		CenterMsgDispatcher.getInstance().postCmd(msg, false);
	}

}
