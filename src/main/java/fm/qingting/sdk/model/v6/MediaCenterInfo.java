/*
 * Describes one storage site read from JSON: access, domain, protocol, replay settings, test path,
 * type and supported bitrates. The primary domain and the ";"-separated backup IPs are merged into
 * domainList with the primary domain first, and getBestDomain returns its head. setDomain always
 * rebuilds that list, and setBackupIps rebuilds it when given a non-null string.
 */
package fm.qingting.sdk.model.v6;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaCenterInfo extends BaseInfo {
	private String access, backupIps, domain, mediaCenterType, protocol, replay,
			replayDomain, testPath;
	/** 存储站点支持的码率：最低、中间与最高。 */
	private String[] bitrateList = new String[] { "24", "24", "64" };
	private ArrayList<String> domainList = new ArrayList<String>();

	// Methods.
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		setName(json.getString("name"));
		setAccess(json.getString("access"));
		setBackupIps(json.optString("backup_ips"));
		// setBackupIps runs first and puts the old domain at the head; setDomain then rebuilds the
		// list with the parsed domain first, so this order still leaves the parsed domain at index
		// 0.
		setDomain(json.getString("domain"));
		setProtocol(json.getString("protocol"));
		setReplay(json.optString("replay"));
		setReplayDomain(json.optString("replaydomain"));
		setTestPath(json.getString("test_path"));
		setMediaCenterType(json.optString("type"));
		try {
			// A missing "bitrate" key or a bad entry throws into the empty catch, and an empty
			// array skips the block; either way the previous three values stay.
			JSONArray bitrateList = json.getJSONArray("bitrate");
			int j = bitrateList.length();
			if (j > 0) {				
				// Takes the first, middle and last entries in array order, without sorting: five
				// entries give indices 0, 2 and 4, four give 0, 1 and 3, and a single entry fills
				// all three slots.
				this.bitrateList = new String[] { bitrateList.getString(0),
						bitrateList.getString((j - 1) / 2),
						bitrateList.getString((j - 1)) };
			}
		} catch (Exception e) {
			
		}
	}

	public String getAccess() {
		return access;
	}

	public String getBackupIps() {
		return backupIps;
	}

	/**
	 * Returns the head of domainList, which setDomain keeps as the primary domain unless
	 * setDomainList has put another list in place; an empty or null list falls back to domain.
	 */
	public synchronized String getBestDomain() {
		if (domainList != null && !domainList.isEmpty()) {
			return domainList.get(0);
		}
		return domain;
	}

	public String[] getBitrateList() {
		return bitrateList;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Returns a new list holding the current entries, so changes to it leave domainList untouched.
	 */
	public synchronized List<String> getDomainList() {
		List<String> dLists = new ArrayList<String>();
		dLists.addAll(domainList);
		return dLists;
	}

	public String getMediaCenterType() {
		return mediaCenterType;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getReplay() {
		return replay;
	}

	public String getReplayDomain() {
		return replayDomain;
	}

	public String getTestPath() {
		return testPath;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public synchronized void setBackupIps(String backupIps) {
		this.backupIps = backupIps;
		if (backupIps != null) {
			// Empty pieces, such as one after a trailing ";", are skipped; the primary domain goes
			// first even when it is still null.
			String[] domains = backupIps.split(";");
			domainList.clear();
			domainList.add(domain);
			for (String d : domains) {
				if (!TextUtils.isEmpty(d))
					domainList.add(d);
			}
		}
	}

	public void setDomain(String domain) {
		this.domain = domain;
		if (backupIps != null) {
			String[] domains = backupIps.split(";");
			domainList.clear();
			domainList.add(domain);
			for (String d : domains) {
				if (!TextUtils.isEmpty(d))
					domainList.add(d);
			}
		} else {
			// With no backup string the list holds just the primary domain.
			domainList.clear();
			domainList.add(domain);
		}
	}

	public synchronized void setDomainList(ArrayList<String> domainList) {
		this.domainList = domainList;
	}

	public void setMediaCenterType(String mediaCenterType) {
		this.mediaCenterType = mediaCenterType;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setReplay(String replay) {
		this.replay = replay;
	}

	public void setReplayDomain(String replayDomain) {
		this.replayDomain = replayDomain;
	}

	public void setTestPath(String testPath) {
		this.testPath = testPath;
	}
	
	/**
	 * Integer codes for storage types; the type that fromJson reads is stored as a string.
	 */
	public static class Type {
		public final static int DOWNLOAD = 1;
		public final static int HLS = 2;
		public final static int HLS_HTTPS = 5;
		public final static int HTTP = 3;
		public final static int ONDEMAND = 4;
	}
}
