/*
 * Lets the user choose whether the device plays sound through its radio output or through a
 * Bluetooth speaker, and shows the Bluetooth link status. On open it asks for the current channel
 * with GetPlayChannel, and it sends SetPlayChannel when an unselected option is tapped. It also
 * follows NotityBtStateChange pushes. All three arrive at onCenterResult through the
 * CenterResultDispatcher; they are registered in onAccountReady and removed in releaseListeners.
 * Clicks read and replies update the shared state: the selected state of the two check views, plus
 * channelType and selectedChannelInfo. Choosing Bluetooth reuses the last address stored in
 * BtPreferences for this user id, or opens the search screen when none is stored.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.messages.MessageTypes;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.BtPreferences;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.widget.CommonDialog;

/**
 * 页面：通信连接方式（设置页面）
 */
public class VoiceChannelSettingActivity extends AbsActivityLogin
    implements View.OnClickListener, CenterResultListener {

    private Context context;

    /**
     * Created once here and reused for every set request; it is shown before sending and dismissed
     * when a SetPlayChannel reply arrives.
     */
    private CommonDialog progressDialog;

    /**
     * Taken from the application's account runtime. Its user id keys the stored Bluetooth address
     * and name, and every SetPlayChannel sent from this screen targets it.
     */
    private Account device;

    private String pageTag = VoiceChannelSettingActivity.class.getSimpleName();

    private TextView fmSettingText = null;
    private TextView btSettingText = null;
    private TextView fmCheckText = null;
    private TextView btCheckText = null;
    private TextView btStatusText = null;

    private View fmView;
    private View btView;
    private View bottomArea;

    private MessageTypes.Detail selectedChannelInfo;// 选中的蓝牙的信息

    /**
     * Resolved when the activity object is created; connectedColor is used for normal status text
     * and warnColor for failure or not-connected text.
     */
    private int connectedColor = ResourceUtils.getColorRes(R.color.main_color_light_blue);
    private int warnColor = ResourceUtils.getColorRes(R.color.font_color_warn);

    /**
     * Read in onClick: a tap on the already selected Bluetooth row retries only when this is 1.
     */
    private int channelType = 0;// 缓存网络设置结果

    @Override
    protected void onAccountReady(Bundle bundle) {
        super.onAccountReady(bundle);
        setContentView(R.layout.activity_voice_channel_setting);
        context =this;
        initTitleBar();

        progressDialog = DialogUtil.createProgressDialogWithMessage(this, true, "设置中...");
        device = PhoneApplication.getInstance().getAccountRuntime().getAccount();
        fmSettingText = (TextView) findViewById(R.id.fm_setting_tv);
        btSettingText = (TextView) findViewById(R.id.bt_setting_tv);
        fmCheckText = (TextView) findViewById(R.id.fm_check_tv);
        btCheckText = (TextView) findViewById(R.id.bt_check_tv);
        bottomArea = findViewById(R.id.bottom_area);
        fmView = findViewById(R.id.fm_view);
        btView = findViewById(R.id.bt_view);
        btStatusText = (TextView) findViewById(R.id.bt_status_tv);

        // 点击事件
        bottomArea.setOnClickListener(this);
        fmSettingText.setOnClickListener(this);
        btSettingText.setOnClickListener(this);
        fmView.setOnClickListener(this);
        btView.setOnClickListener(this);
        fmCheckText.setOnClickListener(this);
        btCheckText.setOnClickListener(this);

        // 注册消息回调
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.addListener("SetPlayChannel", this);
        dispatcher.addListener("NotityBtStateChange", this);
        dispatcher.addListener("GetPlayChannel", this);

        // Sent after all three listeners are added, so its GetPlayChannel reply reaches
        // onCenterResult.
        PhoneCommands.sendGetPlayChannel(account.getAccount());
    }

    /**
     * 完成布局
     */
    private void initTitleBar() {
        TextView mTitleNameTv = (TextView) findViewById(R.id.title_name_tv);
        TextView mLeftTv = (TextView) findViewById(R.id.title_left_tv);
        ImageView mLeftIv = (ImageView) findViewById(R.id.title_left_iv);
        TextView mRightTv = (TextView) findViewById(R.id.title_right_tv);
        ImageView mRightIv = (ImageView) findViewById(R.id.title_right_iv);
        mTitleNameTv.setVisibility(View.VISIBLE);
        mLeftIv.setVisibility(View.VISIBLE);
        mRightIv.setVisibility(View.GONE);
        mLeftTv.setVisibility(View.GONE);
        mRightTv.setVisibility(View.GONE);

        mTitleNameTv.setText("声音输出方式设置");
        mLeftIv.setImageResource(R.drawable.title_common_back_icon);
        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        // 注销消息回调
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.removeListener("SetPlayChannel", this);
        dispatcher.removeListener("NotityBtStateChange", this);
        dispatcher.removeListener("GetPlayChannel", this);
    }

    /**
     * 按channelType更新选中状态
     */
    public void updateChannelState(int channelType, MessageTypes.Detail channelInfo) {
        // Both values are cached for onClick. For any channelType other than 0, channelInfo must
        // not be null, because its count picks the status text.
        this.channelType = channelType;
        this.selectedChannelInfo = channelInfo;
        if (channelType == 0) {
            fmCheckText.setSelected(true);
            btCheckText.setSelected(false);
            btStatusText.setText("");
        } else {
            fmCheckText.setSelected(false);
            btCheckText.setSelected(true);
            // The connected color is set first, and only count 4 and unknown counts override it
            // with warnColor; for example, count 2 shows the disconnected text in the connected
            // color.
            btStatusText.setTextColor(connectedColor);
            // 1: 正在连接 2。断开连接 3。连接 4。连接失败
            switch (channelInfo.getCount()) {
                case 1:
                    btStatusText.setText("(正在连接)");
                    break;
                case 2:
                    btStatusText.setText("(断开连接)");
                    break;
                case 3:
                    btStatusText.setText("(已连接)");
                    break;
                case 4:
                    btStatusText.setTextColor(warnColor);
                    btStatusText.setText("(连接失败-点击重新连接)");
                    break;
                default:
                    btStatusText.setTextColor(warnColor);
                    btStatusText.setText("(连接失败-点击重新连接)");
                    break;
            }
        }
    }

    /**
     * Handles the three registered commands by name. GetPlayChannel and NotityBtStateChange use
     * jsonObj as an already parsed message, while SetPlayChannel reads the value back from the
     * request it answers.
     */
    @Override
    public void onCenterResult(ToCenterMsg cmd, CenterMsg ack, boolean sucess, Object jsonObj) {
        String ackType = ack.getCmd();
        if (ackType.equals("GetPlayChannel")) {
            if (sucess) {
                // On failure the current check state is left unchanged.
                MessageTypes.IntDetailRatio currentPlay = (MessageTypes.IntDetailRatio) jsonObj;
                // 0收音机，1 蓝牙
                updateChannelState(currentPlay.getValue(),
                        currentPlay.getDetail());
            }
        } else if (ackType.equals("SetPlayChannel")) {
            // The dialog is dismissed whether or not the set succeeded, so a failed request still
            // frees the screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (sucess) {
                try {
                    // Parsed from cmd, the outgoing request, so once the device acknowledges, the
                    // screen shows the channel that was asked for.
                    MessageTypes.ValueAndDetail setAck
                            = MessageTypes.ValueAndDetail.parseFrom(cmd.getData());
                    // 0收音机，1 蓝牙
                    if (setAck.getValue() == 0) {
                        fmCheckText.setSelected(true);
                        btCheckText.setSelected(false);
                        btStatusText.setText("");
                    } else {
                        fmCheckText.setSelected(false);
                        btCheckText.setSelected(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (ackType.equals("NotityBtStateChange")) {
            if (sucess) {
                MessageTypes.IntsWithDetail msg = (MessageTypes.IntsWithDetail) jsonObj;
                // Only first values 1, 3 and 4 are handled; any other change notice is ignored.
                if (msg.getFirst() == 1) {// 频道切换变化
                    channelType = 0;
                    fmCheckText.setSelected(true);
                    btCheckText.setSelected(false);
                    btStatusText.setText("");
                } else if (msg.getFirst() == 3) {// 蓝牙连接变化
                    // Second value 3 means not connected and 4 means connected; other values leave
                    // the text as it is.
                    switch (msg.getSecond()) {
                        case 3:
                            btStatusText.setTextColor(warnColor);
                            btStatusText.setText("(未连接-点击重新连接)");
                            break;
                        case 4:
                            // 连接成功
                            btStatusText.setTextColor(connectedColor);
                            btStatusText.setText("(已连接)");
                            selectedChannelInfo = msg.getDetail();
                            // The count is forced to 3 so a later tap on the selected Bluetooth
                            // row treats the link as connected and returns early.
                            selectedChannelInfo.setCount(3);
                            break;
                    }
                } else if (msg.getFirst() == 4) {// 蓝牙连接全部断开
                    // Only second value 4 updates the text, and the Bluetooth row stays selected.
                    if (msg.getSecond() == 4) {
                        btStatusText.setTextColor(connectedColor);
                        btStatusText.setText("(已断开)");
                    }
                }
            }
        }
    }

    /**
     * The row and the check view of each option share one case. A tap sends a request only when
     * that option is not yet selected. The exception is a tap on the already selected Bluetooth
     * row, which retries the connection when the cached state is not connected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fm_view:
            case R.id.fm_check_tv:
                if (!fmCheckText.isSelected()) { // 当前未选中
                    progressDialog.show();
                    PhoneCommands.sendSetPlayChannel(device, 0, null);
                }
                break;
            case R.id.bt_view:
            case R.id.bt_check_tv:
                if (!btCheckText.isSelected()) { // 当前未选中
                    long lastCenter = device.getUserId();
                    // The address and name come from the last Bluetooth device saved for this user
                    // id; an empty address means none was saved.
                    String lBtAddr = BtPreferences.getLastBtAddress(lastCenter);
                    String lName = BtPreferences.getLastBtName(lastCenter);
                    if (!TextUtils.isEmpty(lBtAddr)) {
                        progressDialog.show();
                        MessageTypes.Detail detail = new MessageTypes.Detail();
                        detail.setLabel(lBtAddr);
                        detail.setName(lName);
                        // Count 1 marks the link as connecting, so updateChannelState selects
                        // Bluetooth and shows the connecting text before the device replies.
                        detail.setCount(1);
                        // 1: 正在连接 2。断开连接 3。连接 4。连接失败
                        updateChannelState(1, detail);
                        // 0收音机，1 蓝牙
                        PhoneCommands.sendSetPlayChannel(device, 1, detail);
                    } else {
                        // 如果没有缓存中的蓝牙信息则进入首次连接设置页
                        context.startActivity(
                                new Intent(PhoneApplication.getInstance(), CenterBtSearchActivity.class));
                    }
                } else {// 若已选中则判断蓝牙是否连接上
                    // Proceeds only when Bluetooth is the cached channel and its cached info has a
                    // count other than 3. For example, count 4 after a failed link retries, while
                    // count 3 or missing info returns without doing anything.
                    if (channelType == 1 && selectedChannelInfo != null) {
                        if (selectedChannelInfo.getCount() == 3) {
                            return;
                        }
                    } else {
                        return;
                    }
                    long lastCenter = device.getUserId();
                    String lBtAddr = BtPreferences.getLastBtAddress(lastCenter);
                    String lName = BtPreferences.getLastBtName(lastCenter);
                    if (!TextUtils.isEmpty(lBtAddr)) {
                        progressDialog.show();
                        MessageTypes.Detail detail = new MessageTypes.Detail();
                        detail.setLabel(lBtAddr);
                        detail.setName(lName);
                        detail.setCount(1);
                        // 1: 正在连接 2。断开连接 3。连接 4。连接失败
                        updateChannelState(1, detail);
                        // 0收音机，1 蓝牙
                        PhoneCommands.sendSetPlayChannel(device, 1, detail);
                    } else {
                        // 如果没有缓存中的蓝牙信息则进入首次连接设置页
                        context.startActivity(
                                new Intent(PhoneApplication.getInstance(), CenterBtSearchActivity.class));
                    }
                }
                break;
            case R.id.fm_setting_tv:
                // 收音机位置设置
                Intent intent = new Intent(PhoneApplication.getInstance(), FmSettingActivity.class);
                intent.putExtra("FromWhere", "FromSet");
                // These intents are built with the application context but started through this
                // activity's context.
                context.startActivity(intent);
                break;
            case R.id.bt_setting_tv:
                // 蓝牙设置
                intent = new Intent(PhoneApplication.getInstance(), CenterBtSearchActivity.class);
                context.startActivity(intent);
                break;
        }
    }

}
