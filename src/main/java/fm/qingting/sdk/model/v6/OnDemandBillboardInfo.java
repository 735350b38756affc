/*
 * Represents one on-demand billboard entry that wraps a program. fromJson reads the base fields,
 * billboard id, parent info, update time and subtitle, then parses the program from "detail" and
 * gives it the parent's id as its channel id. Each getm or setm method reads or writes the same
 * field as its plain counterpart.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandBillboardInfo extends BaseInfo {
	private int billboardId;
	private ParentInfo parentInfo;
	private OnDemandProgramInfo programInfo;
	private String subTitle;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		setBillboardId(json.getInt("id"));
		this.parentInfo = new ParentInfo();
		this.parentInfo.fromJson(json.getJSONObject("parent_info"));
		// update_time and sub_title are required here; getString throws a JSONException when
		// either is missing.
		setUpdateTime(json.getString("update_time"));
		setSubTitle(json.getString("sub_title"));
		programInfo = new OnDemandProgramInfo();
		// OnDemandProgramInfo.fromJson rejects a "program_temp" program with a JSONException,
		// which ends this parse too.
		programInfo.fromJson(json.getJSONObject("detail"));
		// Set after the program's own fromJson, so the parent's id replaces any channel id that
		// parse may have set.
		programInfo.setChannelId(parentInfo.getParentId());
	}

	public int getBillboardId() {
		return billboardId;
	}

	public ParentInfo getParentInfo() {
		return parentInfo;
	}

	public OnDemandProgramInfo getProgramInfo() {
		return programInfo;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public int getmBillboardId() {
		return billboardId;
	}

	public ParentInfo getmParentInfo() {
		return parentInfo;
	}

	public OnDemandProgramInfo getmProgramInfo() {
		return programInfo;
	}

	public String getmSubTitle() {
		return subTitle;
	}

	/**
	 * Reads the inherited update time that fromJson set.
	 */
	public String getmUpdateTime() {
		return getUpdateTime();
	}

	public void setBillboardId(int billboardId) {
		this.billboardId = billboardId;
	}

	public void setParentInfo(ParentInfo parentInfo) {
		this.parentInfo = parentInfo;
	}

	public void setProgramInfo(OnDemandProgramInfo programInfo) {
		this.programInfo = programInfo;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setmBillboardId(int billboardId) {
		this.billboardId = billboardId;
	}

	public void setmParentInfo(ParentInfo parentInfo) {
		this.parentInfo = parentInfo;
	}

	public void setmProgramInfo(OnDemandProgramInfo programInfo) {
		this.programInfo = programInfo;
	}

	public void setmSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setmUpdateTime(String updateTime) {
		setUpdateTime(updateTime);
	}
}
