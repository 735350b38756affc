/*
 * Entity for a singer category: id, name, detail, sort order, cover URL, and a remote and a local
 * version number. A static factory fills it from a ProtoMessages.BasicConfig. Equality and hashing
 * use typeId alone, so two instances with the same id count as one in sets and maps even when
 * names or versions differ.
 */
package com.evvero.phone.entity;

import app.protocol.ProtoMessages;

import com.evvero.db.DbEntity;
import com.evvero.log.LogHelper;

public class SingerTypeInfo extends DbEntity{
	
	private int typeId;
	private String typeName;
	private String detail;
	private int sortId;
	private int versionId;
	/**
	 * The factory never sets this field, so it stays 0 there; only setLocalVersionId changes it,
	 * separately from versionId.
	 */
	private int localVersionId;
	private String coverUrl;

	public int getVersionId() {
		return versionId;
	}
	
	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public int getLocalVersionId() {
		return localVersionId;
	}

	public void setLocalVersionId(int localVersionId) {
		this.localVersionId = localVersionId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	
	public static SingerTypeInfo createSingerTypeInfoByPbSingerTypeInfo(ProtoMessages.BasicConfig pbBasicConfig){
		SingerTypeInfo singerTypeInfo = new SingerTypeInfo();
		// Mapping as coded: count becomes typeId, max the sort id, label the detail, min the
		// version and title the cover URL.
		singerTypeInfo.setTypeId(pbBasicConfig.getCount());
		singerTypeInfo.setTypeName(pbBasicConfig.getName());
		singerTypeInfo.setSortId(pbBasicConfig.getMax());
		singerTypeInfo.setDetail(pbBasicConfig.getLabel());
		singerTypeInfo.setVersionId(pbBasicConfig.getMin());
		singerTypeInfo.setCoverUrl(pbBasicConfig.getTitle());
		// The log text is concatenated only when debug logging is on.
		if(LogHelper.isDebugEnabled()){ LogHelper.log("SingerTypeInfo", 2, "CoverUrl "+pbBasicConfig.getTitle());}
		return singerTypeInfo;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o instanceof SingerTypeInfo){
			SingerTypeInfo info = (SingerTypeInfo)o;
			// Only typeId is compared; a non-SingerTypeInfo or null argument gives false.
			result = typeId == info.typeId;
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		// Integer's hash is its own value, so this equals typeId and stays consistent with equals.
		return Integer.valueOf(typeId).hashCode();
	}

}
