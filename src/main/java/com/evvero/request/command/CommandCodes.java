/*
 * Two-way table between command names and integer command codes. A static block fills the
 * name-to-code map and then builds the reverse map from it. Both maps are filled once, when the
 * class loads, and nothing here changes them afterwards. getCode and getName read the two maps and
 * return -1 or the text "cmd_unknow" for anything not listed. ServerRequest uses getCode to turn
 * its command name into a code.
 */
package com.evvero.request.command;

import java.util.HashMap;
import java.util.Map;

/**
 * 命令名称与命令码之间的对应关系
 */
public class CommandCodes {
 /**
  * Names are case-sensitive keys: "Login" maps to 0x13 (19), while "login" maps to nothing.
  */
 private static HashMap<String,Integer> codesByName = new HashMap<String, Integer>();  	   
 /**
  * Derived from codesByName. Every code in the table is currently distinct, so each name appears
  * here exactly once.
  */
 private static HashMap<Integer,String> namesByCode = new HashMap<Integer, String>();
 
 static {
	 // Codes are set only here. Adding a name whose code is already used would make the reverse
	 // map keep whichever of the two names the HashMap iteration visits last.
	 codesByName.put("CreateChannel", 1);
	 codesByName.put("GetSmsValCode", 0x10);
	 codesByName.put("Register", 0x12);
	 codesByName.put("Login", 0x13);
	 codesByName.put("AutoLogin", 0x14);
	 codesByName.put("Logout", 0x15);
	 codesByName.put("ResetPassword", 0x16);
	 codesByName.put("CheckVersion", 0x18);
	 codesByName.put("GetMatchedCenterVer", 0x19);//获取匹配的可使用的中心程序版本信息
	 codesByName.put("GetMyMessage", 0x1b);
	 codesByName.put("GetFeedBackHot", 0x1f);
	 codesByName.put("GetFeedBackMy", 0x1c);
	 codesByName.put("GetExternalPlayerInfo", 0x1d);
	 codesByName.put("AskQuestion", 0x1e);        
	 // The dotted prefix is part of the key, so callers must pass the full string, such as
	 // "music.GetAllRadioList".
	 codesByName.put("music.GetAllRadioList", 0x100);  
	 codesByName.put("music.GetRadioDetailList", 0x102);
	 codesByName.put("music.GetFileIdListOfRadio",0x103); 
	 codesByName.put("music.GetFileDetailList", 0x104);
	 codesByName.put("music.GetCategoryRadioList", 0x105);
	 codesByName.put("music.GetChangeMusicList", 0x107);	
	 codesByName.put("music.GetAutoChangeMusicConfig", 0x108);
	 codesByName.put("music.SetAutoChangeMusicProp", 0x109);
	 codesByName.put("music.SetAutoDownloadMusicNetProp", 0x10b);
	 // Hex digits are case-insensitive in Java, so 0x10C here is 268, the same value as 0x10c.
	 codesByName.put("music.SetAutoChangeMusicRadioIdProp", 0x10C);
	 codesByName.put("music.SetAutoChangeMusicNumProp", 0x10D);
	 codesByName.put("music.SetAutoChangeMusicFreqProp", 0x10E);
	 codesByName.put("music.SetAutoChangeMusicMannerProp", 0x10a);
	 codesByName.put("music.SearchFileListReq", 0x10F);  //搜索歌曲列表
	 codesByName.put("client.GetBillInfo", 0x20);//获取账单信息
	 codesByName.put("location.GetCenterLocation",0x200);
	 codesByName.put("location.PushGetCenterLocation",0x201);
	 codesByName.put("location.SendCenterLocation",0x202);
	 codesByName.put("location.GetCenterLocationList",0x203); //获取中心历史位置
	 // Names with and without a prefix share the same maps; a prefix gets no special handling.
	 codesByName.put("ReportAppDeviceToken",0x204);          //向服务器报推消息的token
	 codesByName.put("ReportIccId", 0x401);
	 codesByName.put("location.GetCenterList", 0x205);
	 codesByName.put("location.SetLocationUser", 0x206);
	 codesByName.put("location.SetGuardAlert", 0x207);
	 codesByName.put("location.PushSetGuardAlert", 0x208);
	 codesByName.put("location.ConfirmSetGuardAlert", 0x209);
	 codesByName.put("location.ReportGuardAlert", 0x20a);
	 codesByName.put("location.PushGuardAlert", 0x20b);
	 codesByName.put("location.ConfirmRecvGuardAlert", 0x20c);
	 codesByName.put("location.GetGuardLocation", 0x20d);
	 // Entries do not need to be in code order; where an entry sits has no effect on either map.
	 codesByName.put("music.GetFileIdListOfRadioV2",0x110);//获取电台歌曲列表第二个版本的接口
	 codesByName.put("GetCenterSimState", 0x601); //获取中心SIM卡状态
	 codesByName.put("ActivateCenterSim", 0x602); //激活Sim卡
	 codesByName.put("location.GetWeatherInfo",0x111);
	 codesByName.put("GetCenterSimDataFlowInfo", 0x603); //获取SIM卡信息
	 codesByName.put("client.QueryProductInfo", 0x402); //查询商品信息
	 codesByName.put("client.DeliverProduct", 0x403); //客户端请求交付商品
	 codesByName.put("client.QueryProductState", 0x404); //客户端轮询订单状态获取支付结果信息
	 codesByName.put("weixin.PayGetOrderInfo",0x500); // 微信支付-下单获取订单
	 codesByName.put("weixin.PayFail",0x501); // 微信支付-支付失败
	 codesByName.put("weixin.QueryPayResult",0x503); // 微信支付-查询支付结果
	 codesByName.put("weinxin.Refund", 0x504);// 微信支付-商品订单 退款
	 codesByName.put("server.MusicConfigFileList",0x20E);	//查询音频信息
	 codesByName.put("server.MusicConfigFileVersionCheck",0x20F); // 音频上传版本检测
	 codesByName.put("location.GetNamingSpeech",0x611); // 从服务器获取命名音频
	 codesByName.put("music.GetSingerTypeList",0x112);   //获取歌手分类
	 codesByName.put("music.GetSingerList",0x113);    //获取歌手列表
	 codesByName.put("music.GetFileIdListOfSinger",0x114); //获取根据歌手ID获取歌曲 
	 codesByName.put("redpacket.AuthorityVerification", 0x115); // 红包系统用户授权验证 
	 codesByName.put("redpacket.GetQuestionList", 0x116); //获取红包系统问题列表
	 codesByName.put("redpacket.PostAnswerList", 0x117); //提交问题答案列表
	 codesByName.put("redpacket.GetAnswerHistory", 0x118);//分页获取历史答题记录
	 codesByName.put("redpacket.GetAnswerBalance", 0x119); //获取红包答题余额
	 codesByName.put("music.SearchSongListFromMetReq",0x11a); //根据歌名搜索歌曲
	 codesByName.put("voice.GetVoiceNotice",0x11b);         //普通用户获取语音通知
	 codesByName.put("base.DataCollect",0x11c);            //数据收集
	 codesByName.put("base.GetAdPageConfig", 0x11d); //获取广告页配置信息
	 codesByName.put("redpacket.GetAnswerRanking",0x11e);	//获取全部答题排名
	 codesByName.put("music.GetRecommendPics",0x11f);    //获取首页推荐图片
	 codesByName.put("music.GetClassifiedMusic",0x120);   //根据歌曲名称分类获得歌曲
	 codesByName.put("music.AddFavouriteRadio",0x121);     //添加收藏电台
	 codesByName.put("music.DelFavouriteRadio",0x122);      //删除收藏电台
	 codesByName.put("music.GetFavouriteRadio",0x123);      //获取收藏电台
	 codesByName.put("music.QueryFavouriteRadio",0x124);     //查询收藏电台
	 codesByName.put("music.GetRecommendMusic",0x125);        //获取推荐音乐
	 codesByName.put("music.AddFavouriteSong",0x126);         //添加收藏歌曲
	 codesByName.put("music.DelFavouriteSong",0x127);         //删除收藏歌曲
	 codesByName.put("music.GetFavouriteSong",0x128);         //获取收藏歌曲
	 codesByName.put("music.QueryFavouriteSong",0x129);         //查询收藏歌曲
	 codesByName.put("music.AddFavouriteAlbum",0x12a);          //添加收藏专辑
	 codesByName.put("music.DelFavouriteAlbum",0x12b);            //删除收藏专辑
	 codesByName.put("music.GetFavouriteAlbum",0x12c);            //获取收藏专辑
	 codesByName.put("music.QueryFavouriteAlbum",0x12d);             //查询收藏专辑
	 codesByName.put("music.AddFavouriteFM",0x12e);             //添加收藏FM
	 codesByName.put("music.DelFavouriteFM",0x12f);           //删除收藏FM
	 codesByName.put("music.GetFavouriteFM",0x130);            //获取收藏FM
	 codesByName.put("music.QueryFavouriteFM",0x131);             //查询收藏FM
	 codesByName.put("music.GetHotWord",0x132);             //获取热搜词
	 codesByName.put("music.SearchRadio",0x133);             //搜索电台
	 codesByName.put("music.GetRadioByCategoryId",0x134);             //根据CategoryId获取电台列表
	 
	 
	 
	 // Must stay after every put above, because an entry added later would never reach the reverse
	 // map.
	 for(Map.Entry<String, Integer> entry : codesByName.entrySet()) {
		namesByCode.put(entry.getValue(), entry.getKey());
	 }
 }
 
 /**
  * A name missing from the table, including null or an empty string, gives -1; for example,
  * getCode("Login") returns 0x13.
  */
 public static int getCode(String cmdName) {
	if(cmdName == null || "".equals(cmdName)) {
		new IllegalArgumentException("cmd not allowd null!!!");
	}
	// The value is unboxed only after the null check, so an unknown name cannot throw here.
	Integer code = codesByName.get(cmdName);
	return (code == null ? -1 : code);
 }
 
 public static String getName(int cmdCode) {
	 // Negative codes throw. Zero is accepted and, because it has no entry, yields "cmd_unknow".
	 if(cmdCode < 0) {
		 throw new IllegalArgumentException("cmd shound > 0");
	 }
	 String name = namesByCode.get(cmdCode);
	 // For example, getName(0x13) gives "Login", while getName(0x11), which falls between 0x10 and
	 // 0x12, gives "cmd_unknow".
	 name = (name == null || name.trim().length() <= 0) ? "cmd_unknow" : name;
	 
	 return name;
 }
}
