/*
 * Calls BluetoothDevice pairing methods by reflection and returns the boolean they return. Any
 * exception during lookup or invocation, including a null return failing the Boolean unboxing,
 * yields false and is logged only when debug logging is enabled.
 */
package com.evvero.util;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.evvero.log.LogHelper;

import java.lang.reflect.Method;

public class BluetoothUtils
{

	public static boolean createBond(BluetoothDevice device)
	{
		Method method;
		try
		{
			// getDeclaredMethod looks only at methods declared on the device's runtime class, not
			// inherited ones.
			method = device.getClass().getDeclaredMethod("createBond");
			method.setAccessible(true);
			return (Boolean) method.invoke(device);
		}
		catch (Exception e)
		{
			if (LogHelper.isDebugEnabled())
			{
				LogHelper.log("utils", Log.VERBOSE, "", e);
			}
		}
		return false;
	}

	public static boolean removeBond(BluetoothDevice device)
	{
		Method method;
		try
		{
			method = device.getClass().getDeclaredMethod("removeBond");
			method.setAccessible(true);
			return (Boolean) method.invoke(device);
		}
		catch (Exception e)
		{
			if (LogHelper.isDebugEnabled())
			{
				LogHelper.log("utils", Log.VERBOSE, "", e);
			}
		}
		return false;
	}

	public static boolean setPin(BluetoothDevice device, String pinStr)
	{
		// A null pin throws instead of returning false.
		if (pinStr == null)
		{
			throw new IllegalArgumentException("str is empty");
		}
		try
		{
			// Unlike the other helpers this uses getMethod, which finds public methods including
			// inherited ones.
			Method method = device.getClass().getMethod("setPin", byte[].class);
			method.setAccessible(true);
			// Encodes the pin with the platform default charset.
			byte[] pin = pinStr.getBytes();
			return (Boolean) method.invoke(device, pin);
		}
		catch (Exception e)
		{
			if (LogHelper.isDebugEnabled())
			{
				LogHelper.log("utils", Log.VERBOSE, "", e);
			}
		}
		return false;
	}

	public static boolean setPairingConfirmation(BluetoothDevice device,
			boolean confirm)
	{
		try
		{
			Method method = device.getClass().getDeclaredMethod(
					"setPairingConfirmation", new Class[] { Boolean.TYPE });
			method.setAccessible(true);
			return (Boolean) method.invoke(device, confirm);
		}
		catch (Exception e)
		{
			if (LogHelper.isDebugEnabled())
			{
				LogHelper.log("utils", Log.VERBOSE, "", e);
			}
		}
		return false;
	}

}
