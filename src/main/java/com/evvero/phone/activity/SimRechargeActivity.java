/*
 * Lets the user pick a SIM plan product, pay for it through WeChat, and then have the server
 * deliver the plan to the card. onAccountReady reads the card's iccid and card type from the
 * intent, builds the views and queries products. A single productListener handles every server
 * reply, branching on its command name, and each branch starts the next step. The chain runs:
 * product query, order info, WeChat pay request, payResultReceiver broadcast, pay-result query,
 * delivery, and a refund offered after a failed delivery. orderId (set from the order reply) and
 * selectedIndex are shared by all later steps, so each later step assumes both are already set.
 */
package com.evvero.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.wire.messages.WireMessages;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CountFormatter;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.wheel.LoopView;
import com.evvero.phone.widget.wheel.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐充值界面
 */
public class SimRechargeActivity extends AbsActivityLogin {
    private TextView simNumberText;
    private View mainLayout;
    private Button payButton;
    private ImageView showProductsButton;
    private TextView moneyText;
    private TextView durationText;
    private LoopView loopView;
    private CommonDialog progressDialog;
    private String iccId;//当前卡的iccid
    /**
     * Filled only from a successful client.QueryProductInfo reply; the wheel shows one row per
     * entry in the same order, so a wheel index is also an index here.
     */
    private List<WireMessages.Profile> products = new ArrayList<>();
    /**
     * Read from the "internal_card" extra and also sent with the product query; value 2 switches
     * every label from a month count to the product name.
     */
    private int internalCard = -1;//内部卡类型
    /**
     * -1 means nothing chosen yet; showSelectedProduct and the products button move it to 0 once
     * products exist.
     */
    private int selectedIndex = -1;//当前知道的 商品的index
    /**
     * Set from the order reply and reused by the pay-result query, the pay-fail report, delivery
     * and refund, so those calls must follow a successful order request.
     */
    private String orderId = "";
    private String centerPhoneNum = "";
    private com.tencent.b.b.h.a_2 wxApi;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_sim_recharge);
        //微信支付
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evvero.phone.WXPayResponse");
        // The pay result arrives as this broadcast, not through the server dispatcher;
        // releaseListeners unregisters it.
        registerReceiver(payResultReceiver, filter);

        wxApi = com.tencent.b.b.h.d.a(this, "YOUR_WX_APP_ID", false);

        // Without an intent, iccId stays null and internalCard stays -1.
        if (getIntent() != null) {
            iccId = getIntent().getStringExtra("icc_id");
            centerPhoneNum = getIntent().getStringExtra("center_phone_num");
            internalCard = getIntent().getIntExtra("internal_card", -1);
        }
        loopView = (LoopView) findViewById(R.id.loop_view);
        simNumberText = ((TextView) findViewById(R.id.et_sim_number));
        payButton = (Button) findViewById(R.id.btn_pay_commit);
        showProductsButton = (ImageView) findViewById(R.id.iv_show_products);

        simNumberText.setText(iccId);
        loopView.setTextSize(25f);

        loopView.configure();
        // The wheel and main layout stay hidden until refreshProductList has products to show.
        loopView.setVisibility(View.INVISIBLE);

        durationText = (TextView) findViewById(R.id.tv_recharge_duration);
        moneyText = (TextView) findViewById(R.id.tv_recharge_money);
        mainLayout = findViewById(R.id.lly_main);
        mainLayout.setVisibility(View.GONE);

        // One dialog is reused for every request: each step resets its text before showing it, and
        // each reply branch dismisses it.
        progressDialog = DialogUtil.createProgressDialogWithMessage(this, true, "正在获取产品信息...");

        // Listeners must be bound before queryProducts so that productListener is registered when
        // the reply comes back.
        bindListeners();
        queryProducts();
    }

    private void bindListeners() {
        showProductsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list the button retries the query instead of showing anything.
                if (products.size() < 1) {
                    queryProducts();
                } else {
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    showSelectedProduct();
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order request goes out only when wxApi.a() is true and a product is
                // selected; its reply reaches productListener as weixin.PayGetOrderInfo.
                if (wxApi.a()) {
                    if (selectedIndex < 0) {
                        Toast.makeText(SimRechargeActivity.this, "请选择流量包", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.setTextById("", R.id.progress_text);
                        progressDialog.show();
                        ServerRequests.payGetOrderInfo(account.getAccount(), products.get(selectedIndex), iccId);
                    }
                } else {
                    Toast.makeText(SimRechargeActivity.this, "您未安装微信！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Indexes beyond the product list are dropped, so selectedIndex stays within
                // products when set here.
                if (products.size() > index) {
                    selectedIndex = index;
                    showSelectedProduct();
                }
            }
        });

        // All six commands route to the same listener, which branches on response.getCmdName();
        // releaseListeners removes the same six names.
        ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
        dispatcher.addUiHandler("client.QueryProductInfo", productListener);
        dispatcher.addUiHandler("client.DeliverProduct", productListener);
        dispatcher.addUiHandler("weixin.PayGetOrderInfo", productListener);
        dispatcher.addUiHandler("weixin.QueryPayResult", productListener);
        dispatcher.addUiHandler("weixin.PayFail", productListener);
        dispatcher.addUiHandler("weinxin.Refund", productListener);
    }

    private void showSelectedProduct() {
        // Defaults to the first product, so after any load the labels show something. Prices are
        // divided by 100.0: a price of 1990 becomes 19.9 before CountFormatter.formatDecimal and
        // the 元 suffix.
        if (selectedIndex < 0 && products.size() > 0) {
            selectedIndex = 0;
        }
        if (products.size() > 0 && selectedIndex >= 0) {
            loopView.setVisibility(View.VISIBLE);
            WireMessages.Profile product = products.get(selectedIndex);
            // Type 2 cards show the product name; others show the month count, e.g. months 3 gives
            // "3个月".
            if (internalCard == 2) {
                durationText.setText(String.format("%s ", product.getName()));
                moneyText.setText(String.format("%s元", CountFormatter.formatDecimal(product.getPrice() / 100.0)));
            } else {
                durationText.setText(String.format("%s个月", product.getMonths()));
                moneyText.setText(String.format("%s元", CountFormatter.formatDecimal(product.getPrice() / 100.0)));
            }
        }
    }


    private void queryProducts() {
        progressDialog.show();
        // The reply comes back as client.QueryProductInfo, whose branch dismisses the dialog shown
        // here.
        ServerRequests.queryProductInfo(account.getAccount(), 0, 0, internalCard);
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.evvero.phone.WXPayResponse".equals(intent.getAction())) {
                // The extras are read into a b_2 object. Broadcasts whose response.a() is not 5
                // are ignored.
                Bundle bundle = intent.getExtras();
                com.tencent.b.b.g.b_2 response = new com.tencent.b.b.g.b_2();
                response.b(bundle);
                if (response.a() == 5) {
                    // Code 0 starts a server check of orderId, passing response.c along. Any other
                    // code is reported to the server as a failure: -2 is labeled as cancelled, and
                    // everything else as a failure.
                    if (response.a == 0) {
                        progressDialog.setTextById("查询支付结果", R.id.progress_text);
                        progressDialog.show();
                        ServerRequests.queryPayResult(account.getAccount(), orderId, response.c);
                    } else {
                        String text = "支付失败";
                        switch (response.a) {
                            case -2:
                                text = "支付被取消";
                                break;
                            case -1:
                                text = "支付失败";
                                break;
                        }

                        // The reply to this report only dismisses the progress dialog, so the user
                        // gets no message for a cancelled or failed payment.
                        ServerRequests.reportPayFail(account.getAccount(), orderId, response.a, text);
                    }
                }
            }
        }
    };

    private void handlePayResult(WireMessages.Range range) {
        // Status 0 goes straight on to delivery, and status 1 shows a failure dialog; any other
        // status does nothing.
        switch (range.getStatus()) {
            case 0:
                startPayment();
                break;
            case 1: {
                CommonDialog cd = new CommonDialog(this, R.style.CommonDialogStyle);
                cd.setTitleText("提示");
                cd.setMessage("支付失败，请选择套餐重试");
                cd.setConfirmButton("确定", null);
                cd.show();
                break;
            }
        }
    }

    private void requestRefund() {
        progressDialog.setTextById("正在请求退款", R.id.progress_text);
        progressDialog.show();
        // The price is read again from the selected product, so this assumes selectedIndex still
        // points at the product that was paid for.
        WireMessages.Profile profile = products.get(selectedIndex);
        ServerRequests.refund(account.getAccount(), orderId, profile.getPrice());
    }

    private void showRefundResult(boolean success) {
        CommonDialog cd = new CommonDialog(this, R.style.CommonDialogStyle);
        cd.setTitleText("提示");
        if (success) {
            cd.setMessage("退款成功\n款项将于三个工作日内到账，请留意");
        } else {
            cd.setMessage("退款失败，请联系客服\n 400-000-0000");
        }
        cd.setConfirmButton("确定", null);
        cd.show();
    }

    private void startPayment() {
        progressDialog.setTextById("", R.id.progress_text);
        progressDialog.show();
        // Delivery sends the selected product id with the same orderId. The retry button in
        // showDeliverResult calls this too, so a retry reuses the order already paid.
        WireMessages.Profile product = products.get(selectedIndex);
        ServerRequests.deliverProduct(account.getAccount(), orderId, product.getProductId(), iccId);
    }

    private void showDeliverResult(boolean success) {
        CommonDialog cd = new CommonDialog(this, R.style.CommonDialogStyle);
        cd.setTitleText("提示");
        // On success the dialog cannot be dismissed except through its button, which returns
        // RESULT_OK and closes the activity. On failure, type 2 cards get only a message; other
        // cards get retry (startPayment) and refund (requestRefund).
        cd.setCanceledOnTouchOutside(false);
        if (success) {
            cd.setCancelable(false);
            cd.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_OK);
                    SimRechargeActivity.this.finish();
                }
            });
            cd.setMessage("支付成功，点击确定返回查看套餐详情");
        } else {
            if (internalCard == 2) {
                cd.setMessage("套餐续费失败，退款请联系客服\n 400-000-0000");
                cd.setConfirmButton("确定", null);
            } else {
                cd.setConfirmButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPayment();
                    }
                });
                cd.setCancelButton("退款", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestRefund();
                    }
                });
                cd.setMessage("套餐续费失败，请重试");
            }
        }
        cd.show();
    }

    private UiResultListener productListener = new UiResultListener() {

        @Override
        public void onUiResult(ServerRequest request, ServerResponse response,
                               boolean success, Object data) {
            // Each branch first dismisses the progress dialog, then casts data to the message type
            // that its command returns.
            String action = response.getCmdName();
            if (action.equals("client.QueryProductInfo")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    WireMessages.ProfileList list = ((WireMessages.ProfileList) data);
                    // The list is replaced rather than appended to, so a repeated query does not
                    // duplicate rows.
                    products.clear();
                    products.addAll(list.getProfiles());
                    refreshProductList();
                } else {
                    Toast.makeText(PhoneApplication.getInstance(), "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals("weixin.PayGetOrderInfo")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    WireMessages.Summary summary = (WireMessages.Summary) data;
                    // Only result 0 moves on. orderId is stored before the pay request so that the
                    // later broadcast, query and delivery can use it.
                    if (summary.getResult() == 0) {
                        orderId = summary.getOrderId();
                        try {
                            // The order info is parsed as JSON, and its partnerid, prepayid,
                            // noncestr, timestamp, package and sign fields are copied into the
                            // request sent through wxApi. A missing field throws JSONException,
                            // and only a toast follows.
                            JSONObject jsonObject = new JSONObject(summary.getOrderInfo());
                            com.tencent.b.b.g.a_2 request1 = new com.tencent.b.b.g.a_2();
                            request1.c = "YOUR_WX_APP_ID";
                            request1.d = jsonObject.getString("partnerid");
                            request1.e = jsonObject.getString("prepayid");
                            request1.f = jsonObject.getString("noncestr");
                            request1.g = jsonObject.getString("timestamp");
                            request1.h = jsonObject.getString("package");
                            request1.i = jsonObject.getString("sign");
                            request1.j = "app data";
                            wxApi.a(request1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PhoneApplication.getInstance(), "获取订单信息失败" + summary.getOrderInfo(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PhoneApplication.getInstance(), "获取订单信息失败" + summary.getOrderInfo(), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(PhoneApplication.getInstance(), "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals("weixin.QueryPayResult")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    handlePayResult((WireMessages.Range) data);
                } else {
                    Toast.makeText(PhoneApplication.getInstance(), "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals("weixin.PayFail")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else if (action.equals("weinxin.Refund")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    WireMessages.Ordinal ordinal = (WireMessages.Ordinal) data;
                    // A transport-level success still counts as failure unless the ordinal is 0.
                    success = success & ordinal.getOrdinal() == 0;

                }
                showRefundResult(success);
            } else if (action.equals("client.DeliverProduct")) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    WireMessages.Revision revision = (WireMessages.Revision) data;
                    // Likewise, delivery counts as done only when the revision is 0.
                    success = success & revision.getRevision() == 0;
                }

                showDeliverResult(success);

            }
        }
    };

    private void refreshProductList() {
        ArrayList<String> list = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        // One wheel row is built per product, with the builder cleared first. For example, months
        // 6 and price 9900 give "6个月  " then the formatted 99.0 and 元; type 2 cards use the name
        // instead.
        for (WireMessages.Profile product : products) {
            if (internalCard == 2) {
                builder.delete(0, builder.length());
                builder.append(String.format("%s ", product.getName()))
                        .append(CountFormatter.formatDecimal(product.getPrice() / 100.0))
                        .append("元");
                list.add(builder.toString());
            } else {
                builder.delete(0, builder.length());
                builder.append(product.getMonths()).append("个月  ")
                        .append(CountFormatter.formatDecimal(product.getPrice() / 100.0))
                        .append("元");
                list.add(builder.toString());
            }

        }

        loopView.setItems(list);
        loopView.setInitPosition(0);
        // The labels refresh here only when a product was already chosen; the final
        // showSelectedProduct call covers the first load by defaulting to index 0.
        if (products.size() > 0 && selectedIndex >= 0) {
            WireMessages.Profile product = products.get(selectedIndex);
            if (internalCard == 2) {
                durationText.setText(String.format("%s ", product.getName()));
                moneyText.setText(String.format("%s元", CountFormatter.formatDecimal(product.getPrice() / 100.0)));
            } else {
                durationText.setText(String.format("%s个月", product.getMonths()));
                moneyText.setText(String.format("%s元", CountFormatter.formatDecimal(product.getPrice() / 100.0)));
            }
        }

        findViewById(R.id.loop_view_container).invalidate();
        mainLayout.setVisibility(View.VISIBLE);
        loopView.setVisibility(View.VISIBLE);
        showSelectedProduct();
    }


    @Override
    protected void releaseListeners() {
        // Undoes both registrations made at start: the pay broadcast receiver and the six
        // dispatcher handlers.
        super.releaseListeners();
        unregisterReceiver(payResultReceiver);
        //移除事件监听
        ServerResultDispatcher dispatcher = MessageDispatcher
                .getInstance().getResultManager();
        dispatcher.removeUiHandler("client.QueryProductInfo", productListener);
        dispatcher.removeUiHandler("client.DeliverProduct", productListener);
        dispatcher.removeUiHandler("weixin.PayGetOrderInfo", productListener);
        dispatcher.removeUiHandler("weixin.QueryPayResult", productListener);
        dispatcher.removeUiHandler("weixin.PayFail", productListener);
        dispatcher.removeUiHandler("weinxin.Refund", productListener);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "套餐续费";
    }


}
