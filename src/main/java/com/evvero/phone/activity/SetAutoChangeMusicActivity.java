/*
 * Shows and edits one auto-change-music configuration. In onAccountReady it takes the config from
 * the "acmConfig" intent extra, or, if there is none, asks the server for it behind a loading
 * dialog, and then draws it with updateView. Tapping the switch or a manner row sends a set
 * request. Tapping the frequency, download-network or radio row opens another screen and hands it
 * the current config. One listener, musicCallback, is registered under seven command names and
 * handles every reply. On success it copies the value that was attached to the request into the
 * shared config field and redraws the screen; releaseListeners removes the same seven
 * registrations.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.ProtoMessages;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.entity.AutoChangeMusicConfig.SimpleRadioInfo;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.Switch;
import com.evvero.log.LogHelper;

import java.util.ArrayList;

/**
 * 自动换歌设置页面
 */
public class SetAutoChangeMusicActivity extends AbsActivityLogin implements View.OnClickListener {
	/**
	 * Retry tip. It is shown only after a config fetch fails with result code 130, and tapping it
	 * fetches the config again.
	 */
	private View netUnavailableTipGroup;
	private View setGroup;
	private Switch openSwitch;

	private TextView randomTextTv;
	private TextView radioTextTv;
	private ImageView randomSelIv;
	private ImageView radioSelIv;
	private TextView changeFreqValueTv;
	private TextView downloadNetValueTv;
	private TextView radioValueTv;
	private LinearLayout randomLayout;
	private LinearLayout radioLayout;
	private LinearLayout freqLayout;
	private LinearLayout downloadNetLayout;
	private LinearLayout radioChangeLayout;

	private CommonDialog loadingDialog;

	/**
	 * This stays null until it arrives as an intent extra or from the server. onClick ignores
	 * every tap except the retry tip while it is null.
	 */
	private AutoChangeMusicConfig config;
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		
		// getSerializableExtra returns null when the extra is absent, which sends the code down
		// the fetch path below.
		config = (AutoChangeMusicConfig)getIntent().getSerializableExtra("acmConfig");
		
		// The layout must be set before initViews, because every findViewById there looks up views
		// inside this layout.
		setContentView(R.layout.set_auto_change_music);
		
		initViews();

		// Every command name added here must also be removed in releaseListeners. The handlers are
		// registered before the first fetch below is sent.
		ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
		dispatcher.addUiHandler("music.GetAutoChangeMusicConfig", musicCallback);
		dispatcher.addUiHandler("music.SetAutoChangeMusicProp", musicCallback);
		dispatcher.addUiHandler("music.SetAutoDownloadMusicNetProp", musicCallback);
		dispatcher.addUiHandler("music.SetAutoChangeMusicRadioIdProp", musicCallback);
		dispatcher.addUiHandler("music.SetAutoChangeMusicNumProp", musicCallback);
		dispatcher.addUiHandler("music.SetAutoChangeMusicFreqProp", musicCallback);
		dispatcher.addUiHandler("music.SetAutoChangeMusicMannerProp", musicCallback);
		
		// With no config yet, both groups stay hidden until the GetAutoChangeMusicConfig reply
		// makes one of them visible.
		if(config == null){
			netUnavailableTipGroup.setVisibility(View.GONE);
			setGroup.setVisibility(View.GONE);
			
			// The loading dialog shown next is dismissed by the GetAutoChangeMusicConfig branch of
			// musicCallback, whether the fetch succeeds or fails.
			ServerRequests.getAutoChangeMusicConfig(account.getAccount());
			loadingDialog = DialogUtil.createProgressDialog(this, true);
			loadingDialog.show();
		}
		else{
			// A config passed in by the caller is drawn at once, without asking the server.
			netUnavailableTipGroup.setVisibility(View.GONE);
			setGroup.setVisibility(View.VISIBLE);
			
			updateView(config);
		}
	}
	
	private void initViews(){
		netUnavailableTipGroup = findViewById(R.id.net_unavailable_tip_group);
		setGroup = findViewById(R.id.auto_change_music_set_group);
		openSwitch = (Switch)findViewById(R.id.auto_change_music_open_or_close_switch);
		
		randomTextTv = (TextView)findViewById(R.id.auto_change_music_manner_random_text_tv);
		radioTextTv = (TextView)findViewById(R.id.auto_change_music_manner_radio_text_tv);
		randomSelIv = (ImageView)findViewById(R.id.auto_change_music_manner_random_sel_iv);
		radioSelIv = (ImageView)findViewById(R.id.auto_change_music_manner_radio_sel_iv);
		changeFreqValueTv = (TextView)findViewById(R.id.change_music_freq_value_tv);
		downloadNetValueTv = (TextView)findViewById(R.id.auto_download_music_net_value_tv);
		radioValueTv = (TextView)findViewById(R.id.change_music_radio_value_tv);
		randomLayout = (LinearLayout)findViewById(R.id.auto_change_music_manner_random_layout);
		radioLayout = (LinearLayout)findViewById(R.id.auto_change_music_manner_radio_layout);
		freqLayout = (LinearLayout)findViewById(R.id.change_music_freq_layout);
		downloadNetLayout = (LinearLayout)findViewById(R.id.auto_download_music_net_layout);
		radioChangeLayout = (LinearLayout)findViewById(R.id.change_music_radio_layout);
		
		openSwitch.setOnClickListener(this);
		// After a drag, sends the switch's checked state as 1 (checked) or 0, the same values
		// onClick sends. Unlike onClick, it does not first check whether config is null.
		openSwitch.setOnSwitchDragListener(new Switch.OnSwitchDragListener() {
			@Override
			public void onDragStopped(View switchView, MotionEvent event) {
				if(LogHelper.isDebugEnabled())
					LogHelper.log("ui.activity", 2, "onSwitchDrag() is called");
				
				if(((Switch)switchView).isChecked()){
					ServerRequests.setAutoChangeMusicProp(account.getAccount(), 1);
				}
				else{
					ServerRequests.setAutoChangeMusicProp(account.getAccount(), 0);
				}
			}
		});
		// The tip group is the only view onClick still acts on while config is null.
		netUnavailableTipGroup.setOnClickListener(this);
		randomLayout.setOnClickListener(this);
		radioLayout.setOnClickListener(this);
		freqLayout.setOnClickListener(this);
		downloadNetLayout.setOnClickListener(this);
		radioChangeLayout.setOnClickListener(this);
	}
	
	@Override
	protected String getTitleText() {
		return "自动换歌设置";
	}
	
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 用数据修改界面显示
	 */
	private void updateView(AutoChangeMusicConfig config){
		// The open branch first resets both manner rows to enabled, black text and no tick, then
		// shows only the tick of the current manner. If the manner matches neither constant, no
		// tick is shown and the frequency text is left as it was.
		if(config.open == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_OPEN){ // 开启状态
			openSwitch.setChecked(true);
			freqLayout.setVisibility(View.VISIBLE);
			downloadNetLayout.setVisibility(View.VISIBLE);
			radioChangeLayout.setVisibility(View.GONE);
			Resources res = getResources();
			// The frequency row's top margin is reset to 20dp on every redraw. The radio branch
			// below lowers it to 1dp and gives the 20dp gap to the radio row instead.
			LinearLayout.LayoutParams freqLayoutParams = (LinearLayout.LayoutParams)freqLayout.getLayoutParams();
			freqLayoutParams.topMargin = ViewUtil.dpToPx(res.getDisplayMetrics(), 20);
			
			randomLayout.setEnabled(true);
			int fontColor = res.getColor(R.color.font_color_black);
			randomTextTv.setTextColor(fontColor);
			randomSelIv.setVisibility(View.GONE);
			
			radioLayout.setEnabled(true);
			radioTextTv.setTextColor(fontColor);
			radioSelIv.setVisibility(View.GONE);
			
			if(config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RANDOM){ // 随机换歌
				// Builds the frequency label from the period and the count. For example, a weekly
				// frequency with a count of 3 gives "每周3首". A frequency that matches no constant
				// leaves only the count, such as "3首".
				String freqAndNum = "";
				if(config.randomChangeMusicFreq == AutoChangeMusicConfig.CHANGE_MUSIC_FREQ_DAY){
					freqAndNum += "每天";
				}
				else if(config.randomChangeMusicFreq == AutoChangeMusicConfig.CHANGE_MUSIC_FREQ_WEEK){
					freqAndNum += "每周";
				}
				else if(config.randomChangeMusicFreq == AutoChangeMusicConfig.CHANGE_MUSIC_FREQ_HALF_MONTH){
					freqAndNum += "每半月";
				}
				else if(config.randomChangeMusicFreq == AutoChangeMusicConfig.CHANGE_MUSIC_FREQ_MONTH){
					freqAndNum += "每月";
				}
				freqAndNum += config.randomChangeMusicNum + "首";
				this.changeFreqValueTv.setText(freqAndNum);
				
				randomSelIv.setVisibility(View.VISIBLE);
			}
			else if(config.changeMusicManner == AutoChangeMusicConfig.AUTO_CHANGE_MUSIC_MANNER_RADIO){ // 电台换歌
				radioChangeLayout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams radioLayoutParams = (LinearLayout.LayoutParams)radioChangeLayout.getLayoutParams();
				radioLayoutParams.topMargin = ViewUtil.dpToPx(res.getDisplayMetrics(), 20);
				freqLayoutParams.topMargin = ViewUtil.dpToPx(res.getDisplayMetrics(), 1);
				
				// A null or empty radio list clears the radio names text.
				if(config.radioList == null || config.radioList.size() == 0){
					radioValueTv.setText("");
				}
				else{
					// A width of 0 means the view has not been laid out yet. The names are then
					// measured once more, 600 ms later. If the width is still 0 then, the budget
					// is negative and joinRadioNames returns "".
					if(radioValueTv.getWidth() == 0){ // 获取不到控件宽度，暂时无法计算显示电台名称
						/*
						 * radioValueTv.getWidth()为0时无法计算显示电台名称，
						 * 此处延时600毫秒后再获取宽度然后设置显示电台名称
						 */
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable(){
							@Override
							public void run() {
								Resources res = getResources();
								// 右侧预留60dp宽度
								int radioNamesMaxWidth = radioValueTv.getWidth() - ViewUtil.dpToPx(res.getDisplayMetrics(), 60);
								// The runnable reads the radio list of the config passed to this
								// call when it runs, not when it was posted.
								String radioNames = joinRadioNames(config.radioList, radioNamesMaxWidth);
								radioValueTv.setText(radioNames);
							}
						}, 600);
					}
					else{
						// 右侧预留60dp宽度
						int radioNamesMaxWidth = radioValueTv.getWidth() - ViewUtil.dpToPx(res.getDisplayMetrics(), 60);
						String radioNames = joinRadioNames(config.radioList, radioNamesMaxWidth);
						radioValueTv.setText(radioNames);
					}
				}
				
				// Builds the label the same way as the random branch, but from the radio frequency
				// and count fields.
				String freqAndNum = "";
				if(config.radioChangeMusicFreq == AutoChangeMusicConfig.CHANGE_MUSIC_FREQ_DAY){
					freqAndNum += "每天";
				}
				else if(config.radioChangeMusicFreq == AutoChangeMusicConfig.CHANGE_MUSIC_FREQ_WEEK){
					freqAndNum += "每周";
				}
				else if(config.radioChangeMusicFreq == AutoChangeMusicConfig.CHANGE_MUSIC_FREQ_HALF_MONTH){
					freqAndNum += "每半月";
				}
				else if(config.radioChangeMusicFreq == AutoChangeMusicConfig.CHANGE_MUSIC_FREQ_MONTH){
					freqAndNum += "每月";
				}
				freqAndNum += config.radioChangeMusicNum + "首";
				this.changeFreqValueTv.setText(freqAndNum);
				
				radioSelIv.setVisibility(View.VISIBLE);
			}
			
			// A download manner that matches none of the three constants clears the text.
			if(config.downloadManner == AutoChangeMusicConfig.AUTO_DOWNLOAD_MUSIC_MANNER_PHONE_WIFI){
				downloadNetValueTv.setText("仅限Wifi");
			}
			else if(config.downloadManner == AutoChangeMusicConfig.AUTO_DOWNLOAD_MUSIC_MANNER_PHONE_WIFI_MOBILE){
				downloadNetValueTv.setText("手机WiFi或3G/4G");
			}
			else if(config.downloadManner == AutoChangeMusicConfig.AUTO_DOWNLOAD_MUSIC_MANNER_CENTER_WIFI_MOBILE){
				downloadNetValueTv.setText(R.string.device_network);
			}
			else{
				downloadNetValueTv.setText("");
			}
		}
		else{ // 关闭状态
			// Closed state: both manner rows are disabled and grey with no tick, and the
			// frequency, download and radio rows are hidden.
			openSwitch.setChecked(false);
			randomLayout.setEnabled(false);
			int fontColor = getResources().getColor(R.color.font_color_gray);
			randomTextTv.setTextColor(fontColor);
			randomSelIv.setVisibility(View.GONE);
			radioLayout.setEnabled(false);
			radioTextTv.setTextColor(fontColor);
			radioSelIv.setVisibility(View.GONE);
			freqLayout.setVisibility(View.GONE);
			downloadNetLayout.setVisibility(View.GONE);
			radioChangeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 将电台名称连接起来，最大限制宽度为maxWidth，如果radioValueTv宽度不够，
	 * 则在结尾显示...
	 */
	private String joinRadioNames(ArrayList<SimpleRadioInfo> radioList, float maxWidth){
		if(radioList == null || radioList.size() == 0){
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		int size = radioList.size();
		for(int i = 0; i < size; i++){
			SimpleRadioInfo info = radioList.get(i);
			if(info.name != null && info.name.trim().length() > 0){
				if(builder.length() == 0){
					builder.append(info.name);
				}
				else{
					builder.append(",");
					builder.append(info.name);
				}
			}
		}
		
		String radioNames = builder.toString();
		// Widths are measured with the radioValueTv paint, so they match the font that will
		// actually draw the text.
		TextPaint fontPaint = radioValueTv.getPaint();
		float textMeasureLength = fontPaint.measureText(radioNames);
		// Removes one character at a time and measures again until the text fits. This costs one
		// measureText call per character removed.
		while(textMeasureLength > maxWidth){
			if(radioNames.length() > 0){
				radioNames = radioNames.substring(0, radioNames.length() - 1);
				textMeasureLength = fontPaint.measureText(radioNames);
			}
			else{
				// This is reached only when even the empty string is wider than maxWidth, which
				// happens when the budget is negative. In that case "" is returned with no
				// ellipsis.
				return radioNames;
			}
		}
		// A result shorter than the joined string means characters were cut. The "..." is added
		// after fitting, so its own width is not counted against maxWidth.
		if(radioNames.length() < builder.length()){
			radioNames += "...";
		}
		
		return radioNames;
	}

	@Override
	public void onClick(View v) {
		if(LogHelper.isDebugEnabled())
			LogHelper.log("ui.activity", 2, "onClick() is called");

		// Until a config has been loaded, every view except the retry tip is ignored.
		if(config == null && v.getId() != R.id.net_unavailable_tip_group)
			return;
		
		int id = v.getId();
		if(id == R.id.auto_change_music_open_or_close_switch){
			if(((Switch)v).isChecked()){
				ServerRequests.setAutoChangeMusicProp(account.getAccount(), 1);
			}
			else{
				ServerRequests.setAutoChangeMusicProp(account.getAccount(), 0);
			}
		}
		else if(id == R.id.net_unavailable_tip_group){
			// A fetch is sent only when no loading dialog is showing, so repeated taps on the tip
			// do not send duplicate requests.
			if(loadingDialog == null || !loadingDialog.isShowing()){
				loadingDialog = DialogUtil.createProgressDialog(this, true);
				loadingDialog.show();
				ServerRequests.getAutoChangeMusicConfig(account.getAccount());
			}
		}
		else if(id == R.id.auto_change_music_manner_random_layout){
			// 1 and 2 are the manner values sent here. The Num and Freq reply branches likewise
			// treat 1 as random and any other value as radio.
			ServerRequests.setAutoChangeMusicManner(account.getAccount(), 1);
		}
		else if(id == R.id.auto_change_music_manner_radio_layout){
			ServerRequests.setAutoChangeMusicManner(account.getAccount(), 2);
		}
		else if(id == R.id.auto_download_music_net_layout){
			// Passes the current config under the same "acmConfig" key that onAccountReady reads.
			Intent intent = new Intent(this, SetAutoDownloadMannerActivity.class);
			intent.putExtra("acmConfig", config);
			startActivity(intent);
		}
		else if(id == R.id.change_music_freq_layout){
			Intent intent = new Intent(this, SetAutoChangeMusicFreqActivity.class);
			intent.putExtra("acmConfig", config);
			startActivity(intent);
		}
		else if(id == R.id.change_music_radio_layout){
			Intent intent = new Intent(this, SetAutoChangeMusicRadioActivity.class);
			intent.putExtra("acmConfig", config);
			startActivity(intent);
		}
		else if(id == R.id.auto_change_music_set_group){
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}
	
	/**
	 * Removes each of the seven command registrations made in onAccountReady, with the same
	 * listener instance.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
		dispatcher.removeUiHandler("music.GetAutoChangeMusicConfig", musicCallback);
		dispatcher.removeUiHandler("music.SetAutoChangeMusicProp", musicCallback);
		dispatcher.removeUiHandler("music.SetAutoDownloadMusicNetProp", musicCallback);
		dispatcher.removeUiHandler("music.SetAutoChangeMusicRadioIdProp", musicCallback);
		dispatcher.removeUiHandler("music.SetAutoChangeMusicNumProp", musicCallback);
		dispatcher.removeUiHandler("music.SetAutoChangeMusicFreqProp", musicCallback);
		dispatcher.removeUiHandler("music.SetAutoChangeMusicMannerProp", musicCallback);
	}

	/**
	 * Handles replies by command name. For every set command, the new value is read from the
	 * extras attached to the original request, not from the response. Only the fetch and the
	 * on/off command act on failure; the other set commands do nothing when they fail or when
	 * config is null.
	 */
	private UiResultListener musicCallback = new UiResultListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onUiResult(ServerRequest request,
							   ServerResponse response, boolean success, Object attachment) {
			String cmd = response.getCmdName();
			if(cmd.equals("music.GetAutoChangeMusicConfig")){
				if(success){
					netUnavailableTipGroup.setVisibility(View.GONE);
					setGroup.setVisibility(View.VISIBLE);
					// The attachment is cast to the protocol result and turned into a config. It
					// is stored in the field, so later clicks get past the null check in onClick.
					AutoChangeMusicConfig config = AutoChangeMusicConfig.createConfig((ProtoMessages.AutoChangeMusicConfigResult)attachment);
					SetAutoChangeMusicActivity.this.config = config;
					updateView(config);
				}
				else{
					// Result code 130 swaps the settings group for the retry tip. Any other
					// failure only shows a toast and leaves the groups as they were, so on a first
					// load both stay hidden.
					if(response.getResultCode() == 130){
						netUnavailableTipGroup.setVisibility(View.VISIBLE);
						setGroup.setVisibility(View.GONE);
					}
					else{
						Toast.makeText(PhoneApplication.getInstance(), "获取自动换歌设置失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}

				// The dialog is dismissed on both success and failure, so a fetch never leaves it
				// showing.
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			else if(cmd.equals("music.SetAutoChangeMusicProp")){ // 开启自动换歌功能
				if(success){
					if(config != null){
						Integer openFlag = (Integer)request.getExtra("openFlag");

						// The sent openFlag is unboxed into config.open. The screen is redrawn,
						// and then a query for the auto-download change-music list is sent.
						config.open = openFlag;
						updateView(config);

						// 发送下载换歌列表查询指令
						PhoneCommands.sendReqAutoDownloadChangeMusic(account.getAccount());
					}
				}
				else{
					if(config != null){
						// On failure the unchanged config is drawn again, which moves the switch
						// back to the last confirmed state.
						updateView(config);
					}
				}
			}
			else if(cmd.equals("music.SetAutoChangeMusicMannerProp")){ // 随机换歌，电台换歌切换
				if(success){
					if(config != null){
						Integer changeMusicManner = (Integer)request.getExtra("changeMusicManner");

						// The sent manner value replaces config.changeMusicManner, the screen is
						// redrawn, and then the download list query is sent.
						config.changeMusicManner = changeMusicManner;
						updateView(config);

						// 发送下载换歌列表查询指令
						PhoneCommands.sendReqAutoDownloadChangeMusic(account.getAccount());
					}
				}
			}
			else if(cmd.equals("music.SetAutoDownloadMusicNetProp")){ // 设置后台下载换歌网络模式
				if(success){
					if(config != null){
						Integer downloadNet = (Integer)request.getExtra("downloadMusicNet");

						// The sent network mode replaces config.downloadManner, so the download
						// row label is chosen again in updateView.
						config.downloadManner = downloadNet;
						updateView(config);
					}
				}
			}
			else if(cmd.equals("music.SetAutoChangeMusicRadioIdProp")){ // 设置自动换歌电台
				if(success){
					if(config != null){
						ArrayList<SimpleRadioInfo> radioList = (ArrayList<SimpleRadioInfo>)request.getExtra("sriList");

						// The radio list attached to the request replaces the list in config, and
						// the radio names are measured again in updateView.
						config.radioList = radioList;
						updateView(config);
					}
				}
			}
			else if(cmd.equals("music.SetAutoChangeMusicNumProp")){ // 设置每次换首数
				if(success){
					if(config != null){
						Integer changeMusicManner = (Integer)request.getExtra("changeMusicManner");
						Integer changeMusicNum = (Integer)request.getExtra("changeMusicNum");

						// The count goes to the random field when the manner sent was 1, and to
						// the radio field otherwise. For example, manner 1 with count 5 sets
						// randomChangeMusicNum to 5. The label shows "5首" only while random is the
						// current manner.
						if(changeMusicManner == 1){
							config.randomChangeMusicNum = changeMusicNum;
						}
						else{
							config.radioChangeMusicNum = changeMusicNum;
						}
						updateView(config);
					}
				}
			}
			else if(cmd.equals("music.SetAutoChangeMusicFreqProp")){ // 设置换歌频率
				if(success){
					if(config != null){
						Integer changeMusicManner = (Integer)request.getExtra("changeMusicManner");
						Integer changeMusicFreq = (Integer)request.getExtra("changeMusicFreq");

						// The frequency is routed the same way as the count: manner 1 updates the
						// random frequency, and any other value updates the radio frequency.
						if(changeMusicManner == 1){
							config.randomChangeMusicFreq = changeMusicFreq;
						}
						else{
							config.radioChangeMusicFreq = changeMusicFreq;
						}
						updateView(config);
					}
				}
			}
		}
		
	};
	
}
