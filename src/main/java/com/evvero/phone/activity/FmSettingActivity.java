/*
 * Lets the user read and change the FM frequency, either by typing it or by picking one from a
 * scan shown in a dialog, and shows a guide overlay while a stored flag is set. Requests take one
 * of two routes chosen by the FromWhere extra: with "FromBind" they are built here as ToCenterMsg
 * messages carrying a callFlag extra, otherwise they go through PhoneCommands. Replies for
 * GetFrequency, SetFrequency and NotityClearFm all land in responseHandler, which is registered in
 * initViews and removed in releaseListeners. A successful set triggers a new get, and the callFlag
 * carried along decides whether the activity then closes. Scan replies fill FrequencyAdapter, a
 * sorted list without repeats.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.MessageTypes.FloatValue;
import app.messages.MessageTypes.IntPairRatio;
import app.protocol.IntValue;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.FrequencyValidator;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.ListenChangeSizeImageView;

import java.util.ArrayList;
import java.util.Collections;

public class FmSettingActivity extends AbsActivityLogin {

	private String pageTag = "ui.activity";
	private EditText frequencyInput = null;
	private TextView setButton = null;
	private TextView searchButton = null;
	/**
	 * Last nonzero frequency reported by GetFrequency. It stays 0 until then and is used to
	 * highlight the matching entry in the scan list.
	 */
	private float currentFrequency; 
	/**
	 * Value of the FromWhere intent extra. "FromBind" selects the direct ToCenterMsg route and the
	 * other Save button label; null or any other value uses PhoneCommands.
	 */
	private String fromWhere;
	private FrequencyAdapter frequencyAdapter;
	private ProgressBar loadingBar;
	private CommonDialog searchDialog;
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.main_fm_setting);
		fromWhere = getIntent().getStringExtra("FromWhere");
		initViews();
		initGuide();
	}
	
	private void initViews(){
		// Listeners are added before requestCurrentFrequency at the end of this method so the
		// first GetFrequency reply has a handler.
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.addListener("GetFrequency", responseHandler);
		dispatcher.addListener("SetFrequency", responseHandler);
		dispatcher.addListener("NotityClearFm", responseHandler);
		frequencyInput = (EditText)findViewById(R.id.fm_setting_text);
		frequencyInput.setHint(getString(R.string.fm_setting_fre_tip));
		setButton = (TextView)findViewById(R.id.fm_setting_set);
		searchButton = (TextView)findViewById(R.id.fm_setting_search);
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This callFlag is what lets the later GetFrequency reply close the activity on
				// the FromBind route.
				submitFrequency("FmSettingActivity.setBtn.onClick");
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog, adapter and scan are created on every tap, since
				// createSearchDialog itself sends the opening scan code.
				createSearchDialog().show();
			}
		});
		if ("FromBind".equals(fromWhere)){//按钮显示“保存并返回”
			setButton.setText("保存并返回");
		}
		else
			setButton.setText("保存设置");
		 
		requestCurrentFrequency("FmSettingActivity.onCreate");
	}
	
	private ViewGroup guideLayout;
	private ListenChangeSizeImageView guideInputImage;
	private View guideArrow;
	private View guideFinishButton;
	private void initGuide(){
		guideLayout = (ViewGroup)findViewById(R.id.fm_setting_guide_layout);
		// The guide appears only while the key_guide_fm flag is set, and the flag is reset as soon
		// as the guide is shown.
		if (CommonUtils.getCommonBoolean(this, "key_guide_fm")){
			guideLayout.setVisibility(View.VISIBLE);
			CommonUtils.resetCommonBoolean(this, "key_guide_fm");
			guideInputImage = (ListenChangeSizeImageView)findViewById(R.id.fm_set_guide_input_img_iv);
			
			guideArrow = findViewById(R.id.fm_set_guide_arrow_iv);
			guideFinishButton = findViewById(R.id.fm_set_guide_finish_iv);
			guideInputImage.setChangeSizeListener(new ListenChangeSizeImageView.ChangeSizeListener(){
				@Override
				public void onChanged(boolean firstLayout, View changedView,
						int width, int height) {
					// Runs on the first layout, when sizes and screen positions are known, and
					// lays the highlight over the title row. Its top margin is the title's screen
					// top minus the parent's screen top and height; for example a title at 300 and
					// a parent at 50 that is 100 tall give 150. The left margin comes from
					// getLeft, which is relative to the title's own parent.
					if (firstLayout){
						LinearLayout titleLayout = (LinearLayout)findViewById(R.id.fm_setting_title_layout);
						int[] location = new int[2];
						
						ViewGroup parentLayout = (ViewGroup)findViewById(R.id.title_root_group);
						parentLayout.getLocationOnScreen(location);
						int parentTop = location[1];
						int parentHeight = parentLayout.getHeight();
						
						titleLayout.getLocationOnScreen(location);
						int titleTop = location[1];
						
						// Width and height copy the title row's measured size so the blinking
						// image covers it.
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)guideInputImage.getLayoutParams();
						params.leftMargin = titleLayout.getLeft();
						params.topMargin = titleTop - parentTop - parentHeight;
						params.width = titleLayout.getMeasuredWidth();
						params.height = titleLayout.getMeasuredHeight();
						guideInputImage.setLayoutParams(params);
						
						DisplayMetrics metrics = getResources().getDisplayMetrics();
						params = (RelativeLayout.LayoutParams)guideArrow.getLayoutParams();
						// The arrow sits 8 dp right of the title's left edge, converted to pixels
						// for the current display density.
						params.leftMargin = titleLayout.getLeft() + ViewUtil.dpToPx(metrics, 8.0f);
						guideArrow.setLayoutParams(params);
					}
				}
			});
			// The blink starts at once, before the first layout places the image; the finish
			// button only hides the whole guide layout.
			Animation animation = BindCenterFirstActivity.createBlinkAnimation(600L, 0.6f);
			guideInputImage.startAnimation(animation);
			
			guideFinishButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideLayout.setVisibility(View.GONE);
				}
			});
		}else{
			guideLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}
	
	/**
	 * Direct route used only for FromBind; the callFlag extra travels with the message so the
	 * reply can be matched to the action that sent it.
	 */
	private void sendGetFrequency(Account account, String callFlag) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		ToCenterMsg message = new ToCenterMsg();
		message.setCmd("GetFrequency");
		message.putExtra("callFlag", callFlag);
		message.setName(account.getName());
		message.setDestAddress(account.getDestAddress());
		message.setSrcAddress(account.getSrcAddress());
		dispatcher.resend(message, false);
	}
	
	/**
	 * The frequency is wrapped in a FloatValue and sent as its serialized bytes in the message
	 * data.
	 */
	private void sendSetFrequency(Account account, float frequency, String callFlag) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		FloatValue fs = new FloatValue();
		fs.setValue(frequency);
		ToCenterMsg message = new ToCenterMsg();
		message.setCmd("SetFrequency");
		message.putExtra("callFlag", callFlag);
		message.setData(fs.toByteArray());
		message.setName(account.getName());
		message.setDestAddress(account.getDestAddress());
		message.setSrcAddress(account.getSrcAddress());
		dispatcher.resend(message, false);
	}
	
	/**
	 * Sends a scan control code as an IntValue: createSearchDialog uses 1 when the dialog opens, 2
	 * when a frequency is picked, 3 on cancel and 4 on refresh. It carries no callFlag and always
	 * takes the direct route, whatever FromWhere holds.
	 */
	private void sendSearchClear(Account account, int type) {
		CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
		IntValue fs = new IntValue();
		fs.setValue(type);
		ToCenterMsg message = new ToCenterMsg();
		message.setCmd("SearchClearFm");
		message.setData(fs.toByteArray());
		message.setName(account.getName());
		message.setDestAddress(account.getDestAddress());
		message.setSrcAddress(account.getSrcAddress());
		dispatcher.resend(message, false);
	}
	
	private void requestCurrentFrequency(String callFlag){
		// Null or blank FromWhere and any value other than "FromBind" both use PhoneCommands,
		// which takes no callFlag, so the flag only matters on the FromBind route.
		if (null == fromWhere || fromWhere.trim().length() == 0)
			PhoneCommands.sendGetFrequency(account.getAccount());
		else if (fromWhere.equals("FromBind")){
			sendGetFrequency(account.getAccount(), callFlag);
		}
		else{
			PhoneCommands.sendGetFrequency(account.getAccount());
		}
	}
	
	private void applyFrequency(float frequency, String callFlag){
		// Same routing rule as requestCurrentFrequency.
		if (null == fromWhere || fromWhere.trim().length() == 0)
			PhoneCommands.sendSetFrequency(account.getAccount(), frequency);		
		else if (fromWhere.equals("FromBind")){
			sendSetFrequency(account.getAccount(), frequency, callFlag);
		}
		else{
			PhoneCommands.sendSetFrequency(account.getAccount(), frequency);
		}
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.fm_setting_title);
	}
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener("GetFrequency", responseHandler);
		dispatcher.removeListener("SetFrequency", responseHandler);
		dispatcher.removeListener("NotityClearFm", responseHandler);
	}
	
	/**
	 * Empty input and input rejected by FrequencyValidator show the same illegal-frequency toast;
	 * only validated text is parsed with Float.valueOf.
	 */
	private void submitFrequency(String callFlag){
		String input = frequencyInput.getText().toString();
		if (null != input && !"".equals(input)){
			if (FrequencyValidator.isFmFrequency(input)){
				float frequency = Float.valueOf(input);
				applyFrequency(frequency, callFlag);
			}else{
				Toast.makeText(this, getString(R.string.fm_setting_illegal_tip), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, getString(R.string.fm_setting_illegal_tip), Toast.LENGTH_SHORT).show();
		}
	}

	class FrequencyAdapter extends BaseAdapter{
		/**
		 * -1 matches no scanned frequency until setSelectedFrequency is called; getView compares
		 * with exact float equality.
		 */
		private float selectedFrequency = -1;
		ArrayList<Float> frequencies = new ArrayList<Float>();
		@Override
		public Object getItem(int position) {
			return getFrequencyAt(position);
		}
		
		@Override
		public int getCount() {
			return frequencies.size();
		}
		
		public Float getFrequencyAt(int position){
			return frequencies.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// All rows report id 0.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			FrequencyItemHolder holder = null;
			if (null == view){
				view = LayoutInflater.from(FmSettingActivity.this).inflate(R.layout.list_item_radius, null);
				holder = new FrequencyItemHolder();
				holder.frequencyName = (TextView)view.findViewById(R.id.radius_name);
				holder.selectIcon = (ImageView)view.findViewById(R.id.radius_select);
				view.setTag(holder);
			}else{
				holder = (FrequencyItemHolder)view.getTag();
			}
			// Shows the boxed Float's string form, so 98.5 becomes "98.5 MHz".
			holder.frequencyName.setText(String.valueOf(frequencies.get(position))+" MHz");
			// The selection icon is always hidden; the chosen frequency is marked only by text
			// color.
			holder.selectIcon.setVisibility(View.GONE);
			
			if (frequencies.get(position).floatValue() == selectedFrequency){
				holder.frequencyName.setTextColor(FmSettingActivity.this.getResources().getColor(R.color.main_color_light_blue));
			}
			else{
				holder.frequencyName.setTextColor(FmSettingActivity.this.getResources().getColor(R.color.font_color_black));
			}
			return view;
		}
		
		public void setSelectedFrequency(float frequency){
			this.selectedFrequency = frequency;
		}
		
		private void clearFrequencies(){
			// Clearing under the list's lock and then notifying lets the refresh button empty the
			// visible list before new results arrive.
			synchronized (frequencies) {
				frequencies.clear();
			}
			notifyDataSetChanged();
		}
		
		public void addFrequency(float frequency){
			synchronized (frequencies) {
				// contains compares boxed Float values, so an exact repeat is dropped. Otherwise
				// the list is re-sorted ascending after each insert; adding 101.1 then 88.0 yields
				// 88.0, 101.1.
				if (frequencies.contains(frequency)){
					//ignore
				}else{
					frequencies.add(frequency);
					Collections.sort(frequencies);
				}
			}
			notifyDataSetChanged();
		}
	}
	class FrequencyItemHolder{
		TextView frequencyName;
		ImageView selectIcon;
	}
	
	private CommonDialog createSearchDialog(){
		// Opening the dialog sends code 1 before its view is built. The replies then drive
		// loadingBar, the dialog title and frequencyAdapter through responseHandler.
		final Account currentAccount = account.getAccount();
		sendSearchClear(currentAccount, 1);
		View view = LayoutInflater.from(this).inflate(R.layout.scanned_center_list, null);
		ListView deviceListView = (ListView)view.findViewById(R.id.device_list_lv);
		searchDialog = new CommonDialog(this,R.style.CommonDialogStyle);
		searchDialog.addBodyView(view);
		searchDialog.setTitleText(getString(R.string.fm_setting_search_title_one));
		loadingBar = (ProgressBar)view.findViewById(R.id.progress_loading);
		loadingBar.setVisibility(View.VISIBLE);
		
		// The fresh adapter starts empty and highlights currentFrequency, which is still 0 if no
		// GetFrequency reply has set it.
		frequencyAdapter = new FrequencyAdapter();
		frequencyAdapter.setSelectedFrequency(currentFrequency);
		deviceListView.setAdapter(frequencyAdapter);
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a row sends code 2, sets that frequency with the Search callFlag and
				// re-requests the current value. The Search flag makes a successful SetFrequency
				// reply close the activity.
				sendSearchClear(currentAccount, 2);
				applyFrequency(frequencyAdapter.getFrequencyAt(position).floatValue(),
						"FmSettingActivity.Search");
				requestCurrentFrequency("FmSettingActivity.Search");//更新当前频率显示
				searchDialog.dismiss();
			}
		});
		searchDialog.setCancelButtonRes(R.string.common_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendSearchClear(currentAccount, 3);
				requestCurrentFrequency("FmSettingActivity.Search");//更新当前频率显示
				dialog.dismiss();
			}
		});
		// Refresh keeps the dialog open: it restores the first title, empties the list and sends
		// code 4.
		searchDialog.setConfirmButtonRes(R.string.common_refresh, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				searchDialog.setTitleText(getString(R.string.fm_setting_search_title_one));
				frequencyAdapter.clearFrequencies();
				sendSearchClear(currentAccount, 4);
			}
		});
		// Auto-dismiss is turned off and back and outside-touch cancelling are disabled; the item
		// click and cancel handlers dismiss it themselves after sending their codes.
		searchDialog.setAutoDismiss(false);
		searchDialog.setCancelable(false);
		searchDialog.setCanceledOnTouchOutside(false);
		return searchDialog;
	}
	
	CenterResultListener responseHandler = new CenterResultListener(){
		@Override
		public void onCenterResult(ToCenterMsg request,
				CenterMsg response, boolean success, Object tag) {
			String cmd = response.getCmd();
			if (cmd.equals("GetFrequency")){//获取当前频率
				if (success){
					// For GetFrequency the tag is cast to a FloatValue. A value of 0 is ignored
					// entirely: no hint change and no finish.
					FloatValue fs = (FloatValue)tag;
					if (fs.getValue() != 0){
						currentFrequency = fs.getValue();
						// Clearing the text lets the hint show the reported frequency; 98.5 gives
						// "当前频率为：98.5 MHz".
						String hint = "当前频率为："+String.valueOf(fs.getValue())+" MHz";
						frequencyInput.setText("");
						frequencyInput.setHint(hint);
						String callFlag = (String)request.getExtra("callFlag");
						// Closes only when this get followed the Save button on the FromBind
						// route, so saving from binding returns once the new value is read back.
						if (null != callFlag && callFlag.equals("FmSettingActivity.setBtn.onClick")
								&&null!=fromWhere && fromWhere.equals("FromBind")){
							finish();
						}
					}
				}else{
					frequencyInput.setHint("获取当前频率失败！");
				}
			}else if (cmd.equals("SetFrequency")){//设置频率
				if (success){
					String callFlag = (String)request.getExtra("callFlag");
					// The set request's callFlag is passed to the follow-up get, which is how the
					// Save button's flag reaches the GetFrequency branch above.
					requestCurrentFrequency(callFlag);
					Toast.makeText(FmSettingActivity.this, getString(R.string.fm_setting_set_success), Toast.LENGTH_SHORT).show();
					// A frequency picked from the scan closes the activity as soon as the set
					// succeeds, without waiting for the follow-up get.
					if ("FmSettingActivity.Search".equals(callFlag)){
						FmSettingActivity.this.finish();
					}
				}else{
					// Return code -205 gets its own message saying FM is off; any other failure
					// shows the generic failure text.
					if (response.getRetCode() == -205){
						Toast.makeText(FmSettingActivity.this, "FM已关闭,无法设置频率",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(FmSettingActivity.this, getString(R.string.fm_setting_set_fail),Toast.LENGTH_SHORT).show();
					}
				}
			}else if(cmd.equals("NotityClearFm")){//搜索
				if (success){
					try{
						// The data is an IntPairRatio whose first value picks the action: 1 shows
						// the loading bar, 2 hides it and switches the dialog title to the
						// recommended-frequency text, and 3 adds its ratio as a frequency.
						// Messages are ignored until a dialog has created frequencyAdapter, and
						// parse errors are only logged.
						IntPairRatio pairRatio = IntPairRatio.parseFrom(response.getData());
						if (null != frequencyAdapter){
							if (pairRatio.getFirst() == 1){
								if (null != loadingBar){
									loadingBar.setVisibility(View.VISIBLE);
								}
							}
							else if (pairRatio.getFirst() == 2){
								if (null != loadingBar){
									loadingBar.setVisibility(View.GONE);
								}
								if (null != searchDialog){
									searchDialog.setTitleText(FmSettingActivity.this.getString(R.string.fm_setting_recommend_hz));
			        			}
							}
							else if (pairRatio.getFirst() == 3){
								frequencyAdapter.addFrequency(pairRatio.getRatio());
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

		}
	};
}
