package cn.alvarel.alvarel2cv3.response;

import android.jiang.com.library.ws_ret;

/**
 * Reply callback of ApiRequest, run on the main thread. T is what the reply envelope is parsed
 * into (a BaseModel of the data, or the raw ws_ret). onAfter comes last on every path.
 */
public abstract class NormalCallBack<T> {

    public abstract void onSuccess(T response);

    public abstract void onFail(ws_ret error);

    public void onNoData(ws_ret ret) {
    }

    public void onAfter() {
    }
}
