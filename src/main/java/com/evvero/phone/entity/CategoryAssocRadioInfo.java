/*
 * A persisted row joining one category id to one radio id, with sortId giving the radio's position
 * within that category.
 */
package com.evvero.phone.entity;

import com.evvero.db.DbEntity;

/**
 * Links a category id to a radio id, in the category's order.
 */
public class CategoryAssocRadioInfo extends DbEntity {
	private int categoryId;
	private int radioId;
	/**
	 * This is an ordering value within the category; this class never sorts by it itself.
	 */
	private int sortId;
	private String r1;
	private String r2;
	private String r3;
	private String r4;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getRadioId() {
		return radioId;
	}

	public void setRadioId(int radioId) {
		this.radioId = radioId;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
}
