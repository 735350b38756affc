/*
 * Keeps one app-wide music player that plays a song list on the phone from a local file or a
 * streamed URL, and reports every state change to registered listeners on the main thread. Public
 * calls such as playFromList, playOrPause, playNext and seekTo update the shared fields under the
 * object lock, then enqueue PlayCommand objects for the single PlayThread, which owns the blocking
 * MediaPlayer work. For source value 2 the stream URL is fetched first by a MusicUrlTask, whose
 * result returns through playHandler as a CMD_PLAY_KUWO command. init must run before any other
 * call, and the selected list and song are persisted per user in SharedPreferences so
 * restorePlayState can bring them back.
 */
package com.evvero.phone.player2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.db.DatabaseManager;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.util.BackgroundTask;
import com.evvero.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

// 不管是单个播放，还是列表播放，都必然有一个列表
public class PlaybackManager implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, PlayControl.PlayContentListener, PlayControl.PlayModeListener {
	/**
	 * Lazily created by getInstance; volatile so the double-checked lock there never hands out a
	 * partly built object.
	 */
	private static volatile PlaybackManager instance;
	private Context context;
	private PhoneAccountRuntime account;
	/**
	 * Created on first use by startPlayback and released and nulled by CMD_STOP, so it can be null
	 * between songs; callers check it before use.
	 */
	private DataSourceMediaPlayer mediaPlayer;
	private AudioManager audioManager;
	/**
	 * Chooses the rule in getNextMusic: 1 stops after the last song, 2 repeats the current song, 3
	 * wraps to the first song, 4 picks at random. Persisted under "curr_cycle_mode" with 3 as the
	 * default.
	 */
	private int cycleMode = 3; // 当前的播放模式，定义了切换和自动切换的规则
	private PlayThread playThread;
	private BaseMusicInfo playingMusic = null;
	/**
	 * List id that is saved and passed to listeners; restorePlayState gives meaning to -2, -5, -7,
	 * -8 and positive ids, and -1 means nothing has been chosen yet.
	 */
	private int playList = -1;
	/**
	 * 0 until the first request; then 1 after playback is requested, 2 after a pause, 3 after a
	 * stop and 4 after a failure, as set through setPlayStatus.
	 */
	private int playStatus = 0; // 播放状态标识，初始化的时候所有状态都是没有的
	/**
	 * May be the caller's own list object, since playFromList and addMusics store the list they
	 * are given rather than a copy.
	 */
	private List<BaseMusicInfo> musicList; // 将要播放的列表
	private Handler mainHandler;
	/**
	 * Most recent URL task, kept only so cancelMusicUrlTask can cancel it.
	 */
	private MusicUrlTask urlTask;
	/**
	 * playedMs and totalMs are filled by each CMD_NOTIFY_PROGRESS tick and reset to -1 by
	 * playMusic; getProgressPercent and onCompletion treat -1 as "no reading yet".
	 */
	private int playedMs = -1;
	private int totalMs = -1;
	/**
	 * Guarded by its own monitor; notifications iterate over a copy so listeners may add or remove
	 * themselves during a callback.
	 */
	private ArrayList<PlaybackListener> listeners = new ArrayList<PlaybackListener>();
	/**
	 * Every MusicUrlTask is submitted to this one executor instance.
	 */
	private BackgroundTask.SerialExecutor executor = new BackgroundTask.SerialExecutor();

	private PlaybackManager() {

	}


	/** Milliseconds played of the current song, -1 before the first progress report. */
	public int getCurrentPosition() {
		return playedMs;
	}
	/**
	 * Double-checked locking: the unsynchronized first test keeps the common path lock-free, and
	 * the second test inside the lock stops two racing threads from both constructing an instance.
	 */
	public static PlaybackManager getInstance() {
		if (instance == null) {
			synchronized (PlaybackManager.class) {
				if (instance == null) {
					instance = new PlaybackManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Must run once before any playback call: it supplies the Context used for preferences and
	 * system services, the main-thread Handler for notifications, and starts the consumer thread
	 * that every enqueue relies on.
	 */
	public void init(Context ctx) {
		this.context = ctx;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.playThread = new PlayThread();
		this.playThread.setName("PlayMusicThread");
		this.playThread.start();
		PlayControl.getInstance().addPlayModeListener(this);
		PlayControl.getInstance().addPlayContentListener(this);
	}

	/**
	 * Call after init, because restoring state reads SharedPreferences through the stored context;
	 * a null account skips the restore but keeps the current list.
	 */
	public void setAccount(PhoneAccountRuntime account) {
		this.account = account;
		if (this.account != null) {
			// 如果帐户信息不为空
			restorePlayState(this.account.getAccount().getUserId(), this.account.getDbHelper());
		}
	}

	/**
	 * Rebuilds musicList and playingMusic from the per-user preference file written by
	 * savePlayState without starting playback. The list id picks the query: -2 loads every
	 * changed-music file, -5 loads the files whose md5 values were saved as a comma-separated
	 * search list, -7 loads status-7 files with sync flag 0, -8 loads nothing, and a positive id
	 * loads that radio's files. musicList is only reassigned when a branch finds files, so
	 * otherwise it keeps its earlier value.
	 */
	public void restorePlayState(long accountId, DatabaseManager dbh) {
		// 获取用户所在的sharedpeference
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(accountId), 0);

		// 获取 steam 中存储的当前播放的m5值、当前播放的列表
		String playMp3Md5 = sp.getString("curr_play_md5", "");
		String radioId = sp.getString("curr_play_list", "");
		// Read before the md5 check, so the cycle mode is restored even when no song was saved.
		cycleMode = sp.getInt("curr_cycle_mode", 3);
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "playMd5Str is:" + playMp3Md5 + ",playListStr is:" + radioId);
		}

		boolean needSavePlay = false;
		// 如果没有 m5, 直接返回。
		if (playMp3Md5 == null || playMp3Md5.trim().length() <= 0) {
			// No saved song means nothing to restore; playList and musicList are left untouched.
			return;
		}
		// 解析当前播放的列表id
		playList = Integer.parseInt(radioId);
		// Integer.parseInt above expects the saved list id to be numeric text, which savePlayState
		// writes with String.valueOf.
		if (playList == -2) {// 代表最近下载列表id
			// 返回以已下载的列表中的changemusicfileInfo对象的list
			List<ChangeMusicFileInfo> filterFiles = RadioDao.getAllChangeMusicFiles(dbh);
			if (filterFiles != null && filterFiles.size() > 0) {
				int size = filterFiles.size();
				musicList = new ArrayList<BaseMusicInfo>(size);
				for (int i = 0; i < size; i++) {
					BaseMusicInfo music = BaseMusicInfo.createMusicInfoByChangeMusicFileInfo(filterFiles.get(i), accountId);
					musicList.add(music);
				}
			}
		} else if (playList == -5) { // 代表搜索的列表
			// 代表取出搜索列表中的id字符串
			String searchMd5ListStr = sp.getString("search_play_list_md5_list", "");
			// Example: a stored value "a1,b2" becomes the array {"a1","b2"}, and the database
			// returns the matching file records.
			if (searchMd5ListStr != null && searchMd5ListStr.trim().length() != 0) {
				// 将搜索的md5字符串转换成md5字符数组，依次从数据库中取出这些md5对应的fileInfo对象，存入到radiofile的list集合中
				String[] md5s = searchMd5ListStr.split(",");
				List<RadioFileInfo> searchResult = RadioDao.getFilesByMd5s(dbh, md5s);
				if (searchResult != null && searchResult.size() > 0) {
					int size = searchResult.size();
					musicList = new ArrayList<BaseMusicInfo>(size);
					// 依次指定的list中的fileinfo对象，才转换成musicinfo对象，存入musiclist中，没有直接存入musiclist
					for (int i = 0; i < size; i++) {
						BaseMusicInfo music = BaseMusicInfo.createMusicInfoByFileInfo(searchResult.get(i), accountId);
						musicList.add(music);
					}
				}
			}
		} else if (playList == -7) {// 代表原创列表
			// 状态如果为7的话,
			List<Integer> onStatus = new ArrayList<Integer>();
			// Only files with status 7 are requested; the loop below then keeps those whose sync
			// flag is 0.
			onStatus.add(7);
			// 根据状态和类型查询出来radioinfo对象的集合
			List<RadioFileInfo> myCreations = RadioDao.getFilesByStatusIn(dbh, onStatus, 0);
			List<RadioFileInfo> filterMyCreations = new ArrayList<RadioFileInfo>();
			for (RadioFileInfo file : myCreations) {
				if (file.getFileSyncFlag() == 0) {
					filterMyCreations.add(file);
				}
			}
			// 存入到musiclist集合中
			if (filterMyCreations != null && filterMyCreations.size() > 0) {
				int size = filterMyCreations.size();
				musicList = new ArrayList<BaseMusicInfo>(size);
				for (int i = 0; i < size; i++) {
					// musiclist集合将radiofile类转换成了musicinfo类
					BaseMusicInfo music = BaseMusicInfo.createMusicInfoByFileInfo(filterMyCreations.get(i), accountId);
					musicList.add(music);
				}
			}
		} else if (playList == -8) {// 代表当前列表
			// 这个先忽略
		} else if (playList > 0) {// 代表首页列表，按照id去获取音乐列表
			// A positive id is taken as a radio id and all files of that radio become the list.
			List<RadioFileInfo> radioFiles = RadioDao.getRadioFilesByRadioId(dbh, playList);
			if (radioFiles != null && radioFiles.size() > 0) {
				int size = radioFiles.size();
				musicList = new ArrayList<BaseMusicInfo>(size);
				for (int i = 0; i < size; i++) {
					BaseMusicInfo music = BaseMusicInfo.createMusicInfoByFileInfo(radioFiles.get(i), accountId);
					musicList.add(music);
				}
			}
		}
		// 根据传来的id和列表，找到第一个music，返回给playingmusic
		if (musicList != null) {
			// An empty list leaves playingMusic as it was.
			if (musicList.size() == 0) {
			} else {
				// If the saved md5 is no longer in the rebuilt list, the first song is taken
				// instead and needSavePlay is set so the preferences point at a song that exists.
				playingMusic = PlaybackManager.findMusic(musicList, playMp3Md5);
				if (playingMusic == null) {
					// 找到第一个music， 进行播放
					playingMusic = PlaybackManager.getNextOf(musicList, null);
					needSavePlay = true;
				}
			}
		}
		// Saves only when the fallback song was chosen; a song found by its md5 already matches
		// what is stored.
		if (needSavePlay) {
			savePlayState(playList, playingMusic);
		}
	}

	/**
	 * 添加一个播放监听器
	 * 
	 * @param listener
	 */
	public void addListener(PlaybackListener listener) {
		// Null listeners are ignored and an already registered listener is not added twice, so
		// each listener gets each event once.
		if (listener != null) {
			synchronized (listeners) {
				if (listeners.contains(listener) == false) {
					listeners.add(listener);
				}
			}
		}
	}

	public void removeListener(PlaybackListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Runs on PlayThread and blocks there: it resets or creates the single MediaPlayer, reattaches
	 * this object as prepared, error and completion listener, then prepares and starts the given
	 * URL or path synchronously. A null or blank url stops after the reset, leaving a clean player
	 * for a later CMD_PLAY_KUWO command to fill in.
	 */
	private void startPlayback(String url) throws IOException {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "ensureMediaPlayer() is called");
		}

		// Listeners are detached before reset so callbacks from the old song cannot reach this
		// object while the player is being reused.
		if (mediaPlayer != null) {
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnCompletionListener(null);

			// 清空数据
			mediaPlayer.reset();
			// Pauses for 100 ms after the reset; an interrupt only ends the pause early.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}

		// A new player gets a partial wake lock so the CPU can keep decoding while the screen is
		// off.
		if (mediaPlayer == null) {
			mediaPlayer = new DataSourceMediaPlayer();
			mediaPlayer.setWakeMode(PhoneApplication.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);
		}

		// Set on every call because reset clears the stream type and listeners of a reused player.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		// Returning here leaves the player idle with listeners attached; the source 2 branch of
		// CMD_PLAY_LOCAL depends on this.
		if (url == null || url.trim().length() <= 0) {
			return;
		}
		// uri = "http://ip:port/wwwroot/.../myqq.mp3"
		this.playThread.removeProgressCommands();
		// Pending progress ticks are cleared first, so no tick reads the player while its source
		// is changing.
		this.playHandler.removeCallbacks(this.progressTask);

		mediaPlayer.setDataSource(url);

		// prepare blocks until the source is ready, which is why this runs on PlayThread and not
		// on the main thread; onPrepared therefore only logs.
		mediaPlayer.prepare();

		mediaPlayer.start();

		// Starts the two-second progress cycle 10 ms after playback begins.
		this.playHandler.postDelayed(this.progressTask, 10);
	}

	/**
	 * Checks that musicInfo can be played and enqueues the work; it returns once the command is
	 * queued, so 1051 means "queued", not "sound started". playType 1 always rebuilds the player,
	 * while any other type reuses it only when the old status is 2 (paused). Returns 1001 for a
	 * null song or a failed check, 1004 when the network is down for a song that must stream, and
	 * 1050 for an unexpected exception.
	 */
	private int playMusic(int playList, BaseMusicInfo musicInfo, boolean notifyOnFail, int playType) {
		// Stays 1001 for a thrown IOException unless a check set a more specific code before
		// throwing.
		int retFlag = 1001;

		// playList - 这个播放是由哪个列表触发的
		// musicInfo - 要播放这个音乐
		// notifyOnFail - 当播放失败的时候，是否需要发送fail的消息

		// 1) 是否音乐已经下载
		// 2) 如果本地不存在，则获取播放地址 - 如果获取success, 则开始播放
		// 3) 播放音乐

		if (musicInfo == null) {
			return 1001;
		}

		// Holds the manager lock so two callers cannot interleave status changes and enqueued
		// commands.
		synchronized (this) {
			try {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "begin play,title is:" + musicInfo.getTitle() + ",path is:" + musicInfo.getFilePath() + ",audioUrl is:" + musicInfo.getMusicUrl() + ",fromWhere is:"
							+ musicInfo.getFromWhere() + ",mPlayStatus is:" + this.playStatus);
				}

				// Read before setPlayStatus below changes it, because the reuse decision depends
				// on the previous state.
				int oldPlayStatus = this.playStatus;
				this.playedMs = -1;
				this.totalMs = -1;
				boolean needCreatePlayer = true;
				// Example: playOrPause on a paused song passes playType 2 with status 2, so
				// needCreatePlayer becomes false and the paused player simply continues.
				if (playType == 1) {
					needCreatePlayer = true;
				} else {
					// 只有暂停状态下才继续使用当前的播放器
					if (oldPlayStatus != 2) {
						needCreatePlayer = true;
					} else {
						needCreatePlayer = false;
					}
				}

				String filePath = musicInfo.getFilePath();

				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "createPlayer is:" + needCreatePlayer);
				}

				// Reuse path: a player already exists in the paused state and only needs to
				// continue, unless its source was never set.
				if (!needCreatePlayer) {
					boolean needGetMusicUrl = false;
					// A song with a local path continues directly; only songs without one need the
					// source check below.
					if (filePath == null || filePath.trim().length() <= 0) {
						// 判断当前的服务器
						int server = musicInfo.getFromWhere();
						// For source 2 the player may have been reset with no data source while
						// its URL task was pending; an empty data source means the URL must be
						// fetched again.
						if (server == 2) {
							// 获取当前播放的文件地址
							String playerPath = mediaPlayer.getDataSource();

							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("play.httpmp3", 2, "playerPath is:" + playerPath);
							}
							
							// mediaPlayer is not null-checked here; this path relies on status 2,
							// which is only set while a player exists.
							if (playerPath == null || playerPath.trim().length() <= 0) {
								needGetMusicUrl = true;
							}
						} else if (server != 1) {
							// Source values other than 1 and 2 are rejected, which ends in the
							// failure branch below.
							throw new IOException("not support server");
						}
					}

					// The URL task enqueues CMD_PLAY_KUWO itself once the URL arrives, so no
					// command is queued here in that case.
					if (needGetMusicUrl) {
						this.startMusicUrlTask(playList, musicInfo, notifyOnFail, playType);
					} else {
						// notifyOnFail is forced true for a continue, regardless of the caller's
						// flag.
						PlayCommand command = new PlayCommand();
						command.command = PlayCommand.CMD_CONTINUE;
						command.notifyOnFail = true;
						this.playThread.enqueue(command);
					}
				} else {
					// 判断文件的路径，用来判断是否存在
					if (filePath == null || filePath.trim().length() <= 0 || (!(new File(filePath).exists()))) {
						// A missing local file makes the song stream, so a URL, a working network
						// and a supported source are all required before the command is queued.
						String audioUrl = musicInfo.getMusicUrl();
						if (audioUrl == null || audioUrl.trim().length() <= 0) {
							throw new IOException("filePath or audioUrl must has value");
						}

						// retFlag is set before throwing so the catch keeps 1004 instead of the
						// default 1001.
						if (NetworkUtil.isNetworkAvailable(context) == false) {
							retFlag = 1004;
							throw new IOException("network not available");
						}

						int server = musicInfo.getFromWhere();
						if (server != 1 && server != 2) {
							throw new IOException("not support server");
						}
					}

					// The thread decides again between local file and stream, because the file may
					// appear or vanish before the command runs.
					PlayCommand command = new PlayCommand(PlayCommand.CMD_PLAY_LOCAL, playList, musicInfo, notifyOnFail, playType);
					this.playThread.enqueue(command);
				}

				// Listeners hear about the start only when the caller asked for notifications,
				// matching how failures are reported.
				if (notifyOnFail) {
					notifyStartPlay(playList, musicInfo, playType);
				}

				// Set before the thread runs the command, so isPlaying already reports 1 while the
				// player is still preparing.
				setPlayStatus(1);
				retFlag = 1051;
			} catch (Exception e) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "play music " + musicInfo.getTitle() + " failed", e);
				}

				// Failure cleanup: stop progress ticks and mark status 4 so later progress reads
				// and pause calls treat the player as not playing.
				this.playThread.removeProgressCommands();
				this.playHandler.removeCallbacks(this.progressTask);
				setPlayStatus(4);

				if (notifyOnFail) {
					notifyPlayFail(playList, musicInfo);
				}

				// 主动抛出的IOException保留原错误码，其它异常统一返回1050
				if (!(e instanceof IOException)) {
					// Unexpected exceptions are mapped to 1050; IOExceptions keep 1001 or 1004.
					retFlag = 1050;
				}
			}
		}

		// 指定播放列表，只是用来发送notify信息而不是数据获取
		return retFlag;
	}

	private String encodeUrl(String rawUrl) throws UnsupportedEncodingException {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "encodeUrl is called(),url is:" + rawUrl);
		}

		String retUrl = rawUrl;
		// With no '?' the params list stays empty and the URL is returned unchanged.
		int index = retUrl.indexOf('?');
		ArrayList<String> params = new ArrayList<String>();
		if (index >= 0) {
			String queryStr = retUrl.substring(index + 1);
			// Empty parts produced by "&&" are kept and appear as empty keys in the rebuilt query.
			String[] kvps = queryStr.split("&");
			params.addAll(Arrays.asList(kvps));
		}

		// A URL ending in '?' yields one empty part, which rebuilds to the same URL.
		int size = params.size();
		if (size != 0) {
			StringBuilder sb = new StringBuilder();
			String key = null;
			String value = null;
			for (int i = 0; i < size; i++) {
				// 只按第一个'='拆分，保留值中的'='（如token末尾的填充）
				String[] kv = params.get(i).split("=", 2);
				// The limit of 2 on the split keeps '=' characters inside the value, so they are
				// encoded instead of cut off.
				key = kv[0];
				value = kv.length > 1 ? "=" + URLEncoder.encode(kv[1], "utf-8") : "";

				if (i == 0) {
					sb.append(key);
					sb.append(value);
				} else {
					sb.append("&");
					sb.append(key);
					sb.append(value);
				}
			}

			// Everything before '?' is kept as is; only the query is rebuilt.
			retUrl = retUrl.substring(0, index) + "?" + sb.toString();
		}

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "retUrl is:" + retUrl);
		}

		return retUrl;
	}

	/**
	 * Creates a fresh task per request and keeps it in urlTask so a later pause, stop or new song
	 * can cancel it.
	 */
	private void startMusicUrlTask(int playList, BaseMusicInfo musicInfo, boolean notifyOnFail, int playType) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "startGetMusicUrlTask() is called,title is:" + musicInfo.getTitle() + ",audioUrl is:" + musicInfo.getMusicUrl());
		}

		// The notifyOnFail flag is passed into the task's createPlayer parameter and comes back in
		// the result message to decide whether failure is reported.
		this.urlTask = new MusicUrlTask(playList, musicInfo, notifyOnFail, playType);
		this.urlTask.executeOnExecutor(executor, null);
	}

	/**
	 * Called from setPlayStatus on pause or stop and before a new source 2 request.
	 */
	private void cancelMusicUrlTask() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "cancelGetMusicUrlTask() is called");
		}

		// Only an uncancelled task is cancelled, so repeated calls do nothing.
		if (this.urlTask != null && this.urlTask.isCancelled() == false) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("play.httpmp3", 2, "begin cancel play music " + this.urlTask.getMusic());
			}

			// cancel(true) interrupts the background thread, which ends its wait for the URL
			// result.
			this.urlTask.cancel(true);

			// 移除msg
			if (this.playHandler.hasMessages(1)) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "remove msg MSG_PLAY_KUWO_MUSIC");
				}

				// Drops a result the task may already have posted, so a cancelled request cannot
				// start playback.
				this.playHandler.removeMessages(1);
			}
		}
	}

	/**
	 * Makes musicList and the given list id current, selects the song with this md5 and starts it
	 * with playType 1 (fresh player). If the md5 is not in the list, playingMusic becomes null,
	 * playMusic returns 1001 and an empty md5 is saved.
	 */
	public int playFromList(int playList, String md5, List<BaseMusicInfo> musicList) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "playMusicFromClient() is called,md5 id is:" + md5);
		}

		// findMusic calls size() on the list, so a null list throws here.
		BaseMusicInfo playMusic = PlaybackManager.findMusic(musicList, md5);
		this.musicList = musicList; // 问题: musicInfo 不在list中。直接播放这首歌？
		this.playingMusic = playMusic;
		this.playList = playList;

		// Runs before savePlayState, so the state is saved even when playback fails.
		int errorCode = this.playMusic(playList, playMusic, true, 1);

		this.savePlayState(this.playList, playMusic);
		return errorCode;
	}

	/**
	 * Toggles: status 1 pauses; any other status (paused, stopped, failed or never started) starts
	 * the current song again with playType 2, which reuses the player only when paused. Does
	 * nothing when no song is selected.
	 */
	public void playOrPause() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "playOrPauseMusicFromClient() is called");
		}

		synchronized (this) {
			if (this.playingMusic != null) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "mPlayingMusicInfo is:" + this.playingMusic + ",mPlayStatus is:" + playStatus);
				}

				// Status is changed and listeners notified right away, before PlayThread has
				// actually paused the player.
				if (playStatus == 1) {
					PlayCommand command = new PlayCommand();
					command.command = PlayCommand.CMD_PAUSE;
					this.playThread.enqueue(command);

					setPlayStatus(2);
					notifyPlayPause(this.playList, this.playingMusic);
				} else {
					// playType 2 lets a paused song continue from its position instead of
					// restarting.
					playMusic(playList, this.playingMusic, true, 2);
				}
			}
		}
	}

	/**
	 * Returns true when a restart or continue was requested, including after a stop or failure,
	 * and false when already playing or nothing is selected.
	 */
	public boolean resumePlay() {
		boolean retFlag = false;

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "playMusicFromClient() is called,mPlayStatus is:" + playStatus);
		}

		synchronized (this) {
			// Same rule as playOrPause: reuse happens only from status 2, so after a stop the song
			// is reloaded from the start.
			if (this.playingMusic != null && playStatus != 1) {
				playMusic(playList, this.playingMusic, true, 2);
				retFlag = true;
			}
		}

		return retFlag;
	}

	/**
	 * Returns false and does nothing unless the status is 1.
	 */
	public boolean pausePlay() {
		boolean retFlag = true;

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "pauseMusicFromClient() is called,mPlayStatus is:" + playStatus);
		}

		synchronized (this) {
			// Setting status 2 also cancels a pending URL fetch through setPlayStatus, so a paused
			// song is not started by a late result.
			if (playStatus == 1) {
				PlayCommand command = new PlayCommand();
				command.command = PlayCommand.CMD_PAUSE;
				this.playThread.enqueue(command);

				setPlayStatus(2);
				notifyPlayPause(this.playList, this.playingMusic);
			} else {
				retFlag = false;
			}
		}

		return retFlag;
	}

	/**
	 * Only a playing song can be stopped; paused or failed states return false. CMD_STOP releases
	 * the player, so the next play needs a new one.
	 */
	public boolean stopPlay() {
		boolean retFlag = true;

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "stopMusicFromClient() is called,mPlayStatus is:" + playStatus);
		}

		synchronized (this) {
			// Status 3 also cancels any pending URL fetch through setPlayStatus.
			if (playStatus == 1) {
				PlayCommand command = new PlayCommand();
				command.command = PlayCommand.CMD_STOP;
				this.playThread.enqueue(command);

				setPlayStatus(3);
				notifyPlayStop(this.playList, this.playingMusic);
			} else {
				retFlag = false;
			}
		}

		return retFlag;
	}

	/**
	 * Seeks by percentage of the current duration; md5 is only logged. Example: percent 30 with a
	 * 240000 ms song seeks to 72000 ms. Returns false when nothing is selected, no player exists
	 * or the player is in a state where getDuration or seekTo throws IllegalStateException.
	 */
	public boolean seekTo(String md5, int percent) {
		boolean retFlag = true;

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "seekToFromClient() is called,md5 is:" + md5);
		}

		int currTotalDuration = 0;
		int actualSeekPos = 0;
		synchronized (this) {
			DataSourceMediaPlayer player = this.mediaPlayer;
			if (playingMusic == null || player == null) {
				retFlag = false;
			} else {
				try {
					currTotalDuration = player.getDuration();
					// Computed in float so small percentages do not round to zero before
					// multiplying.
					actualSeekPos = (int) (percent / 100.0f * currTotalDuration);
					player.seekTo(actualSeekPos);
				} catch (IllegalStateException e) {
					retFlag = false;
				}
			}
		}

		// Listeners get the requested percent at once instead of waiting for the next progress
		// tick.
		if (retFlag == true) {
			notifyProgress(this.playList, this.playingMusic, percent, currTotalDuration);
		}

		return retFlag;
	}

	/**
	 * Removes the given md5 values from the current list only when delPlayList is the list now
	 * playing. Returns true only when the selected song was among them; the list is still filtered
	 * when it was not, but false is returned.
	 */
	public boolean removeMusics(int delPlayList, String[] delMd5List) {
		boolean retFlag = false;

		// 1) 获取列表ID，是否是从当前列表中删除的
		// 2) 当前列表中，是否有id相同的，如果有的话，需要删除对应的index
		// 3) 如果删除的，正好是当前播放的，则需要切换下一首。如果没有下一首了，则直接停止播放。并维持当前播放列表变化的通知。

		synchronized (this) {
			// A different list id or an empty current list means nothing to do.
			if (this.playList != delPlayList || this.musicList == null || musicList.size() <= 0) {

			} else {
				// The map serves as a set of md5 values so each song is tested in constant time;
				// duplicate md5 values in the input collapse.
				HashMap<String, String> waitRemoveIdMap = new HashMap<String, String>();
				String id = null;
				for (int i = 0; i < delMd5List.length; i++) {
					id = delMd5List[i];
					waitRemoveIdMap.put(id, id);
				}
				// 上面一部分只是将我们要删除的音乐md5值得到，保存在hash表中

				List<BaseMusicInfo> newMusicList = new ArrayList<BaseMusicInfo>();
				// 遍历整个音乐列表，依次获得其中的id值进行遍历
				int size = musicList.size();
				// Builds a new list so the old one is never changed while other code may be
				// reading it.
				for (int i = 0; i < size; i++) {
					BaseMusicInfo musicInfo = this.musicList.get(i);
					// 如果这个音乐的id值，没有被设置到removehash表中，则加入到还没有删除的音乐队列中
					if (waitRemoveIdMap.get(musicInfo.getMd5()) == null) {
						newMusicList.add(musicInfo);
					}
				}
				// 现在剩下的就是newmusiclist集合为删除掉指定音乐之后的集合

				this.musicList = newMusicList;
				// A null playingMusic is treated as "not removed".
				boolean needStopped = playingMusic != null && waitRemoveIdMap.get(playingMusic.getMd5()) != null;
				if (needStopped) {
					int oldPlayStatus = this.playStatus;

					// The stop is queued before the replacement song so PlayThread releases the
					// old player first.
					PlayCommand command = new PlayCommand(PlayCommand.CMD_STOP, this.playList, playingMusic, true, 2);
					this.playThread.enqueue(command);

					// The old status was kept above because this call overwrites it and the choice
					// below depends on it.
					setPlayStatus(3);

					// 获取下一个音乐
					BaseMusicInfo nextInfo = PlaybackManager.getNextOf(this.musicList, null);
					// getNextOf with null always picks the first remaining song, or null when the
					// list became empty.
					playingMusic = nextInfo;

					// Only a song that was playing is replaced by another playing song; a paused
					// or stopped one just reports the new selection.
					if (oldPlayStatus == 1) { // 若在播放状态
						if (nextInfo != null) {
							// 播放下一曲
							playMusic(this.playList, this.playingMusic, true, 1);
						} else {// 没有下一曲
							notifyPlayListChanged(this.playList, this.playingMusic);
						}
					} else { // 不在播放状态下
						// 通知列表被修改
						notifyPlayListChanged(this.playList, this.playingMusic);
					}

					// 保存播放状态
					savePlayState(this.playList, this.playingMusic);
					retFlag = true;
				}
			}
		}

		return retFlag;
	}

	public void addMusics(int listId, List<BaseMusicInfo> newMusicList) {
		// 音乐添加到集合中
		synchronized (this) {
			// New songs are appended to the existing list object; a non-empty list keeps its
			// current song and no notification is sent.
			if (this.musicList != null && musicList.size() > 0) {// 音乐集合不为空
				this.musicList.addAll(newMusicList);
			} else {// 若原先音乐为空
				// An empty or missing list adopts newMusicList itself, and its first song becomes
				// the selected one.
				this.musicList = newMusicList;
				if (this.musicList != null && musicList.size() > 0) {
					// 获取指定列表中的下一首音乐
					this.playingMusic = PlaybackManager.getNextOf(this.musicList, null);// 第一首音乐

					// 通知列表变化
					notifyPlayListChanged(this.playList, this.playingMusic);
					// 保存最新的音乐列表
					savePlayState(this.playList, this.playingMusic);
				}
			}
		}
	}

	/**
	 * All status changes go through here so that pause (2) and stop (3) always cancel a pending
	 * URL fetch.
	 */
	private void setPlayStatus(int status) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "setPlayStatus() is called,new status is:" + status + ",old status is:" + this.playStatus);
		}

		this.playStatus = status;
		// Status 1 and 4 leave the URL task running.
		if (this.playStatus == 2 || this.playStatus == 3) {
			cancelMusicUrlTask();
		}
	}

	/**
	 * Plays the song before the current one, wrapping from the first song to the last; does
	 * nothing when the list is empty or null.
	 */
	public void playPrev() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "playPrevMusicFromClient() is called");
		}

		// 获取之前的音乐， 播放
		BaseMusicInfo prevMusic = PlaybackManager.getPrevOf(this.musicList, this.playingMusic);
		// playMusic runs before playingMusic is updated, so a URL result arriving in between fails
		// the identity check in playHandler and is ignored.
		if (prevMusic != null) {
			playMusic(this.playList, prevMusic, true, 1);

			// Saved even when playMusic fails, so the selection still moves.
			this.playingMusic = prevMusic;
			this.savePlayState(this.playList, prevMusic);
		}
	}

	/**
	 * Plays the song after the current one, wrapping from last to first, independent of cycleMode;
	 * cycleMode only applies to automatic advance in onCompletion.
	 */
	public void playNext() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "playNextMusicFromClient() is called");
		}

		// getNextOf does not lock the list; callers rely on musicList not being replaced during
		// the search.
		BaseMusicInfo nextMusic = PlaybackManager.getNextOf(this.musicList, this.playingMusic);
		if (nextMusic != null) {
			playMusic(this.playList, nextMusic, true, 1);

			this.playingMusic = nextMusic;
			this.savePlayState(this.playList, nextMusic);
		}
	}

	/**
	 * Used by onCompletion with a non-null song chosen by getNextMusic. playingMusic is set before
	 * playMusic here, so a URL result for this song passes the check in playHandler.
	 */
	private void playNextAfterComplete(BaseMusicInfo nextInfo) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "_autoPlayNextMusicAfterComplete() is called");
		}

		// 播放下一曲, musicList 一定有值，且nextInfo一定不为空
		playingMusic = nextInfo;
		// playType 1 forces a fresh player for the new song.
		this.playMusic(this.playList, nextInfo, true, 1);

		this.savePlayState(this.playList, nextInfo);
	}

	public BaseMusicInfo getPlayingMusic() {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "getPlayingMusicInfo() is called,id is:" + (this.playingMusic != null ? this.playingMusic.getMd5() : "") + ",path is:"
					+ (this.playingMusic != null ? this.playingMusic.getTitle() : ""));
		}

		return playingMusic;
	}

	/**
	 * Reports 1 only for status 1, which is set when playback is requested, so it can be 1 while
	 * the player is still preparing.
	 */
	public int isPlaying() {
		synchronized (this) {

			int retStatus = (playStatus == 1) ? 1 : 0;

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("play.httpmp3", 2, "getPlayStatus() is called,mPlayStatus is:" + playStatus + ",retStatus is:" + retStatus);
			}

			return retStatus;
		}
	}

	public int getCycleMode() {
		return cycleMode;
	}

	/**
	 * Persists the mode under "curr_cycle_mode" in the user's preference file; account must be set
	 * first or this throws.
	 */
	public void setCycleMode(int cycleMode) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "setCycleMode() is called,cycleMode is:" + cycleMode);
		}
		// commit writes synchronously, so the value is on disk before cycleMode changes.
		long userId = account.getAccount().getUserId();
		SharedPreferences sp = context.getSharedPreferences(String.valueOf(userId), 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("curr_cycle_mode", cycleMode);
		editor.commit();
		this.cycleMode = cycleMode;
	}

	/**
	 * Returns 0 until a progress tick has filled both values. Example: playedMs 90000 and totalMs
	 * 180000 give 9000000 / 180000 = 50.
	 */
	public int getProgressPercent() {
		int percent = 0;

		if (this.playedMs != -1 && this.totalMs != -1) {
			// totalMs is never 0 here, because progress ticks store it only together with a
			// position, and the check above rules out -1.
			percent = (this.playedMs * 100) / this.totalMs;
		}

		return percent;
	}

	public int getPlayList() {
		return this.playList;
	}

	/**
	 * Returns a new list so callers can change it without touching the manager's own list.
	 */
	public List<BaseMusicInfo> getMusicList() {
		ArrayList<BaseMusicInfo> retList = new ArrayList<BaseMusicInfo>();
		if (this.musicList != null && musicList.size() != 0) {
			retList.addAll(this.musicList);
		}

		return retList;
	}

	/**
	 * Returns the song whose md5 equals the argument, or null if none matches. Building a map
	 * means that when two songs share an md5 the later one wins; the list must not be null.
	 */
	public static BaseMusicInfo findMusic(List<BaseMusicInfo> list, String md5) {
		int size = list.size();

		// 构造一个map， 方便查找。
		HashMap<String, BaseMusicInfo> map = new HashMap<String, BaseMusicInfo>();
		for (int i = 0; i < size; i++) {
			BaseMusicInfo m = list.get(i);
			map.put(m.getMd5(), m);
		}

		// HashMap accepts a null key, so a null md5 matches a song whose md5 is also null.
		return map.get(md5);
	}

	/**
	 * Takes a snapshot under the listeners lock so callbacks run without holding it and a listener
	 * may unregister during delivery.
	 */
	private ArrayList<PlaybackListener> copyListeners() {
		ArrayList<PlaybackListener> copy = new ArrayList<PlaybackListener>();
		synchronized (this.listeners) // 同步listeners,取出listeners，添加到copy中
		{
			copy.addAll(this.listeners);
		}
		return copy;
	}

	/**
	 * Every notify method delivers on the main thread: directly when already there, otherwise
	 * through a Runnable posted to mainHandler. The last argument passed to onStartPlay is always
	 * 0.
	 */
	private void notifyStartPlay(final int playList, final BaseMusicInfo musicInfo, final int playType) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "notifyStartPlay() is called,playList is:" + playList + ",musicInfo is:" + musicInfo);
		}

		// Compared with the main thread that PhoneApplication reports; from PlayThread or a worker
		// the event is posted, so it arrives after the caller has moved on.
		if (Thread.currentThread() == PhoneApplication.getInstance().getMainThread()) {
			ArrayList<PlaybackListener> copy = copyListeners();

			int size = copy.size();
			PlaybackListener listener = null;
			for (int i = 0; i < size; i++) {
				listener = copy.get(i);
				listener.onStartPlay(playList, musicInfo, playType, 0);
			}
		} else {
			// The snapshot is taken inside the Runnable, so listeners added between posting and
			// running also receive the event.
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<PlaybackListener> copy = copyListeners();

					int size = copy.size();
					PlaybackListener listener = null;
					for (int i = 0; i < size; i++) {
						listener = copy.get(i);
						listener.onStartPlay(playList, musicInfo, playType, 0);
					}
				}
			});
		}
	}

	/**
	 * Sent for any failure the manager reports, with the list and song that failed, which may
	 * differ from the current selection by the time it arrives.
	 */
	private void notifyPlayFail(final int playList, final BaseMusicInfo musicInfo) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "notifyPlayFail() is called,playList is:" + playList + ",musicInfo is:" + musicInfo);
		}

		if (Thread.currentThread() == PhoneApplication.getInstance().getMainThread()) {
			ArrayList<PlaybackListener> copy = copyListeners();

			int size = copy.size();
			PlaybackListener listener = null;
			for (int i = 0; i < size; i++) {
				listener = copy.get(i);
				listener.onPlayFail(playList, musicInfo);
			}
		} else {
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<PlaybackListener> copy = copyListeners();

					int size = copy.size();
					PlaybackListener listener = null;
					for (int i = 0; i < size; i++) {
						listener = copy.get(i);
						listener.onPlayFail(playList, musicInfo);
					}
				}
			});
		}
	}

	/**
	 * Sent by playOrPause and pausePlay right after queueing CMD_PAUSE.
	 */
	private void notifyPlayPause(final int playList, final BaseMusicInfo musicInfo) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "notifyPlayPause() is called,playList is:" + playList + ",musicInfo is:" + musicInfo);
		}

		if (Thread.currentThread() == PhoneApplication.getInstance().getMainThread()) {
			ArrayList<PlaybackListener> copy = copyListeners();

			int size = copy.size();
			PlaybackListener listener = null;
			for (int i = 0; i < size; i++) {
				listener = copy.get(i);
				listener.onPlayPause(playList, musicInfo);
			}
		} else {
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<PlaybackListener> copy = copyListeners();

					int size = copy.size();
					PlaybackListener listener = null;
					for (int i = 0; i < size; i++) {
						listener = copy.get(i);
						listener.onPlayPause(playList, musicInfo);
					}
				}
			});
		}
	}

	/**
	 * Sent by stopPlay and by onCompletion when no next song is chosen.
	 */
	private void notifyPlayStop(final int playList, final BaseMusicInfo musicInfo) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "notifyPlayStop() is called,playList is:" + playList + ",musicInfo is:" + musicInfo);
		}

		if (Thread.currentThread() == PhoneApplication.getInstance().getMainThread()) {
			ArrayList<PlaybackListener> copy = copyListeners();

			int size = copy.size();
			PlaybackListener listener = null;
			for (int i = 0; i < size; i++) {
				listener = copy.get(i);
				listener.onPlayStop(playList, musicInfo);
			}
		} else {
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<PlaybackListener> copy = copyListeners();

					int size = copy.size();
					PlaybackListener listener = null;
					for (int i = 0; i < size; i++) {
						listener = copy.get(i);
						listener.onPlayStop(playList, musicInfo);
					}
				}
			});
		}
	}

	/**
	 * Called from PlayThread on each progress tick and from seekTo; currDuration is the song's
	 * total length in milliseconds, not the position.
	 */
	private void notifyProgress(final int playList, final BaseMusicInfo musicInfo, final int percent, final long currDuration) {
		if (Thread.currentThread() == PhoneApplication.getInstance().getMainThread()) {
			ArrayList<PlaybackListener> copy = copyListeners();

			int size = copy.size();
			PlaybackListener listener = null;
			for (int i = 0; i < size; i++) {
				listener = copy.get(i);
				listener.onProgress(playList, musicInfo, percent, currDuration);
			}
		} else {
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<PlaybackListener> copy = copyListeners();

					int size = copy.size();
					PlaybackListener listener = null;
					for (int i = 0; i < size; i++) {
						listener = copy.get(i);
						listener.onProgress(playList, musicInfo, percent, currDuration);
					}
				}
			});
		}
	}

	/**
	 * Tells listeners the list or its selected song changed without a playback start.
	 */
	private void notifyPlayListChanged(final int playList, final BaseMusicInfo musicInfo) {
		if (Thread.currentThread() == PhoneApplication.getInstance().getMainThread()) {
			ArrayList<PlaybackListener> copy = copyListeners();

			int size = copy.size();
			PlaybackListener listener = null;
			for (int i = 0; i < size; i++) {
				listener = copy.get(i);
				listener.onPlayListChanged(playList, musicInfo);
			}
		} else {
			this.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ArrayList<PlaybackListener> copy = copyListeners();

					int size = copy.size();
					PlaybackListener listener = null;
					for (int i = 0; i < size; i++) {
						listener = copy.get(i);
						listener.onPlayListChanged(playList, musicInfo);
					}
				}
			});
		}
	}

	/**
	 * The only consumer of PlayCommand objects: it waits on commandQueue and runs one command at a
	 * time in arrival order, so every prepare, start, pause and release of the player happens on
	 * this thread. It also owns the Wi-Fi lock held while streaming.
	 */
	class PlayThread extends Thread {
		/**
		 * Shared with the main thread and callers of enqueue; commandQueue is the monitor for all
		 * access and for the wait/notify handshake.
		 */
		private ArrayList<PlayCommand> commandQueue = new ArrayList<PlayCommand>();
		private boolean stopped = false;
		/**
		 * Acquired before streaming and released on pause, stop or a player error.
		 */
		private WifiManager.WifiLock wifiLock;

		public PlayThread() {
			WifiManager wm = (WifiManager) PhoneApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "com.evvero.phone.mini.httpmusic.wifi");
			// Not reference counted, so one release undoes any number of acquires; repeated
			// acquires on new songs do not pile up.
			wifiLock.setReferenceCounted(false);
		}

		// 命令入队
		public void enqueue(PlayCommand command) {
			// Null commands are ignored; notifyAll wakes the waiting loop in run.
			if (command != null) {
				synchronized (commandQueue) {
					commandQueue.add(command);
					commandQueue.notifyAll();
				}
			}
		}

		/**
		 * Loops while stopped is false; each pass takes the oldest command under the lock and runs
		 * it outside the lock so enqueue is never blocked by slow player calls.
		 */
		@Override
		public void run() {
			while (stopped == false) {
				PlayCommand command = null;
				synchronized (commandQueue) {
					try {
						// A while loop guards against spurious wakeups; an interrupt leaves the
						// wait and the size check below skips the pass.
						while (commandQueue.size() == 0) {
							commandQueue.wait();
						}
					} catch (InterruptedException e) {

					}

					// When woken by an interrupt on an empty queue, command stays null and the
					// loop waits again.
					if (commandQueue.size() > 0) {
						command = commandQueue.remove(0);
					}
				}

				if (command != null) {
					// CMD_PLAY_LOCAL decides on the thread whether the song plays from a file or
					// streams, because the file's existence is checked at run time.
					if (command.command == PlayCommand.CMD_PLAY_LOCAL) {
						BaseMusicInfo musicInfo = command.music;
						try {
							String localPath = musicInfo.getFilePath();
							boolean fileExists = false;
							if (localPath != null && localPath.trim().length() > 0) {
								File file = new File(localPath);
								fileExists = file.exists();
							}

							// An existing local file plays directly without the Wi-Fi lock.
							if (fileExists) {
								startPlayback(localPath);
							} else {
								String audioUrl = musicInfo.getMusicUrl();
								// Held for both stream sources; released by CMD_PAUSE, CMD_STOP or
								// onError.
								wifiLock.acquire();

								int server = musicInfo.getFromWhere();
								// Source 1 streams straight from the song's own URL after its
								// query values are encoded.
								if (server == 1) { // 酷我是创建mediaplayer,
									String encodedAudioUrl = encodeUrl(audioUrl);
									startPlayback(encodedAudioUrl);
								} else if (server == 2) {
									// 先重置播放器，再重新获取播放地址
									startPlayback(null);
									// Source 2 first resets the player with startPlayback(null),
									// then fetches a playable URL; the result comes back as
									// CMD_PLAY_KUWO on this same thread.
									cancelMusicUrlTask(); // 取消之前的获取url任务
									startMusicUrlTask(command.playList, musicInfo, command.notifyOnFail, command.playType);
								}
							}
						} catch (Exception e) {
							// Queue size is read under its lock; a failure is reported only if no
							// newer command is waiting, since a queued command will replace this
							// song anyway.
							int reqSize = 0;
							synchronized (commandQueue) {
								reqSize = commandQueue.size();
							}

							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("play.httpmp3", 2, "play music " + musicInfo.getTitle() + " failed,reqSize is:" + reqSize, e);
							}

							// 最后一个请求出错, 才通知外部
							if (reqSize == 0) {
								// Same cleanup as the catch in playMusic: stop ticks and mark
								// status 4.
								playThread.removeProgressCommands();
								playHandler.removeCallbacks(progressTask);
								setPlayStatus(4);

								if (command.notifyOnFail) {
									notifyPlayFail(command.playList, musicInfo);
								}
							}
						}
					} else if (command.command == PlayCommand.CMD_STOP) {// 停止
						// Releases the Wi-Fi lock and the player; the next play creates a new
						// MediaPlayer in startPlayback.
						if (wifiLock != null && wifiLock.isHeld() == true) {
							wifiLock.release();
						}

						playThread.removeProgressCommands();
						playHandler.removeCallbacks(progressTask);
						// release frees the native player; the field is nulled so later code
						// creates a new one instead of touching a released player.
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = null;
					} else if (command.command == PlayCommand.CMD_PAUSE) {// 暂停
						if (wifiLock != null && wifiLock.isHeld() == true) {
							wifiLock.release();
						}

						playThread.removeProgressCommands();
						playHandler.removeCallbacks(progressTask);
						// Pausing only when isPlaying is true avoids an IllegalStateException on a
						// player that is preparing or idle.
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
						}
					} else if (command.command == PlayCommand.CMD_NOTIFY_PROGRESS) {// 更新进度条进度
						try {
							boolean canNotify = false;
							int currTotalDuration = 0;
							int true_percent = 0;
							// Progress is read only while status is 1 and the player reports
							// playing, so paused, stopped or failed states send no ticks to
							// listeners.
							if (playStatus == 1 && mediaPlayer != null && mediaPlayer.isPlaying()) {
								currTotalDuration = mediaPlayer.getDuration();
								int currPlayDuration = mediaPlayer.getCurrentPosition();
								// Example: duration 200000 ms and position 50000 ms give 5000000 /
								// 200000 = 25 percent; an unknown duration (0 or less) gives 0.
								true_percent = currTotalDuration > 0 ? (currPlayDuration * 100 / currTotalDuration) : 0;

								canNotify = true;
								// These stored values feed getProgressPercent and the
								// early-completion check in onCompletion.
								playedMs = currPlayDuration;
								totalMs = currTotalDuration;
							}

							if (canNotify) {
								// 播放列表、音乐、进度、总时长
								notifyProgress(playList, playingMusic, true_percent, currTotalDuration);
							}
						} catch (Exception e) {
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("play.httpmp3", 2, "notify progress failed", e);
							}
						}
					} else if (command.command == PlayCommand.CMD_PLAY_KUWO) { // 处理返回酷我的音乐播放链接
						// Runs the URL fetched by MusicUrlTask on the player that CMD_PLAY_LOCAL
						// left reset; the URL is encoded first.
						try {
							playThread.removeProgressCommands();
							playHandler.removeCallbacks(progressTask);
							// Encoding protects token values that contain '+', '=' or '/'
							// characters in the returned query.
							String audioUrl = encodeUrl(command.url); // 处理access-token特殊字符
							// Assumes the player was reset and not released since; if it was
							// nulled by a stop, the exception goes to the catch below.
							mediaPlayer.setDataSource(audioUrl);
							mediaPlayer.prepare();
							mediaPlayer.start();

							playHandler.postDelayed(progressTask, 10);
						} catch (Exception e) {
							int reqSize = 0;
							synchronized (commandQueue) {
								reqSize = commandQueue.size();
							}

							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("play.httpmp3", 2, "play kuwo music failed,reqSize is:" + reqSize, e);
							}

							// 最后一个请求出错, 才通知外部
							if (reqSize == 0) {
								playThread.removeProgressCommands();
								playHandler.removeCallbacks(progressTask);
								setPlayStatus(4);

								if (command.notifyOnFail) {
									notifyPlayFail(command.playList, command.music);
								}
							}
						}
					} else if (command.command == PlayCommand.CMD_CONTINUE) {
						// The Wi-Fi lock is taken again only when the current song has no existing
						// local file, because CMD_PAUSE released it.
						String continuePath = playingMusic != null ? playingMusic.getFilePath() : null;
						// wifiLock is null-checked here, unlike in CMD_PLAY_LOCAL.
						if (wifiLock != null && (continuePath == null || continuePath.trim().length() <= 0 || !new File(continuePath).exists())) {
							wifiLock.acquire();
						}

						try {
							playThread.removeProgressCommands();
							playHandler.removeCallbacks(progressTask);

							mediaPlayer.start();

							playHandler.postDelayed(progressTask, 10);
						} catch (Exception e) {
							int reqSize = 0;
							synchronized (commandQueue) {
								reqSize = commandQueue.size();
							}

							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("play.httpmp3", 2, "play kuwo music failed,reqSize is:" + reqSize, e);
							}

							// 最后一个请求出错, 才通知外部
							if (reqSize == 0) {
								playThread.removeProgressCommands();
								playHandler.removeCallbacks(progressTask);
								setPlayStatus(4);

								if (command.notifyOnFail) {
									notifyPlayFail(command.playList, command.music);
								}
							}
						}
					}
				}
			}
		}

		/**
		 * Drops queued CMD_NOTIFY_PROGRESS commands so no old tick reads the player after a source
		 * change, pause or stop.
		 */
		public void removeProgressCommands() {
			synchronized (commandQueue) {
				// Walks backwards so removing an item does not shift entries not yet checked.
				for (int i = commandQueue.size() - 1; i >= 0; i--) {
					if (commandQueue.get(i).command == PlayCommand.CMD_NOTIFY_PROGRESS) {
						commandQueue.remove(i);
					}
				}
			}
		}
	}

	/**
	 * 在后台获取酷我音乐的播放地址，结果通过playHandler返回
	 */
	class MusicUrlTask extends BackgroundTask<Object, Object, Object> {
		/**
		 * Serves both as the monitor for the wait below and as the request token: the callback
		 * accepts only a response whose "token" extra is this exact object, which ties a reply to
		 * this task.
		 */
		private Object lock = new Object();
		/**
		 * Set by the callback when any matching response arrives, success or not, so the waiting
		 * thread always wakes.
		 */
		private boolean urlReady = false;

		private final String mediaType = "mp3"; // 音乐格式,对应网络env的type值，当前默认为mp3
		private BaseMusicInfo music; // 音乐信息
		/**
		 * Holds the notifyOnFail flag handed over by startMusicUrlTask; playHandler uses it to
		 * decide whether to report a failure.
		 */
		private boolean createPlayer; // 失败时是否通知
		private int playList; // 播放列表标识
		private int playType; // 播放类型
		/**
		 * Written by the callback under lock and read by doInBackground after the wait, so the
		 * lock publishes it between threads.
		 */
		private String resultUrl; // 播放链接

		/**
		 * Filters responses three times before waking the task: the command name must be
		 * "kw.GetMusicUrl", the request host must equal the URL composed from this song's music
		 * URL, and the token must be this task's lock.
		 */
		private UiResultListener callback = new UiResultListener() {
			@Override
			public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object result) {
				if (response.getCmdName().equals("kw.GetMusicUrl")) { // 只处理获取酷我播放地址的返回
					String host = request.getHost();
					// Composed per response so the comparison follows this task's song, not
					// whichever song is current.
					String temUrl = RadioFileInfo.composerKuwoAudioUrl(music.getMusicUrl());// 虾米没考虑
					if (host != null && host.equals(temUrl)) {
						Object token = request.getExtra("token");
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log("play.httpmp3", 2, "token is:" + token + ",waitReturnGetMusicUrlLock is:" + lock);
						}
						// Identity comparison: tokens from earlier or other tasks are different
						// objects and are ignored.
						if (token == lock) { // 判断当前播放的音乐是不是之前请求的音乐
							synchronized (lock) {
								if (success) {
									resultUrl = (String) result;
								}

								// urlReady is set even on failure; a failed response leaves
								// resultUrl null, which doInBackground turns into an IOException.
								urlReady = true;
								lock.notifyAll();
							}
						}
					}
				}
			}
		};

		// 实例化对象
		public MusicUrlTask(int playList, BaseMusicInfo music, boolean createPlayer, int playType) {
			// The constructor only stores the request; nothing is sent until doInBackground runs.
			super();
			this.playList = playList; // 播放列表
			this.music = music; // 音乐信息
			this.createPlayer = createPlayer;
			this.playType = playType; // 播放类型
		}

		/**
		 * Sends the URL request, blocks until the callback signals or the thread is interrupted,
		 * then reports the outcome to playHandler as message 1. Cancellation is checked before
		 * sending and after waiting; a cancelled task posts nothing, so only live requests can
		 * start playback.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			boolean success = false;
			try {
				// A task cancelled while queued on the executor returns at once without sending
				// anything.
				if (isCancelled()) {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("play.httpmp3", 2, "doInBackground(),detect cancelled,music is:" + music.getTitle() + ",phase is 1");
					}

					return null; // 判断doInBackground这个异步任务是否取消了,取消了就执行return
				}

				// The callback is registered before the request is sent so a fast reply cannot be
				// missed, and the finally block always unregisters it.
				ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
				dispatcher.addUiHandler("kw.GetMusicUrl", callback); // 注册获取播放地址的结果回调
				try {
					// 需要去获取url的置为false
					urlReady = false;
					// Cleared before sending so a value from an earlier run cannot be mistaken for
					// this reply.
					resultUrl = null;
					// Without an account no request is sent and nothing is posted, so listeners
					// are not told about this failure.
					if (account != null) {
						// 以lock作为token，回调中用来识别本次请求
						ServerRequests.getMusicUrlWithToken(account.getAccount(), music.getFileId(), mediaType, lock);
					} else {
						// The finally block still runs on this return and removes the callback.
						return null; // 若不存在帐户，则直接返回空值(手机)
					}

					// 创建一个锁等待，notify, 睡觉锁对象
					synchronized (lock) {
						// The InterruptedException catch is outside the while loop, so an
						// interrupt from cancel(true) ends the wait at once with urlReady still
						// false.
						try {
							// Checked under the lock, so a reply that arrived before this point is
							// not lost.
							while (urlReady == false) {
								// wait期间，会主动释放持有的锁
								// notify之后，会被唤醒，重新获取锁。继续运行。
								lock.wait();
							}
						} catch (InterruptedException e) {
						}
					}
				} finally {
					// 移除回调
					dispatcher.removeUiHandler("kw.GetMusicUrl", callback);
				}

				// After an interrupt resultUrl is still null; if the task was not cancelled, that
				// falls through to the failure report below.
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "retrunMusicUrl is:" + resultUrl);
				}

				// Second check: a task cancelled while waiting must not post a result for a song
				// that is no longer wanted.
				if (isCancelled()) {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("play.httpmp3", 2, "doInBackground(),detect cancelled,music is:" + music.getTitle() + ",phase is 2");
					}

					return null;
				}

				// An empty or missing URL is treated as a failed fetch.
				if (resultUrl == null || resultUrl.trim().length() == 0) { // 源视为空
					throw new IOException("get music url failed");
				}

				success = true; // 源不为空返回true
			} catch (Exception e) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "get music url failed", e);
				}

				success = false; // 上面可能抛一堆异常都在这catch处理
			}

			// 处理消息
			Message msg = playHandler.obtainMessage(1);
			// 获取结果，播放列表，音乐信息，失败时是否通知，播放类型，酷我返回的音乐链接
			msg.obj = new Object[] { success, playList, music, createPlayer, playType, resultUrl };
			// The message goes to the main looper; cancelMusicUrlTask removes it if the task is
			// cancelled before it is handled.
			playHandler.sendMessage(msg);

			return null; // 结束后台异步操作
		}

		/**
		 * Only logs; the cancel checks inside doInBackground already stop a result from being
		 * posted.
		 */
		@Override
		protected void onCancelled(Object result) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("play.httpmp3", 2, "cancel play music " + music.getTitle() + " success");
			}
		}

		public BaseMusicInfo getMusic() {
			return music;
		}
	}

	/**
	 * 进度条任务，播放定时处理 的 任务
	 */
	private Runnable progressTask = new Runnable() {
		// Used only to log the real interval between ticks when debug logging is on.
		private long lastTickMs = -1;

		// Each tick only enqueues CMD_NOTIFY_PROGRESS for PlayThread and posts itself again 2000
		// ms later, so the cycle runs until removeCallbacks is called on playHandler.
		@Override
		public void run() {
			PlayCommand command = new PlayCommand();
			command.command = PlayCommand.CMD_NOTIFY_PROGRESS;
			playThread.enqueue(command); // 加入命令队列，待处理

			// Reposted before the logging so a logging failure cannot stop the cycle.
			playHandler.postDelayed(this, 2000L);

			if (LogHelper.isDebugEnabled()) {
				if (lastTickMs == -1) {
					lastTickMs = System.currentTimeMillis();
				} else {
					long curr = System.currentTimeMillis();
					long interval = curr - lastTickMs;

					lastTickMs = System.currentTimeMillis();

					LogHelper.log("play.httpmp3", 2, "interval is:" + interval);
				}
			}
		}
	};

	/**
	 * 处理MusicUrlTask请求的到的播放音乐地址
	 */
	private Handler playHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main thread and turns a MusicUrlTask outcome (message 1) into either a
		// CMD_PLAY_KUWO command or failure handling. Fields are read from the array by position:
		// success, playList, music, createPlayer, playType, resultUrl.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: { // 处理从服务器返回的音乐数据
				Object[] paramsUrl = (Object[]) msg.obj; // 存放着服务器返回的一系列数据
				// obj存的是{success, playList, music, createPlayer, playType,
				// resultUrl};
				boolean success = (Boolean) paramsUrl[0]; // 获取这些返回数据
				int playList = (Integer) paramsUrl[1];
				BaseMusicInfo param_music = (BaseMusicInfo) paramsUrl[2];
				boolean createPlayer = (Boolean) paramsUrl[3];
				int playType = (Integer) paramsUrl[4];
				String playUrl = (String) paramsUrl[5];

				// 1. 准备播放
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "music " + param_music.getTitle() + " is not cancelled");
				}

				// Reference comparison against the current selection: if the user moved to another
				// song while the URL was fetched, the result is dropped with no status change.
				if (param_music != PlaybackManager.this.playingMusic) {
					// 已切换到其它歌曲，忽略此结果
				} else if (success) {
					// The command is built from the task's own fields. A result for a song that
					// is no longer selected is dropped above.
					PlayCommand command = new PlayCommand(PlayCommand.CMD_PLAY_KUWO, playList, param_music, createPlayer, playType);
					// The URL travels on the command because the five-argument constructor does
					// not take it.
					command.url = playUrl;
					playThread.enqueue(command); // 播放命令加入命令队列待处理
				} else {
					// 对错误进行全面处理
					playThread.removeProgressCommands();
					// Failure cleanup matches the other paths: no ticks, status 4, and a
					// notification only when createPlayer (the notifyOnFail flag) is true.
					playHandler.removeCallbacks(progressTask); // 移除定时，进度处理
					setPlayStatus(4);

					if (createPlayer) {
						notifyPlayFail(playList, param_music);
					}
				}
			}
				break;
			}
		}
	};

	/**
	 * 播放线程处理的命令
	 */
	class PlayCommand {
		/**
		 * Stays -1 for a command built with the empty constructor until a caller sets it; run
		 * ignores unknown values.
		 */
		public int command = -1; // 命令标识
		public int playList; // 播放列表Id
		public BaseMusicInfo music; // 音乐信息
		public boolean notifyOnFail = false; // 播放失败时是否通知
		public int playType; // 播放类型
		public String url; // 播放链接

		/**
		 * Command codes read by PlayThread.run; CMD_NOTIFY_PROGRESS is also the code
		 * removeProgressCommands looks for.
		 */
		public static final int CMD_PLAY_LOCAL = 1; // 本地播放 标识
		public static final int CMD_STOP = 2; // 停止播放 标识
		public static final int CMD_PAUSE = 3; // 暂停播放 标识
		public static final int CMD_NOTIFY_PROGRESS = 4; // 通知播放进度
															// 标识
		public static final int CMD_PLAY_KUWO = 5;
		/**
		 * Continues the paused player without changing its source.
		 */
		public static final int CMD_CONTINUE = 6;

		public PlayCommand() {
		}

		/**
		 * playList, music, notifyOnFail and playType are used only for failure reports and for
		 * passing on to a URL task.
		 */
		public PlayCommand(int command, int playList, BaseMusicInfo music, boolean notifyOnFail, int playType) {
			super();
			this.command = command;// 命令标识
			this.playList = playList;// 播放列表标识
			this.music = music;// 音乐
			this.notifyOnFail = notifyOnFail;// 当播放失败的时候，是否需要发送fail的消息
			this.playType = playType; // 播放类型
		}
	}

	/**
	 * Manual next: returns the song after the one with playingMusic's md5, wrapping from last to
	 * first, and the first song when playingMusic is null or not found. Example: with [A,B,C], C
	 * gives A and a missing song gives A; an empty or null list gives null.
	 */
	public static BaseMusicInfo getNextOf(List<BaseMusicInfo> musicList, BaseMusicInfo playingMusic) {
		BaseMusicInfo nextMusic = null;

		// An empty or null list leaves nextMusic null, so callers must check for null.
		if (musicList == null || musicList.size() == 0) {
		} else {
			// A null current song selects the first entry; restorePlayState, removeMusics and
			// addMusics use this to pick a starting song.
			if (playingMusic == null) {
				nextMusic = musicList.get(0);
			} else {
				int size = musicList.size();
				int index = -1;

				String nextMd5 = playingMusic.getMd5();

				// 查找的时候，加锁不合适。
				// 问题：playingMusicId有值，且musicList正好有这个值，并会切换一下
				// - 比如当前是播放第10首，此时，musicList变成了另外一个list。此时，list也有第10个。
				// - 由于播放的是另外一个list的，因此播放序号会不对。

				// 问题：当前播放是第五首，播放结束，想切换到下一首。由于重新初始化了我的播放列表。播放的是第一首。
				// 如何区分从什么地方进入的

				for (int i = 0; i < size; i++) {
					BaseMusicInfo info = musicList.get(i);
					if (info.getMd5() != null && info.getMd5().equals(nextMd5)) {
						index = i;
						break;
					}
				}

				// The search matches by md5, not by reference, so a song rebuilt from the database
				// still finds its place.
				if (index != -1) {
					if (index < size - 1) {
						nextMusic = musicList.get(index + 1); // 找下一首
					} else {
						nextMusic = musicList.get(0); // 最后一首之后回到第一首
					}
				} else {
					nextMusic = musicList.get(0); // 找不到当前歌曲，返回第一首
				}

				String oldPlayingMusicId = playingMusic != null ? playingMusic.getMd5() : "";
				String newPlayingMusicId = nextMusic != null ? nextMusic.getMd5() : "";
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "oldPlayingMusicId is:" + oldPlayingMusicId + ",newPlayingMusicId is:" + newPlayingMusicId);
				}
			}
		}

		return nextMusic; // nextMusic可能为空
	}

	/**
	 * 根据当前播放的歌找上一首歌，并返回。找不到就返回第一首歌
	 * 
	 * @param musicList
	 * @param playingMusic
	 * @return
	 */
	public static BaseMusicInfo getPrevOf(List<BaseMusicInfo> musicList, BaseMusicInfo playingMusic) {
		// Example: with [A,B,C], A gives C, B gives A and an unknown song gives A; an empty or
		// null list gives null.
		BaseMusicInfo prevMusic = null;

		if (musicList == null || musicList.size() == 0) {// 音乐列表为空
		} else {
			if (playingMusic == null) {
				prevMusic = musicList.get(0);// 默认返回第一首
			} else {
				int size = musicList.size();
				int index = -1;

				String prevMd5 = playingMusic.getMd5();
				for (int i = 0; i < size; i++) { // 找当前播放的
					BaseMusicInfo info = musicList.get(i);
					if (info.getMd5() != null && info.getMd5().equals(prevMd5)) {
						index = i;
						break;
					}
				}

				// index 0 wraps to the last entry, size - 1.
				if (index != -1) {
					if (index > 0) {// 上一首
						prevMusic = musicList.get(index - 1);
					} else {
						// 当前是第一首，返回最后一首
						prevMusic = musicList.get(size - 1);
					}
				} else {// 找不到当前歌曲，返回第一首
					prevMusic = musicList.get(0);
				}

				String oldPlayingMusicId = playingMusic != null ? playingMusic.getMd5() : "";
				String newPlayingMusicId = prevMusic != null ? prevMusic.getMd5() : "";
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("play.httpmp3", 2, "oldPlayingMusicId is:" + oldPlayingMusicId + ",newPlayingMusicId is:" + newPlayingMusicId);
				}
			}
		}

		return prevMusic;
	}

	/**
	 * Automatic advance used by onCompletion, following cycleMode. Unlike getNextOf, modes 1 to 3
	 * return null when the current song is not in the list, and any mode other than 1 to 4 returns
	 * null, which makes onCompletion stop.
	 */
	public BaseMusicInfo getNextMusic() {
		BaseMusicInfo nextMusicInfo = null;
		if (this.musicList == null || this.musicList.size() == 0) {

		} else {
			// Example for mode 1: with [A,B,C] and C current, index 2 equals size - 1, so the
			// result is null and playback stops.
			if (cycleMode == 1) { // 1 顺序播放，最后一首之后停止
				if (playingMusic == null) {
					nextMusicInfo = this.musicList.get(0);
				} else {
					int size = this.musicList.size();
					int index = -1;

					String nextMd5 = playingMusic.getMd5();
					for (int i = 0; i < size; i++) {
						BaseMusicInfo info = this.musicList.get(i);
						if (info.getMd5() != null && info.getMd5().equals(nextMd5)) {
							index = i;
							break;
						}
					}

					// A song not found in the list also gives null in this mode.
					if (index != -1 && index < size - 1) {
						nextMusicInfo = this.musicList.get(index + 1);
					}
				}
			} else if (cycleMode == 2) { // 2 重复当前这首
				if (playingMusic == null) {
					nextMusicInfo = this.musicList.get(0);
				} else {
					int size = this.musicList.size();
					int index = -1;

					String nextMd5 = playingMusic.getMd5();
					for (int i = 0; i < size; i++) {
						BaseMusicInfo info = this.musicList.get(i);
						if (info.getMd5() != null && info.getMd5().equals(nextMd5)) {
							index = i;
							break;
						}
					}

					// Mode 2 returns the same entry, so onCompletion plays it again from the start
					// with a new player.
					if (index != -1) {
						nextMusicInfo = this.musicList.get(index); // 播放当前列表的歌曲
					}
				}
			} else if (cycleMode == 3) { // 3 列表循环
				if (playingMusic == null) { // 没有在播放
					nextMusicInfo = this.musicList.get(0);
				} else {// 正在播放
					int size = this.musicList.size();
					int index = -1;

					String nextMd5 = playingMusic.getMd5(); // 得到id
					for (int i = 0; i < size; i++) { // 依次判断当前播放的是列表里面的第几首
						BaseMusicInfo info = this.musicList.get(i);
						if (info.getMd5() != null && info.getMd5().equals(nextMd5)) {
							index = i; // 找当前播放到的index
							break;
						}
					}

					// 下一首
					if (index != -1) {
						// Mode 3 wraps: with [A,B,C], C gives A.
						if (index < size - 1) { // 不是最后一首
							nextMusicInfo = this.musicList.get(index + 1);// 播放下一首
						} else {
							nextMusicInfo = this.musicList.get(0);// 播放第一首
						}
					}
				}
			} else if (cycleMode == 4) { // 4随机播放
				// Mode 4 ignores the current song and can pick the same song again; the list is
				// non-empty here, so nextInt gets a positive bound.
				int size = this.musicList.size();
				Random rand = new Random(); // 随机产生一个
				int randIndex = rand.nextInt(size); // 依据这个数
				nextMusicInfo = this.musicList.get(randIndex);// 下一首是这首歌
			}

			String oldPlayingMusicId = this.playingMusic != null ? this.playingMusic.getMd5() : "";
			String newPlayingMusicId = nextMusicInfo != null ? nextMusicInfo.getMd5() : "";
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("play.httpmp3", 2, "oldPlayingMusicId is:" + oldPlayingMusicId + ",newPlayingMusicId is:" + newPlayingMusicId);
			}
		}

		return nextMusicInfo;
	}

	/**
	 * Writes the list id and song md5 to the user's preference file (named by user id) under the
	 * keys restorePlayState reads. Without an account nothing is written; a null song is stored as
	 * an empty md5, which restorePlayState treats as "nothing to restore".
	 */
	private void savePlayState(int playListId, BaseMusicInfo musicInfo) {

		if (LogHelper.isDebugEnabled()) {
			String id = musicInfo != null ? musicInfo.getMd5() : "";
			String title = musicInfo != null ? musicInfo.getTitle() : "";
			LogHelper.log("play.httpmp3", 2, "savePlayMusicId() is called,mAccountRuntime is:" + account + ",id is:" + id + ",path is:" + title);
		}

		// 保存当前播放音乐ID
		if (this.account != null) {
			// 1. 保存播放到配置文件 - shared.preference
			long userId = this.account.getAccount().getUserId();
			SharedPreferences sp = context.getSharedPreferences(String.valueOf(userId), 0); // 根据用户ID取出sp
			SharedPreferences.Editor editor = sp.edit(); // 编辑存放到sp
			editor.putString("curr_play_list", String.valueOf(playListId)); // 存当前播放列表
			editor.putString("curr_play_md5", musicInfo != null ? musicInfo.getMd5() : ""); // 存当前播放音乐的id
			// commit is synchronous, so the state is on disk before the caller continues.
			editor.commit();
		}
	}

	/**
	 * startPlayback prepares synchronously, so this callback has no work beyond logging.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("play.httpmp3", 2, "onPrepared() is called,mPlayStatus is:" + playStatus);
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("play.httpmp3", 2, "handle failed in onPrepared()", e);
			}
		}
	}

	/**
	 * Decides what happens when the player reports the end: a song cut off early is restarted,
	 * otherwise getNextMusic picks the next song by cycleMode, or playback stops when it returns
	 * null.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "onCompletion() is called,mCurrTotalDuration is:" + totalMs + ",mCurrPlayDuration is:" + playedMs);
		}

		// 如何区分callbackone-by-one 并不完全保证的问题。。。。！！！！
		if (playStatus == 1 && playedMs > 0 && totalMs > 0) {
			// 这里主要是为了避免mediaplayer在刚刚start完，就接收到oncompletion的回调的情况。
			if (totalMs - playedMs > 10000) { // 剩余时间大于10秒
				// 实际上没有完全播完，就自动结束了，所以只好重新播放
				// 最接近真实体验的方法是:continue play
				if (playingMusic != null) {
					// Example: totalMs 240000 and playedMs 60000 leave 180000 ms, more than 10000,
					// so the end is taken as premature and the same song restarts from the
					// beginning with a fresh player. playedMs is only updated every two seconds,
					// so the check uses the last tick.
					playMusic(playList, playingMusic, true, 1);
				}

				return;
			}
		}

		// Chosen before the status change so the choice is based on the song that just ended.
		BaseMusicInfo nextInfo = getNextMusic();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "onCompletion() is called,nextMusicInfo is:" + nextInfo);
		}

		// Status 3 also cancels any pending URL task before the next song is started.
		setPlayStatus(3);

		// With no next song the player is released by CMD_STOP and listeners are told;
		// playingMusic keeps the finished song.
		if (nextInfo != null) {
			playNextAfterComplete(nextInfo); // 播放下一首
		} else {
			PlayCommand command = new PlayCommand();
			command.command = PlayCommand.CMD_STOP;
			this.playThread.enqueue(command);
			notifyPlayStop(this.playList, this.playingMusic);
		}
	}

	/**
	 * Handles player errors on whatever thread the player calls back on; error code -38 is logged
	 * only and changes no state.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "onError() is called,what is:" + what + ",extra is:" + extra);
		}

		// For other codes: release the Wi-Fi lock, stop ticks, set status 4 and always notify
		// failure for the current song.
		if (what != -38) {
			if (playThread.wifiLock != null && playThread.wifiLock.isHeld()) {
				playThread.wifiLock.release();
			}
			playThread.removeProgressCommands();
			playHandler.removeCallbacks(progressTask);
			setPlayStatus(4);

			notifyPlayFail(playList, playingMusic);
		}

		// Returning true tells MediaPlayer the error was handled, so it does not also call
		// onCompletion, which would otherwise advance to the next song.
		return true; // True if the method handled the error
	}

	/**
	 * Only logs; buffering progress is not passed to listeners.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "onBufferingUpdate() is called,percent is:" + percent);
		}
	}

	// 播放内容改变时，在指定播放模式下停止播放
	@Override
	public void onPlayContentChanged(int playMode, int oldContent, int newContent) {
		// In PHONE or BLUETOOTH mode, switching the content to anything other than MUSIC stops
		// local playback; stopPlay does nothing unless status is 1.
		if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
			if (newContent != PlayControl.MUSIC) {
				// 回复到初始化状态(停止)
				stopPlay();
			}
		}
	}

	// 播放模式改变时
	@Override
	public void onPlayModeChanged(int oldPlayMode, int newPlayMode) {
		// Reacts to output mode changes by stopping local playback or sending a command; account
		// must be set, since every branch reads it.
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("play.httpmp3", 2, "onPlayModeChange() is called,oldPlayMode is:" + oldPlayMode + ",newPlayMode is:" + newPlayMode);
		}

		// Switching to LAN stops local playback first and then sends this device's Bluetooth
		// adapter address with the command.
		if (newPlayMode == PlayControl.LAN) {
			// 停止播放，并把本机蓝牙地址发送出去
			stopPlay();
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// BluetoothAdapter.getDefaultAdapter returns null on devices without Bluetooth.
			PhoneCommands.sendSetAudioModeDisabled(account.getAccount(), bluetoothAdapter.getAddress());
		} else if (newPlayMode == PlayControl.PHONE) {
			// Both PHONE and BLUETOOTH send the same stop command.
			PhoneCommands.sendStopCenterPlay(account.getAccount());
		} else if (newPlayMode == PlayControl.BLUETOOTH) {
			PhoneCommands.sendStopCenterPlay(account.getAccount());
		}
	}

	/**
	 * Implemented by UI and other consumers; every callback is delivered on the main thread by the
	 * notify methods, and onStartPlay's startReason is the playType passed to playMusic.
	 */
	public interface PlaybackListener {
		public void onStartPlay(int playList, BaseMusicInfo musicInfo, int startReason, int seekPercent);

		public void onPlayFail(int playList, BaseMusicInfo musicInfo);

		public void onPlayPause(int playList, BaseMusicInfo musicInfo);

		public void onPlayStop(int playList, BaseMusicInfo musicInfo);

		public void onPlayListChanged(int playList, BaseMusicInfo currPlayMusic);

		public void onProgress(int playList, BaseMusicInfo musicInfo, int percent, long currDuration);
	}

}
