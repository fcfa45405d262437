/*
 * Parses a successful response body into the Type passed to the constructor. It uses Gson unless
 * that Type is String or Object, in which case it returns the raw body text. A non-2xx status
 * throws instead, and onResponse does nothing, leaving handling to subclasses.
 */
package com.library.sdk.gs.helper;

import com.library.common.http.callback.Callback;
import com.library.common.utils.GsonUtil;
import com.library.common.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class ModelCallBack<T> extends Callback<T> {

    Type responseType;

    public ModelCallBack(Type type){
        responseType=type;
    }

    private T parseBody(String body){
        T object;
        // The String/Object branch is an unchecked cast, so T must accept a String there.
        if(!responseType.equals(String.class)&&!responseType.equals(Object.class)){
            object = GsonUtil.GSON.fromJson(body,responseType);
        }else{
            object = (T) body;
        }
        return object;

    }


    @Override
    public void onResponse(T response, int id) {

    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        LogUtils.debug("request code:"+response.code());
        if(response.isSuccessful()){
            String result = response.body().string();
            LogUtils.debug("request result:"+result);
            return parseBody(result);
        }else{
            throw new UnsupportedOperationException("request error:"+response.code());
        }
    }



}
