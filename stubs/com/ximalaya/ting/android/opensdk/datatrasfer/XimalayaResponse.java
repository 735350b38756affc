// Stand-in for the Ximalaya open SDK's XimalayaResponse: the base of every result the stand-in
// CommonRequest hands to an IDataCallBack (the app casts it to the list type it asked for).
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class XimalayaResponse {
}
