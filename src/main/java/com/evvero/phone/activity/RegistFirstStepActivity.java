/*
 * Runs the first step of registration or password recovery: the user enters a phone number,
 * requests an SMS code, and types that code back. Tapping the get-code button sends the request
 * and starts a one-second `Timer`, whose ticks post messages to `countdownHandler`; the handler
 * updates the button on the UI thread. `smsResponseListener` stores the code and registration flag
 * from the server, or ends the countdown early on failure. The next button compares the typed code
 * with the stored one, then uses `isRegisted` and `isFindPwd` to show a dialog or start
 * `RegistSecondStepActivity`. `onDestroy` removes the listener, cancels the timer and drops
 * pending messages.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.Messages;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.R;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.log.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册流程1，输入电话号码及验证码
 */
public class RegistFirstStepActivity extends BaseActivity {

    /**
     * 日志标志
     */
    private String logTag = "ui.activity";

    /**
     * 获取验证码按钮倒计时秒数
     */
    private int countdownSeconds = 60;

    /**
     * 下一步按钮
     */
    private TextView nextButton;

    /**
     * 输入的电话号码框
     */
    private DelEditText phoneEdit;

    /**
     * 输入的验证码
     */
    private DelEditText valCodeEdit;

    /**
     * 获取验证码按钮
     */
    private TextView getValCodeButton;

    /**
     * 服务器端发来的验证码
     */
    private String serverValCode = "";

    /**
     * 输入的电话号码
     */
    private String phoneNumber = "";

    /**
     * 该电话号码是否已经被注册
     */
    private int isRegisted = 0;

    /**
     * 获取验证码按钮的宽度
     */
    private int buttonWidth = 0;

    /**
     * 是否为找回密码流程
     */
    private boolean isFindPwd = false;

    /**
     * 验证码倒计时Timer
     */
    Timer countdownTimer = null;

    /**
     * 获取验证码按钮倒计时Handler对象
     */
    Handler countdownHandler = new Handler() {

        // Both message kinds come from the `Timer` thread or the SMS listener; this handler does
        // every view change on the thread whose looper it was created with.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // 倒计时更新计时
                case 0:

                    // The post-decrement shows the value before reducing it: the first tick shows
                    // 60 and leaves 59. The tick that shows 1 leaves 0, and the next tick sends
                    // message 1 instead.
                    getValCodeButton.setText("还剩" + countdownSeconds-- + "秒");
                    break;

                // 倒计时结束
                case 1:

                    // Ends the countdown, either after it runs out or early after a failed SMS
                    // request. It re-enables the button and resets the counter to 60 for the next
                    // request.
                    getValCodeButton.setClickable(true);
                    countdownSeconds = 60;

                    // A width of 0 means the button was never measured at click time, so its
                    // layout is left alone.
                    if (buttonWidth != 0) {

                        LayoutParams params = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
                        getValCodeButton.setLayoutParams(params);
                        getValCodeButton.setGravity(Gravity.CENTER);
                    }
                    getValCodeButton.setText("重新获取");

                    // The end message can arrive after the timer is already cancelled, so the null
                    // check keeps `cancel` from running on a cleared field.
                    if (countdownTimer != null) {

                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 处理短信验证码返回请求
     */
    UiResultListener smsResponseListener = new UiResultListener() {

        // Registered in `onCreate` under "GetSmsValCode" and removed in `onDestroy`.
        @Override
        public void onUiResult(ServerRequest request, final ServerResponse response, boolean isOK, Object result) {

            String cmdStr = response.getCmdName();

            // A response without a command name is ignored.
            if (cmdStr == null) {

                return;
            }

            if (cmdStr.equals("GetSmsValCode")) {

                if (isOK) {

                    // 短信验证码发送成功

                    Messages.IntText intText;

                    try {

                        // The label becomes the expected code and the integer becomes the
                        // registered flag. If parsing fails, `serverValCode` keeps the empty value
                        // set at click time and `isRegisted` keeps its earlier value.
                        intText = Messages.IntText.parseFrom(response.getData());
                        serverValCode = intText.getLabel();
                        isRegisted = intText.getCode();

                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }

                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log(logTag, Log.VERBOSE, "user is isRegisted:" + isRegisted);
                    }

                    // 显示短信验证码返回的提示框
                    showTipDialog("注册提示", "短信已经发送，请注意查收！");

                } else {

                    // Stops the countdown at once so the user can ask for a new code.
                    countdownHandler.sendEmptyMessage(1);

                    // Result code -1011 shows the `regist_val_limited` text; any other failure
                    // shows `regist_val_send_fail`.
                    if (response.getResultCode() == -1011) {

                        Toast.makeText(RegistFirstStepActivity.this,
                                getString(R.string.regist_val_limited), Toast.LENGTH_LONG).show();

                    } else {

                        Toast.makeText(RegistFirstStepActivity.this,
                                getString(R.string.regist_val_send_fail), Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.regist_first_step);

        isFindPwd = getIntent().getBooleanExtra("is_find_pwd", false);
        phoneEdit = findViewById(R.id.regist_first_phone_edit);
        valCodeEdit = findViewById(R.id.regist_first_val_edit);
        getValCodeButton = findViewById(R.id.regist_first_get_val);
        nextButton = findViewById(R.id.regist_first_next_step);

        // 初始化输入框样式
        phoneEdit.setBackgroundResource(R.drawable.edit_text_bg_normal);
        valCodeEdit.setBackgroundResource(R.drawable.edit_text_bg_normal);
        // Padding is set after the background, because setting a background resource can replace
        // padding with the drawable's own.
        setEditPadding(phoneEdit);
        setEditPadding(valCodeEdit);

        // Each focus change swaps the background, so the left padding is applied again afterwards.
        phoneEdit.setOnTextFocusChangeListener(new DelEditText.FocusChangeListener() {

            @Override
            public void onFocusChanged(View v, boolean hasFocus) {

                if (hasFocus) {

                    phoneEdit.setBackgroundResource(R.drawable.edit_text_bg_focus);

                } else {

                    phoneEdit.setBackgroundResource(R.drawable.edit_text_bg_normal);
                }

                setEditPadding(phoneEdit);
            }
        });

        valCodeEdit.setOnTextFocusChangeListener(new DelEditText.FocusChangeListener() {

            @Override
            public void onFocusChanged(View v, boolean hasFocus) {

                if (hasFocus) {

                    valCodeEdit.setBackgroundResource(R.drawable.edit_text_bg_focus);

                } else {

                    valCodeEdit.setBackgroundResource(R.drawable.edit_text_bg_normal);
                }

                setEditPadding(valCodeEdit);
            }
        });

        // 获取验证码直接按钮事件
        getValCodeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String phoneStr = phoneEdit.getText().toString();

                // 设置获取验证码按钮的长度
                buttonWidth = getValCodeButton.getWidth();
                if (buttonWidth != 0) {

                    LayoutParams params = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
                    getValCodeButton.setLayoutParams(params);
                    getValCodeButton.setGravity(Gravity.CENTER);
                }

                // 判断是否为手机号
                if (phoneStr != null && CommonUtils.isPhoneNumber(phoneStr)) {

                    // 给服务器发送请求
                    phoneNumber = phoneStr;
                    // Clearing the old code means a code received for an earlier request cannot
                    // pass the next-step check while the new response is pending.
                    serverValCode = "";
                    ServerRequests.sendSmsCode(phoneStr);

                    // 修改按钮状态
                    getValCodeButton.setClickable(false);

                    // 验证码按钮60秒倒计时
                    countdownTimer = new Timer();
                    countdownTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {

                            if (countdownSeconds <= 0) {

                                countdownHandler.sendEmptyMessage(1);

                            } else {

                                countdownHandler.sendEmptyMessage(0);
                            }
                        }
                    }, 0, 1000);

                } else {

                    Toast.makeText(RegistFirstStepActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // 下一步按钮事件
        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String valCodeStr = valCodeEdit.getText().toString();

                // 验证验证码，进入第二步
                if (serverValCode != null && !"".equals(valCodeStr.trim()) && valCodeStr != null
                        && serverValCode.equals(valCodeStr)) {

                    // Recovering with an unregistered number (0, true) shows a tip, and
                    // registering a number that is already registered (1, false) asks the user.
                    // Any other pair, such as (0, false) or (1, true), goes straight to the second
                    // step.
                    if (isRegisted == 0 && isFindPwd) {

                        // 手机号未注册，显示无法提示框
                        showTipDialog("找回密码", "该号码尚未注册");

                    } else if (isRegisted == 1 && isFindPwd == false) {

                        // 手机号已经被注册，显示提示框，让用户选择
                        showRepeatDialog();

                    } else {

                        // 进入第二步
                        goToSecondStep();
                    }


                } else {

                    Toast.makeText(RegistFirstStepActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 若是找回密码流程，修改标题栏
        if (isFindPwd) {

            // Replaces the text returned by `getTitleText` when this is the recovery flow.
            titleText.setText("找回密码");
        }

        // 注册发送短信验证码返回结果监听
        MessageDispatcher.getInstance().getResultManager().addUiHandler("GetSmsValCode", smsResponseListener);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops SMS results from touching this activity after it is
        // destroyed. `removeCallbacksAndMessages(null)` drops any tick or end messages already
        // queued by the timer.
        super.onDestroy();

        MessageDispatcher.getInstance().getResultManager()
                .removeUiHandler("GetSmsValCode", smsResponseListener);

        if (countdownTimer != null) {

            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置输入框的左边padding，像素数为8dp
     *
     * @param myView
     *            输入框对象
     */
    private void setEditPadding(View myView) {

        // Example: density 2.0 gives 16 px; density 1.5 gives 12 px. The cast truncates any
        // fraction.
        float scaleDensity = getResources().getDisplayMetrics().density;
        int paddingLeft = (int) (8.0f * scaleDensity);
        myView.setPadding(paddingLeft, myView.getPaddingTop(),
                myView.getPaddingRight(), myView.getPaddingBottom());
    }

    /**
     * 手机号已注册时，让用户选择找回密码或关闭注册界面
     */
    private void showRepeatDialog() {

        // The first listener switches to recovery and continues to step two with the same phone
        // number and code. The second finishes every live first-step and second-step activity.
        DialogUtil
                .showDialog(
                        RegistFirstStepActivity.this,
                        0,
                        getString(R.string.regist_repeat_dialog_title),
                        getString(R.string.regist_repeat_dialog_content2),
                        getString(R.string.common_dialog_cancel),
                        getString(R.string.common_dialog_submit),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 找回密码
                                isFindPwd = true;
                                goToSecondStep();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // 关闭注册流程界面
                                ArrayList<WeakReference<BaseActivity>> list = BaseActivity.getActivityRefs();
                                int size = list.size();
                                WeakReference<BaseActivity> reference;
                                BaseActivity activity;

                                // References whose activity has already been collected are
                                // skipped.
                                for (int i = 0; i < size; i++) {

                                    reference = list.get(i);
                                    if (reference != null && reference.get() != null) {
                                        activity = reference.get();
                                        if ((activity instanceof RegistFirstStepActivity) || (activity instanceof RegistSecondStepActivity)) {
                                            activity.finish();
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * 进入注册第二步
     */
    private void goToSecondStep() {

        Intent intent = new Intent(RegistFirstStepActivity.this,
                RegistSecondStepActivity.class);
        // Step two receives the number, the server code and the flag. The recovery extra is added
        // only when `isFindPwd` is true.
        intent.putExtra("mobilePhoneNum", phoneNumber);
        intent.putExtra("valCode", serverValCode);
        intent.putExtra("isRegisted", isRegisted);

        if (isFindPwd) {

            intent.putExtra("is_find_pwd", true);
        }

        startActivity(intent);
    }

    /**
     * 显示短信验证码返回提示
     *
     * @param title
     *            提示的标题
     * @param content
     *            提示的内容
     */
    private void showTipDialog(String title, String content) {

        // Confirm has a null listener, so it only closes the dialog. The body text is sized in sp,
        // the default unit of `setTextSize`.
        final CommonDialog commonDialog = new CommonDialog(RegistFirstStepActivity.this,
                R.style.CommonDialogStyle);

        commonDialog.setTitleText(title);
        commonDialog.setCancelable(true);
        commonDialog.setConfirmButton("知道了", null);

        // 添加内容
        TextView contentView = new TextView(RegistFirstStepActivity.this);
        contentView.setTextColor(getResources().getColor(R.color.font_color_black));
        contentView.setTextSize(16f);
        contentView.setText(content);
        commonDialog.addBodyView(contentView);

        commonDialog.show();
    }
}
