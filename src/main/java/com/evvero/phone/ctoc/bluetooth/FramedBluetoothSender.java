/*
 * Sends messages to a center device over an RFCOMM socket, Base64-encoding each payload and
 * splitting it into marked frames, and rebuilds incoming frames on a background thread before
 * passing decoded payloads to a ReceiveListener. connect only records a changed target address on
 * a background executor and drops the old link; the socket is opened by the next send, which also
 * starts the receive thread. The sending caller, the connect task and the receive thread share
 * address, socket, receiveThread and closed, and change them only while holding lock; closed tells
 * send whether to reuse the stream or connect anew.
 */
package com.evvero.phone.ctoc.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.center.MsgChannel;
import com.evvero.phone.ctoc.center.ReceiveListener;
import com.evvero.util.BackgroundTask;
import com.evvero.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * One instance owns at most one socket and one receive thread at a time.
 */
public class FramedBluetoothSender implements MsgChannel {

	/**
	 * rf comm uuid
	 */
	public static final UUID sppUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private ReceiveListener listener;
	
	private String address;
	private BluetoothSocket socket;
	private FramedReceiveThread receiveThread;
	private Method createRfcommMethod;
	private Method createInsecureMethod;
	/**
	 * Starts true, so the first send always takes the connect path; it is set false only after a
	 * new socket has connected and written its first message.
	 */
	private boolean closed = true;
	/**
	 * Guards address, socket, receiveThread and closed across the sending thread, the connect task
	 * and the receive thread.
	 */
	private Object lock = new Object();

    /**
     * Static, so every instance of this class queues its connect tasks on the same executor.
     */
    private static BackgroundTask.SerialExecutor executor = new BackgroundTask.SerialExecutor();

	/**
	 * Both socket factory methods are looked up by reflection once. If a lookup fails, it logs and
	 * posts a toast to the main thread, and the method left null makes the matching connect
	 * attempt in send throw, which ends in return code 1100.
	 */
	public FramedBluetoothSender(ReceiveListener listener) {
        this.listener = listener;
		try {
			createRfcommMethod = BluetoothDevice.class.getDeclaredMethod(
					"createRfcommSocketToServiceRecord", UUID.class);
			createRfcommMethod.setAccessible(true);
			createInsecureMethod = BluetoothDevice.class.getDeclaredMethod(
					"createInsecureRfcommSocketToServiceRecord", UUID.class);
			createInsecureMethod.setAccessible(true);
		} catch (Exception ex) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.msg",
						2, "create BtSender failed,ex is:"+ex.getMessage(), ex);
			}

			PhoneApplication.getInstance().getMainHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							PhoneApplication
									.getInstance()
									.getResources()
									.getString(R.string.device_name);
							Toast.makeText(PhoneApplication.getInstance(),
									R.string.phone_not_support_bluetooth, Toast.LENGTH_LONG).show();
						}
					});
		}
	}

	/**
	 * Returns at once, because the address change runs later on the executor; a send made right
	 * after connect may still use the old address or socket.
	 */
	@Override
	public void connect(final String addr) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("center.msg",
					2, "setCenterAddr() is called,addr is:"
							+ addr + ",mCenterAddr is:" + address
							+ ",isClosed is:" + closed);
		}

		new BackgroundTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				synchronized (lock) {
					// Nothing changes when both addresses are null or both trim to the same text,
					// e.g. "AA:BB " against "AA:BB". An old address with a null new one, or the
					// reverse, falls through and resets the link.
					if ((address == null && addr == null)
							|| (address != null && addr != null)) {
						if (address == null) {
							return null;
						} else {
							boolean equals = address.trim().equals(addr.trim());
							if(equals) {
                                return null;
                            }
						}
					}


                    //socket or receive thread may be created before, close them
                    if (receiveThread != null) {
                        // cancel alone only stops the loop after the current read returns; closing
                        // the socket below also ends a read the thread is blocked in.
                        receiveThread.cancel();
                        receiveThread = null;
                    }

                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                        socket = null;
                    }

                    closed = true;

					address = addr;
				}

				
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.msg",
							2,
							"isClosed is:" + closed);
				}

				return null;
			}

		}.executeOnExecutor(executor, null);
	}

	// 分包字节数
	int nBodyLen = 150;
	/**
	 * Holds the frame being written; writeFrames allocates it again for every frame and runs only
	 * inside send while lock is held. nBodyLen caps the Base64 characters per frame at 150.
	 */
	byte[] buffer;

	/**
	 * Returns 10 when the message was written, 1042 with no address, 1051 or 1052 when the device
	 * bond state is none or bonding, and 1100 when connecting or writing fails. The whole call,
	 * connecting and the 500 ms pause included, holds lock.
	 */
	@Override
	public int send(ToCenterMsg reqMsg, byte[] dataBytes) {
		synchronized (lock) {
			if (!closed) {//connected
				try {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.msg",
								2,
								"use existed output stream send data");
					}

					//send bluetooth packet
					OutputStream stream = socket.getOutputStream();
					// writeFrames turns any write failure into a RuntimeException, which the catch
					// below handles like any other exception.
					writeFrames(reqMsg, dataBytes, stream);

					return 10;
				} catch (Exception e) {
					//stop sub receive thread
					if (receiveThread != null) {
						// A failed write drops the socket and receive thread and sets closed, so
						// the next send reconnects instead of reusing the broken stream.
						receiveThread.cancel();
						receiveThread = null;
					}

					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) {
						}
						socket = null;
					}
					closed = true;

					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.msg",
								2, "send data fail,reqMsg cmd is:"+ reqMsg.getCmd(), e);
					}

					PhoneApplication.getInstance().getMainHandler()
							.post(new Runnable() {

								@Override
								public void run() {
								}
							});

					return 1100;
				}

			} else {//not connected
				// A missing or blank address, e.g. before connect's task has run, returns 1042
				// without touching the adapter.
				if (address == null || address.trim().length() == 0) {
					return 1042;
				} else {
					BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
					
					final int bondState = device.getBondState();
					if(bondState == BluetoothDevice.BOND_NONE){
						return 1051;
					}else if(bondState == BluetoothDevice.BOND_BONDING){
						return 1052;
					}

					if(LogHelper.isDebugEnabled()) {
						LogHelper.log("center.msg",
								2, "create output stream send data");
					}

					// This waits 500 ms while still holding lock, so connect tasks and a receive
					// thread entering closeReceiveThread wait as well.
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
					}

					// API 14 and later use the secure factory method and older versions the
					// insecure one; the steps are otherwise the same in both branches.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						//create output stream
						BluetoothDevice dev = device;
						BluetoothSocket btSocket = null;
						try {
							btSocket = (BluetoothSocket) createRfcommMethod
									.invoke(dev, sppUuid);
							btSocket.connect();

							OutputStream stream = btSocket.getOutputStream();
							writeFrames(reqMsg, dataBytes, stream);
							// The socket is stored and the receive thread started only after the
							// first message was written, so a failed attempt leaves closed true
							// and the next send starts from scratch.
							socket = btSocket;
							receiveThread = new FramedReceiveThread(btSocket);
							receiveThread.setName("ReceiveCenterMsgThread");
							receiveThread.start();
							closed = false;

                            // Reported only on a fresh connection, not on sends over an existing
                            // one.
                            CenterMsgDispatcher.getInstance().notifyConnectionState(1);

                            return 10;
						} catch (Exception ex) {
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("center.msg",
										2,
										"createRfcommSocketMethod failed,reqMsg cmd is:" + reqMsg.getCmd(), ex);
							}
							
							// A socket that failed to connect or write is closed here and never
							// stored; control then falls through to the 1100 return.
							if (btSocket != null) {
								try {
									btSocket.close();
								} catch (IOException e) {
								}
							}
						}
					} else {
						BluetoothDevice dev = device;
						BluetoothSocket btSocket = null;
						try {
							btSocket = (BluetoothSocket) createInsecureMethod
									.invoke(dev, sppUuid);
							btSocket.connect();
							
							OutputStream stream = btSocket.getOutputStream();
							writeFrames(reqMsg, dataBytes, stream);
							socket = btSocket;
							//create new socket and new receive thread
							receiveThread = new FramedReceiveThread(btSocket);
							receiveThread.setName("ReceiveCenterMsgThread");
							receiveThread.start();
							closed = false;

							CenterMsgDispatcher.getInstance().notifyConnectionState(1);

							return 10;
						} catch (Exception ex1) {
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("center.msg",
										2,
										"createInsecureRfcommSocketMethod failed,reqMsg cmd is:" + reqMsg.getCmd(), ex1);
							}
							
							if (btSocket != null) {
								try {
									btSocket.close();
								} catch (IOException e) {
								}
							}
						}
					}

					// Reached only when the chosen connect branch threw.
					return 1100;
				}
			}

		}
	}

	/**
	 * Base64-encodes the payload and writes it in frames of at most nBodyLen characters. A lone
	 * frame starts with 0x23, a first frame with 0x5b and a last with 0x5d, and middle frames
	 * carry no marker. E.g. 300 payload bytes give 400 characters, so cmdNum is 3: frame 0 is 151
	 * bytes (marker plus 150), frame 1 is 150, and frame 2 is 101 (marker plus 400-300). An empty
	 * payload gives cmdNum 0 and writes nothing, yet send still returns 10.
	 */
	private void writeFrames(ToCenterMsg reqMsg, byte[] dataBytes, OutputStream stream) {
		try {		
			byte[] byteArray = Base64.encode(dataBytes, Base64.NO_WRAP);
			int totalLen = byteArray.length;
			if (LogHelper.isDebugEnabled()) {
				String str = new String(byteArray);
				LogHelper.log("center.msg.send", 2,
						"_sendCenterMsg cmd is:" + reqMsg.getCmd() + "base64str:" + str );
			}
			
			
			int len = 0;
			// Ceiling division: 300 characters give exactly 2 frames, and 301 give 3.
			int cmdNum = totalLen / nBodyLen;
			if (totalLen % nBodyLen != 0) {
				cmdNum++;
			}
			
			for (int i = 0; i < cmdNum; i++) {
				int offset = 0;
				// Every frame but the last is full, and the last takes the remainder; with 300
				// characters, i=1 gets 300-150=150 because 2*150 is not below 300.
				if ((i + 1) * nBodyLen < totalLen) {
					len = nBodyLen;
				} else {
					len = totalLen - i * nBodyLen;
				}
				
				if(cmdNum == 1){// 一个分包
					buffer = new byte[len+1];
					buffer[offset] = 0x23;
					offset++;
				}
				else if (i == 0) {// 第一个分包
					buffer = new byte[len+1]; 
					buffer[offset] = 0x5b;
					offset++;
				} else if (i == cmdNum - 1) {// 最后一个分包
					buffer = new byte[len+1];
					buffer[offset] = 0x5d;
					offset++;
				} else {
					buffer = new byte[len];
				}
				
				// This length byte only feeds the debug log; the stream receives just the marker
				// and the body.
				byte[] bodyLen = new byte[1];
				bodyLen[0] = (byte) buffer.length;
				String str_len = new String(HexUtils.encodeHex(bodyLen));
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.msg.send",
							2, "totalLen is:" + totalLen + ",len is:" + len +",cmdNum is:" + cmdNum + ",bodyLenHexStr is:" + str_len);
				}
				
				System.arraycopy(byteArray, i * nBodyLen, buffer, offset, len);
				stream.write(buffer);
				stream.flush();
				// A 50 ms pause follows every frame, so a 3-frame message spends at least 150 ms
				// here while send holds lock.
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.msg.send",
						2,
						"send center msg failed,cmd is: " + reqMsg.getCmd());
			}
			// Rethrown unchecked, so send's catch blocks treat it like any connect or write
			// failure.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Called by a receive thread whose read failed. It stops that thread and closes the socket it
	 * read from, but sets closed only when that thread is still the current one, so a thread left
	 * from an earlier link cannot mark a newer connection closed. The socket and receiveThread
	 * fields stay set until the next send replaces them.
	 */
	private void closeReceiveThread(FramedReceiveThread recvThread) {
		synchronized (lock) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.msg",
						2,
						"DataSendImpl.close() is called,oldRecvThread==mRecvThread is:"
								+ (recvThread == receiveThread));
			}

			recvThread.cancel();
			// need close is a must
			if (recvThread.socket != null) {
				try {
					recvThread.socket.close();
				} catch (IOException e) {
				}
			}

			if(recvThread == receiveThread) {
				closed = true;
			}
		}
	}

	/**
	 * The same teardown connect does for a changed address, but synchronous and keeping address,
	 * so a later send reconnects to the same device.
	 */
	@Override
	public void disconnect() {
		synchronized (lock) {
			if (receiveThread != null) {
				receiveThread.cancel();
				receiveThread = null;
			}

			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
				socket = null;
			}

			closed = true;
		}
	}


	/**
	 * Reads frames from one socket until cancelled. buffer and complete persist across reads, so a
	 * message spread over several frames is rebuilt before delivery.
	 */
	private class FramedReceiveThread extends Thread {


		/**
		 * Checked only between reads, so cancel takes effect once the current read returns or
		 * fails.
		 */
		boolean stopped = false;
		BluetoothSocket socket;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		boolean complete = false;

		public FramedReceiveThread(BluetoothSocket sc) {
			socket = sc;
		}

		@Override
		public void run() {
			while (!stopped) {
				this.readFrame();
			}
		}

		public void cancel() {
			stopped = true;
		}

		/**
		 * Handles one read, taking its first byte as the frame marker, so each read is expected to
		 * hold exactly one whole frame. Only a single or last frame sets complete, which leads to
		 * Base64 decoding of the accumulated buffer and a call to onData; first and middle frames
		 * only fill buffer.
		 */
		private void readFrame() {
            int errorCode = 0;
            try {

				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.msg",
							2,
							"_recvCenterMsg() is called");
				}

				InputStream stream = socket.getInputStream();
				byte[] b = new byte[512];// 缓存区域
				if(stream == null){
					Log.d("center.msg.send", "ReadThread mInputStream is null");
                    return;
				}

				int received = stream.read(b);

				if (received > 0) {
					String str = new String(b,0,received);
					Log.d("center.msg.send", "[RX SPP]:data length is:" + received + ",data is:" + str);
					
					// E.g. a 151-byte first frame, a 150-byte middle frame and a 101-byte last
					// frame reset the buffer, then append 150, 150 and 100 characters, and the
					// third read delivers 400 characters decoded to 300 bytes.
					if(b[0] == 0x23){// 一个分包
						complete = true;
						buffer.reset();
						buffer.write(b, 1, received - 1);//start
					}
					else if(b[0] == 0x5b){// 第一个分包
						complete = false;
						buffer.reset();
						buffer.write(b, 1, received - 1);//start
						errorCode = 1101;
					}
					else if(b[0] == 0x5d){// 最后一个分包
						complete = true;
						buffer.write(b, 1, received - 1);
					}
					else{// 中间分包
						complete = false;
						buffer.write(b, 0, received );
						errorCode = 1101;
					}
				}else{
            		// A read of zero or fewer bytes leaves buffer and complete as they were, so
            		// nothing is delivered.
            		errorCode = 1101;
                }
			} catch (Exception ex) {
				// A failed read forces delivery: whatever buffer holds is decoded and passed to
				// onData with 1101, and the thread is stopped through closeReceiveThread.
				complete = true;
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.msg",
							2, "receive data fail", ex);
				}

				//close socket
				closeReceiveThread(this);

                errorCode = 1101;
			}

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("center.msg",
						2, "receive data errorCode is:"
								+ errorCode);
			}

			try {
				if(complete == true){//完整的数据包
					// Reset before decoding, so later frames start a new message even when
					// decoding or onData throws; such failures are only logged.
					complete = false;
					byte[] resultData = Base64.decode(buffer.toByteArray(), Base64.NO_WRAP);
					listener.onData(resultData, errorCode);
				}
							
			} catch (Exception e) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.msg",
							2, "handle bt result fail",
							e);
				}
			}
		}
	}

}
