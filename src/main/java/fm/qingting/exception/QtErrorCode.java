/*
 * Integer error codes that QtException carries. The value shows which group a failure belongs to,
 * and QTPlayerAgent reads them from here, for example PLAYER_NOT_INITIALIZED (0x30003, decimal
 * 196611) when a play request arrives before the player is ready.
 */
package fm.qingting.exception;

/**
 * 错误码。个位数为全局错误码，0x10000起为API错误码，0x30000起为player错误码
 *
 */
public class QtErrorCode {

    // 全局的
    public static final int NETWORK_DISCONNECTED        =         1; // 网络断开
    public static final int CANNOT_LOAD_TARGET_VERSION_API =      2; // 加载不了目标版本的api
    public static final int CANNOT_UNZIP_DBFILE             =     3; // 无法解压数据库文件
    public static final int FILE_NOT_FOUND                  =     4; // file not found exception
    public static final int COPY_FILE_ERROR                 =     5; // 复制文件失败
    public static final int UPDATE_CONFIGURATION_ERROR      =     6; // 媒体中心更新失败

    // API相关的0x10000开始
    public static final int API_GET_ERROR               =    0x10001; // 请求平台时出现错误
    public static final int API_PARSE_ERROR             =    0x10002; // 解析数据时出现错误
    public static final int API_NET_DISABLED            =    0x10003; // 网络未连通
    public static final int API_NOT_INITIALIZED         =    0x10010; // sdk尚未初始化
    public static final int API_CLIENT_SECRET_EMPTY     =    0x10011; // 未提供终端身份标识
    public static final int API_AUTHORIZATION_FAILURE   =    0x10012; // 终端身份验证失败

    // Player相关的0x30000开始
    public static final int PLAYER_INIT_ALREADY_CALLED  =  0x30001; // 已经调用过init函数了
    public static final int PLAYER_INIT_FAILED          =  0x30002; // 初始化播放器失败
    /**
     * QTPlayerAgent throws this from playProgram, playLiveRadio and replayRadio whenever isReady()
     * is false.
     */
    public static final int PLAYER_NOT_INITIALIZED      =  0x30003; // 播放器尚未初始化
    public static final int PLAY_URL_EMPTY              =  0x30005; // 播放的url为空


}
