/*
 * Response holder: notify type (-1 unset), one item, a list and a status.
 */
package com.evvero.phone.entity;

import java.util.List;

public class OndemandInfoResp {
	public int notifyType=-1;
	public OndemandInfo ondemandRadioInfo;
	public List<OndemandInfo> ondemandInfos;
	public int status = 0;
}
