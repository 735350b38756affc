/*
 * Estimates free storage in bytes and checks whether a planned write plus a reserve fits. Before
 * Ice Cream Sandwich it measures the external storage directory. From then on it sums free space
 * over the volume paths that StorageManager reports through reflection, and falls back to the
 * external storage directory if that fails.
 */
package com.evvero.util;

import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import com.evvero.log.LogHelper;

import java.io.File;
import java.lang.reflect.Method;

/**
 * sd使用情况的工具类
 * 
 *
 */
public class StorageUtils
{
	public static boolean hasEnoughSpace(Context context, long dataLen, long reserveLen)
	{
		// Strictly less: free space exactly equal to the need counts as not enough.
		return dataLen+reserveLen < getSdAvailableSpace(context);
	}

	@SuppressWarnings("deprecation")
	public static long getSdAvailableSpace(Context context)
	{
		if (LogHelper.isDebugEnabled())
		{
			LogHelper.log("utils", Log.VERBOSE,
					"getSdAvailableSpace() is called,sdk_int is:" + VERSION.SDK_INT);
		}

		long availableSize = 0;
		// 当前版本低于ICS，查询外置sd卡的存储情况
		if (VERSION.SDK_INT < VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			File SDFile = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(SDFile.getPath());
			long blockSize = sf.getBlockSize();// 获得sdcard上每个block的size
			// getAvailableBlocks returns an int but blockSize is a long, so the product is
			// computed in long.
			availableSize = sf.getAvailableBlocks() * blockSize;// 可供程序使用的Block数量乘以block的size

		}
		// 当前版本在ICS及以上，查询全部存储空间的存储情况
		else
		{
			try
			{
				StorageManager storageManager = (StorageManager) context
						.getSystemService(Context.STORAGE_SERVICE);
				// getVolumePaths is looked up by reflection; any failure here or in the loop goes
				// to the fallback below.
				Method method = storageManager.getClass().getDeclaredMethod("getVolumePaths");
				String[] paths = (String[]) method.invoke(storageManager);
				for (String loopPath : paths)
				{
					StatFs sf = new StatFs(loopPath);
					long loopBlockSize = sf.getBlockSize();// 获得sdcard上每个block的size
					long loopAvaiBlocks = sf.getAvailableBlocks();// 获取可供程序使用的Block的数量
					if (LogHelper.isDebugEnabled())
					{
						LogHelper.log("utils", Log.VERBOSE, "loopPath is:"
								+ loopPath + ",loopBlockSize is:" + loopBlockSize
								+ ",loopAvaiBlocks is:" + loopAvaiBlocks);
					}
					// Two volumes with 4096-byte blocks and 1000 and 500 free blocks give
					// 6,144,000 bytes.
					availableSize += loopBlockSize * loopAvaiBlocks;
				}
			}
			catch (Exception e)
			{
				if (LogHelper.isDebugEnabled())
				{
					LogHelper.log("utils", Log.VERBOSE, "get volume path list fail", e);
				}
				File SDFile = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(SDFile.getPath());
				long blockSize = sf.getBlockSize();// 获得sdcard上每个block的size
				// Assigned, not added, so any partial sum from the loop is discarded.
				availableSize = sf.getAvailableBlocks() * blockSize;// 可供程序使用的Block数量乘以block的size
			}
		}
		if (LogHelper.isDebugEnabled())
		{
			LogHelper.log("utils", Log.VERBOSE, "avaiSize is:" + availableSize);
		}
		return availableSize;
	}

}
