/*
 * Shows the SIM card fitted in the user's device and lets the user activate it, buy or query data,
 * or set a phone number for it. When the account is ready it registers two listeners, asks the
 * device for the card's ICCID and shows a loading dialog. Each reply starts the next request: the
 * ICCID reply leads to a server state query, an activated card's state reply leads to a data-flow
 * query, and for rank 2 cards that reply leads to a product-state query. The listeners store
 * results in simCardInfo, centerSimState, productState and activationState, and later clicks read
 * these fields to decide what to open. releaseListeners removes exactly the handlers added in
 * onAccountReady, so the two lists must be changed together.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.BleProtocol;
import app.messages.MessageTypes;
import app.messages2.Messages;
import app.wire.messages.WireMessages;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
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
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.ClipboardUtil;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

/**
 * 流量卡管理
 */
public class SimManageActivity extends AbsActivityLogin implements View.OnClickListener {
	
	private TextView noSimText;
	private ViewGroup tipGroup;
	private ViewGroup cardInfoGroup;
	
	private ViewGroup internalCardStateGroup;
	
	private ViewGroup externalCardPhoneNumInputTipGroup;
	private ViewGroup externalCardPhoneNumDispGroup;

	private TextView cardNoText;
	private TextView cardStateText;
	private TextView activateCardText;
	private TextView flowQueryAndRechargeText;
	
	private ViewGroup totalDataFlowGroup;
	private TextView totalDataFlowText;
	private TextView totalDataFlowUnitText;
	
	private ViewGroup dataFlowGroup;
	private TextView dataFlowText;
	private TextView dataFlowUnitText;
	private TextView dataFlowStatisCycleText;
	private TextView dataFlowValidPeriodText;
	private TextView continuePayText;
	private TextView cardPayIntroText;
	
	private TextView inputPhoneNumText;

	private TextView centerPhoneNumText;
	private TextView modifyPhoneNumText;
	
	private CommonDialog loadingDialog;

	/**
	 * Score from the last state reply, or 1 after a successful activation reply; the activate
	 * button reads it to refuse a repeat request.
	 */
	private int activationState;
	
	/**
	 * Null until the device answers GetIccId successfully; its value is the ICCID, and it also
	 * carries the stored phone number.
	 */
	private BleProtocol.BooleanStringResult simCardInfo;
	/**
	 * Last successful GetCenterSimState reply; its rank chooses which layout section is shown and
	 * which recharge path a click takes.
	 */
	private Messages.RatedItem centerSimState;
	// 产品状态
	private WireMessages.Version productState;
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		
		setContentView(R.layout.sim_manage);
		
		// Views must be bound before the listeners are registered, because every callback writes
		// to these fields.
		initViews();

		// Listeners are registered before the ICCID request goes out, so a fast reply is not lost.
		CenterResultDispatcher centerDisp = CenterResultDispatcher.getInstance();
		centerDisp.addListener("GetIccId", this.commandListener);
		centerDisp.addListener("saveCenterPhoneNum", this.commandListener);
		
		ServerResultDispatcher serverDisp = MessageDispatcher.getInstance().getResultManager();
		serverDisp.addUiHandler("GetCenterSimState", this.centerSimListener);
		serverDisp.addUiHandler("ActivateCenterSim", this.centerSimListener);
		serverDisp.addUiHandler("GetCenterSimDataFlowInfo", this.centerSimListener);
		serverDisp.addUiHandler("client.QueryProductState", this.centerSimListener);
		
		// The loading dialog shown next is dismissed by whichever reply ends the chain: a failed
		// or card-less GetIccId reply, or any GetCenterSimState reply.
		PhoneCommands.sendGetIccId(super.account.getAccount());

		loadingDialog = DialogUtil.createProgressDialogWithMessage(SimManageActivity.this, true, "正在获取SIM卡信息...");
		loadingDialog.show();
	}
	
	private String pageTag = "ui.activity";
	
	private void initViews() {
		this.cardInfoGroup = (ViewGroup) findViewById(R.id.card_info_group);
		this.tipGroup = (ViewGroup) findViewById(R.id.tip_group);
		this.noSimText = (TextView) findViewById(R.id.no_sim_text_tv);
		this.internalCardStateGroup = (ViewGroup) findViewById(R.id.internal_card_state_group);
		this.externalCardPhoneNumInputTipGroup = (ViewGroup) findViewById(R.id.external_card_phone_num_input_tip_group);
		this.externalCardPhoneNumDispGroup = (ViewGroup) findViewById(R.id.external_card_phone_num_disp_group);
		this.cardNoText = (TextView) findViewById(R.id.card_no_tv);
		this.cardStateText = (TextView) findViewById(R.id.card_state_tv);
		this.activateCardText = (TextView) findViewById(R.id.activate_card_tv);
		this.flowQueryAndRechargeText = (TextView) findViewById(R.id.flow_query_and_recharge_tv);
		this.totalDataFlowGroup = (ViewGroup) findViewById(R.id.total_data_flow_ll);
		this.totalDataFlowText = (TextView) findViewById(R.id.total_data_flow_tv);
		this.totalDataFlowUnitText = (TextView) findViewById(R.id.total_data_flow_unit_tv);
		this.dataFlowGroup = (ViewGroup) findViewById(R.id.data_flow_group);
		this.dataFlowText = (TextView) findViewById(R.id.data_flow_tv);
		this.dataFlowUnitText = (TextView) findViewById(R.id.data_flow_unit_tv);
		this.dataFlowStatisCycleText = (TextView) findViewById(R.id.data_flow_statis_cycle_tv);
		this.dataFlowValidPeriodText = (TextView) findViewById(R.id.data_flow_valid_period_tv);
		this.continuePayText = (TextView) findViewById(R.id.continue_pay_tv);
		this.cardPayIntroText = (TextView) findViewById(R.id.card_pay_intr);
		this.inputPhoneNumText = (TextView) findViewById(R.id.input_phone_num_tv);
		this.centerPhoneNumText = (TextView) findViewById(R.id.center_phone_num_tv);
		this.modifyPhoneNumText = (TextView) findViewById(R.id.modify_phone_num_tv);
		// Every section starts hidden; each reply handler then shows only the sections that fit
		// the card type it found.
		this.cardInfoGroup.setVisibility(View.GONE);
		this.tipGroup.setVisibility(View.GONE);
		this.noSimText.setVisibility(View.GONE);
		this.internalCardStateGroup.setVisibility(View.GONE);
		this.externalCardPhoneNumInputTipGroup.setVisibility(View.GONE);
		this.externalCardPhoneNumDispGroup.setVisibility(View.GONE);
		this.continuePayText.setOnClickListener(this);
		this.activateCardText.setOnClickListener(this);
		this.inputPhoneNumText.setOnClickListener(this);
		this.modifyPhoneNumText.setOnClickListener(this);
		this.cardPayIntroText.setOnClickListener(this);
		this.flowQueryAndRechargeText.setOnClickListener(this);
	}
	
	@Override
	protected String getTitleText() {
		return "流量卡管理";
	}
	
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	public void onClick(View clickedView) {
		// Dispatches on the clicked view's id; ids that are not listed do nothing.
		switch (clickedView.getId()) {
		case R.id.flow_query_and_recharge_tv:
			Intent intent = new Intent(this, SimRechargeWebActivity.class);
			// An empty ICCID is passed when card info has not arrived yet.
			intent.putExtra("iccid", this.simCardInfo != null? this.simCardInfo.getValue(): "");
			startActivity(intent);
			break;
		case R.id.continue_pay_tv:
			// For a rank 2 card whose product state is unknown or 0, no recharge screen is opened:
			// the stored phone number, if not blank, is copied and a dialog points the user
			// elsewhere. For example, rank 2 with productState null gives the dialog, while rank 2
			// with state 1 opens SimRechargeActivity.
			if (centerSimState != null && centerSimState.getRank() == 2 && (productState == null || (productState != null && productState.getState() == 0))) {
				String centerPhoneNum = this.simCardInfo != null? this.simCardInfo.getCenterPhoneNum(): null;
				if(centerPhoneNum != null && centerPhoneNum.trim().length() > 0) {
					ClipboardUtil.copyToClipboard(centerPhoneNum, this);
				}
				
				CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
				dialog.setTitleText("提示");
				dialog.setCancelButton("取消", null);
				dialog.setConfirmButton("知道了", null);
				dialog.setMessage("暂不支持app充值,请进入微信服务号'exampleservice,'\n点击商户专区-流量充值\n充值需要输入19位流量卡号，请长按复制卡号在充值页面粘贴");
				dialog.show();
			} else {
				// Request code 1001 is the code onActivityResult checks before refreshing the card
				// state.
				Intent activity = new Intent(this, SimRechargeActivity.class);
				
				if (this.centerSimState != null) {
					activity.putExtra("internal_card", this.centerSimState.getRank());
				} else {
					// Without a state reply, card type 1 is sent as the default.
					activity.putExtra("internal_card", 1);
				}
				activity.putExtra("icc_id", this.simCardInfo != null? this.simCardInfo.getValue(): "");
				// The number is read from the displayed text view, so it is empty unless the
				// phone-number section was filled earlier.
				activity.putExtra("center_phone_num", centerPhoneNumText.getText().toString());
				startActivityForResult(activity, 1001);
			}
			break;

		case R.id.card_pay_intr:
			CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
			dialog.setTitleText("流量购买须知");
			dialog.setConfirmButton("知道了", null);
			dialog.setMessage("1 .流量结算日为每月26号;\n2 .如果购买的是有效期为1个月的流量，均会在26号清零；\n3 .如果购买的是有效期为1年的流量，会在1年后的26号清零；\n4 .如果后续联通流量结算规则改变，请留意此须知;");
			dialog.show();
			break;
		case R.id.input_phone_num_tv:
		case R.id.modify_phone_num_tv:
			// The input button opens the number screen with an empty number. The modify button
			// pre-fills the stored number, and when card info is missing it shows a toast and the
			// break below leaves the switch without opening anything.
			String centerPhoneNum = "";
			if (clickedView.getId() != R.id.input_phone_num_tv) {
				if (this.simCardInfo != null) {
					centerPhoneNum = this.simCardInfo.getCenterPhoneNum();
				} else {
					Toast.makeText(PhoneApplication.getInstance(), "程序内部发生错误，请重新进入页面重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			Intent activity = new Intent(PhoneApplication.getInstance(), SetCenterPhoneNumActivity.class);
			activity.putExtra("FromWhere", "FromSet");
			activity.putExtra("centerPhoneNum", centerPhoneNum);
			startActivity(activity);
			
			break;

		case R.id.activate_card_tv:
			// 1 is also the value written after a successful activation reply, so a second request
			// is refused with a toast.
			if(this.activationState == 1) {
				Toast.makeText(PhoneApplication.getInstance(), "SIM卡已激活，不需要激活了", Toast.LENGTH_SHORT).show();
			} else {
				if (this.simCardInfo != null) {
					// The outcome arrives through centerSimListener under ActivateCenterSim.
					ServerRequests.activateCenterSim(this.account.getAccount(), this.simCardInfo.getValue());
				} else {
					Toast.makeText(PhoneApplication.getInstance(), "程序内部发生错误，请重新进入页面重试", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	/**
	 * Requires simCardInfo to be non-null. It is called only after the recharge screen returns,
	 * and only once card info has arrived.
	 */
	private void refreshSimInfo() {
		loadingDialog = DialogUtil.createProgressDialogWithMessage(SimManageActivity.this, true, "刷新SIM卡信息...");
		loadingDialog.show();
		
		// Only the state is requested again; the data-flow info follows through the normal reply
		// chain if the card reports activated.
		String iccid = simCardInfo.getValue();
		ServerRequests.getCenterSimState(super.account.getAccount(), iccid);	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Refreshes only for the recharge screen's request code, and only when it returned
		// RESULT_OK and card info exists.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK && simCardInfo != null) {
				refreshSimInfo();
			}
		}
	}
	
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		
		// Mirrors the registration in onAccountReady one for one.
		CenterResultDispatcher centerDisp = CenterResultDispatcher.getInstance();
		centerDisp.removeListener("GetIccId", this.commandListener);
		centerDisp.removeListener("saveCenterPhoneNum", this.commandListener);
		
		ServerResultDispatcher serverDisp = MessageDispatcher.getInstance().getResultManager();
		serverDisp.removeUiHandler("GetCenterSimState", this.centerSimListener);
		serverDisp.removeUiHandler("ActivateCenterSim", this.centerSimListener);
		serverDisp.removeUiHandler("GetCenterSimDataFlowInfo", this.centerSimListener);
		serverDisp.removeUiHandler("client.QueryProductState", this.centerSimListener);
	}

	/**
	 * Handles replies that come back from the device, choosing the branch by the reply's command
	 * name.
	 */
	private CenterResultListener commandListener = new CenterResultListener() {
		
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg msg, boolean success, Object data) {
			String cmd = msg.getCmd();
			if (cmd.equals("GetIccId")) {
				if (success) {
					// For GetIccId the data is cast to BooleanStringResult; isSuccess false is
					// treated as no card present.
					simCardInfo = (BleProtocol.BooleanStringResult) data;
					final boolean hasSimCard = simCardInfo.isSuccess();
					if (hasSimCard) {
						String iccid = simCardInfo.getValue();
						// The loading dialog stays open here; the state reply dismisses it.
						ServerRequests.getCenterSimState(account.getAccount(), iccid);	
					} else {
						// No card: the dialog is closed, the no-SIM text and tip are shown, and
						// every card section is hidden.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						cardInfoGroup.setVisibility(View.VISIBLE);
						noSimText.setVisibility(View.VISIBLE);
						internalCardStateGroup.setVisibility(View.GONE);
						externalCardPhoneNumInputTipGroup.setVisibility(View.GONE);
						externalCardPhoneNumDispGroup.setVisibility(View.GONE);
						tipGroup.setVisibility(View.VISIBLE);
					}
				} else {
					// On a failed device reply only the dialog is closed, so every section stays
					// hidden as initViews left it.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			} else if (cmd.equals("saveCenterPhoneNum")) {
				if (success) {
					// Only result 1 updates the screen. The number shown is taken from the
					// original request's extra, not from the reply, and a blank number leaves the
					// layout unchanged.
					int resultCode = ((MessageTypes.SaveCenterPhoneNumResult) data).getValue();
					if(resultCode == 1) {
						String centerPhoneNum = (String) request.getExtra("centerPhoneNum");
						if(centerPhoneNum != null && centerPhoneNum.trim().length() > 0) {
							cardInfoGroup.setVisibility(View.VISIBLE);
							externalCardPhoneNumDispGroup.setVisibility(View.VISIBLE);
							centerPhoneNumText.setText(centerPhoneNum);
							noSimText.setVisibility(View.GONE);
							internalCardStateGroup.setVisibility(View.GONE);
							externalCardPhoneNumInputTipGroup.setVisibility(View.GONE);
							tipGroup.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	};
	
	/**
	 * Handles the four server commands registered in onAccountReady, choosing the branch by the
	 * response's command name.
	 */
	private UiResultListener centerSimListener = new UiResultListener() {
		
		@Override
		public void onUiResult(ServerRequest request, ServerResponse resp, boolean success, Object data) {
			String cmd = resp.getCmdName();
			if (cmd.equals("client.QueryProductState")) {
				if(success) {
					// Only stored here; nothing is redrawn, and the next recharge click reads it.
					productState = (WireMessages.Version) data;
				}
			} else if (cmd.equals("GetCenterSimState")) {
				// Closed whether or not the request succeeded, since this reply ends the loading
				// chain.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				
				if (success) {
					Messages.RatedItem centerSimState = (Messages.RatedItem) data;
					SimManageActivity.this.centerSimState = centerSimState;
					int state = centerSimState.getRank();
					// The ICCID shown is read from the request's iccId extra, not from
					// simCardInfo.
					String iccid = (String) request.getExtra("iccId");
					// Ranks 1 and 2 show the card-state section. The data-flow, activate,
					// purchase-info and query controls start hidden until the score and later
					// replies decide.
					if (state == 1 || state == 2) {
						SimManageActivity.this.cardInfoGroup.setVisibility(View.VISIBLE);
						SimManageActivity.this.internalCardStateGroup.setVisibility(View.VISIBLE);
						SimManageActivity.this.noSimText.setVisibility(View.GONE);
						SimManageActivity.this.externalCardPhoneNumInputTipGroup.setVisibility(View.GONE);
						SimManageActivity.this.externalCardPhoneNumDispGroup.setVisibility(View.GONE);
						SimManageActivity.this.tipGroup.setVisibility(View.VISIBLE);
						SimManageActivity.this.dataFlowGroup.setVisibility(View.GONE);
						SimManageActivity.this.activateCardText.setVisibility(View.GONE);
						SimManageActivity.this.cardPayIntroText.setVisibility(View.GONE);
						SimManageActivity.this.flowQueryAndRechargeText.setVisibility(View.GONE);
						// Scores 1 to 3 show the card as activated and request data-flow info, and
						// scores 2 and 3 also show a notice dialog. Any other score shows it as
						// not activated and reveals the activate button.
						activationState = centerSimState.getScore();
						if (activationState == 1 || activationState == 2 || activationState == 3) {
							SimManageActivity.this.cardNoText.setText(iccid);
							SimManageActivity.this.cardStateText.setText("已激活");
							SimManageActivity.this.cardStateText.setTextColor(Color.rgb(99, 173, 50));
							switch(activationState) {
							case 2:
								CommonDialog dialog = new CommonDialog(SimManageActivity.this, R.style.CommonDialogStyle);
								dialog.setTitleText("提示");
								dialog.setConfirmButton("知道了", null);
								dialog.setMessage("本结算周期内，流量已用完\n下个结算周期，会重新分配新流量");
								dialog.show();
								break;
							case 3:
								CommonDialog dialog0 = new CommonDialog(SimManageActivity.this, R.style.CommonDialogStyle);
								dialog0.setTitleText("提示");
								dialog0.setConfirmButton("知道了", null);
								dialog0.setMessage(SimManageActivity.this.getString(R.string.device_sim_data_package_past_due_please_recharge));
								dialog0.show();
								break;
							}
							ServerRequests.getCenterSimDataFlowInfo(SimManageActivity.this.account.getAccount(), iccid);
						} else {
							SimManageActivity.this.cardNoText.setText(iccid);
							SimManageActivity.this.cardStateText.setText("未激活");
							SimManageActivity.this.cardStateText.setTextColor(Color.rgb(238, 98, 98));
							SimManageActivity.this.activateCardText.setVisibility(View.VISIBLE);
						}
					} else if (state == 3) {
						SimManageActivity.this.noSimText.setVisibility(View.GONE);
						SimManageActivity.this.externalCardPhoneNumInputTipGroup.setVisibility(View.GONE);
						SimManageActivity.this.externalCardPhoneNumDispGroup.setVisibility(View.GONE);
						SimManageActivity.this.tipGroup.setVisibility(View.VISIBLE);
						SimManageActivity.this.dataFlowGroup.setVisibility(View.GONE);
						SimManageActivity.this.activateCardText.setVisibility(View.GONE);
						SimManageActivity.this.cardPayIntroText.setVisibility(View.GONE);
						SimManageActivity.this.flowQueryAndRechargeText.setVisibility(View.VISIBLE);
						SimManageActivity.this.cardNoText.setText(iccid);
						SimManageActivity.this.cardStateText.setText("已激活");
						SimManageActivity.this.cardStateText.setTextColor(Color.rgb(99, 173, 50));
						SimManageActivity.this.activateCardText.setVisibility(View.GONE);
						SimManageActivity.this.cardInfoGroup.setVisibility(View.VISIBLE);
						SimManageActivity.this.internalCardStateGroup.setVisibility(View.VISIBLE);
					} else {
						SimManageActivity.this.cardInfoGroup.setVisibility(View.VISIBLE);
						String centerPhoneNum = simCardInfo != null? simCardInfo.getCenterPhoneNum(): null;
						if(centerPhoneNum != null && centerPhoneNum.trim().length() > 0) {
						}
						if(centerPhoneNum != null && centerPhoneNum.trim().length() > 0) {
							SimManageActivity.this.externalCardPhoneNumDispGroup.setVisibility(View.VISIBLE);
							SimManageActivity.this.centerPhoneNumText.setText(centerPhoneNum);
							SimManageActivity.this.noSimText.setVisibility(View.GONE);
							SimManageActivity.this.internalCardStateGroup.setVisibility(View.GONE);
							SimManageActivity.this.externalCardPhoneNumInputTipGroup.setVisibility(View.GONE);
						} else {
							SimManageActivity.this.externalCardPhoneNumInputTipGroup.setVisibility(View.VISIBLE);
							SimManageActivity.this.noSimText.setVisibility(View.GONE);
							SimManageActivity.this.internalCardStateGroup.setVisibility(View.GONE);
							SimManageActivity.this.externalCardPhoneNumDispGroup.setVisibility(View.GONE);
						}
						SimManageActivity.this.tipGroup.setVisibility(View.VISIBLE);
					}
				} else {
					// On failure only a toast appears; the sections keep whatever visibility they
					// had.
					Toast.makeText(PhoneApplication.getInstance(), "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
				}
				
			} else if (cmd.equals("GetCenterSimDataFlowInfo")) {
				if (success) {
					Messages.TaskRecord dataFlowInfo = (Messages.TaskRecord) data;
					
					dataFlowGroup.setVisibility(View.VISIBLE);
					// getSizeUnitAndValue returns a unit code and a formatted value. The
					// start-time field fills the data amount and the end-time field fills the
					// total, and an unknown unit code falls back to M.
					Object[] dataFlowInfoArr = CommonUtils.getSizeUnitAndValue(dataFlowInfo.getStartTime(), 0);
					int unit = (Integer) dataFlowInfoArr[0];
					String dataFlow = (String) dataFlowInfoArr[1];
					dataFlowText.setText(dataFlow);
					// 1:K，2:M，3:G
					if (unit == 1) {
						dataFlowUnitText.setText("K");
					} else if (unit == 2) {
						dataFlowUnitText.setText("M");
					} else if (unit == 3) {
						dataFlowUnitText.setText("G");
					} else {
						dataFlowUnitText.setText("M");
					}
					Object[] totalDataFlowInfoArr = CommonUtils.getSizeUnitAndValue(dataFlowInfo.getEndTime(), 0);
					unit = (Integer) totalDataFlowInfoArr[0];
					String totalDataFlow = (String) totalDataFlowInfoArr[1];
					totalDataFlowText.setText(totalDataFlow);
					// 1:K，2:M，3:G
					if (unit == 1) {
						totalDataFlowUnitText.setText("K");
					} else if (unit == 2) {
						totalDataFlowUnitText.setText("M");
					} else if (unit == 3) {
						totalDataFlowUnitText.setText("G");
					} else {
						totalDataFlowUnitText.setText("M");
					}
					// 流量结算周期
					String settlementDayStr = String.valueOf(dataFlowInfo.getPriority());
					
					String settlementCycle = "结算周期为每月" + settlementDayStr + "号到下月" + settlementDayStr + "号";
					
					SpannableStringBuilder style = new SpannableStringBuilder(settlementCycle);
					style.setSpan(new ForegroundColorSpan(Color.rgb(255, 135, 94)), 
							("结算周期为每月").length(), ("结算周期为每月").length() + settlementDayStr.length(), 
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					int secondIdx = ("结算周期为每月").length() + settlementDayStr.length() + ("号到下月").length();
					style.setSpan(new ForegroundColorSpan(Color.rgb(255, 135, 94)), 
							secondIdx, secondIdx + settlementDayStr.length(), 
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					dataFlowStatisCycleText.setText(style);
					// 流量有效期
					dataFlowValidPeriodText.setText("有效期至：" + dataFlowInfo.getLabel());
					
					// 流量卡类型
					if (centerSimState != null && centerSimState.getRank() == 2) {
						ServerRequests.queryProductState(SimManageActivity.this.account.getAccount());
						dataFlowStatisCycleText.setVisibility(View.GONE);
						dataFlowValidPeriodText.setVisibility(View.GONE);
						totalDataFlowGroup.setVisibility(View.VISIBLE);
						cardPayIntroText.setVisibility(View.VISIBLE);
					} else {
						dataFlowStatisCycleText.setVisibility(View.VISIBLE);
						dataFlowValidPeriodText.setVisibility(View.VISIBLE);
						totalDataFlowGroup.setVisibility(View.GONE);
						cardPayIntroText.setVisibility(View.GONE);
					}
				} else {
					// On failure the data-flow section is made visible only for result code -1103,
					// and its texts are left as they were.
					if (resp.getResultCode() == -1103) {
						dataFlowGroup.setVisibility(View.VISIBLE);
					}
				}
				
			} else if (cmd.equals("ActivateCenterSim")) {
				// A count of 1 or 2 in a successful reply counts as activated. The result code is
				// read before the branch because the failure messages depend on it.
				int resultCode = resp.getResultCode();
				boolean activated = false;
				if(success) {
					int activationState = ((Messages.CountMessage) data).getCount();
					if (activationState == 1 || activationState == 2) {
						activated = true;
					} else {
						activated = false;
					}
				}
				if(activated) {
					// Set to 1 so the activate button refuses further taps without asking the
					// server again.
					SimManageActivity.this.activationState = 1;
					SimManageActivity.this.cardStateText.setText("已激活");
					SimManageActivity.this.cardStateText.setTextColor(Color.rgb(99, 173, 50));
					SimManageActivity.this.activateCardText.setVisibility(View.GONE);
					Toast.makeText(PhoneApplication.getInstance(), "激活成功", Toast.LENGTH_SHORT).show();
				} else {
					SimManageActivity.this.cardStateText.setText("未激活");
					SimManageActivity.this.cardStateText.setTextColor(Color.rgb(238, 98, 98));
					SimManageActivity.this.activateCardText.setVisibility(View.VISIBLE);
					String toast = "激活失败";
					// Codes -1027 and -1028 each get their own message; any other failure shows
					// the generic one.
					if(resultCode == -1027) {
						toast = "剩余流量不足，无法激活，请先充值";
					} else if(resultCode == -1028) {
						toast = "此卡已绑定其他设备，无法激活";
					}
					Toast.makeText(PhoneApplication.getInstance(), toast, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
