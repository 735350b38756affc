/*
 * Shows the car's last known position on a 2D map and lets the user turn a geofence ("电子围栏") on or
 * off around it. Lifecycle entry points register one shared responseListener for six "location.*"
 * commands, fire requests through ServerRequests, and react when the dispatcher calls back with
 * the server's answer. While a fix is pending, setViewState(0) starts a PulseThread that animates
 * a growing and shrinking circle by posting redraws through the shared handler; any later state
 * stops it. The fence on/off flag, voice flag and last coordinates are kept per user through
 * CommonUtils, so the icon, redraws and later launches read the same stored values. Fence radius
 * choice flows from RadiusAdapter through the clickable span and dialog into radiusMeters and then
 * into the SetGuardAlert request.
 */
package com.evvero.phone.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import app.messages2.Messages;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.channel.SendManager;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.entity.LocationInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;

public class LocationActivity extends AbsActivityLogin {
	
	private Context context;
	private MapView mapView = null;
	private UiSettings uiSettings;
    private String logTag = "ui.activity";
    // 电子围栏模式：0,不启用，1启用
    private int guardAlertMode = -1;
	/**
	 * 地址栏
	 */
	private TextView tipWhere = null;
	/**
	 * 提示栏
	 */
	private TextView tipTime = null;
	/**
	 * 获地址button
	 */
	private ImageView getButton = null;
	/**
	 * 电子围栏button
	 */
	private ImageView safeButton = null;
	/**
	 * 放大缩小button
	 */
	private ImageView zoomInButton = null, zoomOutButton = null;
	
	/**
	 * 电子围栏 取消，提交button
	 */
	private TextView cancelButton = null,submitButton = null;
	
	/**
	 * 地址获取loading Layout
	 */
	private RelativeLayout loadingLayout = null;
	/**
	 * 地址显示
	 */
	private RelativeLayout tipLayout = null;
	
	/**
	 * 电子围栏 设置
	 */
	private LinearLayout safeSettingLayout = null;
	
	private TextView alarmText;
	
	private CheckBox alarmCheckBox;
	
	/**
	 * Latest fix from the server. It is null while a request is pending or after a failure, and
	 * the cancel, submit, radius-setting and enable-fence paths check it before reading
	 * coordinates.
	 */
	private LocationInfo centerLocation = null;
	/**
	 * Point the pulse animation is centred on. It is seeded from the saved last location in
	 * initViews and replaced by each successful GetCenterLocation, so it may be older than
	 * centerLocation.
	 */
	private LocationInfo guardLocation = null;
	final private float defaultZoom = 17.2f;
	/**
	 * Tracks the camera's zoom through the change listener. Redraws still use defaultZoom rather
	 * than this value.
	 */
	private float zoom = defaultZoom;
	private CommonDialog radiusDialog;
	/**
	 * Radius the user has confirmed in the dialog. It starts at 200, which is RadiusAdapter's
	 * first entry, so indexOf in the dismiss listener always finds it.
	 */
	private int radiusMeters = 200;
	private RadiusAdapter radiusAdapter = null;
	private Handler handler = new Handler();
	/**
	 * enabled and idle together gate the locate and fence buttons: idle is reset when a locate or
	 * alert response arrives, and enabled is set by the 10-second timer in loadData only if idle
	 * is already true by then.
	 */
	private boolean enabled = true;
	private boolean idle = true;
	private PulseThread pulseThread;
	private CommonDialog warningDialog = null;
	
	/**
	 * These three values identify the alert whose position requestAlertLocation asks for. -1 or an
	 * empty string means there is no alert, and the request is then not sent.
	 */
	private int alertId = -1;
	private String centerId = "";
	private int transactionId = 0;
	private AMap aMap;
	//位置获取中
	private CommonDialog loadingDialog;
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
        //初始化地图
		setContentView(R.layout.main_location);
		context = this;
		
		// 构造事件处理器
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        ServerResultDispatcher resultDispatch = dispatcher.getResultManager();
        // The same listener serves every command and branches on the command name. onDestroy
        // removes exactly these six names, so any name added here needs a matching removal.
        resultDispatch.addUiHandler("location.GetCenterLocation", responseListener);
        resultDispatch.addUiHandler("location.SetGuardAlert", responseListener);
        resultDispatch.addUiHandler("location.ConfirmRecvGuardAlert", responseListener);
        resultDispatch.addUiHandler("location.PushGuardAlert", responseListener);
        resultDispatch.addUiHandler("location.PushSetGuardAlert", responseListener);
        resultDispatch.addUiHandler("location.GetGuardLocation", responseListener);
		
		//引入地图
		mapView = (MapView)this.findViewById(R.id.location_view);
		mapView.onCreate(savedInstanceState);
		initTitleBar();
		
		//初始化,绑定控件
		initViews();
		updateSafeIcon();
		// 获取圈圈
		requestCenterInfo();
		
		// 接受推送报警数据时启用
		Intent intent = getIntent();
		alertId = intent.getIntExtra("alert_id", -1);
		centerId = intent.getStringExtra("center_id");
		transactionId = intent.getIntExtra("transaction_id", -1);
		String fromWhere = intent.getStringExtra("FromWhere");

		if(LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2,
					"MainActivity show Frame fromWhere:" + fromWhere
					+ " ,alertId:" + alertId + ", centerId:" + centerId);
		}
		// 数据加载
		if(fromWhere != null && fromWhere.equals("AlertNotification")) {
			loadData(1);
		} else {
			loadData(0);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		alertId = intent.getIntExtra("alert_id", -1);
		centerId = intent.getStringExtra("center_id");
		transactionId = intent.getIntExtra("transaction_id", -1);
		String fromWhere = intent.getStringExtra("FromWhere");
		if(LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2,
					"MainActivity show Frame fromWhere:" + fromWhere
					+ " ,alertId:" + alertId + ", centerId:" + centerId);
		}
		if(fromWhere != null && fromWhere.equals("AlertNotification")) {
			loadData(1);
		} else {
			loadData(0);
		}
	}
	
	/**
	 * Binds views, configures the map and wires every button, then puts the last saved position on
	 * the map so something shows before the first server reply.
	 */
	private void initViews() {
		tipWhere = (TextView)this.findViewById(R.id.location_tip_where);
		tipTime = (TextView)this.findViewById(R.id.location_tip_time);
		getButton = (ImageView)this.findViewById(R.id.location_get);
		safeButton = (ImageView)this.findViewById(R.id.location_safe);
		loadingLayout = (RelativeLayout)this.findViewById(R.id.location_loading_layout);
		tipLayout = (RelativeLayout)this.findViewById(R.id.location_tip_layout);
		zoomInButton = (ImageView)this.findViewById(R.id.location_zoom_in);
		zoomOutButton = (ImageView)this.findViewById(R.id.location_zoom_out);
		
		safeSettingLayout = (LinearLayout)this.findViewById(R.id.location_safe_setting);
		cancelButton = (TextView)this.findViewById(R.id.location_safe_setting_cancel);
		submitButton = (TextView)this.findViewById(R.id.location_safe_setting_submit);
		alarmCheckBox = (CheckBox)this.findViewById(R.id.location_safe_alarm);
		alarmText = (TextView)this.findViewById(R.id.location_safe_alarm_text);
        // Puts the default radius into the alarm text. LinkMovementMethod is required for the
        // RadiusSpan inside it to receive taps.
        alarmText.setText(buildWarningText(String.valueOf(radiusMeters)));
        alarmText.setMovementMethod(LinkMovementMethod.getInstance());
        
		// The map is fetched and the camera listener attached only on the first call, so a
		// repeated initViews does not add a second listener.
		if(aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
	        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				
				@Override
				public void onCameraChangeFinish(CameraPosition position) {
				}
				
				@Override
				public void onCameraChange(CameraPosition position) {
					zoom = position.zoom;
				}
			});
		}
        
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		//显示我的位置
		aMap.setMyLocationEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
		radiusAdapter = new RadiusAdapter();
		
		getButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// A click is allowed when either flag is true. Both flags are then cleared, so
				// further clicks are refused until a response sets idle or the timer sets enabled.
				if(enabled || idle) {
					idle = false;
					enabled = false;
					//获取位置
					loadData(0);
				} else {
					// Reached only when both flags are false, that is while a request started by
					// this button is still outstanding.
					if(!idle) {
						Toast.makeText(context, "别急嘛，正在努力的获取爱车位置...", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "别急嘛，你点击太频繁了，10秒后再试？", Toast.LENGTH_LONG).show();
					}
				}
			}
			
		});
		
		safeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				if(enabled || idle) {
					// 电子围栏 0 不启用 1 启用
					int fence = CommonUtils.getFenceSwitch(context, account.getAccount().getUserId());
					if (fence == 0) {
		                //出现范围设置，成功后显示当前的范围
						showRadiusSetting();
					} else {
						showLoading();
						sendGuardAlert(0);
					}
				} else {
					Toast.makeText(context, "定位中，请稍后...", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		
		zoomInButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				aMap.moveCamera(CameraUpdateFactory.zoomIn());
			}
			
		});
		
		zoomOutButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				aMap.moveCamera(CameraUpdateFactory.zoomOut());
			}
			
		});
		
		// Cancel hides the setup panel and redraws the plain marker, which removes the preview
		// circle that showRadiusSetting added.
		cancelButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				safeSettingLayout.setVisibility(View.GONE);
	        	if(centerLocation == null) {
	        		Toast.makeText(context, "请先获取爱车位置!", Toast.LENGTH_LONG).show();
	        	} else {
	            	LatLng latLng = new LatLng(centerLocation.getLatitude(), centerLocation.getLongitude());
	            	aMap.clear();
					MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
					aMap.addMarker(markerOptions);
					aMap.moveCamera(CameraUpdateFactory
							.newLatLngZoom(latLng, defaultZoom));
	        	}
			}
			
		});
		
		submitButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
	        	if(centerLocation == null) {
	        		Toast.makeText(context, "请先获取爱车位置!", Toast.LENGTH_LONG).show();
	        	} else {
	        		// The request is sent before the map is cleared. The fence circle itself is
	        		// drawn only in the SetGuardAlert response branch, once the server accepts it.
	        		showLoading();
	        		sendGuardAlert(1);
	        	    safeSettingLayout.setVisibility(View.GONE);
	            	LatLng latLng = new LatLng(centerLocation.getLatitude(), centerLocation.getLongitude());
					aMap.clear();
					MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
					aMap.addMarker(markerOptions);
					aMap.moveCamera(CameraUpdateFactory
							.newLatLngZoom(latLng, defaultZoom));
	        	}
			}
			
		});
		
		// The saved position comes back as {latitude, longitude}. 0,0 on both axes is treated as
		// "nothing saved", and the map then stays at the default camera.
		float[] curLocation = CommonUtils.getLastLocation(context, account.getAccount().getUserId());
		if(0.0f != curLocation[0] && 0.0f != curLocation[1]) {
			guardLocation = new LocationInfo();
			guardLocation.setLatitude(curLocation[0]);
			guardLocation.setLongitude(curLocation[1]);
			LatLng latLng = new LatLng(guardLocation.getLatitude(), guardLocation.getLongitude());
			aMap.clear();
			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
			aMap.addMarker(markerOptions);
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(latLng, defaultZoom));
		}
	}
	
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
	}
	/**
	 * Asks for the fence the server has stored for this user's center. It is skipped when no
	 * center id is saved (empty string), and the GetGuardLocation branch handles the reply.
	 */
	private void requestCenterInfo() {
		Account ac = account.getAccount();
        centerId = CommonUtils.getCenterOtherId(context, ac.getUserId());
        // 为空，无圈圈
        if(!"".equals(centerId)) {
        	int id = CommonUtils.generateId();
            ServerRequests.getGuardLocation(ac, centerId, id);
        }
	}
	/**
	 * type 0 requests the current center location and type 1 confirms a pushed alert.
	 * centerLocation is cleared and the pulse animation started first, and with no saved center
	 * the view goes straight to the failure state.
	 */
	private void loadData(int type) {
		//重置中心
		centerLocation = null;
		setViewState(0);
		Account ac = account.getAccount();
        String centerOtherId = CommonUtils.getCenterOtherId(context, ac.getUserId());
        if(LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2,
					"get Data centerId:" + centerOtherId);
		}
        // 为空，无圈圈
        if(!"".equals(centerOtherId)) {
        	if(type == 0) {
        		int id = CommonUtils.generateId();
        		ServerRequests.getCenterLocation(ac, centerOtherId, id);
        	} else {
        		requestAlertLocation();
        	}
        	// Re-enables the buttons 10 seconds after the request, but only if the response has
        	// already set idle. Otherwise enabled stays false until a later click or timer.
        	handler.postDelayed(new Runnable(){

				@Override
				public void run() {
					if(idle) {
						enabled = true;
					}
				}
        		
        	}, 10 * 1000);
        } else {
        	// Nothing can be requested without a center, so both flags are reset here; otherwise
        	// the buttons would stay locked.
        	idle = true;
        	enabled = true;
        	setViewState(2);
        }
	}
	
	private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.title_name_tv);
        TextView tv_left = (TextView) findViewById(R.id.title_left_tv);
        ImageView img_left = (ImageView) findViewById(R.id.title_left_iv);
        TextView tv_right = (TextView) findViewById(R.id.title_right_tv);
        ImageView img_right = (ImageView) findViewById(R.id.title_right_iv);
        //显示需要的
        tv_title.setVisibility(View.VISIBLE);
        img_left.setVisibility(View.VISIBLE);
        img_right.setVisibility(View.VISIBLE);
        // 显示不需要
        tv_left.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        // 显示的文字和图形
        tv_title.setText(getString(R.string.location_title));
        img_left.setImageResource(R.drawable.title_common_back_icon);
        img_right.setImageResource(R.drawable.location_history_selector);
        // click事件
        img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LocationHistory.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the animation loop first so that it does not keep posting map redraws after
		// mapView.onDestroy.
		if(pulseThread != null) {
			pulseThread.stopPulse();
		}
		mapView.onDestroy();
		// 定位类移除
        MessageDispatcher msgDispatcher = MessageDispatcher.getInstance();
        ServerResultDispatcher resultDispatcher = msgDispatcher.getResultManager();
        resultDispatcher.removeUiHandler("location.GetCenterLocation", responseListener);
        resultDispatcher.removeUiHandler("location.SetGuardAlert", responseListener);
        resultDispatcher.removeUiHandler("location.PushGuardAlert", responseListener);
        resultDispatcher.removeUiHandler("location.ConfirmRecvGuardAlert", responseListener);
        resultDispatcher.removeUiHandler("location.PushSetGuardAlert", responseListener);
        resultDispatcher.removeUiHandler("location.GetGuardLocation", responseListener);
		centerLocation = null;
		super.onDestroy();
	}
	
	
	/**
	 * Redraws the marker, address and update time for centerLocation, or shows the failure text
	 * when it is null. A fence circle at the adapter's selected radius is added only if the stored
	 * fence switch is 1.
	 */
	private void refreshMap() {
		if(centerLocation == null) {
			setViewState(2);
		} else {
	    	LatLng latLng = new LatLng(centerLocation.getLatitude(), centerLocation.getLongitude());
	    	aMap.clear();
	    	MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
	    	aMap.addMarker(markerOptions);
	    	aMap.moveCamera(CameraUpdateFactory
					.newLatLngZoom(latLng, defaultZoom));
	    	tipWhere.setText(centerLocation.getTitle());
	    	tipTime.setText("更新于:" + CommonUtils.formatDateTime(centerLocation.getLocationTime()));
	    	int switchFence = CommonUtils.getFenceSwitch(context, account.getAccount().getUserId());
	    	if (switchFence == 1) {
	    		CircleOptions options = new CircleOptions().center(latLng).radius(radiusAdapter.getRadius())
	    				.strokeColor(getResources().getColor(R.color.safe_cicle_color_edge))
	    				.fillColor(getResources().getColor(R.color.safe_cicle_color_area))
	    				.strokeWidth(2);
	    		aMap.addCircle(options);
	    	}
		}
	}
	
	/**
	 * Each of the three states also stops the pulse animation, and state 0 starts a fresh one.
	 */
	private void setViewState(int type) {
		// 0表示等待。1表示成功2表示失败
		if(type == 0) {
			// The old thread is stopped and joined before a new one starts, so two loops never
			// post redraws together. join blocks the UI thread for at most about one 100 ms sleep
			// of the old loop.
			if(pulseThread != null) {
				try {
					pulseThread.stopPulse();
					if (pulseThread.isAlive()) {
						pulseThread.join();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			pulseThread = new PulseThread();
			pulseThread.start(); 
			loadingLayout.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		} else if (type == 1) {
			loadingLayout.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			tipTime.setVisibility(View.VISIBLE);
			if (pulseThread != null) {
				pulseThread.stopPulse();
			}
		} else {
			loadingLayout.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			tipTime.setVisibility(View.GONE);
			tipWhere.setText("获取爱车位置失败，请稍后重试");
			if (pulseThread != null) {
				pulseThread.stopPulse();
			}
		}
	}
	
	/**
	 * The icon shows the stored fence state: the cancel-style icon when the fence is off (0), the
	 * normal icon otherwise.
	 */
	private void updateSafeIcon() {
    	int switchFence = CommonUtils.getFenceSwitch(context, account.getAccount().getUserId());
    	if (switchFence == 0) {
    		safeButton.setImageResource(R.drawable.icon_location_safe_cancel);
    	} else {
    		safeButton.setImageResource(R.drawable.icon_location_safe_normal);
    	}
	}
	
	/**
	 * Draws the marker plus a preview circle of radiusMeters and shows the setup panel. The fence
	 * is not sent until submit is pressed.
	 */
	public void showRadiusSetting() {
		if(centerLocation == null) {
			Toast.makeText(context, "请先获取爱车当前的位置！", Toast.LENGTH_LONG).show();
		} else {
			refreshMap();
	    	LatLng latLng = new LatLng(centerLocation.getLatitude(), centerLocation.getLongitude());
			CircleOptions options = new CircleOptions().center(latLng).radius(radiusMeters)
					.strokeColor(getResources().getColor(R.color.safe_cicle_color_edge))
					.fillColor(getResources().getColor(R.color.safe_cicle_color_area))
					.strokeWidth(2);
			aMap.addCircle(options);
			safeSettingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The fixed prefix "离开当前位置超过" is 8 characters, so start = 8 marks where the digits begin. For
	 * "200" the clickable span covers indices 8 to 11, just the number.
	 */
	private SpannableString buildWarningText(String radius) {
		String text = "离开当前位置超过" + radius + "米范围报警";
	    SpannableString spanText = new SpannableString(text);
	    int start = 8;
	    int end = start + radius.length();
	    spanText.setSpan(new RadiusSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    return spanText;
	}
	
	/**
	 * Builds a new list dialog on each tap, sharing the single radiusAdapter. A row tap only moves
	 * the selection, and confirm copies it into radiusMeters and refreshes the preview and the
	 * text.
	 */
	private CommonDialog buildRadiusDialog() {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.scanned_center_list, null);
		ListView listView = (ListView)dialogView.findViewById(R.id.device_list_lv);
		CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
		dialog.addBodyView(dialogView);
		dialog.setTitleText("请设定围栏范围");
		listView.setAdapter(radiusAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				radiusAdapter.setSelected(position);
				radiusAdapter.notifyDataSetChanged();
			}
			
		});
		dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For example, picking row 2 ("500") sets radiusMeters to 500. The preview circle
				// is then redrawn at 500 m and the text reads "离开当前位置超过500米范围报警".
				radiusMeters = radiusAdapter.getRadius();
				showRadiusSetting();
				String text = String.valueOf(radiusAdapter.getRadius());
				alarmText.setText(buildWarningText(text));
				alarmText.setMovementMethod(LinkMovementMethod.getInstance());
			}
		});
		// Closed without confirm, the adapter goes back to radiusMeters, the radius that is shown.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				radiusAdapter.setSelected(radiusAdapter.radiusList.indexOf(String.valueOf(radiusMeters)));
			}
		});
		return dialog;
	}
	
	/**
	 * Runs the UI side of each server reply. isDownloadedResponse marks a reply that carries data,
	 * and the else branches handle error replies by result code.
	 */
	UiResultListener responseListener = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean isDownloadedResponse, Object extra)
        {
            String cmdName = response.getCmdName();
            // idle is reset before any parsing, so a failed or malformed reply still unlocks the
            // buttons.
            if (cmdName.equals("location.GetCenterLocation")) {
            	//重置
            	idle = true;
            	
            	if (isDownloadedResponse) {
	                try {
	                    if (response.getData() != null) {	                    	
	                    	
	                    	Messages.LocationRecord recordInfo = Messages.LocationRecord.parseFrom(response.getData());
	                    	centerLocation = LocationInfo.covertPbCenterLocationInfoResp(recordInfo);
	                    	//保存当前位置
	                    	CommonUtils.setLastLocation(context, account.getAccount().getUserId(),(float)centerLocation.getLatitude(),(float)centerLocation.getLongitude());
	                    	
	                    	guardLocation = centerLocation;
		                    if (LogHelper.isDebugEnabled()) {
		                        LogHelper.log(logTag, 2, "get center location:" + centerLocation.toString());
		                    }
		                    // 显示
	                    	setViewState(1);
	                    	// 刷新地图
	                    	refreshMap();
	                    } else {
	                    	setViewState(2);
	                    }
	                } catch (Exception ex) {
	                	setViewState(2);
	                    ex.printStackTrace();
	                }
                } else {
                	
                	// Result code -1016 shows the unauthorized-device message and offers a link to
                	// IntroduceCenterAdminActivity. The error toast below still appears for every
                	// error, this one included.
                	if (-1016 == response.getResultCode()) {
						setViewState(2);
						tipWhere
								.setText(R.string.unauthorized_device_can_not_locate);
						CommonDialog authorizedDialog = new CommonDialog(
								context, R.style.CommonDialogStyle);
						authorizedDialog
								.setTitleText(getString(R.string.tips));
						authorizedDialog
								.setMessage(getString(R.string.unauthorized_device_can_not_locate));
						authorizedDialog
								.setConfirmButtonRes(
										R.string.location_tip_looking_for_help,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent(
														PhoneApplication
																.getInstance(),
														IntroduceCenterAdminActivity.class);
												startActivity(intent);
											}
										});
						authorizedDialog.setCancelButtonRes(R.string.cancel,
								null);
						authorizedDialog.setCancelable(true);
						authorizedDialog.show();
					} else {
						setViewState(2);
					}
	                Toast toast = Toast.makeText(context,  "定位出错，错误码：" + response.getResultCode() + "," + response.getErrorMsg(), Toast.LENGTH_LONG);
	                toast.show();
                }
            } else if (cmdName.equals("location.GetGuardLocation")) {
            	if (isDownloadedResponse) {
	                try {
	                    // The reply stores the fence level as the on/off switch. For an active
	                    // fence, ratio and weight are used as latitude and longitude and rank as
	                    // the circle radius, matching how sendGuardAlert fills the request.
	                    Messages.DetailedReport report = Messages.DetailedReport.parseFrom(response.getData());
	                    // 电子围栏 0 不启用 1 启用
	                    CommonUtils.setFenceSwitch(context, account.getAccount().getUserId(), report.getLevel());
	                    updateSafeIcon();
	                    // 围栏启用，显示报警位置与范围
	                    if (report.getLevel() != 0) {
	                    	CommonUtils.setLastGuardLocation(context, account.getAccount().getUserId(), (float)report.getRatio(), (float)report.getWeight());
	                    	aMap.clear();
	                    	LatLng latLng = new LatLng(report.getRatio(), report.getWeight());
	                    	aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
	                    	aMap.moveCamera(CameraUpdateFactory
        							.newLatLngZoom(latLng, defaultZoom));
	                        CircleOptions options = new CircleOptions().center(latLng).radius(report.getRank())
	        					.strokeColor(getResources().getColor(R.color.safe_cicle_color_edge))
	        					.fillColor(getResources().getColor(R.color.safe_cicle_color_area))
	        					.strokeWidth(2);
	        			aMap.addCircle(options);
	                    }
                    } catch (Exception ex) {
	                    ex.printStackTrace();
	                }
            	}
            } else if(cmdName.equals("location.SetGuardAlert")) {
            	//隐藏
            	hideLoading();
            	
            	if (isDownloadedResponse) {
            		try {
                        // Only checks that the reply parses. On a parse error the exception skips
                        // the stored switch and icon update, but the success toast and redraw
                        // below still run.
                        Messages.RangeSpec.parseFrom(response.getData()).getMaximum();
                        // 电子围栏 0 不启用 1 启用
                        CommonUtils.setFenceSwitch(context, account.getAccount().getUserId(), guardAlertMode);
                        updateSafeIcon();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
            		// Disabling redraws without the circle, since the switch is now 0, clears all
            		// of this app's notifications and turns the voice switch off.
            		if(guardAlertMode == 0) {
            			refreshMap();
            			//清空Notification
                		NotificationManager mNM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                		mNM.cancelAll();
                		Toast.makeText(context, "电子围栏取消成功！", Toast.LENGTH_LONG).show();
                		CommonUtils.setVoiceSwitch(context, account.getAccount().getUserId(), 0);
            		} else {
            			// When enabling, the circle uses the adapter's current radius and the
            			// center is saved as the guard location, which the pulse thread's final
            			// redraw reads back.
            			if(centerLocation != null) {
            				// 圆圈
							LatLng latLng = new LatLng(centerLocation.getLatitude(), centerLocation.getLongitude());
							CircleOptions options = new CircleOptions().center(latLng).radius(radiusAdapter.getRadius())
									.strokeColor(getResources().getColor(R.color.safe_cicle_color_edge))
									.fillColor(getResources().getColor(R.color.safe_cicle_color_area))
									.strokeWidth(2);
							aMap.addCircle(options);
		                    // 缓存数据
	                    	CommonUtils.setLastGuardLocation(context, account.getAccount().getUserId(), (float)centerLocation.getLatitude(), (float)centerLocation.getLongitude());
            			}
                		Toast.makeText(context, "电子围栏设置成功！", Toast.LENGTH_LONG).show();
            		}
            	} else {
            		if(guardAlertMode == 0) {
            			Toast.makeText(context, "电子围栏取消失败！", Toast.LENGTH_LONG).show();
            		} else {
            			Toast.makeText(context, "电子围栏设置失败！", Toast.LENGTH_LONG).show();
            		}
            	}
            } else if(cmdName.equals("location.ConfirmRecvGuardAlert")) {
            	// Any confirm reply first sends a fence-disable request (mode 0) and then shows
            	// the alert position when data is present.
            	idle = true;
            	sendGuardAlert(0);
            	if(isDownloadedResponse) {
            		try {
            			if(response.getData() != null) {
            				Toast.makeText(context, "报警位置获取成功!", Toast.LENGTH_LONG).show();
	            			Messages.SummaryReport summaryInfo = Messages.SummaryReport.parseFrom(response.getData());
	            			centerLocation = LocationInfo.covertPbConfirmReportGuardAlert(summaryInfo);
            				if(LogHelper.isDebugEnabled()) {
                        		LogHelper.log(logTag, 2,
                						"get alert location:" + centerLocation.toString());
                            }
            				setViewState(1);
            				refreshMap();
            			} else {
            				setViewState(2);
            			}
            		} catch(Exception e) {
            			setViewState(2);
            			e.printStackTrace();
            		} 
            		
            	} else {
            		setViewState(2);
            		Toast.makeText(context, "报警位置获取失败!", Toast.LENGTH_LONG).show();
            	}
            }  else if(cmdName.equals("location.PushGuardAlert")) {
            	// A pushed alert's column, label and row are passed on as the alert id, center id
            	// and transaction id that the dialog's "查看位置" button later uses.
            	if(isDownloadedResponse) {
            		try {
            			if(response.getData() != null) {
	            			Messages.PositionInfo locationRecord = Messages.PositionInfo.parseFrom(response.getData());
	            			showAlertDialog(locationRecord.getColumn(), locationRecord.getLabel(), locationRecord.getRow());
            			}
            		} catch(Exception e) {
            			e.printStackTrace();
            		} 
            		
            	}
            }
        }
    };
    
    /**
     * Animates a breathing circle around guardLocation on a background thread and posts each frame
     * to the UI thread through handler. Zoom gestures and buttons are off while it runs and are
     * switched back on when it ends.
     */
    class PulseThread extends Thread {
        int radius = radiusMeters;
        /**
         * Bounds are fixed from radiusMeters when the thread is created. With 200 the circle moves
         * between about 100 and 230 metres.
         */
        private int minRadius = radiusMeters - 100;
        private boolean stopped = false;
        private int step = 3;
        private int maxRadius = radiusMeters + 30;
        int color = 0;
        int alpha = 0xFF;
        PulseThread() {
        	color = getResources().getColor(R.color.location_cicle_color_area);
        	alpha = Color.alpha(color);
        }
        
        /**
         * The loop ends on stopPulse or when there is no guardLocation. In the second case it
         * never draws and only restores the zoom controls.
         */
        @Override
        public void run() {
        	handler.post(new Runnable() {

				@Override
				public void run() {
					uiSettings.setZoomGesturesEnabled(false);
					zoomInButton.setClickable(false);
					zoomOutButton.setClickable(false);
					if(aMap != null && guardLocation != null) {
						LatLng latLng = new LatLng(guardLocation.getLatitude(), guardLocation.getLongitude());
						aMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(latLng, defaultZoom));
					}
				}
			});
        	while(!stopped && guardLocation != null) {
        		// Starting at 200 with step 3, the radius climbs to 230 in 10 frames and then
        		// moves by 10: down to 100 in 13 frames, back up to 230 in 13.
        		if(radius >= maxRadius) {
    				step = -10;
    			} else if(radius <= minRadius) {
    				step = 10;
    			} 
        		radius += step;
        		// Integer division gives 0 for step 3, +2 while shrinking and -2 while growing.
        		// Each 13-frame sweep shifts alpha by 26, and the next one cancels it.
        		alpha += (-step/5);
    			// 推送更新地图。需要在UI线程中执行 
        		handler.post(new Runnable() {

					@Override
					public void run() {
						if(aMap != null && guardLocation != null) {
							int fillColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
							aMap.clear();
			    			LatLng latLng = new LatLng(guardLocation.getLatitude(), guardLocation.getLongitude());
			    			CircleOptions options = new CircleOptions().center(latLng).radius(radius).strokeColor(getResources().getColor(R.color.location_cicle_color_edge)).fillColor(fillColor).strokeWidth(3);
			    			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
							aMap.addMarker(markerOptions);
							aMap.addCircle(options);
						}
					}
        		});
    			try { 
    				Thread.sleep(100); 
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
        	}
        	// After a stop, the last frame is replaced by the plain marker and, if the fence is
        	// on, by the saved fence circle from setLastGuardLocation.
        	if (stopped) {
        		handler.post(new Runnable() {

					@Override
					public void run() {
						if(aMap != null && guardLocation != null) {
							aMap.clear();
							LatLng latLng = new LatLng(guardLocation.getLatitude(), guardLocation.getLongitude());
							MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
							aMap.addMarker(markerOptions);
				        	int switchFence = CommonUtils.getFenceSwitch(context, account.getAccount().getUserId());
				        	if (switchFence == 1) {
				        		float[] location = CommonUtils.getLastGuardLocation(context, account.getAccount().getUserId());
				        		if(0.0f != location[0] && 0.0f != location[1]) {
				        			LatLng guardLatLng = new LatLng(location[0], location[1]);
				        			CircleOptions options = new CircleOptions().center(guardLatLng).radius(radiusAdapter.getRadius())
				    					.strokeColor(getResources().getColor(R.color.safe_cicle_color_edge))
				    					.fillColor(getResources().getColor(R.color.safe_cicle_color_area))
				    					.strokeWidth(2);
				        			aMap.addCircle(options);
				        		}
				        	}
						}
					}
        		});
        	}
        	handler.post(new Runnable() {

				@Override
				public void run() {
					uiSettings.setZoomGesturesEnabled(true);
					zoomInButton.setClickable(true);
					zoomOutButton.setClickable(true);
				}
			});
        }
        
        /**
         * Only sets a flag. The loop notices it at its next check, after the current 100 ms sleep.
         */
        private void stopPulse() {
    		stopped = true;
    	}
    }
    
    /**
     * Offers the fixed fence radii as strings and remembers one selected index. getRadius parses
     * the selected entry, so the list must hold numbers only.
     */
    class RadiusAdapter extends BaseAdapter {
    	private int selectedIndex = 0;
    	ArrayList<String> radiusList = new ArrayList<String>();
    	RadiusAdapter() {
    		radiusList.add("200");
    		radiusList.add("300");
    		radiusList.add("500");
    		radiusList.add("1000");
    	}
		@Override
		public int getCount() {
			return radiusList.size();
		}

		@Override
		public Object getItem(int position) {
			return getRadiusText(position);
		}

		public String getRadiusText(int index) {
			return radiusList.get(index);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the views cached in its tag, and only the text and selection
			// style are reset.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_radius, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) view
						.findViewById(R.id.radius_name);
				holder.selectIcon = (ImageView) view
						.findViewById(R.id.radius_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.nameText.setText(radiusList.get(position) + "米");
			if(position == selectedIndex) {
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.nameText.setTextColor(getResources().getColor(R.color.main_color_light_blue));
			} else {
				holder.selectIcon.setVisibility(View.GONE);
				holder.nameText.setTextColor(getResources().getColor(R.color.font_color_black));
			}
			return view;
		}
		public void setSelected(int index) {
			this.selectedIndex = index;
		}
		public int getRadius() {
			return Integer.valueOf(radiusList.get(selectedIndex));
		}
    }
    class ViewHolder {
		TextView nameText;
		ImageView selectIcon;
	}
    
	/**
	 * Styles the radius digits as an underlined link. A tap opens a freshly built radius dialog
	 * and replaces any earlier one in radiusDialog.
	 */
	class RadiusSpan extends ClickableSpan implements View.OnClickListener{
	    @Override
	    public void updateDrawState(TextPaint tp) {
	    	tp.setColor(getResources().getColor(R.color.main_color_light_blue));
	    	tp.setUnderlineText(true);
	    	tp.bgColor = Color.TRANSPARENT;
	    }
	    @Override
	    public void onClick(View widget) {
	    	radiusDialog = buildRadiusDialog();
	    	radiusDialog.show();
	    }
	}
	
	/**
	 * 电子围栏 1，启用 0, 不启用
	 * @param mode
	 */
	private void sendGuardAlert(int mode) {
		// Without a saved center id there is nothing to address, so only the failure toast is
		// shown and no request is sent.
		Account ac = account.getAccount();
		String centerId = CommonUtils.getCenterOtherId(context, ac.getUserId());
		if("".equals(centerId)) {
			Toast.makeText(context, "电子围栏设置失败！", Toast.LENGTH_SHORT).show();
		} else {
			if(mode == 0) {
				guardAlertMode = 0;
			} else {
				guardAlertMode = 1;
				// The voice flag is stored and sent as 1 when the alarm box is checked and 2
				// otherwise. Only enabling stores it here; disabling resets it to 0 in the
				// response branch.
				CommonUtils.setVoiceSwitch(context, ac.getUserId(), alarmCheckBox.isChecked() ? 1:2);
			}
			Messages.ExpandedReport expandedReport = new Messages.ExpandedReport();
			expandedReport.setSequence(CommonUtils.generateId());
			expandedReport.setTitle(SendManager.getInstance().getAccount().getSessionId());
			expandedReport.setWidth(alarmCheckBox.isChecked() ? 1:2);//1:启用语音
			expandedReport.setLevel(mode);
			expandedReport.setSummary(centerId);
			if(mode == 0) {
				expandedReport.setHeight(0);
		        expandedReport.setPageCount(1);
		        expandedReport.setNotes("");
		        expandedReport.setRatio(0.0);
		        expandedReport.setWeight(0.0);
		        expandedReport.setRank(0);
			} else {
				expandedReport.setHeight(0);
		        expandedReport.setPageCount(1);
		        expandedReport.setNotes(centerLocation.getTitle());
		        expandedReport.setRatio(centerLocation.getLatitude());
		        expandedReport.setWeight(centerLocation.getLongitude());
		        expandedReport.setRank(radiusAdapter.getRadius());
			}
			ServerRequests.setGuardAlert(ac, expandedReport);
		}
	}
	
	/**
	 * One warning dialog is reused, and an open one is dismissed and shown again. The confirm
	 * listener is replaced on each call, so the button always loads the most recent alert's ids.
	 */
	private void showAlertDialog(final int alertId, final String centerId, final int transactionId) {
		if (warningDialog != null) {
			if(warningDialog.isShowing()) {
				warningDialog.dismiss();
			}
		} else {
			warningDialog = new CommonDialog(context, R.style.CommonDialogStyle);
			warningDialog.setTitleText(getString(R.string.device_warning));
			warningDialog.setMessage("您的爱车已经超出围栏范围，请注意！");
			warningDialog.disableCancelButton();
			warningDialog.setCanceledOnTouchOutside(false);
		}

		// 查看位置：按报警信息重新加载位置
		warningDialog.setConfirmButton("查看位置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LocationActivity.this.alertId = alertId;
				LocationActivity.this.centerId = centerId;
				LocationActivity.this.transactionId = transactionId;
				loadData(1);
			}
		});
		warningDialog.show();
	}
	
	private void requestAlertLocation() {
		// All three alert values must be present. Otherwise the view shows failure and both flags
		// are reset so the buttons work again.
		if(alertId != -1 && !"".equals(centerId) && transactionId != -1) {
			Account ac = account.getAccount();
			Messages.SessionInfo sessionInfo = new Messages.SessionInfo();
			sessionInfo.setPort(0);
			sessionInfo.setAttempts(alertId);
			sessionInfo.setUserAgent(centerId);
			sessionInfo.setHost(SendManager.getInstance().getAccount().getSessionId());
			sessionInfo.setSessionId(transactionId);
			ServerRequests.confirmGuardAlertReceived(ac, sessionInfo);
		} else {
			idle = true;
			enabled = true;
			setViewState(2);
		}
	}
	
	/**
	 * 显示Loading
	 */
	private void showLoading() {
		// An open spinner is dismissed before a new one is created, so at most one stays on
		// screen. hideLoading closes it when the SetGuardAlert reply arrives.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		loadingDialog = DialogUtil.createProgressDialog(context, false);
		loadingDialog.show();
	}

	/**
	 * 取消Loading
	 */
	private void hideLoading() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
