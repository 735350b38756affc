package fm.qingting.sdk.model.v6;

import android.content.Context;

import fm.qingting.MediaCenterManager;
import fm.qingting.sdk.Bitrate;

import org.json.JSONException;
import org.json.JSONObject;

public class OnDemandProgramInfo extends ProgramInfo {

	/** 媒体资源信息。 */
	private MediaInfo mediaInfo = new MediaInfo();

	// Methods.
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		setProgramType(json.getString("type"));
		// The type check runs before the other keys are read, so a "program_temp" entry fails
		// whatever else it holds; the match ignores case.
		if (getProgramType()
				.equalsIgnoreCase(MediaConstants.InfoType.TYPE_TEMP_PROGRAM)) {
			throw new JSONException("Invalid program type.");
		}
		setDescription(json.getString("description"));
		setDuration(json.getDouble("duration"));
		// Unlike the live program, chatgroup_id is required here, and the duration is read as a
		// double.
		setChatGroupId(json.getLong("chatgroup_id"));
		mediaInfo.fromJson(json.getJSONObject("mediainfo"));
	}

	/** {@inheritDoc} */
	@Override
	public String getPlayPath(Context context, Bitrate bitrate) {
		String path = mediaInfo.getBitratePath(bitrate);
		return MediaCenterManager.getInstance().getOndemandUrl(context, path);
	}

	public String getPlayUrl(Context context, Bitrate bitrate) {
		return "http://"
				+ MediaCenterManager.getInstance().getOndemandDomain()
				+ getPlayPath(context, bitrate);
	}

	/** 配置当前的智能电台资源的高码率对应的请求路径。
	 * @param path 路径 */
	public void setHighBRPath(String path) {
		// These setters write the same slots that fromJson fills, so a later fromJson with a
		// non-empty bitrates list overwrites them.
		mediaInfo.putBitratePath(Bitrate.HIGH, path);
	}

	/** 配置当前的智能电台资源的低码率对应的请求路径。
	 * @param path 路径 */
	public void setLowBRPath(String path) {
		mediaInfo.putBitratePath(Bitrate.LOW, path);
	}

	/** 配置当前的智能电台资源的中码率对应的请求路径。
	 * @param path 路径 */
	public void setMidBRPath(String path) {
		mediaInfo.putBitratePath(Bitrate.MEDIUM, path);
	}
	
	@Override
	public String toString() {
		return "OnDemandProgramInfo{" +
				"mediaInfo=" + mediaInfo +
				'}';
	}
}
