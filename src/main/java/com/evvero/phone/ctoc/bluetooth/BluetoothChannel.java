/*
 * Carries center messages over Bluetooth: init creates one of two MsgChannel senders with this
 * dispatcher as its receive listener, and later calls check the adapter and hand connect, send and
 * disconnect on to that sender.
 */
package com.evvero.phone.ctoc.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.center.MsgChannel;

public class BluetoothChannel extends CenterMsgDispatcher {

	private MsgChannel sender;
	private Context context;

	/**
	 * Without a default adapter no sender is created; sendPacket still returns 1041 because it
	 * checks the adapter again, and onClose and setCenterAddress skip the null sender.
	 */
	@Override
	public void init(Context context) {
		super.init(context);
		this.context = context;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.msg",
						2,
						"current machine does not contain bluetooth adapter");
			}
		} else {
			// A ready application gets RawBluetoothSender, which writes payloads unchanged;
			// otherwise FramedBluetoothSender, which splits them into marked frames.
			if(PhoneApplication.isReady()){
				sender = new RawBluetoothSender(this);
			}else {
				sender = new FramedBluetoothSender(this);
			}
		}
	}

	@Override
	public int getChannelType() {
		return 1;
	}

	@Override
	public int sendPacket(ToCenterMsg reqMsg, byte[] dataBytes) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			return 1041;
		} else {
			//cancel discovering before sending
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			// The sender's return code is passed through unchanged.
			return sender.send(reqMsg, dataBytes);
		}
	}


	@Override
	public void onClose() {
		if (sender != null) {
			sender.disconnect();
		}
	}

	@Override
	public void setCenterAddress(String centerAddress) {
		super.setCenterAddress(centerAddress);
	    if (sender != null) {
	        sender.connect(centerAddress);
	    }
	}

	
}
