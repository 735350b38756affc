/*
 * Groups the storage sites for one storage category: the constructor fixes the category number and
 * the site list, and the getters return them.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaCenterGroupInfo extends BaseInfo {
	/**
	 * 存储类别ID。
	 */
	private int mediaCenterType;
	/**
	 * 可用的存储站点列表。
	 */
	private ArrayList<MediaCenterInfo> centerInfoList;

	// Constructors.
	public MediaCenterGroupInfo(int mediaCenterType,
			List<MediaCenterInfo> availableCenters) {
		this.mediaCenterType = mediaCenterType;
		this.centerInfoList = DataUtils.toArrayList(availableCenters);
	}

	public List<MediaCenterInfo> getAvailableCenters() {
		// Returns the stored list itself, not a copy, so a caller's edits change this group.
		return this.centerInfoList;
	}

	public int getMediaCenterType() {
		return this.mediaCenterType;
	}
}
