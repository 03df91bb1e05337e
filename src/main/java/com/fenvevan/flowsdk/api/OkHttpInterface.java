/*
 * Callback contract for MyRequestManager requests: onSuccess gets the HTTP status and the body
 * text, and onFailure gets -1 and the error message.
 */
package com.fenvevan.flowsdk.api;

import okhttp3.Call;
import okhttp3.Response;

public interface OkHttpInterface {

    /**
     * Called on the main thread.
     */
    interface CallBack {
        void onSuccess(int code, Call call, Response response, Object body);

        void onFailure(int code, Call call, String message);
    }
}
