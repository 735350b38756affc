/*
 * Feeds a ListView with one row per Detail in the given list, showing the entry's name and a
 * status label picked from its getCount() value. getView reuses recycled rows through a
 * DeviceHolder kept in the row's tag, binds it to the entry at that position and redraws it. Row
 * taps and the row button both report to the single PairActionListener from setListener, passing
 * whichever Detail the holder is bound to at click time. Drawing a row can rewrite some count
 * codes on the Detail itself, so rendering changes the shared list's data.
 */
package com.evvero.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.util.ResourceUtils;

import java.util.List;

import app.messages.MessageTypes.Detail;

public class DeviceInfoAdapter extends BaseAdapter {
    /**
     * The list is stored by reference, not copied. Later changes made by the caller show up after
     * notifyDataSetChanged, and counts rewritten by updateView land in the caller's objects.
     */
    private List<Detail> devices;
    private Context context;
    private PairActionListener listener;
    /**
     * Both colours are read once, when the adapter is constructed.
     */
    private int connectedColor = ResourceUtils.getColorRes(R.color.main_color_light_blue);
    private int warnColor = ResourceUtils.getColorRes(R.color.font_color_warn);

    @Override
    public Object getItem(int position) {
        // Returns the same Detail as getDevice. An out-of-range position throws from List.get.
        return getDevice(position);
    }

    public DeviceInfoAdapter(List<Detail> devices, Context context) {
        this.devices = devices;
        this.context = context;
    }

    public void setListener(PairActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    public Detail getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceHolder holder = null;
        if (convertView == null) {
            // A new row gets a holder whose click listeners are wired once here. A recycled row
            // keeps those listeners and only changes the device it is bound to.
            convertView = LayoutInflater.from(context).inflate(R.layout.device_info_item, null);
            holder = new DeviceHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }
        // The device must be set before updateView, which draws from it. From here on, clicks on
        // this row report this device.
        holder.setDevice(getDevice(position));
        holder.updateView();
        return convertView;
    }

    /**
     * Both callbacks get the Detail bound to the row at click time, which is null only if the list
     * holds a null entry.
     */
    public interface PairActionListener {
        void onItemClick(Detail device);
        void onCancelPair(Detail device);
    }


    class DeviceHolder {
        Detail device;
        View itemView;
        TextView nameView;
        TextView statusView;
        Button pairButton;

        public DeviceHolder(View convertView) {
            itemView = convertView;
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            statusView = (TextView) itemView.findViewById(R.id.status_tv);
            pairButton = (Button) itemView.findViewById(R.id.btn_cancel_paired);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set or replaced after rows
                    // exist. While it is null, clicks do nothing.
                    if (listener != null) {
                        listener.onItemClick(device);
                    }
                }
            });
            pairButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancelPair(device);
                    }
                }
            });
        }

        public void setDevice(Detail device) {
            this.device = device;
        }

        public void updateView() {
            if (device != null) {
                nameView.setText(device.getName());
                // The colour and button visibility are reset before the switch because a recycled
                // row may still carry the warn colour or the visible button from its previous
                // device. Only codes 33 and 4 change them below.
                statusView.setTextColor(connectedColor);
                pairButton.setVisibility(View.GONE);
                // A code with no case sets no text, so the status keeps whatever label the
                // recycled row showed before.
                switch (device.getCount()) {
                    case 3:
                        statusView.setText("已连接");
                        break;
                    case 1:
                        statusView.setText("正在连接");
                        break;
                    case 2:
                        statusView.setText("正在断开");
                        break;
                    case 4:
                        statusView.setText("已配对");
                        pairButton.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        statusView.setText("取消配对");
                        break;
                    case 34:
                        statusView.setText("连接成功");
                        // Codes 34, 33 and 44 are shown once and then rewritten on the Detail. For
                        // example, a device at 34 shows its label now, its count becomes 3, and
                        // the next redraw of that row shows the code 3 label instead.
                        device.setCount(3);
                        break;
                    case 33:
                        statusView.setTextColor(warnColor);
                        statusView.setText("连接失败");
                        device.setCount(4);
                        break;
                    case 44:
                        statusView.setText("断开连接");
                        device.setCount(4);
                        break;
                    case 5:
                        // Code 5 clears the status text instead of leaving the old label.
                        statusView.setText("");
                        break;
                }
            }
        }
    }
}
