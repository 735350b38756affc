/*
 * Shows how much mobile data has been used since the first day of the current month, plus a list
 * of history entries. Once the account is ready, the screen lays out its views, registers a
 * listener for "QueryNetworkStats" with CenterResultDispatcher and only then sends the query. The
 * listener sums the returned byte counts and shows them with an enlarged, coloured number, or
 * shows a toast for each failure code. The bill-info path parses a ListMessage and fills
 * HistoryAdapter, and showBillInfo switches between the list and a placeholder tip.
 * releaseListeners removes the stats listener again.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.MessageTypes.IntLongPair;
import app.messages.Messages.ListMessage;
import app.messages.Messages.NamedValue;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DataStatisticsActivity extends AbsActivityLogin{
    
    private String logTag = "ui.activity";
    
    private TextView dataCountView = null;
    private TextView buyView = null;
    private TextView historyTipView = null;
    private ListView historyListView = null;
    
    private HistoryAdapter historyAdapter = null;
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        
        setContentView(R.layout.main_data_count_setting);
        // initViews looks views up with findViewById, so it must run after setContentView has
        // inflated the layout; otherwise every lookup returns null.
        initViews();
    }
    
    private void initViews() {
        dataCountView = (TextView) findViewById(R.id.data_count_show);
        buyView = (TextView) findViewById(R.id.data_count_buy);
        historyTipView = (TextView) findViewById(R.id.data_count_history_tip);
        historyListView = (ListView) findViewById(R.id.data_count_history_list);
        
        historyAdapter = new HistoryAdapter();
        historyListView.setAdapter(historyAdapter);
        
        buyView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent(DataStatisticsActivity.this, TopUpActivity.class);
                DataStatisticsActivity.this.startActivity(intent);
                
            }
        });
        
        // The listener is registered before the query is sent, so a quick reply cannot arrive with
        // nobody listening; the same key must be passed to removeListener in releaseListeners.
        CenterResultDispatcher.getInstance().addListener(
                "QueryNetworkStats", 
                networkStatsListener);
        
        Time t = new Time(); 
        t.setToNow();
        
        // The current moment in milliseconds is the upper bound of the query range; t is then
        // changed in place, so this value has to be taken first.
        long date =  t.toMillis(false);
        
        int year = t.year;
        int month = t.month;
        int monthDay = t.monthDay;
        
        if(LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 
                    2,
                    "monthDay is:" + monthDay);
        }
        
        // first day of the current month
        t.set(0, 0, 0, 1, month, year);
        
        long startDate =  t.toMillis(false);
        
        // Asks for usage between startDate and date; the answer arrives asynchronously in
        // networkStatsListener.
        PhoneCommands.sendQueryNetworkStats(UserManager.getCurrentUser(),
                startDate, date);
    }
    
    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "流量统计";
    }

    @Override
    protected int getRightTitleMode() {
        return 6;
    }
    
    /**
     * Result codes compared against IntLongPair.getValue(); any other value matches no branch and
     * leaves the screen unchanged without a toast.
     */
    final int resultOk = 1;
    final int resultNoSim = 2;
    final int resultUnsupported = 3;
    
    /**
     * Handles stats replies from the dispatcher. When fromNetwork is false, the toast asks the
     * user to check the Bluetooth connection; otherwise fromMainService is cast to IntLongPair,
     * holding a code and two counts.
     */
    CenterResultListener networkStatsListener = new CenterResultListener() {
        
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg respMessage,
                boolean fromNetwork, Object fromMainService) {
            
            if (respMessage.getCmd()
                    .equals("QueryNetworkStats")) {
                
                if (fromNetwork) {
                    
                    IntLongPair pair = (IntLongPair) fromMainService;
                    int result = pair.getValue();
                    
                    if (result == resultOk) {
                        
                        // The two long values are added into one byte total, for example 1,000 +
                        // 2,500 = 3,500, then formatted to two decimal places.
                        final long total = pair.getFirst() + pair.getSecond();
                        
                        String formatedData = CommonUtils.formatBytesAuto(total,
                                2);
                        
                        String showStr = DataStatisticsActivity.this
                                .getString(R.string.data_count_used)
                                + formatedData;
                        
                        Spannable showSpanStr = new SpannableString(showStr);
                        
                        // The span starts at the total length minus the length of the formatted
                        // number, so only the appended number is enlarged. For example, a
                        // 5-character label plus a 6-character number gives a span from 5 to 11,
                        // leaving the label untouched.
                        showSpanStr.setSpan(new AbsoluteSizeSpan(58),
                                showStr.length() - formatedData.length(),
                                showStr.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        
                        // The colour span uses the same range, so the number is both enlarged and
                        // coloured while the label keeps its default look.
                        showSpanStr.setSpan(
                                new ForegroundColorSpan(
                                        getResources().getColor(
                                                R.color.data_count_circle_bg)),
                                showStr.length() - formatedData.length(),
                                showStr.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        
                        dataCountView.setText(showSpanStr);


                    } else if (result == resultNoSim) {
                        Toast.makeText(PhoneApplication.getInstance(),
                                "查询流量统计失败，请确认车机是否插入SIM卡", Toast.LENGTH_SHORT).show();
                    } else if (result == resultUnsupported) {
                        Toast.makeText(PhoneApplication.getInstance(),
                                "查询流量统计失败，车机不支持流量统计查询", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PhoneApplication.getInstance(),
                            "查询流量统计失败，请检查蓝牙连接是否正常", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };
    
    /**
     * Handles "client.GetBillInfo" replies. A reply not from the internet, a null payload or a
     * parse exception all end in showBillInfo(null), which shows the tip instead of the list.
     */
    UiResultListener billInfoListener = new UiResultListener() {
        
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response,
                boolean fromInternet, Object fromMainService) {
            
            if (response.getCmdName().equals("client.GetBillInfo")) {
                if (fromInternet) {
                    try {
                        if (response.getData() != null) {
                            // parseFrom may throw on malformed bytes; the surrounding catch turns
                            // that into the empty state rather than a crash.
                            ListMessage info = ListMessage
                                    .parseFrom(response.getData());
                            showBillInfo(info);
                        } else {
                            showBillInfo(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showBillInfo(null);
                    }
                    
                } else {
                    
                    showBillInfo(null);
                }
            }
        }
    };
    
    @Override
    protected void releaseListeners() {
        // Removing the listener stops the dispatcher from calling into this activity and updating
        // its views after it is released.
        super.releaseListeners();
        //移除监听器
        CenterResultDispatcher.getInstance().removeListener("QueryNetworkStats", networkStatsListener);
    }
    
    /**
     * A null message shows the tip. Otherwise the message's count is written into dataCountView
     * with the same styling as the stats reply, so whichever reply arrives last sets the displayed
     * total.
     */
    private void showBillInfo(ListMessage info) {
        if (info == null) {
            historyTipView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
        } else {
            
            String formatedData = CommonUtils.formatBytesAuto(info.getCount()
                    , 2);

            String showStr = getString(
                    R.string.data_count_used)
                    + formatedData;

            Spannable showSpanStr = new SpannableString(showStr);

            showSpanStr.setSpan(new AbsoluteSizeSpan(58),
                    showStr.length() - formatedData.length(),
                    showStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            showSpanStr.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.data_count_circle_bg)),
                    showStr.length() - formatedData.length(),
                    showStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            dataCountView.setText(showSpanStr);
            
            // The adapter copies these entries into its own list, so later changes to the
            // message's list are not seen.
            List<NamedValue> items = info.getItemList();
            historyAdapter.setItems(items);
            
            // An empty list also falls back to the tip, so the user never sees a blank list area.
            if (items.size() == 0) {
                historyTipView.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.GONE);
                
                
            } else {
                historyListView.setVisibility(View.VISIBLE);
                historyTipView.setVisibility(View.GONE);
                
            }
        }
        
    }
    
    /**
     * Caches the two row TextViews so that recycled rows skip findViewById.
     */
    class HistoryItemHolder {
        TextView nameView;
        TextView dataView;
    }
    
    class HistoryAdapter extends BaseAdapter {
        /**
         * Backing list owned by the adapter; setItems replaces its contents instead of keeping the
         * caller's list.
         */
        ArrayList<NamedValue> items = new ArrayList<NamedValue>();
        @Override
        public Object getItem(int arg0) {
            return this.getItemAt(arg0);
        }

        @Override
        public int getCount() {
            return items.size();
        }
        
        public NamedValue getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so ids cannot be used to tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            HistoryItemHolder holder = null;
            
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder is built once and stored on the view.
            if (convertView == null) {
                
                convertView = LayoutInflater.from(
                        DataStatisticsActivity.this).inflate(
                        R.layout.bill_info_list_item, null);
                
                holder = new HistoryItemHolder();
                
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.bill_info_list_item_name);
                
                holder.dataView = (TextView) convertView
                        .findViewById(R.id.bill_info_list_item_data);
                
                // The holder is stored under a resource-id key, so other tags set on the same view
                // do not collide with it.
                convertView.setTag(R.id.lv_item_tag_key, holder);
                
            } else {
                holder = (HistoryItemHolder) convertView
                        .getTag(R.id.lv_item_tag_key);
            }
            
            holder.nameView.setText(items.get(position).getName());
            // Each entry's amount is formatted the same way as the totals, with two decimal
            // places.
            holder.dataView.setText(CommonUtils.formatBytesAuto(items.get(position).getAmount(), 2));
            return convertView;
        }
        
        public void setItems(List<NamedValue> items) {
            
            // Null and empty input both just clear the list, so callers may pass null to empty the
            // history.
            if(items == null || items.size() == 0) {
                this.items.clear();
            } else {
                this.items.clear();
                this.items.addAll(items);
            }
            
            // Tells the ListView to call getCount and getView again so it shows the new contents.
            notifyDataSetChanged();
        }
        
        

    }
}
