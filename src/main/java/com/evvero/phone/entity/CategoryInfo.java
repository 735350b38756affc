package com.evvero.phone.entity;

import app.protocol.ProtoMessages.DetailRecord;

import com.evvero.db.DbEntity;

import java.util.ArrayList;

/**
 * 电台分类. Columns follow the CategoryInfo table of PhoneAccountRuntime; the radios of the
 * category are filled from CategoryAssocRadioInfo and not stored here.
 */
public class CategoryInfo extends DbEntity {
	private int categoryId;
	private String categoryName;
	private int sortId;
	private int tabId;
	private String r1;
	private String r2;
	private String r3;
	private String r4;

	private transient ArrayList<RadioInfo> radioInfoList = new ArrayList<RadioInfo>();

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public ArrayList<RadioInfo> getRadioInfoList() {
		return radioInfoList;
	}

	public void setRadioInfoList(ArrayList<RadioInfo> radioInfoList) {
		this.radioInfoList = radioInfoList;
	}

	public static CategoryInfo createCategroyInfoByPbCategoryInfo(DetailRecord pbCategoryInfo) {
		CategoryInfo categoryInfo = new CategoryInfo();
		categoryInfo.setCategoryId(pbCategoryInfo.getCategoryId());
		categoryInfo.setCategoryName(pbCategoryInfo.getCategoryName());
		categoryInfo.setSortId(pbCategoryInfo.getSortId());
		return categoryInfo;
	}

	public static CategoryInfo createCategroyInfoByPbCategoryInfo(DetailRecord pbCategoryInfo, int tabId) {
		CategoryInfo categoryInfo = createCategroyInfoByPbCategoryInfo(pbCategoryInfo);
		categoryInfo.setTabId(tabId);
		return categoryInfo;
	}
}
