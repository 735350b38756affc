/*
 * Holds shared constants for the data layer: cache lifetimes in milliseconds for each kind of
 * list, identity strings naming cached lists, redirect targets, and string and integer type codes
 * for info objects and lists. Everything is a compile-time constant, so the values are inlined
 * where used and no class here holds state.
 */
package fm.qingting.sdk.model.v6;

public class MediaConstants {

	/**
	 * Lifetimes are int milliseconds: one day is 86,400,000 and the seven-day playbill value is
	 * 604,800,000, below Integer.MAX_VALUE of 2,147,483,647; a lifetime of 25 days, 2,160,000,000,
	 * would overflow int.
	 */
	public static final int LIST_EXPIRE_ACTIVITY = 1 * 24 * 60 * 60 * 1000;
	/**
	 * Billboard lists get a lifetime of zero milliseconds, while ringtone lists below get
	 * Integer.MAX_VALUE, about 24.8 days.
	 */
	public static final int LIST_EXPIRE_BILLBOARD = 0;
	public static final int LIST_EXPIRE_CATEGORY = 1 * 24 * 60 * 60 * 1000;
	public static final int LIST_EXPIRE_CHANNEL = 1 * 24 * 60 * 60 * 1000;
	/**
	 * 节目单缓存有效期为七天。
	 */
	public static final int LIST_EXPIRE_LIVEPROGRAM = 7 * 24 * 60 * 60 * 1000;
	/**
	 * 该项的缓存有效期为3*24*60*60*1000毫秒。
	 */
	public static final int LIST_EXPIRE_MEDIACENTER = 3 * 24 * 60 * 60 * 1000;
	/**
	 * One hour is 60 * 60 * 1000 = 3,600,000 ms, the shortest nonzero lifetime here.
	 */
	public static final int LIST_EXPIRE_RECOMMEND = 1 * 60 * 60 * 1000;
	public static final int LIST_EXPIRE_RINGTONE = Integer.MAX_VALUE;
	/**
	 * Identities follow a "Kind+number+Name" pattern joined by "+"; all the identity strings here
	 * differ, and a new one must not reuse an existing string or two lists would share one
	 * identity.
	 */
	public static final String LIST_IDENTITY_BILLBOARD_LIVECHANNEL = "Category+1+Billboard";
	public static final String LIST_IDENTITY_BILLBOARD_VIRTUALPROGRAM = "Category+2+Billboard";
	public static final String LIST_IDENTITY_CATEGORY_ACTIVITY = "Category+100007+Activity";
	public static final String LIST_IDENTITY_CATEGORY_CONTENTCATEGORY = "Category+507+Category";
	public static final String LIST_IDENTITY_CATEGORY_LIVECATEGORY = "Category+100002+Category";

	/**
	 * 根分类对应的的标识标记。
	 */
	public static final String LIST_IDENTITY_CATEGORY_ROOTCATEGORY = "Category+0+Category";
	/**
	 * Listenguid对应的的标识标记。
	 */
	public static final String LIST_IDENTITY_LISTENGUID = "List+0+Listenguid";
	/**
	 * The live and the virtual lists each have a Download and an Hls identity.
	 */
	public static final String LIST_IDENTITY_LIVE_DOWNLOAD = "List+0+LiveDownload";
	public static final String LIST_IDENTITY_LIVE_HLS = "List+0+LiveHls";
	public static final String LIST_IDENTITY_MEDIACENTER = "List+0+MediaCenter";
	/**
	 * 推荐合集对应的的标识标记。
	 */
	public static final String LIST_IDENTITY_RECOMMEND_COLLECTION = "RecommendCategory+0+Collection";
	public static final String LIST_IDENTITY_RECOMMEND_FRONTPAGE_BANNER = "RecommendCategory+507+RecommendCategoryBanner";
	public static final String LIST_IDENTITY_RECOMMEND_FRONTPAGE_MAIN = "RecommendCategory+507+RecommendCategoryMain";
	/**
	 * 启动推荐对应的的标识标记。
	 */
	public static final String LIST_IDENTITY_RECOMMEND_STARTUP = "RecommendCategory+0+Startup";
	public static final String LIST_IDENTITY_RINGTONE = "List+0+Ringtone";

	public static final String LIST_IDENTITY_VIRTUAL_DOWNLOAD = "List+0+VirtualDownload";
	public static final String LIST_IDENTITY_VIRTUAL_HLS = "List+0+VirtualHls";

	/**
	 * 跳转至话题页。
	 */
	public static final int REDIRECT_TO_TOPIC = 1;

	/**
	 * 跳转至播放器页。
	 */
	public static final int REDIRECT_TO_MEDIAPLAYER = 2;

	/**
	 * 跳转至聊天室。
	 */
	public static final int REDIRECT_TO_CHATROOM = 3;

	/**
	 * The members are static constants, read as MediaConstants.InfoType.TYPE_X without an
	 * instance, as OnDemandProgramInfo does with TYPE_TEMP_PROGRAM.
	 */
	public class InfoType {
		public static final String TYPE_ACTIVITY = "activity";
		public static final String TYPE_BROADCASTER = "broadcaster";
		public static final String TYPE_CATEGORIES = "categories";
		public static final String TYPE_CATEGORY = "category";
		public static final String TYPE_CATEGORY_ATTR = "category_attr";
		public static final String TYPE_CHANNEL_BILLBOARD = "channel_billboard";

		public static final String TYPE_LIVE_CHANNEL = "channel_live";
		public static final String TYPE_LIVE_PROGRAM = "program_live";

		public static final String TYPE_LIVE_PROGRAM_PLAYBILL = "playbill";
		public static final String TYPE_MEDIA_CENTER = "media_center";
		public static final String TYPE_MEDIA_CENTER_LIST = "media_center_list";
		public static final String TYPE_ON_DEMAND_BILLBOARD = "on_demand_billboard";
		public static final String TYPE_ON_DEMAND_CHANNEL = "channel_ondemand";
		public static final String TYPE_ON_DEMAND_PROGRAM = "program_ondemand";

		public static final String TYPE_PLAYHISTORY = "play_history";
		public static final String TYPE_SEARCHHISTORY = "search_history";
		/**
		 * OnDemandProgramInfo.fromJson compares a program's type with this value, ignoring case,
		 * and throws a JSONException on a match.
		 */
		public static final String TYPE_TEMP_PROGRAM = "program_temp";
	}

	/**
	 * 数据层列表分类。
	 */
	public class ListInfoType {

		/**
		 * The list codes take each value from 1 to 13 exactly once, so a new code needs an unused
		 * number.
		 */
		public static final int TYPE_ACTIVITIES = 6;

		public static final int TYPE_CATEGORIES = 1;

		public static final int TYPE_LIVE_CATEGORY_ATTRS = 7;

		public static final int TYPE_LIVE_CHANNELS = 2;

		public static final int TYPE_LIVE_PROGRAMS = 4;

		/**
		 * Codes 11 to 13 are the three storage-site list variants.
		 */
		public static final int TYPE_MEDIA_CENTER_LIST_DOWNLOAD = 11;
		public static final int TYPE_MEDIA_CENTER_LIST_HLS = 12;
		public static final int TYPE_MEDIA_CENTER_LIST_HTTP = 13;

		public static final int TYPE_ON_DEMAND_CATEGORY_ATTRS = 8;

		public static final int TYPE_ON_DEMAND_CHANNELS = 3;

		public static final int TYPE_ON_DEMAND_PROGRAS = 5;

		public static final int TYPE_RECOMMEND_LIVE_CHANNELS = 9;

		public static final int TYPE_RECOMMEND_PLAYING_CHANNELS = 10;
	}
}
