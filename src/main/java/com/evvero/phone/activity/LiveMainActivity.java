/*
 * Builds the live radio home screen: three fixed choices in a radio group and a two-column grid of
 * category cells, each opening LiveListActivity or the province list. onAccountReady sends an
 * agent request; categoryListener asks for the category attributes only after that succeeds, then
 * parseCategories fills categories and addGridItems lays out the grid. Alongside, collectListener
 * refills the static countryInfoMap with the center's collected channels. releaseListeners removes
 * the three registrations made in onAccountReady.
 */
package com.evvero.phone.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evvero.net.ServerResponse;
import com.evvero.net.ServerRequest;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.LiveCityCategory;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.NetworkUtil;

import app.proto.records.RecordProtos;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMainActivity extends AbsActivityLogin implements View.OnClickListener,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{
	private List<LiveCityCategory> categories;
	private CommonDialog loadingDialog;
	private ScrollView scrollView;
	public GridLayout gridLayout;
	
	public boolean networkChecked = false;
	/**
	 * Static, so it outlives this screen; collectListener clears and refills it on each successful
	 * answer.
	 */
	public static HashMap<Long,LiveCountryInfo> countryInfoMap = new HashMap<Long,LiveCountryInfo>();
	private HashMap<String,Integer> letterIconMap = new HashMap<String,Integer>();
	
	public int screenWidth;
	public int screenHeight;
	
	@Override
	@SuppressLint("NewApi")
	protected void onAccountReady(Bundle savedInstanceState) {
		
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.live_main);
		initViews();
		MessageDispatcher.getInstance().getResultManager().addUiHandler("qt.request.agent", categoryListener);
		MessageDispatcher.getInstance().getResultManager().addUiHandler("qt.GetLiveCategoryAttrs", categoryListener);
		CenterResultDispatcher.getInstance().addListener("live.GetCollectLiveRadio", collectListener);
		PhoneCommands.sendGetCollectLiveRadio(account.getAccount());
		PhoneCommands.sendGetPlayInfo(account.getAccount());
		
		// The requests go out whether or not the network check passes; only the loading dialog
		// depends on it, so without a network the warning dialog shows instead of the loading one.
		ServerRequests.requestAgent(account.getAccount());
		if(checkNetwork()){
			loadingDialog = DialogUtil.createProgressDialog(this, true);
			loadingDialog.show();
		}
		
		initLetterIcons();
	}
	
	/**
	 * Keys must match category names from the server exactly. A name missing here leaves that
	 * cell in addGridItems without a letter icon.
	 */
	private void initLetterIcons(){
		letterIconMap.put("新闻", R.drawable.ic_letter_xinwen);
		letterIconMap.put("音乐", R.drawable.ic_letter_yinyue);
		letterIconMap.put("经济", R.drawable.ic_letter_jingji);
		letterIconMap.put("交通", R.drawable.ic_letter_jiaotong);
		letterIconMap.put("校园", R.drawable.ic_letter_xiaoyuan);
		letterIconMap.put("都市", R.drawable.ic_letter_dushi);
		letterIconMap.put("曲艺", R.drawable.ic_letter_quyi);
		letterIconMap.put("体育", R.drawable.ic_letter_tiyu);
		letterIconMap.put("综合", R.drawable.ic_letter_zonghe);
		letterIconMap.put("生活", R.drawable.ic_letter_shenghuo);
		letterIconMap.put("文艺", R.drawable.ic_letter_wenyi);
		letterIconMap.put("旅游", R.drawable.ic_letter_lvyou);
		letterIconMap.put("方言", R.drawable.ic_letter_fangyan);
		letterIconMap.put("外语", R.drawable.ic_letter_waiyu);
	}
	
	@Override
	public boolean usesBottomNavigation() {
		return true;
	}
	
	
	/**
	 * Shows the warning dialog as a side effect whenever it returns false.
	 */
	public boolean checkNetwork(){
		if(!NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())){
			showNetworkDialog();
			return false;
		}
		
		return true;
	}
	
	UiResultListener categoryListener = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest request, ServerResponse response,
				boolean operationResult, Object operationData) {
			String cmdName = response.getCmdName();
			// The agent request must succeed before the category request is sent; on failure the
			// chain stops here and only the loading dialog is closed.
			if (cmdName.equals("qt.request.agent")) {
				if (response.getResultCode() == 200) {
					ServerRequests.getLiveCategoryAttrs(account.getAccount());
				} else if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (cmdName.equals("qt.GetLiveCategoryAttrs")) {
				if (response.getResultCode() == 200) {
					// Clearing both the list and the grid first keeps a repeated response from
					// appending a second set of cells, and keeps the positions stored as view tags
					// matching this list.
					categories.clear();
					gridLayout.removeAllViews();
					byte[] data = response.getData();
					String json = null;
					try {
						json = new String(data, "UTF-8");
						parseCategories(json);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// Dismissed for any result code, and also when decoding fails.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	};

	/**
	 * Keeps the center's collected channels by id in countryInfoMap, where the detail screen
	 * checks them before stepping to the previous or next one.
	 */
	private CenterResultListener collectListener = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean operationResult, Object operationData) {
			// operationData is taken to be an ItemList only when operationResult is true; each
			// item becomes one entry, and a later item with the same id replaces the earlier one.
			if (response.getCmd().equals("live.GetCollectLiveRadio") && operationResult) {
				countryInfoMap.clear();
				for (RecordProtos.Item item : ((RecordProtos.ItemList) operationData).getItems()) {
					LiveCountryInfo info = LiveCountryInfo.createLiveCountryInfoByPbLiveRadioInfo(item);
					countryInfoMap.put(info.getId(), info);
				}
			}
		}
	};

	private void initViews(){
		
		
		findViewById(R.id.live_network_select_group).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneApplication.getInstance(), LiveNetworkSelectActivity.class);
				startActivity(intent);
			}
		});
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		categories = new LinkedList<LiveCityCategory>();
		
		DisplayMetrics displayMetrics = LiveMainActivity.this.getResources().getDisplayMetrics(); 
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		ImageView back = (ImageView) findViewById(R.id.main_search_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LiveMainActivity.this.finish();
			}
		});
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(this);
		gridLayout = (GridLayout) findViewById(R.id.live_grid_layout);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}
	
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		
	}

	@Override
	public void onClick(View v) {
		// The tag is the cell's index in categories, set in addGridItems only for cells that hold
		// a category, so blank trailing cells never reach here. Type 4 with the category's id is
		// what LiveListActivity sends in its channel request.
		int position = (Integer) v.getTag();
		if(categories.get(position) != null){
			long categroyId = categories.get(position).getId();
			openLiveList(4,categories.get(position).getName()+"台",categroyId);
		} else{
			Toast.makeText(LiveMainActivity.this, "正在加载数据", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * These extra keys must match the ones read in LiveListActivity.onAccountReady.
	 */
	private void openLiveList(int type,String name,long id) {
		Intent i = new Intent(PhoneApplication.getInstance(), LiveListActivity.class);
		i.putExtra("liveRadioListType", type);
		i.putExtra("liveRadioListId", id);
		i.putExtra("liveRadioListName", name);
		startActivity(i);
	}
	
	/**
	 * parseCategories passes size/2 rows, rounded up, of 2 columns. For example, 15 categories give
	 * 8 rows, and the last cell stays empty.
	 */
	private void addGridItems(int row,int column){
		int color = getResources().getColor(R.color.color_item_text);
		RadioButton item;
		ImageView letterIv;
		
		GridLayout.LayoutParams params;
		
		
		View view;
		GridLayout.Spec rSpec;
		GridLayout.Spec cSpec;
		
		int indentify = 0;
		int spaceIndentify = 0;
		
		// Before rows 3, 6, 9 and so on, a 10dp spacer spanning both columns is inserted, and
		// spaceIndentify shifts every later row down by one. For 8 rows the spacers take grid rows
		// 3 and 7, so data row 3 lands on grid row 4 and data row 7 on grid row 9.
		for (int r = 0; r < row; r++) {
			if(r%3 == 0 && r/3 > 0){
				view = View.inflate(LiveMainActivity.this, R.layout.xm_list_space_item, null);
				int width = getResources().getDisplayMetrics().widthPixels;
				
				rSpec = GridLayout.spec(r+spaceIndentify);
				cSpec = GridLayout.spec(0, 2);
				params = new GridLayout.LayoutParams(rSpec, cSpec);
				params.width = width;
				params.height = ViewUtil.dpToPx(getResources().getDisplayMetrics(), 10.0F);
				
				gridLayout.addView(view, params);
				spaceIndentify++;
			}
			
			for (int c = 0; c < column; c++) {
				view = View.inflate(LiveMainActivity.this, R.layout.layout_live_grid_item, null);
				item = (RadioButton)view.findViewById(R.id.grid_item_tv);
				letterIv = (ImageView)view.findViewById(R.id.letter_iv);
				
				// indentify counts every cell, filled or not, so it always equals r*column + c;
				// cells past the end of categories stay blank with no tag or click listener.
				if((r*column + c) < categories.size()){
					Integer letterIcon = letterIconMap.get(categories.get(indentify).getName());
					if (letterIcon != null) {
						letterIv.setImageResource(letterIcon);
					}
					item.setText(categories.get(indentify).getName() + "台");
					item.setTextColor(color);
					view.setTag(r*column + c);
					view.setOnClickListener(this);
				}
				
				rSpec = GridLayout.spec(r+spaceIndentify);//代表它所在第几行，第几列；
			    cSpec = GridLayout.spec(c);
			    params = new GridLayout.LayoutParams(rSpec, cSpec);
			    params.width = screenWidth/2;
			    view.setLayoutParams(params);
			    
			    // Only the last row gets the other background drawable.
			    if(r == row-1){
			    	view.setBackgroundResource(R.drawable.live_line_view_shape_right);
			    } else {
			    	view.setBackgroundResource(R.drawable.live_line_view_shape);
			    }
			    gridLayout.addView(view);
			    indentify ++;
			}
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The chosen button is unchecked at once, so each choice acts as a one-shot action that
		// opens another screen rather than a lasting selection.
		RadioButton rb=(RadioButton)findViewById(checkedId);
		rb.setChecked(false);
		switch(checkedId){
		case R.id.feedback_btn_country:
			// Country and internet lists pass -1 as the id; only category cells pass a real id.
			openLiveList(1,"国家台",-1L);
		break;
		case R.id.feedback_btn_city:
			Intent intent = new Intent(this,ProvinceListActivity.class);
			startActivity(intent);
		break;
		case R.id.feedback_btn_internet:
			openLiveList(3,"网络台",-1L);
		break;
		
		}
	}
	
	/**
	 * Reads the second element of the "data" array and its "values" array, one category per entry.
	 * Categories are appended, which is why categoryListener clears the list first. On a
	 * JSONException the categories parsed so far stay in the list but no grid is built, since
	 * addGridItems is not reached.
	 */
	private void parseCategories(String data) {
		try {
			JSONObject root = new JSONObject(data);
			JSONArray array = root.getJSONArray("data");
			JSONObject subObj = array.getJSONObject(1);
			JSONArray categoryArray = subObj.getJSONArray("values");
			for (int i = 0; i < categoryArray.length(); i++) {
				JSONObject s = categoryArray.getJSONObject(i);
				LiveCityCategory cate = new LiveCityCategory();
				cate.parseJson(s);
				categories.add(cate);
			}
			addGridItems((categories.size()+1)/2,2);
 		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	private void showNetworkDialog() {
		final CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
		dialog.setTitleText("提示");
		dialog.setMessage("网络状态不佳,请连接网络");
		dialog.setConfirmButton("我知道了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		dialog.show();
	}
	
	/**
	 * Removes exactly the handlers added in onAccountReady, so the singleton dispatchers keep no
	 * reference to this screen.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		ServerResultDispatcher manager = MessageDispatcher.getInstance().getResultManager();
		manager.removeUiHandler("qt.request.agent", categoryListener);
		manager.removeUiHandler("qt.GetLiveCategoryAttrs", categoryListener);
		CenterResultDispatcher.getInstance().removeListener("live.GetCollectLiveRadio", collectListener);
	}
}
