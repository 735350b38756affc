/*
 * Sends messages to a center device over an RFCOMM socket as raw bytes. It reads replies on a
 * background thread as a 4-byte length header followed by that many body bytes, and passes each
 * body or failure to a ReceiveListener. connect records a changed target address on a background
 * executor and drops the old link; the socket is opened by the next send, which also starts the
 * receive thread. The sending caller, the connect task and the receive thread share address,
 * socket, receiveThread and closed, and change them only while holding lock.
 */
package com.evvero.phone.ctoc.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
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
 * One instance holds at most one socket and one receive thread at a time.
 */
public class RawBluetoothSender implements MsgChannel {

	/**
	 * rf comm uuid
	 */
	public static final UUID sppUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private ReceiveListener listener;
	
	private String address;
	private BluetoothSocket socket;
	private ReceiveThread receiveThread;
	private Method createRfcommMethod;
	private Method createInsecureMethod;
	/**
	 * Starts true, so the first send connects; it is set false only after a new socket has
	 * connected and written its first message.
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
	 * The socket factory methods are found by reflection once. On failure it logs and posts a
	 * toast, and the method left null makes the matching connect attempt in send throw, ending in
	 * 1100.
	 */
	public RawBluetoothSender(ReceiveListener listener) {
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
	 * Returns at once, because the address change runs later on the executor; an immediate send
	 * may still see the old address or socket.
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
					// Nothing changes when both addresses are null or both trim to the same text;
					// a null on only one side, or different text, resets the link.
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
                        // Closing the socket also ends a read the thread is blocked in; cancel
                        // alone only stops the loop after that read returns.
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

					// Stored even when null; send then returns 1042 until a non-blank address is
					// set.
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


	/**
	 * Returns 10 on a written message, 1042 with no address, 1051 or 1052 when the bond state is
	 * none or bonding, and 1100 on a connect or write failure. Everything, including the 500 ms
	 * pause, runs under lock.
	 */
	@Override
	public int send(ToCenterMsg reqMsg, byte[] dataBytes) {
		synchronized (lock) {
			if (!closed) {//connected
				try {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.msg",
								2,
								"use existed output stream send data,data length:" + dataBytes.length);
					}

					//send bluetooth packet
					OutputStream stream = socket.getOutputStream();
					// dataBytes go out unchanged; no length header is added on this side, while
					// readMessage expects one on incoming data.
					stream.write(dataBytes);
					stream.flush();

					return 10;
				} catch (Exception e) {
					//stop sub receive thread
					if (receiveThread != null) {
						// A failed write drops the socket and receive thread and sets closed, so
						// the next send opens a new socket.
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
				// A missing or blank address returns 1042 without touching the adapter.
				if (address == null || address.trim().length() == 0) {
					return 1042;
				} else {
					BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
					
					// Only a bonded device goes on to a connect attempt.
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

					// Waits 500 ms while holding lock, which also holds up connect tasks and
					// closeReceiveThread.
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
					}

					// API 14 and later use the secure factory method and older versions the
					// insecure one.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						//create output stream
						BluetoothDevice dev = device;
						BluetoothSocket btSocket = null;
						try {
							btSocket = (BluetoothSocket) createRfcommMethod
									.invoke(dev, sppUuid);
							btSocket.connect();

							OutputStream stream = btSocket.getOutputStream();
							stream.write(dataBytes);
							stream.flush();
							// Stored only after the first write succeeded, so a failed attempt
							// leaves closed true for a clean retry.
							socket = btSocket;
							receiveThread = new ReceiveThread(btSocket);
							receiveThread.setName("BtReceiveCenterMsgThread");
							receiveThread.start();
							closed = false;

							// Reported only when a new connection is made.
							CenterMsgDispatcher.getInstance().notifyConnectionState(1);

							return 10;
						} catch (Exception ex) {
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log("center.msg",
										2,
										"createRfcommSocketMethod failed,reqMsg cmd is:" + reqMsg.getCmd(), ex);
							}
							
							// A socket that failed to connect or write is closed and never stored;
							// control falls through to return 1100.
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
							stream.write(dataBytes);
							stream.flush();
							socket = btSocket;
							//create new socket and new receive thread
							receiveThread = new ReceiveThread(btSocket);
							receiveThread.setName("BtReceiveCenterMsgThread");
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
	 * Called by a receive thread after a failed read. It stops the thread and closes its socket,
	 * and sets closed only if that thread is still current, so a stale thread cannot close a newer
	 * connection. The socket and receiveThread fields stay set until the next send replaces them.
	 */
	private void closeReceiveThread(ReceiveThread recvThread) {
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

			//oldRecvThread == mRecvThread,closed is modified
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
	 * Calls readMessage until cancelled; each call ends in one onData call, whether the read
	 * succeeded or failed.
	 */
	private class ReceiveThread extends Thread {

		boolean stopped = false;
		BluetoothSocket socket;

		public ReceiveThread(BluetoothSocket sc) {
			socket = sc;
		}

		@Override
		public void run() {
			while (!stopped) {
				this.readMessage();
			}
		}

		/**
		 * stopped is checked only between messages, so a blocked read must return or fail first.
		 */
		public void cancel() {
			stopped = true;
		}

		/**
		 * read message from center server
		 */
		private void readMessage() {
			// Reads one message as a 4-byte length followed by that many body bytes, then hands
			// the body with errorCode 0 to the listener, or whatever was read with 1101 on any
			// failure.
			byte[] resultData;
            int errorCode = 0;

			// A new buffer for each call, so a failure delivers only bytes read during this call.
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			try {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("center.msg",
							2,
							"_recvCenterMsg() is called");
				}

				int length;
				InputStream stream = socket.getInputStream();
				byte[] byteNumData = new byte[4];
				int readByteNum = 0;
				int headNum;
				// Loops until all 4 header bytes arrive, since one read may return fewer; a read
				// returning 0 or -1 ends the loop early, and the check below throws.
				while (readByteNum < 4 && (headNum = stream.read(byteNumData, readByteNum, 4 - readByteNum)) > 0) {
					readByteNum += headNum;
				}
				if (readByteNum != 4) {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.msg",
								2,
								"readByteNum " + readByteNum + " != PKG_LEN_BYTE_NUM 4");
					}

					throw new IOException("read byte num " + readByteNum + " not equal expect byte num 4");
				}

				// The header is decoded by HexUtils.readIntBigEndian; a negative result is
				// rejected before any body byte is read.
				length = HexUtils.readIntBigEndian(byteNumData, 0);
				if (length < 0) {
					throw new IOException("invalid business data len " + length);
				}

				int totalReadNum = 0;
				// Bodies of up to 256 bytes are read into one array of exact size, and larger ones
				// pass through a 256-byte array. A length of 300 is read as up to 256 bytes, then
				// the remaining 44, and short reads just loop more. A length of 0 skips both loops
				// and delivers an empty array with errorCode 0.
				if(length <= 256) {
					byte[] data = new byte[length];
					while (totalReadNum < length) {
						int readNum = stream.read(data, totalReadNum, length - totalReadNum);
						// End of stream partway through the body becomes an IOException and so a
						// 1101 delivery.
						if (readNum < 0) {
							throw new IOException("end of stream after " + totalReadNum + " of " + length + " bytes");
						}
						totalReadNum += readNum;
					}
					//copy data to byte array output stream
					buffer.write(data, 0, totalReadNum);
				}
				else{
					int leftReadNum;
					byte[] data = new byte[256];
					while(totalReadNum < length) {
						leftReadNum = length - totalReadNum;
						if (leftReadNum > 256) {
							leftReadNum = 256;
						}
						int readNum = stream.read(data, 0, leftReadNum);
						if (readNum < 0) {
							throw new IOException("end of stream after " + totalReadNum + " of " + length + " bytes");
						}
						//copy data to byte array output stream
						buffer.write(data, 0, readNum);
						totalReadNum += readNum;
					}
				}
				if (totalReadNum != length) {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("center.msg",
								2,
										"totalReadNum " + totalReadNum + " != business data len " + length);
					}

					throw new IOException("read byte num " + totalReadNum + " not equal expect byte num " + length);
				}

			} catch (Exception ex) {
				// Any failure, including a read ended by disconnect or connect closing the socket,
				// stops this thread through closeReceiveThread and delivers the partial buffer
				// with 1101.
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
				// Exceptions from onData are logged, and the read loop continues with the next
				// message.
				resultData = buffer.toByteArray();
				listener.onData(resultData, errorCode);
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
