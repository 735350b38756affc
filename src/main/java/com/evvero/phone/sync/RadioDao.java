/*
 * Stores and reconciles the local records behind radio playback: radios, their file lists,
 * category and tab trees, change-music files, messages, external players, search history and
 * singer types, all reached through a DatabaseManager and mapped to entities by EntityMapper.
 * Write paths typically read the ids already stored into a SparseArray or map, then insert, update
 * or delete inside one beginTransaction/setTransactionSuccessful/endTransaction block, so a thrown
 * exception ends the transaction without it being marked successful. Download state lives in
 * status and fileSyncFlag (or cmFileSyncFlag) on file rows and in assocSyncFlag and assocHasMusic
 * on radio-file association rows, and the mark and sync methods move those flags together. The
 * sync methods also cancel DownloadManager tasks and delete files on disk, and those disk changes
 * are not part of any database transaction.
 */
package com.evvero.phone.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.SparseArray;

import com.evvero.download.DownloadManager;
import com.evvero.db.DatabaseManager;
import com.evvero.db.EntityMapper;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.entity.CategoryAssocRadioInfo;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.entity.ExternalPalyerInfo;
import com.evvero.phone.entity.MessageInfo;
import com.evvero.phone.entity.RadioAssocFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.entity.SearchHistroy;
import com.evvero.phone.entity.SingerTypeInfo;
import com.evvero.phone.util.CommonUtils;
import com.evvero.util.SqlUtils;

import app.protocol.MusicNotify.FileSyncItem;
import app.protocol.MusicNotify.RadioFileGroup;
import app.protocol.ProtoMessages.BasicConfig;
import app.protocol.ProtoMessages.DetailRecord;
import app.protocol.ProtoMessages.DetailedConfig;
import app.protocol.ProtoMessages.PbRadioInfo;
import app.protocol.ProtoMessages.PageRef;
import app.protocol.ProtoMessages.RangeBounds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the only field is a constant tag, so callers pass the DatabaseManager
 * into each call. Most methods first test dm.isOpen() and then return an empty list, null, an
 * empty string, -1, 0 or nothing; countFilesByStatusAndSync, syncFileStates, syncFileState,
 * syncChangeMusicAssoc, getFilesByMd5s and getFilesByFileIds skip that test. Only
 * deleteCategoryTree and saveCategories are synchronized, both on the class.
 */
public class RadioDao {

	/**
	 * Tag for every log call here; each message is built only after LogHelper.isDebugEnabled()
	 * returns true, so the SQL strings and column dumps are not assembled when debug logging is
	 * off.
	 */
	private static final String LOG_TAG_DATABASE = "database";
	
	/**
	 * 获取所有电台
	 */
	public static List<RadioInfo> getAllRadios(DatabaseManager dm) {
		ArrayList<RadioInfo> radioList = new ArrayList<RadioInfo>();
		if (dm.isOpen()) {
			String tableName = new RadioInfo().getTableName();
			Cursor cursor = null;
			try {
				// Distinct query over every column of the RadioInfo table with no filter or order,
				// so rows come back in whatever order SQLite returns them; each row is mapped into
				// a RadioInfo and the list stays empty when the database is closed or the table
				// has no rows.
				cursor = dm.queryWith(true, tableName, null, null, null, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						RadioInfo ri = (RadioInfo) EntityMapper.cursorToEntity(RadioInfo.class, cursor);
						radioList.add(ri);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return radioList;
	}
	
	
	
	/**
	 * 往数据库插入不存在的电台信息
	 */
	public static void insertMissingRadios(DatabaseManager dm, List<PbRadioInfo> centerRadioInfoList) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			int size = centerRadioInfoList.size();
			String tableName = new RadioInfo().getTableName();
			Cursor cursor = null;
			// Holds every radioId already stored, keyed and valued by the id, so the loop below
			// tests presence with one lookup per incoming radio instead of one query each.
			SparseArray<Integer> radioIdInRadioTableMap = new SparseArray<Integer>();
			try {
				cursor = dm.queryWith(true, tableName, new String[] { "radioId" }, null, null, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
						radioIdInRadioTableMap.put(radioId, radioId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Insert-only: a radio already stored keeps its old values even if the incoming
			// PbRadioInfo differs. The set is not updated while inserting, so a radioId that
			// appears twice in centerRadioInfoList and is new locally is inserted twice. Example:
			// stored {4, 9}, incoming [9, 12] inserts only 12.
			for (int i = 0; i < size; i++) {
				PbRadioInfo pbRadioInfo = centerRadioInfoList.get(i);
				if (radioIdInRadioTableMap.get(pbRadioInfo.getRadioId()) == null) {
					RadioInfo ri = RadioInfo.createRadioInfoByPbRadioInfo(pbRadioInfo);
					dm.insert(ri);
				}
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	
	/**
	 * 根据电台id，获取电台对应的所有fileId，按照sortId升序，fileId降序排序
	 */
	public static List<Integer> getFileIdsByRadioId(DatabaseManager dm, int radioId) {
		ArrayList<Integer> fileIdList = new ArrayList<Integer>();
		if (dm.isOpen()) {
			// Only the association table is read, so file ids are returned even when no
			// RadioFileInfo row exists for them. Ties in sortId fall back to the larger fileId
			// first: rows (sort 1, file 30), (sort 0, file 10), (sort 1, file 40) come back as 10,
			// 40, 30.
			String sql = "select fileId from " 
					+ RadioAssocFileInfo.class.getSimpleName() 
					+ " as rafi where " 
					+ " rafi.radioId= ? " 
					+ " order by rafi.sortId asc,rafi.fileId desc";
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
			}
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, new String[] { String.valueOf(radioId) });
				if (cursor != null && cursor.moveToFirst()) {
					do {
						int fileId = cursor.getInt(cursor.getColumnIndex("fileId"));
						fileIdList.add(fileId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return fileIdList;
	}
	
	
	
	/**
	 * 获取指定电台下所有文件
	 */
	public static List<RadioFileInfo> getRadioFilesByRadioId(DatabaseManager dm, int radioId) {
		ArrayList<RadioFileInfo> fileList = new ArrayList<RadioFileInfo>();
		if (dm.isOpen()) {
			// The left join plus the "rfi.fileId is not null" test keeps only association rows
			// whose file row exists, so the result matches an inner join. The order matches
			// getFileIdsByRadioId, and the paged variant below uses the same join and order.
			String sql = "select rafi._id as rafiid,rfi._id as rfiid,* from " 
					+ RadioAssocFileInfo.class.getSimpleName() 
					+ " rafi" + " left join " 
					+ RadioFileInfo.class.getSimpleName() 
					+ " rfi on rafi.fileId=rfi.fileId" + " where rafi.radioId = ?" 
					+ " and rfi.fileId is not null" 
					+ " order by rafi.sortId asc,rfi.fileId desc";
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
			}
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, new String[] { String.valueOf(radioId) });
				if (cursor != null && cursor.moveToFirst()) {
					do {
						RadioFileInfo rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
						// Both tables contribute an _id column to "*", so the file row's own _id
						// is read through the rfiid alias and set explicitly, and each returned
						// RadioFileInfo carries its RadioFileInfo row id rather than depending on
						// which _id column the mapper reads.
						long rfiid = cursor.getLong(cursor.getColumnIndex("rfiid"));
						rfi.setId(rfiid);
						fileList.add(rfi);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return fileList;
	}
	
	
	
	/**
	 * 获取指定电台下文件分页
	 * 
	 * @param page 偏移量
	 * @param size 条数
	 */
	public static List<RadioFileInfo> getRadioFilesByRadioIdPage(DatabaseManager dm, int radioId, int page, int size) {
		ArrayList<RadioFileInfo> fileList = new ArrayList<RadioFileInfo>();
		if (dm.isOpen()) {
			// page is a row offset, not a page number: page 20 with size 10 skips the first 20
			// rows of the sorted result and returns rows 21 to 30. The join, filter and ordering
			// are the same as getRadioFilesByRadioId.
			String sql = "select rafi._id as rafiid,rfi._id as rfiid,* from " 
					+ RadioAssocFileInfo.class.getSimpleName() 
					+ " rafi" + " left join " 
					+ RadioFileInfo.class.getSimpleName() 
					+ " rfi on rafi.fileId=rfi.fileId" 
					+ " where rafi.radioId = ?" 
					+ " and rfi.fileId is not null" 
					+ " order by rafi.sortId asc,rfi.fileId desc" 
					+ " limit ? offset ? ";
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
			}
			Cursor cursor = null;
			try {
				// Bind order follows the placeholders: radioId for "rafi.radioId = ?", then size
				// for limit, then page for offset.
				cursor = dm.rawQuery(sql, new String[] { String.valueOf(radioId), String.valueOf(size), String.valueOf(page) });
				if (cursor != null && cursor.moveToFirst()) {
					do {
						RadioFileInfo rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
						long rfiid = cursor.getLong(cursor.getColumnIndex("rfiid"));
						rfi.setId(rfiid);
						fileList.add(rfi);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return fileList;
	}
	
	
	
	/**
	 * 统计满足同步/下载状态的相应文件数量
	 */
	public static long countFilesByStatusAndSync(DatabaseManager dm, int status, int fileSyncFlag) {
		Cursor cursor = null;
		try {
			// Unlike most methods here there is no isOpen() test; any exception, including one
			// raised by a null cursor, is swallowed and reported as a count of 0, so callers get
			// the same answer for an error and for no matching rows.
			String sql = "select count(*) from RadioFileInfo where status=? and fileSyncFlag=?";
			cursor = dm.rawQuery(sql, new String[] { String.valueOf(status), String.valueOf(fileSyncFlag) });
			cursor.moveToFirst();
			return cursor.getLong(0);
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}
	
	
	
	
	/**
	 * 统计不同下载状态对应的文件数量
	 */
	public static long countFilesByStatusIn(DatabaseManager dm, List<Integer> statuList, int fileSyncFlag) {
		if (!dm.isOpen()) {
			return 0;
		}
		if (statuList.size() == 0) {
			return 0;
		}
		// Joins the status values with commas and no trailing comma for the IN clause: [1, 3, 7]
		// becomes "1,3,7". The values are Integers, so their decimal text is what reaches the SQL.
		// An empty list has already returned 0 above.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < statuList.size(); i++) {
			if (i == statuList.size() - 1) {
				sb.append(statuList.get(i));
			} else {
				sb.append(statuList.get(i) + ",");
			}
		}
		Cursor cursor = null;
		try {
			// Only fileSyncFlag is bound; the status list is spliced into the text. With [1, 3, 7]
			// and flag 0 the query counts rows whose status is 1, 3 or 7 and whose fileSyncFlag is
			// 0; failures return 0 as in countFilesByStatusAndSync.
			String sql = "select count(*) from RadioFileInfo where status in(" + sb + ") and fileSyncFlag=?";
			cursor = dm.rawQuery(sql, new String[] { String.valueOf(fileSyncFlag) });
			cursor.moveToFirst();
			return cursor.getLong(0);
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}
	
	
	/**
	 * 根据状态列表获取对应的下载文件
	 * 
	 * @param statuList  状态列表
	 * @param orderByMode 排序规则
	 */
	public static List<RadioFileInfo> getFilesByStatusIn(DatabaseManager dm, List<Integer> statuList, int orderByMode) {
		ArrayList<RadioFileInfo> fileList = new ArrayList<RadioFileInfo>();
		if (!dm.isOpen()) {
			return fileList;
		}
		if (statuList.size() == 0) {
			return fileList;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < statuList.size(); i++) {
			if (i == statuList.size() - 1) {
				sb.append(statuList.get(i));
			} else {
				sb.append(statuList.get(i) + ",");
			}
		}
		String sql;
		// orderByMode picks one of three queries: 0 lists higher fileSyncFlag first and, within a
		// flag, the newest downloadOkTime first; 1 keeps only fileSyncFlag 0 rows, oldest
		// downloadStartTime first; any other value orders by fileSyncFlag alone. Only mode 1
		// filters on the flag.
		if (orderByMode == 0) {
			sql = "select * from RadioFileInfo where status in(" + sb + ") order by fileSyncFlag desc, downloadOkTime desc";
		} else if(orderByMode == 1){
			sql = "select * from RadioFileInfo where status in(" + sb + ") and fileSyncFlag=0 order by downloadStartTime asc";
		} else {
			sql = "select * from RadioFileInfo where status in(" + sb + ") order by fileSyncFlag desc";
		}
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
		}
		Cursor cursor = null;
		try {
			// The SQL carries no placeholders, so an empty argument array is passed. Unlike the
			// two count methods, an exception here is not caught and reaches the caller after the
			// cursor is closed.
			cursor = dm.rawQuery(sql, new String[] {});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					RadioFileInfo rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
					fileList.add(rfi);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fileList;
	}
	
	
	
	/**
	 * 电台对应文件关联表，每个电台对应其一个已下载文件
	 */
	public static List<RadioAssocFileInfo> getLatestAssocPerRadio(DatabaseManager dm) {
		List<RadioAssocFileInfo> rafList = new ArrayList<RadioAssocFileInfo>();
		if (dm.isOpen()) {
			// Joins association rows to file rows whose status is 7 and groups by radioId, so each
			// radio with at least one such file yields exactly one row; the query does not fix
			// which of that radio's files supplies the ungrouped columns. The final order sorts
			// those grouped rows by the fileId they carry, largest first.
			String sql = "select rafi._id as rafiid,rfi._id as rfiid,* from " 
					+ RadioAssocFileInfo.class.getSimpleName() 
					+ " rafi" + " inner join " 
					+ RadioFileInfo.class.getSimpleName() 
					+ " rfi on rafi.fileId=rfi.fileId" 
					+ " where "
					+ " rfi.status=?" 
					+ " group by rafi.radioId" 
					+ " order by rfi.fileId desc";
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, new String[] { String.valueOf(7) });
				if (cursor != null && cursor != null && cursor.moveToFirst()) {
					do {
						RadioAssocFileInfo raf = (RadioAssocFileInfo) EntityMapper.cursorToEntity(RadioAssocFileInfo.class, cursor);
						// Despite the variable name, the value set is the association row's _id
						// read through the rafiid alias, since "*" also carries the file table's
						// _id and the returned entity is a RadioAssocFileInfo.
						long rfiid = cursor.getLong(cursor.getColumnIndex("rafiid"));
						raf.setId(rfiid);
						rafList.add(raf);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return rafList;
	}
	
	
	
	/**
	 * 获取电台对应文件，电台已同步特定文件
	 */
	public static List<RadioAssocFileInfo> getAssocWithMusic(DatabaseManager dm) {
		List<RadioAssocFileInfo> rafList = new ArrayList<RadioAssocFileInfo>();
		if (dm.isOpen()) {
			// Selects association rows whose assocHasMusic is 1 and groups by radioId, so each
			// radio appears once however many of its files carry the flag; which of its rows is
			// returned is left to SQLite, and no order is requested.
			String sql = "select * from " 
					+ RadioAssocFileInfo.class.getSimpleName() + " rafi " 
					+ " where "
					+ " rafi.assocHasMusic=?" 
					+ " group by rafi.radioId";
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, new String[] { String.valueOf(1) });
				if (cursor != null && cursor != null && cursor.moveToFirst()) {
					do {
						RadioAssocFileInfo raf = (RadioAssocFileInfo) EntityMapper.cursorToEntity(RadioAssocFileInfo.class, cursor);
						rafList.add(raf);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return rafList;
	}

	
	/**
	 * 获取所有换歌文件信息
	 */
	public static List<ChangeMusicFileInfo> getAllChangeMusicFiles(DatabaseManager db) {
		ArrayList<ChangeMusicFileInfo> list = new ArrayList<ChangeMusicFileInfo>();
		if (db.isOpen()) {
			String tableName = new ChangeMusicFileInfo().getTableName();
			// Reads the whole change-music table, largest fileId first; unlike getAllRadios the
			// query is not distinct and passes no arguments.
			String sql = "select * from " + tableName + " cmfi order by cmfi.fileId desc";
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
			}
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						ChangeMusicFileInfo cmfi = (ChangeMusicFileInfo) EntityMapper.cursorToEntity(ChangeMusicFileInfo.class, cursor);
						list.add(cmfi);					
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}
	

	
	/**
	 * 过滤出phone端没有的文件
	 */
	public static List<Integer> filterNewFileIds(DatabaseManager dm, List<Integer> centerFileIdList) {
		List<Integer> resultList = new ArrayList<Integer>();
		if (!dm.isOpen()) {
			return resultList;
		}
		Cursor cursor = null;
		try {
			String tableName = new RadioFileInfo().getTableName();
			// Collects every local fileId into a SparseArray first, so each incoming id costs one
			// lookup instead of a query.
			SparseArray<Integer> fileIdInFileTableMap = new SparseArray<Integer>();
			cursor = dm.queryWith(true, tableName, new String[] { "fileId" }, null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int fileId = cursor.getInt(cursor.getColumnIndex("fileId"));
					fileIdInFileTableMap.put(fileId, fileId);
				} while (cursor.moveToNext());
			}
			int size = centerFileIdList.size();
			// Keeps input order and returns the ids with no RadioFileInfo row. Duplicates are not
			// collapsed: for stored {2, 5} and input [5, 8, 8, 1] the result is [8, 8, 1]. An
			// empty input still reads the table and returns an empty list.
			for (int i = 0; i < size; i++) {
				int fileId = centerFileIdList.get(i);
				if (fileIdInFileTableMap.get(fileId) == null) {
					resultList.add(fileId);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}
	
	
	/**
	 * 保存文件id和电台id之间的对应关系
	 */
	public static void saveRadioAssocFiles(DatabaseManager dm, boolean clearFirst, int radioId, List<RangeBounds> fileIdList) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			Cursor cursor = null;
			String tableName = new RadioAssocFileInfo().getTableName();
			// With clearFirst every association of this radio is removed before the read below, so
			// the read finds nothing, every incoming fileId is inserted and the cleanup at the end
			// has nothing to delete. Without it, existing pairs keep their stored sortId and only
			// new pairs are inserted.
			if (clearFirst) {
				dm.deleteWhere(tableName, "radioId=?", new String[] { String.valueOf(radioId) });
			}
			// fileId to fileId for the radio's associations as they stood before any insert; it is
			// not refreshed inside the loop, so a fileId repeated in fileIdList and new locally is
			// inserted once per occurrence, and the cleanup below walks only the pre-existing
			// rows.
			SparseArray<Integer> fileIdInAssocTableMap = new SparseArray<Integer>();
			String sql = "select * from " + tableName + " where radioId=?";
			try {
				cursor = dm.rawQuery(sql, new String[] { String.valueOf(radioId) });
				if (cursor != null && cursor.moveToFirst()) {
					do {
						int rfiFileId = cursor.getInt(cursor.getColumnIndex("fileId"));
						fileIdInAssocTableMap.put(rfiFileId, rfiFileId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			int size = fileIdList.size();
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			int[] fileIdArr = new int[size];
			// For each RangeBounds entry the fileId is recorded in fileIdArr for the cleanup,
			// appended to the debug string, and inserted with its sortId when the radio had no
			// association for it.
			for (int i = 0; i < size; i++) {
				RangeBounds pbFileInfo = fileIdList.get(i);
				int fileId = pbFileInfo.getFileId();
				int sortId = pbFileInfo.getSortId();
				fileIdArr[i] = fileId;
				if (i == 0) {
					sb.append(fileId);
				} else {
					sb.append(",").append(fileId);
				}
				if (fileIdInAssocTableMap.get(fileId) == null) {
					RadioAssocFileInfo rfi = new RadioAssocFileInfo();
					rfi.setRadioId(radioId);
					rfi.setFileId(fileId);
					rfi.setSortId(sortId);
					dm.insert(rfi);
				}
			}
			sb.append("]");
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "insertRadioAssocFileList() is called,radioId is:" + radioId + ",fileIdList is:" + sb.toString() + ",fileIdInAssocTableMap is:" + CommonUtils.sparseArrayToString(fileIdInAssocTableMap));
			}
			
			// 删除关联表中不在新列表里的文件
			Arrays.sort(fileIdArr);
			// fileIdArr was sorted above because Arrays.binarySearch needs sorted input; a
			// negative result means a previously stored fileId is absent from the new list, and
			// its row is deleted. Example: stored {3, 5, 9}, new list [5, 7] inserts 7 and deletes
			// 3 and 9, leaving {5, 7}.
			int sparseArraySize = fileIdInAssocTableMap.size();
			for (int i = 0; i < sparseArraySize; i++) {
				int key = fileIdInAssocTableMap.keyAt(i);
				int fileId = fileIdInAssocTableMap.get(key);
				int idx = Arrays.binarySearch(fileIdArr, fileId);
				if (idx < 0) {
					dm.deleteWhere(tableName, "radioId=? and fileId=?", new String[] { String.valueOf(radioId), String.valueOf(fileId) });
				}
			}
			
			
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}

	
	/**
	 * 保存消息通知
	 */
	public static void saveMessages(DatabaseManager db, List<MessageInfo> messages) {
		if (!db.isOpen()) {
			return;
		}
		try {
			db.beginTransaction();
			// All messages go in one transaction and are inserted as given, with no check for rows
			// already stored.
			for (MessageInfo m : messages) {
				db.insert(m);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	
	/**
	 * 保存第三方播放器信息
	 */
	public static void saveExternalPlayers(DatabaseManager db, List<ExternalPalyerInfo> externalPlayers) {
		if (!db.isOpen()) {
			return;
		}
		try {
			db.beginTransaction();
			// Same pattern as saveMessages: one transaction, no check for stored rows, and
			// exceptions printed and swallowed before the transaction is marked successful.
			for (ExternalPalyerInfo ree : externalPlayers) {
				db.insert(ree);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	
	/**
	 * 删除特定类型消息
	 */
	public static void deleteMessagesByType(DatabaseManager db, int type) {
		if (!db.isOpen()) {
			return;
		}
		try {
			db.beginTransaction();
			// Removes every message row of the given type in its own transaction; errors are
			// printed and swallowed as in saveMessages. Calling this and then saveMessages
			// replaces one type's messages, but the two calls run as separate transactions.
			db.deleteWhere(MessageInfo.class.getSimpleName(), "type = ?", new String[] { String.valueOf(type) });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	
	/**
	 * 删除所有第三方播放器信息
	 */
	public static void deleteAllExternalPlayers(DatabaseManager db) {
		if (!db.isOpen()) {
			return;
		}
		try {
			db.beginTransaction();
			// The "_id >= 0" condition matches every row whose _id is not negative, so the call
			// empties the external player table.
			db.deleteWhere(ExternalPalyerInfo.class.getSimpleName(), "_id >= ?", new String[] { "0" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	
	/**
	 * 同步电台文件，插入本地不存在的文件信息
	 */
	public static void syncRadioFiles(DatabaseManager dm, List<PageRef> fileInfoList) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			// Builds the set of stored fileIds, then inserts a RadioFileInfo from
			// createFileInfoByPbFileInfo for each PageRef whose fileId is missing. Stored rows are
			// never updated from the incoming data and no rows are deleted.
			SparseArray<Integer> fileIdInFileTableMap = new SparseArray<Integer>();
			Cursor cursor = null;
			try {
				String tableName = new RadioFileInfo().getTableName();
				cursor = dm.queryWith(true, tableName, new String[] { "fileId" }, null, null, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						int fileId = cursor.getInt(cursor.getColumnIndex("fileId"));
						fileIdInFileTableMap.put(fileId, fileId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			int size = fileInfoList.size();
			for (int i = 0; i < size; i++) {
				PageRef pbFileInfo = fileInfoList.get(i);
				// The set is read once before the loop, so a fileId repeated in fileInfoList and
				// new locally is inserted once per occurrence.
				if (fileIdInFileTableMap.get(pbFileInfo.getFileId()) == null) {
					RadioFileInfo rfi = RadioFileInfo.createFileInfoByPbFileInfo(pbFileInfo);
					dm.insert(rfi);
				}
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	
	/**
	 * 同步换歌文件信息，删除其他列表版本的文件
	 */
	public static void syncChangeMusicFiles(DatabaseManager db,long accountId, List<PageRef> centerChangeMusicFileList, long currentListVer) {
		if (!db.isOpen()) {
			return;
		}
		String tableName = new ChangeMusicFileInfo().getTableName();
		Cursor cursor = null;
		try {
			db.beginTransaction();
			// Keeps, by fileId, the rows whose listVer equals currentListVer; for every other row
			// the file at makeSavePath(accountId) is deleted from disk while the cursor is walked,
			// before the rows themselves are removed below.
			SparseArray<Object> phoneSideSparseArray = new SparseArray<Object>();
			try {
				cursor = db.rawQuery("select * from " + tableName, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						ChangeMusicFileInfo cmfi = (ChangeMusicFileInfo) EntityMapper.cursorToEntity(ChangeMusicFileInfo.class, cursor);
						if (cmfi.getListVer() != currentListVer) {
							String filePath = cmfi.makeSavePath(accountId);
							File file = new File(filePath);
							if (file.exists()) {
								file.delete();
							}
						} else {
							phoneSideSparseArray.put(cmfi.getFileId(), cmfi);
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
			// Drops the rows whose files were just deleted; rows of the current version survive.
			// Example: stored rows with listVer 3 and 4 and currentListVer 4 leave only the
			// version 4 rows, and the version 3 files are gone from disk.
			db.execSQL("delete from " + tableName + " where listVer<>?", new String[] { String.valueOf(currentListVer) });
			
			int size = centerChangeMusicFileList.size();
			for (int i = 0; i < size; i++) {
				PageRef pbFileInfo = centerChangeMusicFileList.get(i);
				ChangeMusicFileInfo cmfi = ChangeMusicFileInfo.createFileInfoByPbFileInfo(pbFileInfo, currentListVer);
				// A null or blank filePath on the incoming entry is replaced by the
				// account-specific save path, so deleteAllChangeMusicFiles, which deletes by the
				// stored filePath, has a path to use.
				if (cmfi.getFilePath() == null || cmfi.getFilePath().trim().length() == 0) {
					cmfi.setFilePath(cmfi.makeSavePath(accountId));
				}
				// Entries already stored for the current version are neither reinserted nor
				// updated, so such a row keeps its status and sync flag across calls with the same
				// list version.
				if (phoneSideSparseArray.get(cmfi.getFileId()) == null) {
					db.insert(cmfi);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	
	/**
	 * 删除所有换歌文件信息及其本地文件
	 */
	public static void deleteAllChangeMusicFiles(DatabaseManager db) {
		if (!db.isOpen()) {
			return;
		}
		String tableName = new ChangeMusicFileInfo().getTableName();
		Cursor cursor = null;
		try {
			db.beginTransaction();
			try {
				// Files are deleted from disk first using each row's stored filePath, then every
				// row is removed; a path that no longer exists is passed over by the exists()
				// test.
				cursor = db.rawQuery("select filePath from " + tableName, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String filePath = cursor.getString(cursor.getColumnIndex("filePath"));
						File file = new File(filePath);
						if (file.exists()) {
							file.delete();
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			db.deleteWhere(tableName, null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	
	
	/**
	 * 删除tabId下所有子孙结点
	 * 	CategoryInfo
	 * 	RadioInfo
	 *  CategoryAssocRadioInfo
	 *  RadioAssocFileInfo
	 */
	public synchronized static void deleteCategoryTree(DatabaseManager dm, int tabId) {
		// Order matters: the tab's categoryIds are read before the category rows are deleted, and
		// each category's radioIds are read before its category-radio links are deleted, because
		// afterwards nothing would lead from the tab to those radios. The whole cascade runs in
		// one transaction.
		if (!dm.isOpen()) {
			return;
		}
		String categoryTableName = new CategoryInfo().getTableName();
		String categoryAssocRadioTableName = new CategoryAssocRadioInfo().getTableName();
		String radioTableName = new RadioInfo().getTableName();
		// Despite the local name, this holds the RadioAssocFileInfo table name, so the inner loop
		// removes radio-file associations.
		String radioAssocCategoryTableName = new RadioAssocFileInfo().getTableName();
		try {
			dm.beginTransaction();
			ArrayList<Integer> categoryIdList = new ArrayList<Integer>();
			Cursor cursor = null;
			try {
				cursor = dm.queryWith(true, categoryTableName, new String[] { "categoryId" }, "tabId=?", new String[] { String.valueOf(tabId) }, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						int categoryId = cursor.getInt(cursor.getColumnIndex("categoryId"));
						categoryIdList.add(categoryId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			int size = categoryIdList.size();
			dm.deleteWhere(categoryTableName, "tabId=?", new String[] { String.valueOf(tabId) });
			for (int i = 0; i < size; i++) {
				int categoryId = categoryIdList.get(i);
				ArrayList<Integer> radioIdList = new ArrayList<Integer>();
				try {
					cursor = dm.queryWith(true, categoryAssocRadioTableName, new String[] { "radioId" }, "categoryId=?", new String[] { String.valueOf(categoryId) }, null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							int categoryRadioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							radioIdList.add(categoryRadioId);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				dm.deleteWhere(categoryAssocRadioTableName, "categoryId=?", new String[] { String.valueOf(categoryId) });
				int radioSize = radioIdList.size();
				for (int j = 0; j < radioSize; j++) {
					int radioId = radioIdList.get(j);
					// Radios are removed by radioId alone, so a radio linked from this tab's
					// category loses its row and all its file associations even if a category
					// under another tab also links to it.
					dm.deleteWhere(radioAssocCategoryTableName, "radioId=?", new String[] { String.valueOf(radioId) });
					dm.deleteWhere(radioTableName, "radioId=?", new String[] { String.valueOf(radioId) });
				}
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}

	}
	
	
	
	
	/**
	 * 保存tabId下的分类信息及其电台
	 */
	public synchronized static void saveCategories(DatabaseManager dm, boolean isEditorModule, List<DetailRecord> pbCategoryInfoList, int tabId) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			String categoryTableName = new CategoryInfo().getTableName();
			String categoryAssocRadioTableName = new CategoryAssocRadioInfo().getTableName();
			String radioTableName = new RadioInfo().getTableName();
			// With isEditorModule the tab's tree is cleared first through deleteCategoryTree; both
			// methods are synchronized on the class, so the nested call re-enters the monitor this
			// thread already holds. The category query below then finds no rows for the tab and
			// every category is inserted.
			if (isEditorModule) {   //先清除该tabId下的节点
				deleteCategoryTree(dm, tabId);
			}
			int size = pbCategoryInfoList.size();
			// fileIdInFileTableMap maps each stored categoryId of this tab to its row _id, which
			// lets the loop update an existing category in place by setting that _id.
			Map<Integer, Integer> fileIdInFileTableMap = new HashMap<Integer, Integer>();
			SparseArray<Integer> fileIdInFileTableArray = new SparseArray<Integer>();
			Cursor cursor = null;
			try {
				cursor = dm.queryWith(true, categoryTableName, new String[] { "_id","categoryId" }, "tabId=?", new String[] { String.valueOf(tabId) }, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						int categoryId = cursor.getInt(cursor.getColumnIndex("_id"));
						int rfiFileId = cursor.getInt(cursor.getColumnIndex("categoryId"));
						fileIdInFileTableMap.put(rfiFileId, categoryId);
						fileIdInFileTableArray.put(rfiFileId, rfiFileId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			for (int i = 0; i < size; i++) {
				DetailRecord pbCategoryInfo = pbCategoryInfoList.get(i);
				//将一级类目信息、对应电台信息依次插入或更新相应表
				CategoryInfo ci = CategoryInfo.createCategroyInfoByPbCategoryInfo(pbCategoryInfo,tabId);
				// Upsert by categoryId within the tab: a new category is inserted, and an existing
				// one is rebuilt from the DetailRecord and updated onto its stored _id.
				if (fileIdInFileTableMap.get(pbCategoryInfo.getCategoryId()) == null) {
					dm.insert(ci);
				} else {
					ci.setId(fileIdInFileTableMap.get(pbCategoryInfo.getCategoryId()));
					dm.update(ci);
				}
				
				{
					//一级类目对应电台数据处理
					Map<Integer, Integer> radioIdInAssocTableMap = new HashMap<Integer, Integer>();
					SparseArray<Integer> radioIdInAssocSparseArray = new SparseArray<Integer>();
					// For this category, radioIdInAssocTableMap maps radioId to the category-radio
					// link _id, so a link already stored is updated in place instead of
					// duplicated.
					int categoryId = pbCategoryInfo.getCategoryId();
					try {
						cursor = dm.queryWith(true, categoryAssocRadioTableName, new String[] { "_id","radioId" }, "categoryId=?", new String[] { String.valueOf(categoryId) }, null, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							do {
								int _id = cursor.getInt(cursor.getColumnIndex("_id"));
								int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
								radioIdInAssocSparseArray.put(radioId, radioId);
								radioIdInAssocTableMap.put(radioId, _id);
							} while (cursor.moveToNext());
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					
					Map<Integer,Integer> radioIdInRadioTableMap = new HashMap<Integer,Integer>();
					SparseArray<Integer> radioIdInRadioSparseArray = new SparseArray<Integer>();
					try {
						// The whole radio table is reread for every category, so a radio inserted
						// while handling an earlier category is seen here and updated rather than
						// inserted again. Neither map is refreshed inside the radio loop, so a
						// radio repeated within one category's list is inserted twice if it was
						// new.
						cursor = dm.queryWith(true, radioTableName, new String[] { "_id","radioId" }, null, null, null, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							do {
								int _id = cursor.getInt(cursor.getColumnIndex("_id"));
								int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
								radioIdInRadioSparseArray.put(radioId, radioId);
								radioIdInRadioTableMap.put(radioId, _id);
							} while (cursor.moveToNext());
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					
					List<PbRadioInfo> pbRadioInfoList = pbCategoryInfo.getRadioInfoList();
					int radioSize = pbRadioInfoList.size();
					for (int j = 0; j < radioSize; j++) {
						//插入或更新电台分类关联表
						PbRadioInfo pbRadioInfo = pbRadioInfoList.get(j);
						int radioId = pbRadioInfo.getRadioId();
						CategoryAssocRadioInfo carf = new CategoryAssocRadioInfo();
						carf.setCategoryId(categoryId);
						carf.setRadioId(radioId);
						carf.setSortId(pbRadioInfo.getSortId());
						// The link carries this category's sortId for the radio, and an existing
						// link is overwritten through its _id, so a changed sortId replaces the
						// stored one. Links stored but missing from the incoming list stay in
						// place unless isEditorModule cleared the tree first.
						if (radioIdInAssocTableMap.get(radioId) == null) {
							dm.insert(carf);
						} else {
							carf.setId(radioIdInAssocTableMap.get(radioId));
							dm.update(carf);
						}
						//插入或更新电台表
						RadioInfo ri = RadioInfo.createRadioInfoByPbRadioInfo(pbRadioInfo);
						// Radios are upserted by radioId across the whole table, not per tab, so a
						// radio listed under several categories is updated once per listing, each
						// time from that listing's PbRadioInfo.
						if (radioIdInRadioTableMap.get(radioId) == null) {
							dm.insert(ri);
						} else {
							ri.setId(radioIdInRadioTableMap.get(radioId));
							dm.update(ri);							
						}
					}
				}
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
		
	}
	
	/**
	 * 清空分类、电台及其关联表
	 */
	public static void clearAllCategoryTables(DatabaseManager dm){
		if (dm.isOpen()) {
			try {
				dm.beginTransaction();
				String categoryTableName = new CategoryInfo().getTableName();
				String categoryAssocRadioTableName = new CategoryAssocRadioInfo().getTableName();
				String radioTableName =  new RadioInfo().getTableName();
				String radioAssocFileTableName = new RadioAssocFileInfo().getTableName();
				// Links and categories are deleted before radios and their file associations, each
				// with no where clause, all in one transaction.
				dm.deleteWhere(categoryAssocRadioTableName, null, null);
				dm.deleteWhere(categoryTableName, null, null);
				dm.deleteWhere(radioTableName, null, null);
				dm.deleteWhere(radioAssocFileTableName, null, null);
				dm.setTransactionSuccessful();
			} finally {
				dm.endTransaction();
			}
		}
	}
	
	/**
	 * 保存分类信息，只插入本地不存在的分类、关联及电台
	 */
	@Deprecated
	public static void saveCategoriesLegacy(DatabaseManager dm, boolean isEditorModule, List<DetailRecord> pbCategoryInfoList) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			String categoryTableName = new CategoryInfo().getTableName();
			String categoryAssocRadioTableName = new CategoryAssocRadioInfo().getTableName();
			String radioTableName = new RadioInfo().getTableName();
			String radioAssocFileTableName = new RadioAssocFileInfo().getTableName();
			// Unlike saveCategories, isEditorModule here wipes all four category and radio tables
			// for every tab, and the rest of the method only inserts: stored categories, links and
			// radios are never updated. The category factory is called without a tabId.
			if (isEditorModule) {
				dm.deleteWhere(categoryAssocRadioTableName, null, null);
				dm.deleteWhere(categoryTableName, null, null);
				dm.deleteWhere(radioTableName, null, null);
				dm.deleteWhere(radioAssocFileTableName, null, null);
			}
			SparseArray<Integer> categoryIdInCategoryMap = new SparseArray<Integer>();

			Cursor cursor = null;
			try {
				cursor = dm.queryWith(true, categoryTableName, new String[] { "categoryId" }, null, null, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						int rfiFileId = cursor.getInt(cursor.getColumnIndex("categoryId"));
						categoryIdInCategoryMap.put(rfiFileId, rfiFileId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			int size = pbCategoryInfoList.size();
			for (int i = 0; i < size; i++) {
				DetailRecord pbCategoryInfo = pbCategoryInfoList.get(i);
				// Presence is checked against all stored categoryIds, not per tab. The set is not
				// refreshed after an insert, so a categoryId repeated in the input and new locally
				// is inserted twice.
				if (categoryIdInCategoryMap.get(pbCategoryInfo.getCategoryId()) == null) {
					CategoryInfo ci = CategoryInfo.createCategroyInfoByPbCategoryInfo(pbCategoryInfo);
					dm.insert(ci);
				}

				SparseArray<Integer> radioIdInAssocMap = new SparseArray<Integer>();
				int categoryId = pbCategoryInfo.getCategoryId();
				try {
					cursor = dm.queryWith(true, categoryAssocRadioTableName, new String[] { "radioId" }, "categoryId=?", new String[] { String.valueOf(categoryId) }, null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							int categoryRadioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							radioIdInAssocMap.put(categoryRadioId, categoryRadioId);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				SparseArray<Integer> clearRadioIdInRadioMap = new SparseArray<Integer>();
				try {
					cursor = dm.queryWith(true, radioTableName, new String[] { "radioId" }, null, null, null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							int categoryRadioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							clearRadioIdInRadioMap.put(categoryRadioId, categoryRadioId);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				List<PbRadioInfo> pbRadioInfoList = pbCategoryInfo.getRadioInfoList();

				int radioSize = pbRadioInfoList.size();
				for (int j = 0; j < radioSize; j++) {
					PbRadioInfo pbRadioInfo = pbRadioInfoList.get(j);
					int radioId = pbRadioInfo.getRadioId();
					if (radioIdInAssocMap.get(radioId) == null) {
						CategoryAssocRadioInfo carf = new CategoryAssocRadioInfo();
						carf.setCategoryId(categoryId);
						carf.setRadioId(radioId);
						carf.setSortId(pbRadioInfo.getSortId());
						dm.insert(carf);
					}
					// As in saveCategories, the radio table is reread for each category, so a
					// radio inserted for an earlier category is not inserted again, while repeats
					// of a new radioId within one category's list are each inserted.
					if (clearRadioIdInRadioMap.get(radioId) == null) {
						RadioInfo ri = RadioInfo.createRadioInfoByPbRadioInfo(pbRadioInfo);
						dm.insert(ri);
					}
				}
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}

	}
	
	
	
	/**
	 * 更新电台的文件列表ID
	 */
	public static void updateRadioFileListId(DatabaseManager dm, int fileListId, int radioId) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			String radioTableName = new RadioInfo().getTableName();
			// Updates fileListId on every row with this radioId in its own transaction; when no
			// row matches, nothing changes and no error is raised. getRadioFileListId reads the
			// value back, and syncCenterRadioAndFileInfo compares it with the center's fileListId.
			String sql = "update " + radioTableName + " set fileListId=? where radioId=?";
			dm.execSQL(sql, new String[] { String.valueOf(fileListId), String.valueOf(radioId) });
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	
	
	/**
	 * 获取电台的文件列表ID，不存在时返回-1
	 */
	public static int getRadioFileListId(DatabaseManager dm, int radioId) {
		if (!dm.isOpen()) {
			return -1;
		}
		String radioTableName = new RadioInfo().getTableName();
		String sql = "select fileListId from " + radioTableName + " where  radioId=?";
		Cursor cursor = null;
		// -1 is returned both when the database is closed and when no radio row matches, so
		// callers cannot tell the two apart; with several matching rows the first one read wins.
		int fileListId = -1;
		try {
			cursor = dm.rawQuery(sql, new String[] { String.valueOf(radioId) });
			if (cursor != null && cursor.moveToFirst()) {
				fileListId = cursor.getInt(cursor.getColumnIndex("fileListId"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fileListId;
	}

	
	/**
	 * 获取分类下的所有电台
	 */
	@Deprecated
	public static List<CategoryInfo> getCategoriesWithRadios(DatabaseManager dm) {
		ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
		if (dm.isOpen()) {
			String caf = CategoryAssocRadioInfo.class.getSimpleName();
			String cii = CategoryInfo.class.getSimpleName();
			String ri = RadioInfo.class.getSimpleName();
			// Implicit three-table join: each result row is one category-radio link with its
			// category and radio. Ordering by category sortId and then link sortId makes
			// categories come out in ascending category sortId and each radio list in link sortId
			// order.
			String sql = new StringBuilder().append("select ").append(caf).append(".*,").append(cii).append(".*,").append(ri).append(".* from ").append(caf).append(" ,").append(cii).append(" , ").append(ri).append("  where ").append(caf).append(".categoryId=").append(cii).append(".categoryId and ").append(caf).append(".radioId=").append(ri).append(".radioId order by ").append(cii).append(".sortId asc,").append(caf).append(".sortId asc").toString();

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
			}
			SparseArray<CategoryInfo> categoryIdMap = new SparseArray<CategoryInfo>();
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String[] colNames = cursor.getColumnNames();
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(LOG_TAG_DATABASE, 2, "colNames is:" + Arrays.toString(colNames));
						}
						int categoryId = cursor.getInt(cursor.getColumnIndex("categoryId"));
						// Rows are grouped by categoryId: the first row of a category creates its
						// CategoryInfo with a one-element radio list and appends it to the result,
						// later rows only append a RadioInfo. Only radioId, name, coverUrl, detail
						// and createTime are copied. Example: rows (cat 2, radio 8), (cat 2, radio
						// 5), (cat 7, radio 1) give [cat 2 {8, 5}, cat 7 {1}].
						if (categoryIdMap.get(categoryId) != null) {
							RadioInfo radioInfo = new RadioInfo();
							int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
							String detail = cursor.getString(cursor.getColumnIndex("detail"));
							long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
							radioInfo.setRadioId(radioId);
							radioInfo.setName(name);
							radioInfo.setCoverUrl(coverUrl);
							radioInfo.setDetail(detail);
							radioInfo.setCreateTime(createTime);
							categoryIdMap.get(categoryId).getRadioInfoList().add(radioInfo);
						} else {
							CategoryInfo categoryInfo = new CategoryInfo();
							categoryInfo.setCategoryId(categoryId);
							categoryInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
							RadioInfo radioInfo = new RadioInfo();
							int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
							String detail = cursor.getString(cursor.getColumnIndex("detail"));
							long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
							radioInfo.setRadioId(radioId);
							radioInfo.setName(name);
							radioInfo.setCoverUrl(coverUrl);
							radioInfo.setDetail(detail);
							radioInfo.setCreateTime(createTime);

							ArrayList<RadioInfo> currentRadioInfoList = new ArrayList<RadioInfo>();
							currentRadioInfoList.add(radioInfo);
							categoryInfo.setRadioInfoList(currentRadioInfoList);
							list.add(categoryInfo);							
							categoryIdMap.put(categoryId, categoryInfo);
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;

	}
	
	
	
	
	/**
	 * 根据分类ID获取该分类及其电台信息
	 */
	public static CategoryInfo getCategoryWithRadios(DatabaseManager dm, int categoryId) {
		Cursor cursor = null;
		CategoryInfo resultCategoryInfo = null;
		ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
		if (dm.isOpen()) {
			String caf = CategoryAssocRadioInfo.class.getSimpleName();
			String cii = CategoryInfo.class.getSimpleName();
			String ri = RadioInfo.class.getSimpleName();
			// categoryId is an int appended into the SQL text rather than bound. A category that
			// exists but has no links, or whose links point at missing radios, yields no rows and
			// the method returns null.
			String sql = new StringBuilder().append("select ").append(caf).append(".*,").append(cii).append(".*,").append(ri).append(".* from ").append(caf).append(" ,").append(cii).append(" , ").append(ri).append("  where ").append(cii).append(".categoryId=").append(categoryId).append(" and ").append(caf).append(".categoryId=").append(cii).append(".categoryId").append(" and ").append(caf).append(".radioId=").append(ri).append(".radioId").append(" order by ").append(cii).append(".sortId asc,").append(caf).append(".sortId asc").toString();

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
			}
			SparseArray<CategoryInfo> categoryMap = new SparseArray<CategoryInfo>();
			try {
				cursor = dm.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String[] colNames = cursor.getColumnNames();
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(LOG_TAG_DATABASE, 2, "colNames is:" + Arrays.toString(colNames));
						}
						// The map is keyed by the argument, not by a column, so the first row
						// builds the CategoryInfo with its categoryName and every later row
						// appends its radio.
						if (categoryMap.get(categoryId) != null) {
							RadioInfo radioInfo = new RadioInfo();
							int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
							String detail = cursor.getString(cursor.getColumnIndex("detail"));
							long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
							radioInfo.setRadioId(radioId);
							radioInfo.setName(name);
							radioInfo.setCoverUrl(coverUrl);
							radioInfo.setDetail(detail);
							radioInfo.setCreateTime(createTime);
							categoryMap.get(categoryId).getRadioInfoList().add(radioInfo);
						} else {
							CategoryInfo categoryInfo = new CategoryInfo();
							categoryInfo.setCategoryId(categoryId);
							categoryInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
							RadioInfo radioInfo = new RadioInfo();
							int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
							String detail = cursor.getString(cursor.getColumnIndex("detail"));
							long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
							radioInfo.setRadioId(radioId);
							radioInfo.setName(name);
							radioInfo.setCoverUrl(coverUrl);
							radioInfo.setDetail(detail);
							radioInfo.setCreateTime(createTime);

							ArrayList<RadioInfo> currentRadioInfoList = new ArrayList<RadioInfo>();
							currentRadioInfoList.add(radioInfo);
							categoryInfo.setRadioInfoList(currentRadioInfoList);
							list.add(categoryInfo);
							categoryMap.put(categoryId, categoryInfo);
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// The list can hold at most one element since only one key is ever used; null means
			// the database was closed or the join returned no rows.
			resultCategoryInfo = list.size() > 0 ? list.get(0) : null;
		}
		return resultCategoryInfo;
	}
	
	/**
	 * 根据tabId获取分类列表（包含各自的电台）
	 */
	public static List<CategoryInfo> getCategoriesByTab(DatabaseManager dm, int listId) {
		ArrayList<CategoryInfo> list = new ArrayList<CategoryInfo>();
		if (dm.isOpen()) {
			String caf = CategoryAssocRadioInfo.class.getSimpleName();
			String cii = CategoryInfo.class.getSimpleName();
			String ri = RadioInfo.class.getSimpleName();
			// Same join and grouping as getCategoriesWithRadios, restricted to categories whose
			// tabId equals listId; listId is an int appended into the text. Categories of the tab
			// with no linked radio are absent from the result.
			String sql = new StringBuilder().append("select ").append(caf).append(".*,").append(cii).append(".*,")
					.append(ri).append(".* from ").append(caf).append(" ,").append(cii).append(" , ").append(ri)
					.append("  where ").append(cii).append(".tabId=").append(listId).append(" and ").append(caf)
					.append(".categoryId=").append(cii).append(".categoryId").append(" and ").append(caf).append(".radioId=")
					.append(ri).append(".radioId").append(" order by ").append(cii).append(".sortId asc,")
					.append(caf).append(".sortId asc").toString();

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
			}
			SparseArray<CategoryInfo> categoryIdMap = new SparseArray<CategoryInfo>();
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String[] colNames = cursor.getColumnNames();
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(LOG_TAG_DATABASE, 2, "colNames is:" + Arrays.toString(colNames));
						}
						int categoryId = cursor.getInt(cursor.getColumnIndex("categoryId"));
						if (categoryIdMap.get(categoryId) != null) {
							RadioInfo radioInfo = new RadioInfo();
							int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
							String detail = cursor.getString(cursor.getColumnIndex("detail"));
							long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
							radioInfo.setRadioId(radioId);
							radioInfo.setName(name);
							radioInfo.setCoverUrl(coverUrl);
							radioInfo.setDetail(detail);
							radioInfo.setCreateTime(createTime);
							categoryIdMap.get(categoryId).getRadioInfoList().add(radioInfo);
						} else {
							CategoryInfo categoryInfo = new CategoryInfo();
							categoryInfo.setCategoryId(categoryId);
							categoryInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
							RadioInfo radioInfo = new RadioInfo();
							int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
							String name = cursor.getString(cursor.getColumnIndex("name"));
							String coverUrl = cursor.getString(cursor.getColumnIndex("coverUrl"));
							String detail = cursor.getString(cursor.getColumnIndex("detail"));
							long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
							radioInfo.setRadioId(radioId);
							radioInfo.setName(name);
							radioInfo.setCoverUrl(coverUrl);
							radioInfo.setDetail(detail);
							radioInfo.setCreateTime(createTime);
							ArrayList<RadioInfo> currentRadioInfoList = new ArrayList<RadioInfo>();
							currentRadioInfoList.add(radioInfo);
							categoryInfo.setRadioInfoList(currentRadioInfoList);
							list.add(categoryInfo);
							categoryIdMap.put(categoryId, categoryInfo);
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;

	}

	
	/**
	 * 获取已下载但未同步的文件信息
	 */
	public static List<RadioFileInfo> getPendingDownloadFiles(DatabaseManager dm) {
		ArrayList<RadioFileInfo> list = new ArrayList<RadioFileInfo>();
		if (dm.isOpen()) {
			String tableName = new RadioFileInfo().getTableName();
			Cursor cursor = null;
			try {
				// Selects distinct rows with status 7 and fileSyncFlag 0, smallest fileId first.
				// markFilesSynced sets fileSyncFlag to 1, which removes a file from this result;
				// markFilesPending and the sync methods set it back to 0.
				cursor = dm.queryWith(true, tableName, null, "status=? and fileSyncFlag=?", new String[] { String.valueOf(7), String.valueOf(0) }, null, null, "fileId asc", null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						RadioFileInfo rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
						list.add(rfi);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}

	/**
	 * 通过文件的md5查询对应电台
	 */
	public static ArrayList<RadioFileGroup> findRadiosByFileMd5s(DatabaseManager dm, List<String> fileInfoMd5List) {
		ArrayList<RadioFileGroup> list = new ArrayList<RadioFileGroup>();
		if (!dm.isOpen()) {
			return list;
		}
		if (fileInfoMd5List == null || fileInfoMd5List.size() == 0) {
			return list;
		}
		String rafiName = new RadioAssocFileInfo().getTableName();
		String riName = new RadioInfo().getTableName();
		String rfiName = new RadioFileInfo().getTableName();
		// Per md5 two queries run: fileInfoSql finds the fileId, and this one finds a radio
		// through the association table. With the left join, an association whose radio row is
		// missing still returns a row.
		String sql = "select rafi._id as rafiid,ri._id as riid,ri.name as riname,ri.radioId,rafi.fileId,ri.fileListId from " + rafiName + " rafi left join " + riName + " ri on rafi.radioId=ri.radioId " + " where rafi.fileId=? ";

		String fileInfoSql = "select fi.fileId from " + rfiName + " fi where fi.md5=?";
		int size = fileInfoMd5List.size();
		SparseArray<RadioFileGroup> tempMap = new SparseArray<RadioFileGroup>();
		long mainStartTime = System.currentTimeMillis();
		for (int i = 0; i < size; i++) {
			String fileInfoMd5 = fileInfoMd5List.get(i);
			Cursor cursor = null;
			long startTime = System.currentTimeMillis();
			int fileInfoId = -1;
			try {
				// Only the first row is read, so if several files share an md5 the first one
				// SQLite returns is used. fileInfoId stays -1 when no file matches, and an id of 0
				// or below skips the radio lookup.
				cursor = dm.rawQuery(fileInfoSql, new String[] { fileInfoMd5 });
				if (cursor != null && cursor.moveToFirst()) {
					fileInfoId = cursor.getInt(cursor.getColumnIndex("fileId"));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			if (fileInfoId > 0) {
				try {
					cursor = dm.rawQuery(sql, new String[] { String.valueOf(fileInfoId) });
					if (cursor != null && cursor.moveToFirst()) {
						// Only the first association row is read, so a file linked to several
						// radios is grouped under one of them; a radioId of 0 or below is skipped.
						// Groups are appended to the result when first created, so radios appear
						// in the order their first file was found. Example: md5s a, b, c map to
						// files 11, 12, 13, with 11 and 13 under radio 5 and 12 under radio 8;
						// result is [radio 5 {11, 13}, radio 8 {12}].
						int radioId = cursor.getInt(cursor.getColumnIndex("radioId"));
						if (radioId > 0) {
							RadioFileGroup radioFileGroup = tempMap.get(radioId);
							if (radioFileGroup == null) {
								radioFileGroup = new RadioFileGroup();
								String name = cursor.getString(cursor.getColumnIndex("riname"));
								int fileListId = cursor.getInt(cursor.getColumnIndex("fileListId"));
								radioFileGroup.setRadioId(radioId);
								radioFileGroup.setName(name);
								radioFileGroup.setFileListId(fileListId);
								radioFileGroup.addFileId(fileInfoId);
								tempMap.put(radioId, radioFileGroup);
								list.add(radioFileGroup);
							} else {
								radioFileGroup.addFileId(fileInfoId);
							}
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

			if (LogHelper.isDebugEnabled()) {
				long endTime = System.currentTimeMillis();
				long totalTime = endTime - startTime;
				LogHelper.log(LOG_TAG_DATABASE, 2, "queyrRadioInfoBySingleMd5 cost time is:" + totalTime);
			}
		}
		if (LogHelper.isDebugEnabled()) {
			long endTime = System.currentTimeMillis();
			long totalTime = endTime - mainStartTime;
			LogHelper.log(LOG_TAG_DATABASE, 2, "queyrRadioInfoByMd5List total cost time is:" + totalTime);
		}
		return list;
	}

	
	/**
	 * 获取已下载但未同步的换歌文件
	 */
	public static List<ChangeMusicFileInfo> getPendingChangeMusicFiles(DatabaseManager db) {
		ArrayList<ChangeMusicFileInfo> list = new ArrayList<ChangeMusicFileInfo>();
		if (db.isOpen()) {
			String tableName = new ChangeMusicFileInfo().getTableName();
			Cursor cursor = null;
			try {
				// Same selection as getPendingDownloadFiles but on the change-music table and its
				// cmFileSyncFlag column.
				cursor = db.queryWith(true, tableName, null, "status=? and cmFileSyncFlag=?", new String[] { String.valueOf(7), String.valueOf(0) }, null, null, "fileId asc", null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						ChangeMusicFileInfo cmfi = (ChangeMusicFileInfo) EntityMapper.cursorToEntity(ChangeMusicFileInfo.class, cursor);
						list.add(cmfi);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}
	
	

	/**
	 * 加载指定类型的消息，有数据时先清空传入的列表
	 */
	public static void loadMessagesByType(List<MessageInfo> messages, DatabaseManager dm, int type) {
		if (dm.isOpen()) {
			String tableName = new MessageInfo().getTableName();
			Cursor cursor = null;
			try {
				cursor = dm.queryWith(true, tableName, null, "type=?", new String[] { String.valueOf(type) }, null, null, "msgId desc", null);
				if (cursor != null && cursor.moveToFirst()) {
					// The caller's list is cleared only when at least one message of the type
					// exists; with no rows it keeps its old contents. Rows arrive highest msgId
					// first.
					if (cursor.getCount() > 0) {
						messages.clear();
					}
					do {
						MessageInfo mi = (MessageInfo) EntityMapper.cursorToEntity(MessageInfo.class, cursor);
						messages.add(mi);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * 加载所有第三方播放器信息
	 */
	public static void loadExternalPlayers(List<ExternalPalyerInfo> externalPlayers, DatabaseManager dm) {
		if (dm.isOpen()) {
			String tableName = new ExternalPalyerInfo().getTableName();
			Cursor cursor = null;
			try {
				// Unlike loadMessagesByType, the list is cleared before the query whenever the
				// database is open, so an empty table leaves it empty. Rows arrive highest sortId
				// first.
				externalPlayers.clear();
				cursor = dm.queryWith(true, tableName, null, null, null,null,null, "sortId desc", null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						ExternalPalyerInfo player = (ExternalPalyerInfo) EntityMapper.cursorToEntity(ExternalPalyerInfo.class, cursor);
						externalPlayers.add(player);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}	
	
	/**
	 * 标识下载文件为等待状态
	 */
	public static void markFilesPending(DatabaseManager dm, List<Integer> fileInfoIdList) {
		if (!dm.isOpen()) {
			return;
		}
		if (fileInfoIdList == null || fileInfoIdList.size() == 0) {
			return;
		}
		try {
			dm.beginTransaction();
			int size = fileInfoIdList.size();
			String fileTableName = new RadioFileInfo().getTableName();
			String assocTableName = new RadioAssocFileInfo().getTableName();
			for (int i = 0; i < size; i++) {
				Integer fileId = fileInfoIdList.get(i);
				// Each fileId gets status 1 and fileSyncFlag 0 on its file row, and every
				// association of that file, for every radio, gets assocSyncFlag 0 and
				// assocHasMusic 0. All ids share one transaction; an id with no rows changes
				// nothing.
				ContentValues values = new ContentValues();
				values.put("status", 1);
				values.put("fileSyncFlag", 0);
				dm.updateWhere(fileTableName, values, "fileId =? ", new String[] { String.valueOf(fileId) });
				ContentValues assocValues = new ContentValues();
				assocValues.put("assocSyncFlag", 0);
				assocValues.put("assocHasMusic", 0);
				dm.updateWhere(assocTableName, assocValues, "fileId=?", new String[] { String.valueOf(fileId) });
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}

	}
	
	
	/**
	 * 文件下载完毕后，更新标识
	 */
	public static void markFilesSynced(DatabaseManager dm, List<Integer> fileInfoIdList) {
		if (!dm.isOpen()) {
			return;
		}
		if (fileInfoIdList == null || fileInfoIdList.size() == 0) {
			return;
		}
		try {
			dm.beginTransaction();
			int size = fileInfoIdList.size();
			String fileTableName = new RadioFileInfo().getTableName();
			String assocTableName = new RadioAssocFileInfo().getTableName();
			for (int i = 0; i < size; i++) {
				Integer fileId = fileInfoIdList.get(i);
				// Counterpart of markFilesPending with status left unchanged: the file row gets
				// fileSyncFlag 1 and every association of the file gets assocHasMusic 1 and
				// assocSyncFlag 1.
				ContentValues values = new ContentValues();
				values.put("fileSyncFlag", 1);
				dm.updateWhere(fileTableName, values, "fileId =? ", new String[] { String.valueOf(fileId) });
				ContentValues assocValues = new ContentValues();
				assocValues.put("assocHasMusic", 1);
				assocValues.put("assocSyncFlag", 1);
				dm.updateWhere(assocTableName, assocValues, "fileId=?", new String[] { String.valueOf(fileId) });
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}

	}

	/**
	 * 将指定文件的电台关联标识为已有音乐且已同步
	 */
	public static void markAssocHasMusic(DatabaseManager dm, List<Integer> assocHasMusicList) {
		if (!dm.isOpen()) {
			return;
		}
		if (assocHasMusicList == null || assocHasMusicList.size() == 0) {
			return;
		}
		try {
			dm.beginTransaction();
			int size = assocHasMusicList.size();
			String assocTableName = new RadioAssocFileInfo().getTableName();
			for (int i = 0; i < size; i++) {
				Integer fileId = assocHasMusicList.get(i);
				// Sets both association flags to 1 for every radio linked to each fileId, leaving
				// the file rows untouched; only the bound fileId changes from pass to pass.
				String sql = "update " + assocTableName + " set assocHasMusic=?,assocSyncFlag=? where fileId=?";
				dm.execSQL(sql, new String[] { String.valueOf(1), String.valueOf(1), fileId.toString() });
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	
	/**
	 * 批量同步文件状态
	 */
	public static void syncFileStates(DatabaseManager dm, long accountId, List<FileSyncItem> pbFileSyncItemList) {
		// Null entries are skipped and each remaining item is handled by syncFileState in its own
		// transaction. An exception from one item stops the loop, while items handled before it
		// have already ended their own transactions.
		for (int i = 0; i < pbFileSyncItemList.size(); i++) {
			FileSyncItem pbFileSyncItem = pbFileSyncItemList.get(i);
			if (pbFileSyncItem == null) {
				continue;
			}
			syncFileState(dm, accountId, pbFileSyncItem);
		}
	}
	
	/**
	 * 根据文件id，同步文件状态
	 */
	public static void syncFileState(DatabaseManager dm, long accountId, FileSyncItem pbFileSyncItem) {
		// Each call runs in its own transaction. A fileId with no local row changes nothing. The
		// row rules match the per-file reconciliation in syncCenterRadioAndFileInfo.
		String radioFileTableName = new RadioFileInfo().getTableName();
		try {
			dm.beginTransaction();
			Cursor cursor = null;
			RadioFileInfo rfi = null;
			try {
				// fileId is appended into the SQL text, and only the first matching row is mapped.
				String sql = "select * from " + radioFileTableName + " where fileId = " + pbFileSyncItem.getFileId();
				cursor = dm.rawQuery(sql, null); 
				if (cursor != null && cursor.moveToFirst()) {
					rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if (rfi != null) {
				int originalFileSyncFlag = rfi.getFileSyncFlag();
				int status = rfi.getStatus();
				DownloadManager dwm = DownloadManager.getInstance();
				// When the item's fileStatus is 1 and the row's flag is not yet 1, the row ends
				// with status 1 and fileSyncFlag 1 whichever way the cancel goes; a row already at
				// flag 1 is not written.
				if (pbFileSyncItem.getFileStatus() == 1) {
					if (originalFileSyncFlag != 1) {
						// 取消下载任务，取消失败时删除临时文件和本地文件
						boolean cancelTaskResult = dwm.cancelTask(rfi.getUrl(), Integer.valueOf(2));
						// On a false result the partial file at the save path plus ".incomplete"
						// and the finished file at the save path are both removed; on a true
						// result no files are touched here.
						if (cancelTaskResult) {
							rfi.setStatus(1);
							rfi.setFileSyncFlag(1);
						} else {
							String filePath = rfi.makeSavePath(accountId);
							String tempFilePath = filePath + ".incomplete";
							File tempFile = new File(tempFilePath);
							if (tempFile.exists()) {
								tempFile.delete();
							}
							File targetFile = new File(filePath);
							if (targetFile.exists()) {
								targetFile.delete();
							}
							rfi.setStatus(1);
							rfi.setFileSyncFlag(1);
						}
						dm.update(rfi);
					}
				} else {
					// Any other fileStatus: a row whose flag is not 0 is reset to flag 0 and
					// status 1. A row already at flag 0 is rewritten only when its status is 7 and
					// the file at makeSavePath is missing; with the file present, or any other
					// status, it is left as it is.
					if (originalFileSyncFlag != 0) {
						rfi.setFileSyncFlag(0);
						rfi.setStatus(1);
						dm.update(rfi);
					} else {
						if (status == 7) {
							String filePath = rfi.makeSavePath(accountId);
							File targetFile = new File(filePath);
							if (!targetFile.exists()) {
								// 已下载但本地文件不存在，重置状态
								rfi.setFileSyncFlag(0);
								rfi.setStatus(1);
								dm.update(rfi);
							}
						}
					}
				}
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	/**
	 * 同步电台列表及电台文件列表
	 * 
	 * @param dbFilterValue 为-1时处理所有文件，否则只处理该电台下的文件
	 */
	public static void syncCenterRadioAndFileInfo(DatabaseManager dm, long accountId, int dbFilterValue, List<RadioFileGroup> centerRadioAssocFileInfoList, List<Integer> centerFileIdList) {
		if (!dm.isOpen()) {
			return;
		}
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(LOG_TAG_DATABASE, 2, "syncCenterRadioAndFileInfo() is called,centerRIList size is:" + (centerRadioAssocFileInfoList != null ? centerRadioAssocFileInfoList.size() : 0) + ",centerFileIdList is:" + centerFileIdList);
		}
		long startTime = System.currentTimeMillis();
		// Both lists must be non-null, since their size() is called here and below. The work runs
		// in three phases inside one transaction: load local radios and files, compute changed and
		// new rows in memory, then write them in a batch at the end.
		int centerRIListSize = centerRadioAssocFileInfoList.size();
		try {
			dm.beginTransaction();
			String radioTableName = new RadioInfo().getTableName();
			String radioFileTableName = new RadioFileInfo().getTableName();
			String rafTableName = new RadioAssocFileInfo().getTableName();
			SparseArray<RadioInfo> localRadioSparseArray = new SparseArray<RadioInfo>();
			Cursor cursor = null;
			try {
				String sql = "select * from " + radioTableName;
				cursor = dm.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						RadioInfo radioInfo = (RadioInfo) EntityMapper.cursorToEntity(RadioInfo.class, cursor);
						localRadioSparseArray.put(radioInfo.getRadioId(), radioInfo);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			SparseArray<RadioFileInfo> localFileInfoMap = new SparseArray<RadioFileInfo>();
			// With dbFilterValue -1 every file row is reconciled; any other value is used as a
			// radioId, and only files associated with that radio are loaded, through the same join
			// as getRadioFilesByRadioId. The filter applies only to file rows: every radio group
			// in centerRadioAssocFileInfoList is processed below either way.
			if (dbFilterValue == -1) {
				try {
					String sql = "select * from " + radioFileTableName;
					cursor = dm.rawQuery(sql, null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							RadioFileInfo rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
							localFileInfoMap.put(rfi.getFileId(), rfi);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				String sql = "select rafi._id as rafiid,rfi._id as rfiid,* from " + rafTableName + " rafi" + " left join " + radioFileTableName + " rfi on rafi.fileId=rfi.fileId" + " where rafi.radioId = ?" + " and rfi.fileId is not null";
				try {
					cursor = dm.rawQuery(sql, new String[] { String.valueOf(dbFilterValue) });
					if (cursor != null && cursor.moveToFirst()) {
						do {
							RadioFileInfo rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
							// The rfiid alias restores the file row's own _id, since "*" also
							// carries the association's _id, and the write phase updates these
							// entities.
							long rfiid = cursor.getLong(cursor.getColumnIndex("rfiid"));
							rfi.setId(rfiid);
							localFileInfoMap.put(rfi.getFileId(), rfi);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "centerFileIdList is:" + centerFileIdList);
			}
			// Set of fileIds the center reports; membership decides which of the rules below
			// applies to each local file.
			SparseArray<Integer> centerFileSparseArray = new SparseArray<Integer>();
			int centerFileIdListSize = centerFileIdList.size();
			for (int i = 0; i < centerFileIdListSize; i++) {
				Integer fileId = centerFileIdList.get(i);
				centerFileSparseArray.put(fileId, fileId);
			}
			int localFileInfoListSize = localFileInfoMap.size();
			// 需要更新的集合
			ArrayList<RadioFileInfo> updateFileList = new ArrayList<RadioFileInfo>();
			DownloadManager downloadManager = DownloadManager.getInstance();
			for (int i = 0; i < localFileInfoListSize; i++) {
				int fileId = localFileInfoMap.keyAt(i);
				RadioFileInfo rfi = localFileInfoMap.get(fileId);
				int originalFileSyncFlag = rfi.getFileSyncFlag();
				int status = rfi.getStatus();
				// A listed file whose flag is not 1 ends at status 1 and fileSyncFlag 1 and is
				// queued for update. Any disk deletes happen right away, while the row update
				// waits for the write phase.
				if (centerFileSparseArray.get(fileId) != null) {
					// 中心端已有该文件：取消下载，取消失败时删除临时文件和本地文件
					if (originalFileSyncFlag != 1) {
						boolean cancelTaskResult = downloadManager.cancelTask(rfi.getUrl(), Integer.valueOf(2));
						if (cancelTaskResult) {
							rfi.setStatus(1);
							rfi.setFileSyncFlag(1);
						} else {
							String filePath = rfi.makeSavePath(accountId);
							String tempFilePath = filePath + ".incomplete";
							File tempFile = new File(tempFilePath);
							if (tempFile.exists()) {
								tempFile.delete();
							}
							File targetFile = new File(filePath);
							if (targetFile.exists()) {
								targetFile.delete();
							}
							rfi.setStatus(1);
							rfi.setFileSyncFlag(1);
						}
						updateFileList.add(rfi);
					}
				} else {
					// A file the center does not list is reset to flag 0 and status 1 if its flag
					// was not 0; a flag-0 row with status 7 is reset only when its file is missing
					// on disk. Example: local files 10 (flag 1) and 11 (flag 0, status 7, file
					// present) with center {12}: 10 is reset, 11 is left alone.
					if (originalFileSyncFlag != 0) {
						rfi.setFileSyncFlag(0);
						rfi.setStatus(1);
						updateFileList.add(rfi);
					} else {
						if (status == 7) {
							String filePath = rfi.makeSavePath(accountId);
							File targetFile = new File(filePath);
							if (!targetFile.exists()) {
								// 已下载但本地文件不存在，重置状态
								rfi.setFileSyncFlag(0);
								rfi.setStatus(1);
								updateFileList.add(rfi);
							}
						}
					}
				}
			}
			ArrayList<RadioAssocFileInfo> updateAssocList = new ArrayList<RadioAssocFileInfo>();
			ArrayList<RadioAssocFileInfo> insertAssocList = new ArrayList<RadioAssocFileInfo>();
			for (int i = 0; i < centerRIListSize; i++) {
				RadioFileGroup pbRadioAssocFileInfo = centerRadioAssocFileInfoList.get(i);
				int radioId = pbRadioAssocFileInfo.getRadioId();
				int fileListId = pbRadioAssocFileInfo.getFileListId();
				RadioInfo radioDB = localRadioSparseArray.get(radioId);
				// A radio group is skipped when the radio is not stored locally or when its
				// fileListId differs from the stored one, so associations are reconciled only when
				// both sides carry the same file list id; updateRadioFileListId sets the stored
				// value this check reads.
				if (radioDB == null) {
					continue;
				}
				if (fileListId != radioDB.getFileListId()) {
					continue;
				}
				HashMap<String, Integer> centerAssocMap = new HashMap<String, Integer>();
				List<Integer> pbFileIdList = pbRadioAssocFileInfo.getFileIdList();
				int pbFileIdListSize = pbFileIdList.size();
				List<Integer> pbAssocHasMusicList = pbRadioAssocFileInfo.getAssocHasMusicList();
				// getFileIdList and getAssocHasMusicList are read as parallel lists: index j of
				// one pairs with index j of the other, so the flag list must be at least as long
				// as the id list. Keys join radioId and fileId with an underscore: radio 12, file
				// 345 becomes "12_345".
				for (int j = 0; j < pbFileIdListSize; j++) {
					Integer pbFileId = pbFileIdList.get(j);
					Integer pbAssocHasMusic = pbAssocHasMusicList.get(j);
					centerAssocMap.put(radioId + "_" + pbFileId.intValue(), pbAssocHasMusic);
				}

				// Local associations of the radio are keyed the same way so the two maps can be
				// compared key by key; a second stored row with the same radioId and fileId
				// overwrites the first in the map.
				HashMap<String, RadioAssocFileInfo> localAssocMap = new HashMap<String, RadioAssocFileInfo>();
				String localRadioAssocFileSql = "select * from " + rafTableName + " rafi where radioId=?";
				try {
					cursor = dm.rawQuery(localRadioAssocFileSql, new String[] { String.valueOf(radioId) });
					if (cursor != null && cursor.moveToFirst()) {
						do {
							RadioAssocFileInfo raf = (RadioAssocFileInfo) EntityMapper.cursorToEntity(RadioAssocFileInfo.class, cursor);
							int tempRadioId = raf.getRadioId();
							int tempFileId = raf.getFileId();
							localAssocMap.put(tempRadioId + "_" + tempFileId, raf);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				// A local link the center also has takes the center's assocHasMusic and
				// assocSyncFlag 1; a link the center lacks is cleared to assocSyncFlag 0 and
				// assocHasMusic 0. Either way it is queued only when a value actually changed, so
				// unchanged rows cause no write.
				for (Map.Entry<String, RadioAssocFileInfo> entry : localAssocMap.entrySet()) {
					String key = entry.getKey();
					RadioAssocFileInfo dbRaf = entry.getValue();
					boolean needUpdate = false;
					Integer centerAssocHasMusic = centerAssocMap.get(key);
					if (centerAssocHasMusic != null) {
						if (dbRaf.getAssocHasMusic() != centerAssocHasMusic) {
							dbRaf.setAssocHasMusic(centerAssocHasMusic);
							needUpdate = true;
						}
						if (dbRaf.getAssocSyncFlag() != 1) {
							dbRaf.setAssocSyncFlag(1);
							needUpdate = true;
						}
						if (needUpdate) {
							updateAssocList.add(dbRaf);
						}

					} else {
						needUpdate = false;
						if (dbRaf.getAssocSyncFlag() != 0) {
							dbRaf.setAssocSyncFlag(0);
							needUpdate = true;
						}
						if (dbRaf.getAssocHasMusic() != 0) {
							dbRaf.setAssocHasMusic(0);
							needUpdate = true;
						}
						if (needUpdate) {
							updateAssocList.add(dbRaf);
						}
					}
				}

				// Center links with no local row are queued as new associations with assocSyncFlag
				// 1 and the center's assocHasMusic; radioId and fileId are parsed back out of the
				// key, so "12_345" gives radio 12 and file 345. No sortId is set on these rows.
				for (Map.Entry<String, Integer> entry : centerAssocMap.entrySet()) {
					String key = entry.getKey();
					Integer assocHasMusic = entry.getValue();
					if (localAssocMap.get(key) == null) {
						RadioAssocFileInfo raf = new RadioAssocFileInfo();
						String[] keyArray = key.split("_");
						int tempRadioId = Integer.parseInt(keyArray[0]);
						int tempFileId = Integer.parseInt(keyArray[1]);
						raf.setRadioId(tempRadioId);
						raf.setFileId(tempFileId);
						raf.setAssocSyncFlag(1);
						raf.setAssocHasMusic(assocHasMusic);
						insertAssocList.add(raf);
					}
				}
			}

			// Write phase: file updates, then association updates, then inserts, all inside the
			// transaction opened above; nothing before this point has written to the database.
			int updateFileListSize = updateFileList.size();
			for (int i = 0; i < updateFileListSize; i++) {
				RadioFileInfo rfi = updateFileList.get(i);
				dm.update(rfi);
			}

			int updateAssocListSize = updateAssocList.size();
			for (int i = 0; i < updateAssocListSize; i++) {
				RadioAssocFileInfo raf = updateAssocList.get(i);
				dm.update(raf);
			}

			int insertAssocListSize = insertAssocList.size();
			for (int i = 0; i < insertAssocListSize; i++) {
				RadioAssocFileInfo raf = insertAssocList.get(i);
				dm.insert(raf);
			}

			long endTime = System.currentTimeMillis();
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sync file info cost time is:" + (endTime - startTime) + ",centerFileIdList size is:" + centerFileIdList.size() + ",localFileInfoMap size is:" + localFileInfoMap.size() + ",updateFileList size is:" + updateFileList.size() + ",centerRIList size is:" + centerRadioAssocFileInfoList.size() + ",updateAssocList size is:" + updateAssocList.size() + ",insertAssocList size is:" + insertAssocList.size());
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	
	/**
	 * 根据中心端列表版本及文件ID列表，同步换歌文件状态
	 */
	public static void syncChangeMusicAssoc(DatabaseManager dm, long accountId, long changeListVer, List<Integer> centerFileIdList) {
		try {
			dm.beginTransaction();
			// The local change-list version lives in SharedPreferences named after the accountId
			// under "change_music_list_ver", defaulting to -1 when absent; this method only reads
			// it. There is no isOpen() test.
			SharedPreferences sp = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(accountId), Context.MODE_PRIVATE);
			long localChangeListVer = sp.getLong("change_music_list_ver", -1);
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "centerListId is:" + changeListVer + ",phoneListId is:" + localChangeListVer);
			}
			String sql = "select * from " + new ChangeMusicFileInfo().getTableName() + " cmfi order by cmfi.fileId desc";
			Cursor cursor = null;
			ArrayList<ChangeMusicFileInfo> phoneChangeMusicFileList = new ArrayList<ChangeMusicFileInfo>();
			try {
				cursor = dm.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						ChangeMusicFileInfo changeMusicFileInfo = (ChangeMusicFileInfo) EntityMapper.cursorToEntity(ChangeMusicFileInfo.class, cursor);
						phoneChangeMusicFileList.add(changeMusicFileInfo);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Three cases by version: a center version other than -1 and above the local one runs
			// the first branch; equal versions (center not -1) reconcile against centerFileIdList;
			// a center version of -1 or below the local one runs the last branch. Example: local
			// -1 and center 4 takes the first; local 4 and center 4 the second; center 3 with
			// local 5, or center -1, the last.
			if (changeListVer != -1 && changeListVer >= localChangeListVer) {
				// 中心端列表版本不低于本地版本
				if (changeListVer > localChangeListVer) {
					// Newer center list: every row with status 7 drops to status 1 and its file at
					// makeSavePath is deleted, and every row with cmFileSyncFlag 1 drops to 0.
					// Rows with flag 0 and a status other than 7 are not written.
					int phoneChangeMusicFileListSize = phoneChangeMusicFileList.size();
					ArrayList<ChangeMusicFileInfo> updateList = new ArrayList<ChangeMusicFileInfo>();
					for (int i = 0; i < phoneChangeMusicFileListSize; i++) {
						ChangeMusicFileInfo cmfi = phoneChangeMusicFileList.get(i);
						int cmFileSyncFlag = cmfi.getCmFileSyncFlag();
						int status = cmfi.getStatus();
						if (cmFileSyncFlag == 1) {
							cmfi.setCmFileSyncFlag(0);
							if (status == 7) {
								cmfi.setStatus(1);
								String filePath = cmfi.makeSavePath(accountId);
								File targetFile = new File(filePath);
								if (targetFile.exists()) {
									targetFile.delete();
								}
							}
							updateList.add(cmfi);
						} else {
							if (status == 7) {
								cmfi.setStatus(1);
								updateList.add(cmfi);
								String filePath = cmfi.makeSavePath(accountId);
								File targetFile = new File(filePath);
								if (targetFile.exists()) {
									targetFile.delete();
								}
							}
						}
					}
					int updateListSize = updateList.size();
					for (int i = 0; i < updateListSize; i++) {
						ChangeMusicFileInfo cmfi = updateList.get(i);
						dm.update(cmfi);
					}
				} else {
					// Equal versions: centerFileIdList becomes a lookup set; a null or empty list
					// leaves it empty, so every local row then counts as absent from the center.
					SparseArray<Integer> centerChangeMusicSparseArray = new SparseArray<Integer>();
					if (centerFileIdList != null && centerFileIdList.size() > 0) {
						int centerFileIdListSize = centerFileIdList.size();
						for (int i = 0; i < centerFileIdListSize; i++) {
							Integer fileId = centerFileIdList.get(i);
							centerChangeMusicSparseArray.put(fileId, fileId);
						}
					}
					DownloadManager downloadManager = DownloadManager.getInstance();
					boolean deleteFileNotInCenter = false;
					int phoneChangeMusicFileListSize = phoneChangeMusicFileList.size();
					ArrayList<ChangeMusicFileInfo> updateList = new ArrayList<ChangeMusicFileInfo>();
					for (int i = 0; i < phoneChangeMusicFileListSize; i++) {
						ChangeMusicFileInfo cmfi = phoneChangeMusicFileList.get(i);
						int cmFileSyncFlag = cmfi.getCmFileSyncFlag();
						int status = cmfi.getStatus();
						// Rows the center lists follow the same cancel-and-flag rule as radio
						// files in syncCenterRadioAndFileInfo, ending at status 1 and
						// cmFileSyncFlag 1 when the flag was not already 1.
						if (centerChangeMusicSparseArray.get(cmfi.getFileId()) != null) {
							if (cmFileSyncFlag != 1) {
								// 未同步的情况：取消下载，取消失败时删除临时文件和本地文件
								boolean cancelTaskResult = downloadManager.cancelTask(cmfi.getUrl(), Integer.valueOf(2));
								if (cancelTaskResult) {
									cmfi.setStatus(1);
									cmfi.setCmFileSyncFlag(1);
								} else {
									String filePath = cmfi.makeSavePath(accountId);
									String tempFilePath = filePath + ".incomplete";
									File tempFile = new File(tempFilePath);
									if (tempFile.exists()) {
										tempFile.delete();
									}
									File targetFile = new File(filePath);
									if (targetFile.exists()) {
										targetFile.delete();
									}
									cmfi.setStatus(1);
									cmfi.setCmFileSyncFlag(1);
								}
								updateList.add(cmfi);
							}
						} else {
							// 只要有一个文件不在中心端列表中，则deleteFileNotInCenter为true
							deleteFileNotInCenter = true;
							// Rows the center does not list are reset to flag 0 and status 1 when
							// the flag is set, or when status is 7 and the file is missing; any
							// such row, changed or not, sets deleteFileNotInCenter.
							if (cmFileSyncFlag != 0) {
								cmfi.setCmFileSyncFlag(0);
								cmfi.setStatus(1);
								updateList.add(cmfi);
							} else if (status == 7) {
								String filePath = cmfi.makeSavePath(accountId);
								File targetFile = new File(filePath);
								if (!targetFile.exists()) {
									// 已下载但本地文件不存在，重置状态
									cmfi.setCmFileSyncFlag(0);
									cmfi.setStatus(1);
									updateList.add(cmfi);
								}
							}
						}
					}
					int updateListSize = updateList.size();
					for (int i = 0; i < updateListSize; i++) {
						ChangeMusicFileInfo cmfi = updateList.get(i);
						dm.update(cmfi);
					}
					// The preference is removed with a synchronous commit; this write is not part
					// of the database transaction and stays even if the transaction is not marked
					// successful.
					if (deleteFileNotInCenter) {
						// 清除掉上一次下载完成的时间
						SharedPreferences.Editor editor = sp.edit();
						editor.remove("auto_change_music_complete_time");
						editor.commit();
					}
				}
			} else {
				// Older or absent center version: no files on disk are deleted here. Rows with
				// cmFileSyncFlag 1 go to 0, and a status 7 row whose file is missing also goes to
				// status 1, whether or not its flag was set.
				int phoneChangeMusicFileListSize = phoneChangeMusicFileList.size();
				ArrayList<ChangeMusicFileInfo> updateList = new ArrayList<ChangeMusicFileInfo>();
				for (int i = 0; i < phoneChangeMusicFileListSize; i++) {
					ChangeMusicFileInfo cmfi = phoneChangeMusicFileList.get(i);
					int cmFileSyncFlag = cmfi.getCmFileSyncFlag();
					int status = cmfi.getStatus();
					if (cmFileSyncFlag == 1) {
						cmfi.setCmFileSyncFlag(0);
						if (status == 7) {
							String filePath = cmfi.makeSavePath(accountId);
							File targetFile = new File(filePath);
							if (!targetFile.exists()) {
								// 已下载但本地文件不存在，重置状态
								cmfi.setStatus(1);
							}
						}
						updateList.add(cmfi);
					} else {
						if (status == 7) {
							String filePath = cmfi.makeSavePath(accountId);
							File targetFile = new File(filePath);
							if (!targetFile.exists()) {
								// 已下载但本地文件不存在，重置状态
								cmfi.setStatus(1);
								updateList.add(cmfi);
							}
						}
					}
				}
				int updateListSize = updateList.size();
				for (int i = 0; i < updateListSize; i++) {
					ChangeMusicFileInfo cmfi = updateList.get(i);
					dm.update(cmfi);
				}
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(LOG_TAG_DATABASE, 2, "updateList is:" + updateList);
				}

			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	/**
	 * 获取指定电台中关联未同步的文件
	 */
	public static RadioFileGroup getRadioNeedingAssoc(DatabaseManager dm, int radioId) {
		RadioFileGroup radioNeedingAssoc = null;
		if (dm.isOpen()) {
			long startTime = System.currentTimeMillis();
			String rafTableName = new RadioAssocFileInfo().getTableName();
			String riTableName = new RadioInfo().getTableName();
			new RadioFileInfo().getTableName();
			// Selects this radio's association rows with assocSyncFlag 0, joined to the radio row
			// for its name and fileListId; the test on ri.radioId drops association rows whose
			// radio is not stored.
			String sql = "select ri.name as riname,rafi.radioId,rafi.fileId,ri.fileListId from " 
					+ rafTableName + " rafi left join " 
					+ riTableName + " ri on rafi.radioId=ri.radioId" 
					+ " where" 
					+ " ri.radioId=?" 
					+ " and" 
					+ " rafi.assocSyncFlag=?";
			SparseArray<RadioFileGroup> tempMap = new SparseArray<RadioFileGroup>();
			String[] selectionArgs = new String[] { String.valueOf(radioId), String.valueOf(0) };
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, selectionArgs);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						int tempRadioId = cursor.getInt(cursor.getColumnIndex("radioId"));
						int fileId = cursor.getInt(cursor.getColumnIndex("fileId"));
						RadioFileGroup tempRad = tempMap.get(tempRadioId);
						if (tempRad == null) {
							tempRad = new RadioFileGroup();
							String name = cursor.getString(cursor.getColumnIndex("riname"));
							int fileListId = cursor.getInt(cursor.getColumnIndex("fileListId"));
							tempRad.setRadioId(tempRadioId);
							tempRad.setName(name);
							tempRad.setFileListId(fileListId);
							tempRad.addFileId(fileId);
							tempMap.put(tempRadioId, tempRad);
						} else {
							tempRad.addFileId(fileId);
						}
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if (LogHelper.isDebugEnabled()) {
				long endTime = System.currentTimeMillis();
				long totalTime = endTime - startTime;
				LogHelper.log(LOG_TAG_DATABASE, 2, "queryNeedAssocNotAssocRAFList cost time is:" + totalTime);
			}
			// Every row carries the requested radioId, so the map holds at most one group; null
			// means the database is closed or the radio has no associations with assocSyncFlag 0.
			radioNeedingAssoc = tempMap.get(radioId);
		}
		return radioNeedingAssoc;
	}
	
	
	
	/**
	 * 加载搜索历史
	 */
	public static void loadSearchHistory(DatabaseManager dm, List<SearchHistroy> searchHistoryList) {
		if (!dm.isOpen()) {
			return;
		}
		// The list is cleared before the query, so it ends holding exactly the stored rows, in no
		// requested order; a closed database leaves it untouched.
		searchHistoryList.clear();
		String tableName = new SearchHistroy().getTableName();
		Cursor cursor = null;
		try {
			cursor = dm.queryWith(true, tableName, null, null, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					SearchHistroy sh = (SearchHistroy) EntityMapper.cursorToEntity(SearchHistroy.class, cursor);
					searchHistoryList.add(sh);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 根据关键词加载搜索历史
	 */
	public static SearchHistroy getSearchHistoryByKey(DatabaseManager dm, String key) {
		if (!dm.isOpen()) {
			return null;
		}
		String tableName = new SearchHistroy().getTableName();
		Cursor cursor = null;
		try {
			SearchHistroy sh = null;
			// Every matching row is mapped in turn and the last one read is returned; null when
			// the database is closed or no row has this key.
			cursor = dm.queryWith(true, tableName,null , "key=?", new String[] { key }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					sh = (SearchHistroy) EntityMapper.cursorToEntity(SearchHistroy.class, cursor);
				} while (cursor.moveToNext());
				return sh;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * 根据md5获取文件信息
	 */
	public static RadioFileInfo getRadioFileByMd5(DatabaseManager dm, String md5) {
		if (!dm.isOpen()) {
			return null;
		}
		String tableName = new RadioFileInfo().getTableName();
		Cursor cursor = null;
		try {
			RadioFileInfo rfi = null;
			// Same shape as getSearchHistoryByKey: with several rows for one md5, the last one
			// read is returned, whereas findRadiosByFileMd5s takes the first.
			cursor = dm.queryWith(true, tableName,null , "md5=?", new String[] { md5 }, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
				} while (cursor.moveToNext());
				return rfi;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	
	/**
	 * 模糊搜索历史记录
	 */
	public static void searchHistoryByKeyword(DatabaseManager dm, String keyword, List<SearchHistroy> list) {
		if (dm.isOpen()) {
			list.clear();
			Cursor cursor = null;
			try {
				// The keyword sits inside a quoted SQL literal, so each single quote is doubled to
				// stay part of the string; "%" and "_" in the keyword still act as LIKE wildcards,
				// and SQLite's LIKE ignores case for ASCII letters by default.
				String sqlWord = keyword.replace("'", "''");
				String tableName = new SearchHistroy().getTableName();
				cursor = dm.rawQuery("select * from " +tableName+ " where key like '%" + sqlWord + "%'", null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						SearchHistroy histroy = (SearchHistroy) EntityMapper.cursorToEntity(SearchHistroy.class, cursor);
						list.add(histroy);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * 根据文件MD5，获取文件信息
	 */
	/**
	 * Local songs whose song name or singer contains the keyword, newest first; status -1 means any status.
	 */
	public static List<RadioFileInfo> searchFiles(DatabaseManager dm, String keyword, int status, int offset, int limit) {
		ArrayList<RadioFileInfo> fileList = new ArrayList<RadioFileInfo>();
		if (!dm.isOpen()) {
			return fileList;
		}
		// keyword is bound as a parameter with "%" on both sides and matched against both songName
		// and singer; "%" or "_" in the keyword still act as wildcards. Example: keyword "li"
		// matches "Lily" in either column.
		String like = "%" + keyword + "%";
		String sql = "select * from RadioFileInfo where (songName like ? or singer like ?)"
				+ (status == -1 ? "" : " and status=?") + " order by _id desc limit ? offset ?";
		// The argument array must match the placeholders: 4 values when status is -1 and the
		// status clause is omitted, 5 otherwise, with status between the LIKE values and the
		// limit. Example: status 7, offset 20, limit 10 returns the 21st to 30th matching rows by
		// _id descending.
		String[] args = status == -1
				? new String[] { like, like, String.valueOf(limit), String.valueOf(offset) }
				: new String[] { like, like, String.valueOf(status), String.valueOf(limit), String.valueOf(offset) };
		Cursor cursor = null;
		try {
			cursor = dm.rawQuery(sql, args);
			// The cursor starts before the first row, so moveToNext alone walks every row; a null
			// cursor ends the loop at once.
			while (cursor != null && cursor.moveToNext()) {
				fileList.add((RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return fileList;
	}

	public static ArrayList<RadioFileInfo> getFilesByMd5s(DatabaseManager dm, String[] md5s) {
		// No isOpen() test. The placeholder clause is sized by md5s.length and the array itself is
		// the bind list, so each md5 fills one placeholder in order; an md5 with no row
		// contributes nothing, and no order is requested.
		String sql = "select * from " + new RadioFileInfo().getTableName() + " where md5 " + SqlUtils.createInPlaceholders(md5s.length);
		Cursor cursor = null;
		ArrayList<RadioFileInfo> list = new ArrayList<RadioFileInfo>();
		try {
			cursor = dm.rawQuery(sql, md5s);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					RadioFileInfo rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
					list.add(rfi);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	
	/**
	 * 根据电台ID，查询电台名称
	 */
	public static String getRadioName(DatabaseManager dm, int radioId) {
		Cursor cursor = null;
		String name = "";
		if (dm.isOpen()) {
			String tableName = new RadioInfo().getTableName();
			try {
				// radioId is an int appended into the SQL; the name of the last matching row is
				// returned, and "" when the database is closed or no radio matches.
				cursor = dm.rawQuery("select * from " + tableName + " where radioId = " + radioId, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						RadioInfo ri = (RadioInfo) EntityMapper.cursorToEntity(RadioInfo.class, cursor);
						name = ri.getName();
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return name;
	}
	
	
	/**
	 * 根据文件id获取对应电台
	 */
	public static RadioInfo getRadioByFileId(DatabaseManager dm, int fileId) {
		Cursor cursor = null;
		RadioInfo radioInfo = null;
		
		if (dm.isOpen()) {
			RadioAssocFileInfo raf = null;
			String tableName = new RadioAssocFileInfo().getTableName();
			try {
				// fileId is appended as an int; if the file belongs to several radios, the last
				// association row read decides which radio is loaded.
				cursor = dm.rawQuery("select * from " + tableName + " where fileId = " + fileId, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						raf = (RadioAssocFileInfo) EntityMapper.cursorToEntity(RadioAssocFileInfo.class, cursor);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			String radioTableName = new RadioInfo().getTableName();
			// No association means null, and an association whose radio row is missing also leaves
			// radioInfo null.
			if (raf != null) {
				try {
					cursor = dm.rawQuery("select * from " + radioTableName + " where radioId = " + raf.getRadioId(), null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							radioInfo = (RadioInfo) EntityMapper.cursorToEntity(RadioInfo.class, cursor);
						} while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return radioInfo;
	}
	
	/**
	 * 获取所有歌手流派
	 */
	public static List<SingerTypeInfo> getAllSingerTypes(DatabaseManager dm) {
		ArrayList<SingerTypeInfo> list = new ArrayList<SingerTypeInfo>();
		if (dm.isOpen()) {
			String sti = SingerTypeInfo.class.getSimpleName();
			// Single table ordered by sortId ascending; the column names are logged once per row
			// when debug logging is on.
			String sql = new StringBuilder().append("select * from ").append(sti).append(" order by ").append(sti).append(".sortId asc ").toString();

			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(LOG_TAG_DATABASE, 2, "sql is:" + sql);
			}
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String[] colNames = cursor.getColumnNames();
						if (LogHelper.isDebugEnabled()) {
							LogHelper.log(LOG_TAG_DATABASE, 2, "colNames is:" + Arrays.toString(colNames));
						}
						SingerTypeInfo singerTypeInfo = (SingerTypeInfo) EntityMapper.cursorToEntity(SingerTypeInfo.class, cursor);
						list.add(singerTypeInfo);

					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * 保存歌手流派信息
	 */
	public static void saveSingerTypes(DatabaseManager dm, boolean isEditorModule, List<BasicConfig> pbSingerTypeList) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			String singerTypeTableName = SingerTypeInfo.class.getSimpleName();
			// With isEditorModule every singer type row is deleted first, so every incoming entry
			// is inserted; otherwise only entries whose id is not yet stored are inserted, and
			// stored rows are never updated.
			if (isEditorModule) { // 先清除所有歌手流派
				dm.deleteWhere(singerTypeTableName, null, null);
			}
			SparseArray<Integer> typeIdMap = new SparseArray<Integer>();
			Cursor cursor = null;
			try {
				cursor = dm.queryWith(true, singerTypeTableName, new String[] { "typeId" }, null, null, null, null, null, null);

				if (cursor != null && cursor.moveToFirst()) {

					do {
						int typeId = cursor.getInt(cursor.getColumnIndex("typeId"));
						typeIdMap.put(typeId, typeId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			int size = pbSingerTypeList.size();
			for (int i = 0; i < size; i++) {
				BasicConfig pbSingerTypeInfo = pbSingerTypeList.get(i);
				// The id tested against the stored typeId column is taken from getCount() of each
				// BasicConfig, and createSingerTypeInfoByPbSingerTypeInfo builds the row from the
				// same entry.
				int typeId = pbSingerTypeInfo.getCount();
				if (typeIdMap.get(typeId) == null) {
					// 插入歌手流派数据
					SingerTypeInfo sti = SingerTypeInfo.createSingerTypeInfoByPbSingerTypeInfo(pbSingerTypeInfo);
					dm.insert(sti);
				}
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}

	
	/**
	 * 保存歌手流派对应的电台信息
	 */
	public static void saveSingerRadios(DatabaseManager dm, boolean isEditorModule, int centerSingerTypeId, List<DetailedConfig> pbRadioInfoList) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			String radioTableName = new RadioInfo().getTableName();
			String singerRadioTableName = new CategoryAssocRadioInfo().getTableName();
			// Singer links share the CategoryAssocRadioInfo table, with centerSingerTypeId stored
			// as the categoryId; isEditorModule drops only this type's links, leaving radio rows
			// and other types' links in place.
			if (isEditorModule) {  //先清除该歌手流派对应的电台关联
				dm.deleteWhere(singerRadioTableName, "categoryId=?", new String[] { String.valueOf(centerSingerTypeId) });
			}
			SparseArray<Integer> radioIdMap = new SparseArray<Integer>();
			Cursor cursor = null;
			try {
				cursor = dm.queryWith(true, radioTableName, new String[] { "radioId" }, null, null, null, null, null, null);

				if (cursor != null && cursor.moveToFirst()) {

					do {
						int typeId = cursor.getInt(cursor.getColumnIndex("radioId"));
						radioIdMap.put(typeId, typeId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			SparseArray<Integer> singerRadioIdMap = new SparseArray<Integer>();
			try {
				cursor = dm.queryWith(true, singerRadioTableName, new String[] { "radioId" }, "categoryId=?", new String[] { String.valueOf(centerSingerTypeId) }, null, null, null, null);

				if (cursor != null && cursor.moveToFirst()) {

					do {
						int typeId = cursor.getInt(cursor.getColumnIndex("radioId"));
						singerRadioIdMap.put(typeId, typeId);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			int size = pbRadioInfoList.size();
			for (int i = 0; i < size; i++) {
				DetailedConfig pbRadioInfo = pbRadioInfoList.get(i);
				int radioId = pbRadioInfo.getRadioId();

				// Insert-only: a link already stored for this type keeps its old sortId, and a
				// stored radio is not refreshed from the DetailedConfig. Neither lookup set is
				// refreshed inside the loop, so a radioId repeated in pbRadioInfoList and new
				// locally is inserted more than once.
				if (singerRadioIdMap.get(radioId) == null) {
					// 插入歌手-电台关联数据
					CategoryAssocRadioInfo carf = new CategoryAssocRadioInfo();
					carf.setCategoryId(centerSingerTypeId);
					carf.setRadioId(radioId);
					carf.setSortId(pbRadioInfo.getSortId());
					dm.insert(carf);
				}

				if (radioIdMap.get(pbRadioInfo.getRadioId()) == null) {
					// 插入电台数据
					RadioInfo ri = RadioInfo.createRadioInfoByPbSingerInfo(pbRadioInfo);
					dm.insert(ri);
				}
			}
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	
	
	/**
	 * 根据分类id获取对应电台列表
	 */
	public static List<RadioInfo> getRadiosByCategory(DatabaseManager dm, int typeId) {
		List<RadioInfo> fileList = new ArrayList<RadioInfo>();
		if (dm.isOpen()) {
			String tableName = new RadioInfo().getTableName();
			// Returns one RadioInfo per link of the category, selecting only the radio's columns;
			// with the left join, a link whose radio row is missing still produces a row whose
			// radio columns are all null. No order is requested.
			String sql = "select ri.* from " 
					+ new CategoryAssocRadioInfo().getTableName() 
					+ " car" + " left join " 
					+ tableName + " ri on car.radioId=ri.radioId" + " where car.categoryId=?";
			Cursor cursor = null;
			try {
				cursor = dm.rawQuery(sql, new String[] { String.valueOf(typeId) });
				if (cursor != null && cursor.moveToFirst()) {
					do {
						RadioInfo ri = (RadioInfo) EntityMapper.cursorToEntity(RadioInfo.class, cursor);
						fileList.add(ri);
					} while (cursor.moveToNext());
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return fileList;
	}
	
	/**
	 * 获取歌手流派的本地版本号，不存在时返回-1
	 */
	public static int getSingerTypeLocalVersion(DatabaseManager dm, int typeId) {
		if (!dm.isOpen()) {
			return -1;
		}
		String stiTableName = new SingerTypeInfo().getTableName();
		// Same pattern as getRadioFileListId: -1 for a closed database or an unknown typeId;
		// updateSingerTypeLocalVersion writes the value read here.
		String sql = "select localVersionId from " + stiTableName + " where  typeId=?";
		Cursor cursor = null;
		int localVersionId = -1;
		try {
			cursor = dm.rawQuery(sql, new String[] { String.valueOf(typeId) });
			if (cursor != null && cursor.moveToFirst()) {
				localVersionId = cursor.getInt(cursor.getColumnIndex("localVersionId"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return localVersionId;
	}
	
	/**
	 * 更新歌手流派的本地版本号
	 */
	public static void updateSingerTypeLocalVersion(DatabaseManager dm, int localVersionId, int typeId) {
		if (!dm.isOpen()) {
			return;
		}
		try {
			dm.beginTransaction();
			String stiTableName = new SingerTypeInfo().getTableName();
			// Updates localVersionId for every row with this typeId in its own transaction; an
			// unknown typeId updates nothing and raises no error.
			String sql = "update " + stiTableName + " set localVersionId=? where typeId=?";
			dm.execSQL(sql, new String[] { String.valueOf(localVersionId), String.valueOf(typeId) });
			dm.setTransactionSuccessful();
		} finally {
			dm.endTransaction();
		}
	}
	
	/**
	 * 根据fileid查询RadioFileInfo
	 */
	public static ArrayList<RadioFileInfo> getFilesByFileIds(DatabaseManager dm, String[] fileIds) {
		// Same shape as getFilesByMd5s but matching fileId; the ids arrive as strings and are
		// bound as text, and there is no isOpen() test.
		String sql = "select * from " + new RadioFileInfo().getTableName() + " where fileId " + SqlUtils.createInPlaceholders(fileIds.length);
		Cursor cursor = null;
		ArrayList<RadioFileInfo> list = new ArrayList<RadioFileInfo>();		 
		try {
			cursor = dm.rawQuery(sql, fileIds);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					RadioFileInfo rfi = (RadioFileInfo) EntityMapper.cursorToEntity(RadioFileInfo.class, cursor);
					list.add(rfi);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

}
