// Stand-in for the Ximalaya open SDK's IDataCallBack: the callback of every CommonRequest query.
// The stand-in calls it on the main looper, after the query has returned.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T extends XimalayaResponse> {

    void onSuccess(T result);

    void onError(int code, String message);
}
