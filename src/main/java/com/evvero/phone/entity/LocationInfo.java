/*
 * Holds one location: latitude, longitude, a title, a time, a center number and a phone number,
 * plus a second "new" set of coordinates, title and time. Three static converters each build an
 * instance from a different protobuf message (Messages.Measurement, Messages.LocationRecord,
 * Messages.SummaryReport). Each converter copies six message fields into the same six slots. Only
 * the SummaryReport converter also fills the new set, and it uses the same values as the current
 * set. toString prints both sets.
 */
package com.evvero.phone.entity;

import app.messages2.Messages;

import com.evvero.db.DbEntity;
import com.evvero.phone.util.CommonUtils;

public class LocationInfo extends DbEntity{
	/**
	 * None of the three converters sets infoId or transactionId, so converted objects keep 0 until
	 * a setter is called.
	 */
	private int infoId;
	private int transactionId;
	private double latitude;
	private double longitude;
	private String title;
	/**
	 * Milliseconds-style long; toString passes it through CommonUtils.formatDateTime, so even 0 is
	 * formatted rather than skipped.
	 */
	private long locationTime;
	
	private String centerNumber;	//电话号码
	private String phoneNumber;		//电话号码
	
	/**
	 * The new* fields stay 0 or null unless set directly or by covertPbConfirmReportGuardAlert.
	 */
	private double newLatitude;
	private double newLongitude;
	private String newTitle;
	private long newLocationTime;

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCenterNumber() {
		return centerNumber;
	}

	public void setCenterNumber(String centerNumber) {
		this.centerNumber = centerNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public long getLocationTime() {
		return locationTime;
	}

	public void setLocationTime(long locationTime) {
		this.locationTime = locationTime;
	}

	public double getNewLatitude() {
		return newLatitude;
	}

	public void setNewLatitude(double newLatitude) {
		this.newLatitude = newLatitude;
	}

	public double getNewLongitude() {
		return newLongitude;
	}

	public void setNewLongitude(double newLongitude) {
		this.newLongitude = newLongitude;
	}

	public String getNewTitle() {
		return newTitle;
	}

	public void setNewTitle(String newTitle) {
		this.newTitle = newTitle;
	}

	public long getNewLocationTime() {
		return newLocationTime;
	}

	public void setNewLocationTime(long newLocationTime) {
		this.newLocationTime = newLocationTime;
	}
	
	public static LocationInfo covertPbCenterLocationInfo(Messages.Measurement pbLocationInfo){
		LocationInfo locationInfo = new LocationInfo();
		// Mapping as coded: mean becomes latitude, deviation becomes longitude, label the phone
		// number, note the title, unit the center number and sampleCount the time.
		locationInfo.setLatitude(pbLocationInfo.getMean());
		locationInfo.setLongitude(pbLocationInfo.getDeviation());
		locationInfo.setPhoneNumber(pbLocationInfo.getLabel());	//电话号码
		locationInfo.setTitle(pbLocationInfo.getNote());	//方位名称
		locationInfo.setCenterNumber(pbLocationInfo.getUnit());
		locationInfo.setLocationTime(pbLocationInfo.getSampleCount());	//更新时间
		return locationInfo;
	}
	
	public static LocationInfo covertPbCenterLocationInfoResp(Messages.LocationRecord pbLocationRecord){
		LocationInfo locationInfo = new LocationInfo();
		// Same six slots as the Measurement converter, filled from latitude, longitude, city,
		// postalCode, street and population.
		locationInfo.setLatitude(pbLocationRecord.getLatitude());
		locationInfo.setLongitude(pbLocationRecord.getLongitude());
		locationInfo.setPhoneNumber(pbLocationRecord.getCity());	//电话号码
		locationInfo.setTitle(pbLocationRecord.getPostalCode());	//方位名称
		locationInfo.setCenterNumber(pbLocationRecord.getStreet());
		locationInfo.setLocationTime(pbLocationRecord.getPopulation());	//更新时间
		return locationInfo;
	}
	
	public static LocationInfo covertPbConfirmReportGuardAlert(Messages.SummaryReport report){
		LocationInfo locationInfo = new LocationInfo();
		// Altitude goes to latitude and speed to longitude, mirroring the slot order of the other
		// converters.
		locationInfo.setLatitude(report.getAltitude());
		locationInfo.setLongitude(report.getSpeed());
		locationInfo.setPhoneNumber(report.getCategory());	//电话号码
		locationInfo.setTitle(report.getTag());	//方位名称
		locationInfo.setCenterNumber(report.getRegion());
		locationInfo.setLocationTime(report.getDuration());	//更新时间
		// The new set repeats the values just copied, so right after conversion the current and
		// new sets are identical.
		locationInfo.setNewLatitude(report.getAltitude());
		locationInfo.setNewLongitude(report.getSpeed());
		locationInfo.setNewTitle(report.getTag());
		locationInfo.setNewLocationTime(report.getDuration());
		return locationInfo;
	}

	@Override
	public String toString() {
		// A null title or newTitle prints as the text "null" through string concatenation, not as
		// an error.
		String string = 
				"latitude:" + latitude +
				" longitude:" + longitude +
				" title:" + title + 
				" Time:" + CommonUtils.formatDateTime(locationTime) + 
				" , newLatitude:" + newLatitude + 
				" newLongitude:" + newLongitude +
				" newTitle:" + newTitle + 
				" newLocationTime:" + CommonUtils.formatDateTime(newLocationTime);
		return string;
	}

	
}
