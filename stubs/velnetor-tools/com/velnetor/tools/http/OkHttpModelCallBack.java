// Stand-in for the Jrmf tools SDK (com.velnetor.tools): only the members this app calls, written from its callers.
package com.velnetor.tools.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Result of one request: the reply parsed into T, or a failure text. */
public abstract class OkHttpModelCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(String errMsg);

    /** The T a subclass was declared with (used to parse the reply). */
    public Type getModelType() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
