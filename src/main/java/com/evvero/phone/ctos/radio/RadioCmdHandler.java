/*
 * Turns server replies to music, radio, singer and favourites commands into local state and a UI
 * callback. The network layer calls handleResult once per reply. It drops the reply when there is
 * no session or when the session user id differs from the request's getStartTime() value.
 * Otherwise it picks a branch by command name, decodes the payload as protobuf or as JSON, and may
 * write to the account database (through RadioDao) or to a SharedPreferences file named after the
 * user id. Every matched branch ends by passing the request, the reply, a success flag and a
 * result object to dispatchToUi. getCmdNames returns the command names this handler is registered
 * for, and each one has a branch in handleResult.
 */
package com.evvero.phone.ctos.radio;

import android.content.Context;
import android.content.SharedPreferences;

import app.protocol.ProtoMessages.HotWordList;
import app.protocol.ProtoMessages.BannerResponse;
import app.protocol.ProtoMessages.BasicConfig;
import app.protocol.ProtoMessages.GetSingerTypeListResult;
import app.protocol.ProtoMessages.FavouriteRadioList;
import app.protocol.ProtoMessages.BrEntries;
import app.protocol.ProtoMessages.BrEntriesBatch;
import app.protocol.ProtoMessages.PbRadioList;
import app.protocol.ProtoMessages.AddFavouriteSongResult;
import app.protocol.ProtoMessages.DelFavouriteAlbumResult;
import app.protocol.ProtoMessages.AutoChangeMusicConfigResult;
import app.protocol.ProtoMessages.GetSingerListResult;
import app.protocol.ProtoMessages.CountMessage;
import app.protocol.ProtoMessages.DelFavouriteSongResult;
import app.protocol.ProtoMessages.FavouriteSongList;
import app.protocol.ProtoMessages.GetCategoryRadioListResult;
import app.protocol.ProtoMessages.DetailRecord;
import app.protocol.ProtoMessages.DetailedConfig;
import app.protocol.ProtoMessages.FileDetailList;
import app.protocol.ProtoMessages.GroupList;
import app.protocol.ProtoMessages.AddFavouriteAlbumResult;
import app.protocol.ProtoMessages.DelFavouriteRadioResult;
import app.protocol.ProtoMessages.PbRadioInfo;
import app.protocol.ProtoMessages.ItemList;
import app.protocol.ProtoMessages.FavouriteAlbumList;
import app.protocol.ProtoMessages.QueryFavouriteSongResult;
import app.protocol.ProtoMessages.QueryFavouriteRadioResult;
import app.protocol.ProtoMessages.QueryFavouriteAlbumResult;
import app.protocol.ProtoMessages.LongItemsMessage;
import app.protocol.ProtoMessages.FileIdListResult;
import app.protocol.ProtoMessages.QueryFavouriteFMResult;
import app.protocol.ProtoMessages.PageRef;
import app.protocol.ProtoMessages.RangeBounds;
import app.protocol.ProtoMessages.AddFavouriteFMResult;
import app.protocol.ProtoMessages.SearchSongList;
import app.protocol.ProtoMessages.DelFavouriteFMResult;
import app.protocol.ProtoMessages.TitledItems;
import app.protocol.ProtoMessages.FavouriteFMList;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.evvero.db.DatabaseManager;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.ResultHandler;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.util.CommonUtils;
import com.evvero.session.SessionRequest;
import com.evvero.util.Md5Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-command result handler for the radio and music protocol. It keeps no fields, so each call to
 * handleResult works only on its arguments, the account runtime and the stores reached through it.
 */
public class RadioCmdHandler extends ResultHandler {
	

    /**
     * Builds each reply in two values, isOk and rspData, which start as false and as the incoming
     * data. A branch may replace rspData with a parsed message, a list or a string before calling
     * dispatchToUi. A command name with no matching branch, a null session, or a user id mismatch
     * ends the call with no UI callback. A non-zero result code skips parsing, so the callback
     * then gets isOk false and the original data.
     */
    @Override
    public void handleResult(final SessionRequest ar, ServerRequest reqMsg,
            ServerResponse svrMsg,final Object data) {
		// The command name from the reply selects the branch below, so it must match a name
		// returned by getCmdNames exactly, including case.
		String cmdName = svrMsg.getCmdName();
		// With no session there is no account database or preferences to write to, so the reply is
		// only logged.
		if (ar == null) {
			if(LogHelper.isDebugEnabled()){
				LogHelper.log("svr.msg.handle", 2,
						"ar is null,not handle cmd " + cmdName);
			}
		}else{
			// The cast assumes every session passed here is a PhoneAccountRuntime; it is needed to
			// reach getDbHelper() and getAccount().
			final PhoneAccountRuntime apr = (PhoneAccountRuntime) ar;
		
			if(LogHelper.isDebugEnabled()){
				LogHelper.log("svr.msg.handle", 2,
						"begin handle cmd " + cmdName + ",retCode is:"+svrMsg.getResultCode()+",reqMsg userId is:"+reqMsg.getStartTime()+",curr userId is:"+ar.getSession().getUserId());
			}
			//说明是同一个账号，因为如果账号不一样，不回处理,如果一样，才对界面进行回调
			if(ar.getSession().getUserId() == reqMsg.getStartTime()){
				// isOk only becomes true on the success paths of each branch, so a parse exception
				// or an unmatched condition reports failure by default.
				boolean isOk = false;
				// rspData defaults to the caller's data object, so any branch that never reassigns
				// it hands that object back to the UI unchanged.
				Object rspData = data;
				// Full radio list sync. Radios missing from the local table are inserted, and the
				// highest radio id seen is stored under "max_radio_id" in the per-user
				// preferences.
				if (cmdName.equals("music.GetAllRadioList")) {
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							try {
								// Parsing happens inside the try, so a malformed payload lands in
								// the catch and leaves isOk false.
								List<PbRadioInfo> entries = BrEntries.parseFrom(svrMsg.getData()).getEntries();
								// Starts below any real id so the first entry always replaces it.
								// An empty list leaves -1, and that value is still written to
								// preferences.
								int maxRadioId = -1;
								//把不在本地数据库的电台插入到数据库；
								RadioDao.insertMissingRadios(apr.getDbHelper(), entries);
								
								// One pass both finds the maximum id and builds the
								// comma-separated id string for the debug log. For ids 3, 7 and 5
								// it stores 7 and logs "3,7,5".
								int count = entries.size();
								StringBuilder sb = new StringBuilder();
								for(int i=0;i<count;i++){
									PbRadioInfo entry = entries.get(i);
									// The maximum is kept with a strict greater-than, so duplicate
									// ids do not change the result.
									if(entry.getRadioId() > maxRadioId){
										maxRadioId = entry.getRadioId();
									}
									if(sb.length() == 0){
										sb.append(entry.getRadioId());
									}else{
										sb.append(",").append(entry.getRadioId());
									}
								}
								// The preferences file is named after the user id, so each account
								// keeps its own radio markers on the same device.
								SharedPreferences pref = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(apr.getAccount().getUserId()),
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();
								// This write happens after insertMissingRadios returns. If the
								// insert throws, the stored maximum is left as it was.
								editor.putInt("max_radio_id", maxRadioId);
								// commit() writes synchronously, so the value is on disk before
								// the UI is told the sync finished.
								editor.commit();
								isOk = true;
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"maxRadioId is:"+maxRadioId+",radio id list is:"+ sb.toString());
								}
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
							}
						}else{//说明更新成功，成功，且不需要更新
							// A success code with an empty payload still counts as success here,
							// so the UI gets isOk true with the original data.
							isOk = true;
						}
					}
					// The UI callback runs even on failure, so callers always get exactly one
					// answer per matched reply.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.GetRadioDetailList")) {
					// Detail fetch for specific radios. Unlike the full-list branch, there is no
					// else for a null payload, so an empty success reply reports isOk false.
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							try {
								// The payload decodes as BrEntriesBatch rather than BrEntries, but
								// both give PbRadioInfo entries that feed the same
								// insertMissingRadios call.
								List<PbRadioInfo> entries = BrEntriesBatch.parseFrom(svrMsg.getData()).getEntries();

								//把不在本地数据库的电台插入到数据库；
								RadioDao.insertMissingRadios(apr.getDbHelper(), entries);
								// isOk is set right after the database insert, so an exception
								// thrown by the insert leaves the flag false.
								isOk = true;
								if(LogHelper.isDebugEnabled()){
									int count = entries.size();
									StringBuilder sb = new StringBuilder();
									for(int i=0;i<count;i++){
										PbRadioInfo entry = entries.get(i);
										if(sb.length() == 0){
											sb.append(entry.getRadioId());
										}else{
											sb.append(",").append(entry.getRadioId());
										}
									}
									
									LogHelper.log("svr.msg.handle", 2,
											"radio id list is:"+ sb.toString());
								}
								isOk = true;
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
							}
						}
					}
					// rspData is never replaced in this branch; the UI gets the original data
					// object and has to read the radios back from the database.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				}else if (cmdName.equals("music.GetFileIdListOfRadioV2")) {
					// File id list for one radio. When the newer flag is set, the id ranges are
					// saved and then the radio's stored list version is advanced.
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							List<RangeBounds> entries = null;
							try {
								// The parsed record becomes rspData, so the UI gets the server's
								// flag, radio id and version whether or not anything was saved.
								FileIdListResult mainRecord = FileIdListResult.parseFrom(svrMsg.getData());
								// For this command the "newer" flag is getNewer() and the radio id
								// is getRadioId(). Only a flag of 1 saves files.
								int hasNewer = mainRecord.getNewer();
								// The radio id comes from the reply, not the request, so the rows
								// are keyed to what the server says it answered.
								int radioId = mainRecord.getRadioId();
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"radioId is:"+radioId+",hasNewer is:"+hasNewer);
								}
								isOk = true;
								rspData = mainRecord;
								// Any flag other than 1 means no change, and the local file list
								// and version are left untouched.
								if(hasNewer == 1){
									DatabaseManager dbHelper = apr.getDbHelper();
									entries = mainRecord.getDetails();
									// The version is read here but only written after
									// saveRadioAssocFiles returns. If saving throws, the old
									// version stays and the next request asks for the list again.
									int fileListVer = mainRecord.getListVersion();
									
									//把资源ID关联的资源ID保存到数据库；
									RadioDao.saveRadioAssocFiles(dbHelper,true,radioId,entries);
									
									//更新数据库版本Id
									RadioDao.updateRadioFileListId(dbHelper,fileListVer,radioId);
									// Both values are logged after the two database calls, so this
									// line only appears when both finished without throwing.
									if(LogHelper.isDebugEnabled()){
										LogHelper.log("svr.msg.handle", 2,
												"fileListId is:"+ fileListVer + ",radioId is:"+ radioId);
									}
								}
								
								
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
							}
						}else{//说明更新成功，且不需要更新
							// As with the full radio list, a success code with no body is treated
							// as no change and reported as success.
							isOk = true;
						}
					}
					// Both the saved and the unchanged paths reach here, and rspData holds the
					// parsed record only when parsing succeeded.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				}else if (cmdName.equals("music.GetFileDetailList")) {
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							try {
								// The PageRef items carry per-file details; syncRadioFiles writes
								// them in one call before the flag is set.
								List<PageRef> entries = FileDetailList.parseFrom(svrMsg.getData()).getItems();
								
								// Every item goes to the database in one call, so one failing item
								// makes this reply report failure.
								RadioDao.syncRadioFiles(apr.getDbHelper(),entries);
								
								isOk = true;
								if(LogHelper.isDebugEnabled()){
									int count = entries.size();
									StringBuilder sb = new StringBuilder();
									for(int i=0;i<count;i++){
										PageRef entry = entries.get(i);
										if(sb.length() == 0){
											sb.append(entry.getFileId());
										}else{
											sb.append(",").append(entry.getFileId());
										}
									}
									
									LogHelper.log("svr.msg.handle", 2,
											"file id list is:"+ sb.toString());
								}
								isOk = true;
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
							}
						}
					}
					// As in the radio detail branch, a null payload leaves isOk false and rspData
					// is the original data.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				}else if (cmdName.equals("music.GetCategoryRadioList")) {
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							try {
								
								// Category list sync. The reply's tab number decides between
								// per-tab storage and the single legacy list.
								GetCategoryRadioListResult detailBundle = GetCategoryRadioListResult.parseFrom(svrMsg.getData());
								// Only the value 1 triggers a save; any other value is treated as
								// no change and still reported as success.
								int hasNewer = detailBundle.getNewer();
								
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"hasNewer is:"+hasNewer);
								}
								
								isOk = true;
								// When the flag is not 1, the branch skips straight to isOk true,
								// and rspData stays the original data.
								if(hasNewer == 1){
									List<DetailRecord> entries = detailBundle.getDetails();

									int newVersionId = detailBundle.getListVersion();
									// A tab above zero selects the per-tab path. For tab 2,
									// categories are saved with offset 2 and the version is stored
									// under index 2. Zero or a negative value uses the legacy
									// path.
									int requestOffset = detailBundle.getTab();
									if(requestOffset > 0){
										// Per-tab categories and their version are stored through
										// separate calls. The version is written only after
										// saveCategories returns, so a failed save leaves the old
										// version in place.
										RadioDao.saveCategories(apr.getDbHelper(), true, entries,requestOffset);
										CommonUtils.setRadioListIdByIndex(PhoneApplication.getInstance(), apr.getAccount().getUserId(), requestOffset,newVersionId);
									}else{
										// The legacy path keeps one category list, and its version
										// sits under "radio_list_id" in the per-user preferences
										// rather than going through CommonUtils.
										RadioDao.saveCategoriesLegacy(apr.getDbHelper(), true, entries);
										SharedPreferences pref = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(apr.getAccount().getUserId()),
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = pref.edit();
										// This key is separate from the per-tab versions set
										// through setRadioListIdByIndex, so the two paths never
										// overwrite each other's version.
										editor.putInt("radio_list_id", newVersionId);
										editor.commit();
									}
									
									
									if(LogHelper.isDebugEnabled()){
										StringBuilder sb = new StringBuilder();
										int count = entries.size();
										for(int i=0;i<count;i++){
											DetailRecord entry = entries.get(i);
											if(sb.length() == 0){
												sb.append(entry.getName());
											}else{
												sb.append(",").append(entry.getName());
											}
										}
										
										LogHelper.log("svr.msg.handle", 2,
												"newVersionId is:"+ newVersionId + ",category list is:"+ sb.toString());
									}
								}
								isOk = true;
								
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
							}
						}
					}
					// The parsed GetCategoryRadioListResult is not passed on; the UI reads
					// categories from storage.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.GetChangeMusicList")) {
					// The result code is kept in a local because, besides 0, one specific failure
					// code clears the stored change-music files.
					int errCode = svrMsg.getResultCode();
					if(errCode == 0){//说明请求成功
						if(svrMsg.getData() != null){
							try {
								// The same user id names the preferences file and is passed to
								// syncChangeMusicFiles, so files and version markers stay tied to
								// one account.
								long userId = apr.getAccount().getUserId();
								SharedPreferences pref = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(userId),
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = pref.edit();
								// getFirst() acts as the newer flag and getSecond() as the list
								// version for this message type.
								LongItemsMessage itemsMsg = LongItemsMessage.parseFrom(svrMsg.getData());
								int hasNewer = itemsMsg.getFirst();
								
								// With the flag set, new files are synced only if the version went
								// up. The version key and the cleared completion time are written
								// either way.
								if(hasNewer == 1){
									List<PageRef> entries = itemsMsg.getItems();

									itemsMsg.getThird();
									DatabaseManager dbHelper = apr.getDbHelper();
									// The version is a long here, unlike the int versions in the
									// other branches.
									long newListver = itemsMsg.getSecond();
									// -1 is the default for a first run, so any version of 0 or
									// more counts as newer and triggers a sync.
									long oldListver = pref.getLong("change_music_list_ver", -1L);
									
									// For a stored 5 and a new 7 the files are synced. For a new
									// 5, or a lower value, nothing is synced but the stored
									// version is still overwritten with the new value.
									if(newListver > oldListver){
										RadioDao.syncChangeMusicFiles(dbHelper,userId,entries,newListver);
									}
									// Removing the completion time whenever a flagged list arrives
									// resets the auto-change progress tracked under that key.
									editor.remove("auto_change_music_complete_time");
									editor.putLong("change_music_list_ver", newListver);
									
									// This commit saves the version change. The fetch time is
									// added later and committed separately, so this sequence
									// writes to disk twice.
									editor.commit();
									
									
									if(LogHelper.isDebugEnabled()){
										LogHelper.log("svr.msg.handle", 2,
												"newListId is:"+ newListver + ",oldListId is:"+ oldListver);
									}
									
									
									if(LogHelper.isDebugEnabled()){
										int count = entries.size();
										StringBuilder sb = new StringBuilder();
										for(int i=0;i<count;i++){
											PageRef entry = entries.get(i);
											if(sb.length() == 0){
												sb.append(entry.getFileId());
											}else{
												sb.append(";").append(entry.getFileId());
											}
											
										}
										LogHelper.log("svr.msg.handle", 2,
												"file id list is:"+ sb.toString());
									}
									

								}
								//记录获取列表的时间
								editor.putLong("auto_change_music_list_get_time", CommonUtils.getTodayStartMillis());
								// The fetch time is stored as the start of today, for any flag
								// value, so every successful reply records that the list was
								// checked today.
								editor.commit();
								
								// Only reached if the sync and every preference write finished;
								// otherwise the catch resets isOk to false.
								isOk = true;
								// The whole LongItemsMessage goes to the UI, so callers can read
								// the items and both counters directly.
								rspData = itemsMsg;
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
								// Explicitly clearing the flag keeps failure reporting correct
								// even if an exception follows the earlier writes.
								isOk = false;
							}
						}
					}else if(errCode == -1026){
						// On this result code the local change-music files are all deleted, and
						// the UI still gets isOk false with the original data.
						RadioDao.deleteAllChangeMusicFiles(apr.getDbHelper());
					}
					
					// Every result code reaches this callback, whether a sync ran, files were
					// deleted, or neither happened.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if(cmdName.equals("music.GetAutoChangeMusicConfig")){
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							try {
								// The config is not stored locally; the parsed message goes
								// straight to the UI as rspData.
								AutoChangeMusicConfigResult compositeMessage = AutoChangeMusicConfigResult.parseFrom(svrMsg.getData());
								rspData = compositeMessage;
								isOk = true;
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
								isOk = false;
							}
						}
					}
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.SetAutoChangeMusicProp")) {
					// The setter commands only report the server's result code; none of them
					// parses a payload or changes rspData.
					isOk = (svrMsg.getResultCode() == 0);
					// The openFlag extra is set by whoever built the request. A missing extra is
					// null and skips the cleanup, and the null check also avoids an unboxing
					// exception.
					Integer openFlag = (Integer)reqMsg.getExtra("openFlag");
					// The cleanup runs for any result code, so a failed request to turn the
					// feature off still empties the local change-music files.
					if(openFlag != null && openFlag == 0){//没开开关的时候，需要自己手动清空数据库里面的更换音乐的数据
						RadioDao.deleteAllChangeMusicFiles(apr.getDbHelper());						
					}
					// isOk reflects only the server's result code and is not affected by the local
					// delete.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.SetAutoChangeMusicMannerProp")) {
					// The other property setters below follow the same result-code-only pattern
					// with no local side effects.
					isOk = (svrMsg.getResultCode() == 0);
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.SetAutoDownloadMusicNetProp")) {
					isOk = (svrMsg.getResultCode() == 0);
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.SetAutoChangeMusicRadioIdProp")) {
					isOk = (svrMsg.getResultCode() == 0);
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.SetAutoChangeMusicNumProp")) {
					isOk = (svrMsg.getResultCode() == 0);
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.SetAutoChangeMusicFreqProp")) {
					isOk = (svrMsg.getResultCode() == 0);
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.SearchFileListReq")) {
					// The search request is only acknowledged here. Search results arrive under
					// other command names that do their own parsing.
					isOk = (svrMsg.getResultCode() == 0);
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if(cmdName.equals("kw.SearchMusic")){
					// This branch decodes the payload as UTF-8 JSON, not protobuf. A null payload
					// throws inside the try and reports failure.
					if(svrMsg.getResultCode() == 0){//搜索成功
						try {
							// The whole response body is logged at debug level before parsing,
							// which helps when the array's shape changes.
							String resultStr = new String(svrMsg.getData(),"utf-8");
							if(LogHelper.isDebugEnabled()){
								LogHelper.log("svr.msg.handle", 2,
										"cmd is:"+cmdName+",jsonStr is:"+resultStr);
							}
							// The payload must be a JSON array of objects. Any element that is not
							// a JSONObject throws a ClassCastException and fails the whole list.
							JSONArray jsonArr = new JSONArray(resultStr);
							List<RadioFileInfo> entries = new ArrayList<RadioFileInfo>();
							for(int i=0;i< jsonArr.length();i++){
								JSONObject obj = (JSONObject) jsonArr.get(i);
								// opt* getters return defaults (0, or an empty string) for missing
								// keys, so an entry without an id still builds a file info with id
								// 0.
								int rrno = obj.optInt("id");
								long duration = obj.optLong("duration");
								String thumbUrl = obj.optString("pic100");
								String imageUrl = obj.optString("pic500");
								
								String album = obj.optString("album");
								String singer = obj.optString("artist");
								String name = obj.optString("songName");
								String loopSize = obj.optString("size");

								// The play URL is a fixed service address with the numeric id
								// appended, so two songs with the same id get the same URL.
								String playUrl = "http://bd.kuwo.cn/mpage/service/songUrl?mid="+rrno;
								// The MD5 of the play URL serves as the file's hash, so equal ids
								// give equal hashes and duplicate results collapse to one key.
								String playUrlHash = Md5Utils.md5String(playUrl);
								RadioFileInfo fileInfo = new RadioFileInfo();
								// The value 2 marks where the file came from, and it is the same
								// for every search result in this branch.
								fileInfo.setFromWhere(2);
								fileInfo.setMd5(playUrlHash);
								fileInfo.setFileId(rrno);
								// The file name is the song name plus ".mp3", so a song with no
								// name becomes just ".mp3".
								fileInfo.setFileName(name+".mp3");
								fileInfo.setSongName(name);
								fileInfo.setSinger(singer);
								fileInfo.setUrl(playUrl);
								fileInfo.setAlbum(album);
								// Only a non-blank size string is parsed; otherwise the size is
								// left unset and just logged.
								if(loopSize!= null && loopSize.trim().length() > 0){
									// The last three characters are dropped before parsing. For a
									// string made of "3.5" plus three more characters this leaves
									// "3.5". A trimmed string shorter than three characters throws
									// and fails the whole search.
									loopSize = loopSize.substring(0,loopSize.length()-3);
									// The remaining number is treated as megabytes: 3.5 × 1024 ×
									// 1024 = 3670016 bytes, with the cast dropping any fraction.
									fileInfo.setFileSize((long)(1024*1024*Double.parseDouble(loopSize)));
								}else{
									if(LogHelper.isDebugEnabled()){
										LogHelper.log("svr.msg.handle", 2,
												"loopSize is empty");
									}
									
								}
								// The JSON duration is multiplied by 1000, so 215 becomes 215000
								// in the file info.
								fileInfo.setDuration(duration*1000);
								fileInfo.setImageUrl(imageUrl);
								fileInfo.setThumbUrl(thumbUrl);
								entries.add(fileInfo);
							}
							// The list replaces rspData only after every element converted, so the
							// UI gets either a full list or the original data with isOk false.
							rspData = entries;
							isOk = true;
						} catch (Exception e) {
							if(LogHelper.isDebugEnabled()){
								LogHelper.log("svr.msg.handle", 2,
										"handle cmd " + cmdName + " failed",e);
							}
							isOk = false;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if(cmdName.equals("kw.GetMusicUrl")){
					// A non-zero result code sets isOk false explicitly in the else, matching the
					// default.
					if(svrMsg.getResultCode() == 0){
						try {
							String resultStr = new String(svrMsg.getData(),"utf-8");
							if(LogHelper.isDebugEnabled()){
								LogHelper.log("svr.msg.handle", 2,
										"cmd is:"+cmdName+",jsonStr is:"+resultStr);
							}
							// getString("url") throws if the key is missing, so a reply without a
							// url reports failure instead of passing on an empty string.
							JSONObject entry = new JSONObject(resultStr);
							// The UI gets just the URL string as rspData, not the parsed JSON
							// object.
							rspData = entry.getString("url");
							isOk = true;
						} catch (Exception e) {
							if(LogHelper.isDebugEnabled()){
								LogHelper.log("svr.msg.handle", 2,
										"handle cmd " + cmdName + " failed",e);
							}
							isOk = false;
						}
					}else{
						isOk = false;
					}
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				}else if (cmdName.equals("music.GetSingerTypeList")) {
					// Singer type sync works like the other versioned lists: parse, check the
					// newer flag, then save the rows before the version.
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							try {
								// The entries are read before the flag check, but they are used
								// only when the flag is 1.
								GetSingerTypeListResult baseGroups = GetSingerTypeListResult.parseFrom(svrMsg.getData());
								
								List<BasicConfig> entries = baseGroups.getEntries();
								int hasNewer = baseGroups.getNewer();

								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"hasNewer is:"+hasNewer);
								}
								isOk = true;
								// Here the "newer" flag comes from getNewer(), and only 1
								// triggers a save of types and version.
								if(hasNewer == 1){
									int newVersionId = baseGroups.getListVersion();
									// The types are saved with the same boolean argument as the
									// other list saves, and the version is stored through
									// CommonUtils only after this returns.
									RadioDao.saveSingerTypes(apr.getDbHelper(), true, entries);
									
									// The version is keyed by user id, so switching accounts does
									// not reuse another account's singer type version.
									CommonUtils.setSingerTypeVersionId(PhoneApplication.getInstance(), apr.getAccount().getUserId(), newVersionId);
									if(LogHelper.isDebugEnabled()){
										StringBuilder sb = new StringBuilder();
										int count = entries.size();
										for(int i=0;i<count;i++){
											BasicConfig entry = entries.get(i);
											if(sb.length() == 0){
												sb.append(entry.getName());
											}else{
												sb.append(",").append(entry.getName());
											}
										}
										
										LogHelper.log("svr.msg.handle", 2,
												"newVersionId is:"+ newVersionId + ",singerType list is:"+ sb.toString());
									}

									
								}
								isOk = true;
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
							}
						}
					}
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				}else if (cmdName.equals("music.GetSingerList")) {
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							try {
								// Singer list for one singer type. The type id comes from the
								// request extras, not from the reply.
								GetSingerListResult configEntry = GetSingerListResult.parseFrom(svrMsg.getData());
								List<DetailedConfig> entries = configEntry.getGroups();
								// The groups hold DetailedConfig entries, and their names are what
								// the debug log lists.
								int hasNewer = configEntry.getNewer();
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"hasNewer is:"+hasNewer);
								}
								isOk = true;
								// Only on flag 1 are rows saved and the type's local version
								// updated; other values report success with no writes.
								if(hasNewer == 1){
									int newVersionId = configEntry.getListVersion();
									DatabaseManager dbHelper = apr.getDbHelper();
									// The singerTypeId extra must have been set by the request
									// builder as an Integer, because the cast unboxes it straight
									// to int.
									int singerTypeId = (Integer)reqMsg.getExtra("singerTypeId");
									//更新艺术家列表
									RadioDao.saveSingerRadios(dbHelper,true,singerTypeId,entries);
									//更新艺术家类型表版本号
									RadioDao.updateSingerTypeLocalVersion(dbHelper,newVersionId,singerTypeId);
									// The singers are saved before the version, so if saving
									// throws, the version stays old and a later request will fetch
									// the list again.
									if(LogHelper.isDebugEnabled()){
										StringBuilder sb = new StringBuilder();
										int count = entries.size();
										for(int i=0;i<count;i++){
											DetailedConfig entry = entries.get(i);
											if(sb.length() == 0){
												sb.append(entry.getName());
											}else{
												sb.append(",").append(entry.getName());
											}
										}
										
										LogHelper.log("svr.msg.handle", 2,
												"newVersionId is:"+ newVersionId + ",singer  list is:"+ sb.toString());
									}
								}
								isOk = true;
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
							}
						}
					}
					// rspData is never replaced, so the UI gets the original data and reads
					// singers from the database.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}else if (cmdName.equals("music.GetFileIdListOfSinger")) {
					// Singer file lists share FileIdListResult and the radio DAO calls with the
					// radio branch, so singer ids and radio ids share one key space in those
					// tables.
					if(svrMsg.getResultCode() == 0){//说明请求成功
						if(svrMsg.getData() != null){
							List<RangeBounds> entries = null;
							try {
								FileIdListResult mainRecord = FileIdListResult.parseFrom(svrMsg.getData());
								// Same layout as the radio file list: getNewer() is the flag,
								// getRadioId() is the singer id. The files go through the same
								// radio DAO calls keyed by singer id.
								int hasNewer = mainRecord.getNewer();
								int singerId = mainRecord.getRadioId();
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"singerId is:"+singerId+",hasNewer is:"+hasNewer);
								}
								isOk = true;
								rspData = mainRecord;
								// As in the radio file branch, flag 1 saves the ranges and then
								// advances the version; other values leave storage alone.
								if(hasNewer == 1){
									DatabaseManager dbHelper = apr.getDbHelper();
									entries = mainRecord.getDetails();
									// The version is written through updateRadioFileListId keyed
									// by singer id, after the files are saved.
									int fileListVer = mainRecord.getListVersion();
									
									//把资源ID关联的资源ID保存到数据库；
									RadioDao.saveRadioAssocFiles(dbHelper,true,singerId,entries);
									
									//更新数据库版本Id
									RadioDao.updateRadioFileListId(dbHelper,fileListVer,singerId);
									if(LogHelper.isDebugEnabled()){
										LogHelper.log("svr.msg.handle", 2,
												"fileListId is:"+ fileListVer + ",singerId is:"+ singerId);
									}
								}
								
								
							} catch (Exception e) {
								if(LogHelper.isDebugEnabled()){
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed",e);
								}
							}
						}else{//说明更新成功，且不需要更新
							isOk = true;
						}
					}
					// rspData holds the parsed FileIdListResult when parsing succeeded, matching
					// the radio file list branch.
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.SearchSongListFromMetReq")){
					// This branch and those after it reset isOk at the start and only catch
					// protobuf parse errors, so any other runtime exception is not caught here.
					isOk = false;
					// Starts null and stays null unless the reply has at least one item, so the UI
					// gets null for empty or failed results.
					List<RadioFileInfo> entries = null;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								SearchSongList fileList = SearchSongList
										.parseFrom(svrMsg.getData());
								
								// Success requires a parsed message with a non-empty item list. An
								// empty list gives isOk false even though the server answered 0.
								if(fileList != null){
									List<PageRef> items = fileList.getItems();
									if (items != null && !items.isEmpty()) {
										// The overall count from the message is passed with each
										// item into buildFileInfoList.
										int total = fileList.getCount();
										entries = buildFileInfoList(items,total);
										isOk = true;
									}
								}
								
							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						}
						// Set whenever the result code is 0, so a success reply with no usable
						// items replaces the original data with null.
						rspData = entries;
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.GetRecommendPics")){
					// Same pattern as the recommendation and favourites branches: on code 0 the
					// parsed message becomes rspData; a null payload clears rspData; any other
					// code keeps the original data.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								BannerResponse fileList = BannerResponse
										.parseFrom(svrMsg.getData());
								
								// Parsing either returns a message or throws, so the null check is
								// a guard and success is decided by the parse.
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							// Clearing rspData tells the UI there is nothing to show while isOk
							// stays false.
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.GetRecommendMusic")){
					// Recommended music arrives as TitledItems and is passed through unchanged as
					// rspData.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								TitledItems fileList = TitledItems.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							// As in the picture branch, an empty success reply gives null data and
							// isOk false.
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.GetClassifiedMusic")){
					// Classified music arrives as a GroupList and is passed through without being
					// stored.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								GroupList fileList = GroupList.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.AddFavouriteRadio")){
					// Adding a radio favourite succeeds only if the returned count is exactly 1.
					// Any other count reports failure even with result code 0.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								CountMessage fileList = CountMessage.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									// rspData is not replaced here, so the UI gets the original
									// data together with the flag.
									isOk = (fileList.getCount() == 1);
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							// A success code with no payload gives isOk false and null data,
							// because the check above cannot run.
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.DelFavouriteRadio")){
					// Removal is judged by getIndex() being 1, the same rule as the add command
					// but on a different field.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								DelFavouriteRadioResult fileList = DelFavouriteRadioResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									// An index of 0 or 2 both report failure, and rspData stays
									// the original data.
									isOk = (fileList.getIndex() == 1);
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.GetFavouriteRadio")){
					// The favourite radio list is handed to the UI as the parsed message and is
					// not cached locally.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								FavouriteRadioList fileList = FavouriteRadioList.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				
				} else if(cmdName.equals("music.QueryFavouriteRadio")){
					// The query result for radio favourites is passed through as parsed, with no
					// success rule beyond a clean parse.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								QueryFavouriteRadioResult fileList = QueryFavouriteRadioResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.AddFavouriteSong")){
					// Unlike album and FM adds, a song add reports success on any clean parse and
					// hands the parsed result to the UI.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								AddFavouriteSongResult fileList = AddFavouriteSongResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.DelFavouriteSong")){
					// Song removal follows the same pass-through rule as song add: parse success
					// is success, and the result goes to the UI.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								DelFavouriteSongResult fileList = DelFavouriteSongResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.GetFavouriteSong")){
					// The favourite song list is passed through as the parsed message, like the
					// radio favourites list.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								FavouriteSongList fileList = FavouriteSongList.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.QueryFavouriteSong")){
					// The song favourite query is passed through as parsed, for the UI to read
					// directly.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								QueryFavouriteSongResult fileList = QueryFavouriteSongResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.AddFavouriteAlbum")){
					// Album adds use the same rule as radio adds: success only when getValue() is
					// exactly 1, with the original data passed on.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								AddFavouriteAlbumResult fileList = AddFavouriteAlbumResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									// Any other value, including 0, reports failure even though
									// the server result code was 0.
									isOk = (fileList.getValue() == 1);
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.DelFavouriteAlbum")){
					// Album removal checks getCode() against 1; the reply message is not passed to
					// the UI.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								DelFavouriteAlbumResult fileList = DelFavouriteAlbumResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									// Only a code of 1 counts as removed; every other value
									// reports failure.
									isOk = (fileList.getCode() == 1);
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.GetFavouriteAlbum")){
					// The favourite album list is passed through as parsed.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								FavouriteAlbumList fileList = FavouriteAlbumList.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.QueryFavouriteAlbum")){
					// The album favourite query result goes to the UI as parsed, with no local
					// storage.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								QueryFavouriteAlbumResult fileList = QueryFavouriteAlbumResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.AddFavouriteFM")){
					// FM adds succeed only when getValue() is 1, and the UI gets the original data
					// rather than the reply.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								AddFavouriteFMResult fileList = AddFavouriteFMResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									// This check decides the flag alone; the parsed message is
									// dropped once it is read.
									isOk = (fileList.getValue() == 1);
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.DelFavouriteFM")){
					// FM removal uses the same getValue() == 1 rule as FM add.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								DelFavouriteFMResult fileList = DelFavouriteFMResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									// A value other than 1 reports failure with result code 0.
									isOk = (fileList.getValue() == 1);
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.GetFavouriteFM")){
					// The favourite FM list is handed to the UI as the parsed message.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								FavouriteFMList fileList = FavouriteFMList.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.QueryFavouriteFM")){
					// The FM favourite query result is passed through as parsed.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								QueryFavouriteFMResult fileList = QueryFavouriteFMResult.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				} else if(cmdName.equals("music.GetHotWord")){
					// Hot words are parsed and passed to the UI; nothing is saved.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								HotWordList fileList = HotWordList.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
					
				} else if(cmdName.equals("music.SearchRadio")){
					// Radio search results come as a PbRadioList and go to the UI without being
					// inserted into the radio table.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								PbRadioList fileList = PbRadioList.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				} else if(cmdName.equals("music.GetRadioByCategoryId")){
					// Radios for one category arrive as an ItemList and are passed through; the
					// category tables written by GetCategoryRadioList are not changed.
					isOk = false;
					if (svrMsg.getResultCode() == 0) {
						if (svrMsg.getData() != null) {
							try {
								ItemList fileList = ItemList.parseFrom(svrMsg.getData());
								
								if(fileList != null){
									rspData = fileList;
									isOk = true;
								}

							} catch (InvalidProtocolBufferMicroException e) {
								if (LogHelper.isDebugEnabled()) {
									LogHelper.log("svr.msg.handle", 2,
											"handle cmd " + cmdName + " failed", e);
								}
							}
						} else {
							rspData = null;
						}
					}
					
					dispatchToUi(reqMsg, svrMsg, isOk, rspData);
				}
			}
		}
	}
	
	/**
	 * Converts protobuf items into RadioFileInfo objects in order, passing the same total to each.
	 * A null or empty input returns null rather than an empty list, which the caller above never
	 * triggers because it checks for items first.
	 */
	private List<RadioFileInfo> buildFileInfoList(List<PageRef> entries,int total) {
        List<RadioFileInfo> fileInfoList = null;
        // Both the null check and the empty check come before allocation, so no list is created
        // when there is nothing to convert.
        if (entries != null && !entries.isEmpty()) {
            int count = entries.size();
            fileInfoList = new ArrayList<RadioFileInfo>();
            for (int i = 0; i < count; i++) {
            	//创建文件信息
                RadioFileInfo fileInfo = RadioFileInfo.createFileInfoByPbFileInfo(entries.get(i),total);
                // Items are added in their original order, so the UI list matches the server's
                // ranking.
                fileInfoList.add(fileInfo);
            }
        }
        // Callers must handle a null return; dispatchToUi receives it as rspData unchanged.
        return fileInfoList;
    }

	/**
	 * Lists the command names this handler is registered for. A name missing here never reaches
	 * handleResult, and a name here with no branch would be dropped silently.
	 */
	@Override
	public ArrayList<String> getCmdNames() {
		// A new list is built on every call, so callers can change the result without affecting
		// later calls.
		ArrayList<String> cmdNames = new ArrayList<String>();

		// Radio list, detail, file and category sync commands, all of which write to the account
		// database.
		cmdNames.add("music.GetRadioDetailList");
		cmdNames.add("music.GetAllRadioList");
		cmdNames.add("music.GetFileIdListOfRadioV2");
		cmdNames.add("music.GetFileDetailList");
		cmdNames.add("music.GetCategoryRadioList");
		
		// Change-music list and file search. The first writes files and preferences; the search
		// only reports its result code.
		cmdNames.add("music.GetChangeMusicList");
		cmdNames.add("music.SearchFileListReq");
		
		// Singer type, singer list and singer file commands, which reuse the radio file tables for
		// singer files.
		cmdNames.add("music.GetSingerTypeList");
		cmdNames.add("music.GetSingerList");
		cmdNames.add("music.GetFileIdListOfSinger");
		
		// Auto change-music config read and the setters, where only the on/off setter touches
		// local data.
		cmdNames.add("music.GetAutoChangeMusicConfig");
		cmdNames.add("music.SetAutoChangeMusicProp");
		cmdNames.add("music.SetAutoChangeMusicMannerProp");
		cmdNames.add("music.SetAutoDownloadMusicNetProp");
		cmdNames.add("music.SetAutoChangeMusicRadioIdProp");
		cmdNames.add("music.SetAutoChangeMusicNumProp");
		cmdNames.add("music.SetAutoChangeMusicFreqProp");
		
		// The two commands in this group parse JSON instead of protobuf.
		cmdNames.add("kw.SearchMusic");
		cmdNames.add("kw.GetMusicUrl");
		
		// Search and recommendation commands that pass parsed results straight to the UI.
		cmdNames.add("music.SearchSongListFromMetReq");
		cmdNames.add("music.GetRecommendPics");
		cmdNames.add("music.GetRecommendMusic");
		cmdNames.add("music.GetClassifiedMusic");
		
		// Favourites for radios, songs, albums and FM, plus hot words, radio search and category
		// radios; none of them writes local storage.
		cmdNames.add("music.AddFavouriteRadio");
        cmdNames.add("music.DelFavouriteRadio");
        cmdNames.add("music.GetFavouriteRadio");
        cmdNames.add("music.QueryFavouriteRadio");
        cmdNames.add("music.AddFavouriteSong");
        cmdNames.add("music.DelFavouriteSong");
        cmdNames.add("music.GetFavouriteSong");
        cmdNames.add("music.QueryFavouriteSong");
        cmdNames.add("music.AddFavouriteAlbum");
        cmdNames.add("music.DelFavouriteAlbum");
        cmdNames.add("music.GetFavouriteAlbum");
        cmdNames.add("music.QueryFavouriteAlbum");
        cmdNames.add("music.AddFavouriteFM");
        cmdNames.add("music.DelFavouriteFM");
        cmdNames.add("music.GetFavouriteFM");
        cmdNames.add("music.QueryFavouriteFM");
        cmdNames.add("music.GetHotWord");
        cmdNames.add("music.SearchRadio");
        cmdNames.add("music.GetRadioByCategoryId");

		// The list holds 42 names, and each has a branch in handleResult.
		return cmdNames;
	}
    
}
