/*
 * Computes MD5 digests of a byte range, a UTF-8 string or a byte range of a file, and turns
 * digests into upper-case hex through HexUtils. Failures are logged when debug logging is on and
 * reported as null rather than thrown; the one exception is an invalid resultLen.
 */
package com.evvero.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.evvero.log.LogHelper;

public class Md5Utils
{

	public static byte[] md5(byte[] input, int offset, int length)
	{
		// Null input returns null before any digest work; a missing MD5 provider also gives null.
		if (input == null)
		{
			return null;
		}
		byte[] raw = null;
		MessageDigest sec = null;
		try
		{
			sec = MessageDigest.getInstance("MD5");
			sec.update(input, offset, length);
			raw = sec.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			if (LogHelper.isDebugEnabled())
			{
				LogHelper.log("utils", Log.VERBOSE, "calc md5 fail", e);
			}
		}
		return raw;
	}

	/**
	 * 计算文件指定位置的md5，返回二进制
	 * 
	 * @param file
	 * @param location
	 * @param length
	 * @return
	 */
	public static byte[] fileMd5(File file, long location, long length)
	{
		// The range must lie inside the file; otherwise null is returned without opening it.
		if (!file.exists() || location > file.length() || location + length > file.length())
		{
			return null;
		}
		RandomAccessFile randomAccessFile = null;
		byte[] md5Data = null;

		try
		{
			MessageDigest sec = MessageDigest.getInstance("MD5");
			final int DEFAULT_BUF_SIZE = 100 * 1024;
			byte[] progressBuf = new byte[DEFAULT_BUF_SIZE];
			randomAccessFile = new RandomAccessFile(file, "r");
			randomAccessFile.seek(location);
			long lenCurr = 0;
			long lenRead = 0;
			int realRead = 0;
			if (length > file.length() - location)
			{
				length = file.length() - location;
			}
			// Reads in chunks of at most 100 KB, so a 250 KB range is hashed as reads of 100, 100
			// and 50 KB.
			while (lenCurr < length)
			{
				lenRead = length - lenCurr;
				if (lenRead > progressBuf.length)
				{
					realRead = randomAccessFile.read(progressBuf);
				}
				else
				{
					realRead = randomAccessFile.read(progressBuf, 0, (int) lenRead);
				}
				lenCurr += realRead;
				sec.update(progressBuf, 0, realRead);
			}
			md5Data = sec.digest();
		}
		// 捕获全部异常，返回null
		catch (Exception e)
		{
			if (LogHelper.isDebugEnabled())
			{
				LogHelper.log("utils", Log.VERBOSE, "calc md5 fail", e);
			}
		}
		finally
		{
			// The file is closed whether hashing succeeded or not; errors from close are ignored.
			if (randomAccessFile != null)
			{
				try
				{
					randomAccessFile.close();
				}
				catch (IOException e)
				{}
			}
		}

		return md5Data;
	}

	/**
	 * 计算输入字符串的md5，使用utf-8
	 * 
	 * @param input
	 * @return
	 */
	public static String md5String(String input)
	{
		String retVal = null;
		if (input == null)
		{
			return retVal;
		}

		try
		{
			byte[] info = input.getBytes("utf-8");
			// If md5 returned null, encodeHex yields an empty array and the result is an empty
			// string.
			byte[] retByte = md5(info, 0, info.length);

			// A 16-byte digest becomes 32 upper-case hex characters.
			retVal = new String(HexUtils.encodeHex(retByte));
		}
		catch (UnsupportedEncodingException e1)
		{
		}

		return retVal;
	}

	/**
	 * 计算指定文件指定范围内数据的md5，可指定返回md5的长度
	 * 
	 * @param file
	 *            目标文件
	 * @param location
	 *            要校验的数据起点位置
	 * @param length
	 *            要校验的数据长度
	 * @param resultLen
	 *            返回结果大小：16或32
	 * @return 指定文件指定范围内数据的md5
	 */
	public static String fileMd5String(File file, long location, long length, int resultLen)
	{
		// Checked before any file work, so a bad length throws even when the file is missing.
		if (resultLen != 16 && resultLen != 32)
		{
			throw new IllegalArgumentException("resultLen must be 16 or 32");
		}
		String retVal = null;
		byte[] retByte = fileMd5(file, location, length);

		if (retByte != null)
		{
			retVal = new String(HexUtils.encodeHex(retByte));
			if (resultLen == 16)
			{
				// The 16-character form keeps hex characters 8 to 23, which are the middle eight
				// bytes of the digest.
				retVal = retVal.substring(8, 24);
			}
		}

		return retVal;
	}
}
