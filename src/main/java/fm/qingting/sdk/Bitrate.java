/*
 * Three audio quality levels, each with a kilobits-per-second value.
 */
package fm.qingting.sdk;

public enum Bitrate {
	
	LOW(24),
	/**
	 * 默认值
	 */
	MEDIUM(48),
	
	HIGH(64);
	
    private int kbps;

    Bitrate(int kbps) {
		this.kbps = kbps;
	}
}
