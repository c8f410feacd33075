/*
 * Abstract callback that reads the type argument a subclass gives it and stores it in mType at
 * construction, for example String for a subclass of BaseCallBack<String>. Results arrive through
 * onSuccess, onError or onFailure.
 */
package com.quararia.base.http.okhttps;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class BaseCallBack<T> {
  public Type mType;
  public BaseCallBack()
  {
    mType= getSuperclassTypeParameter(getClass());
  }

  //  <String>解析其泛型为String类型
  static Type getSuperclassTypeParameter(Class<?> subclass) {
    Type superclass = subclass.getGenericSuperclass();
    // A subclass that extends BaseCallBack without a type argument has a plain Class as its
    // superclass, so mType ends up null.
    if (superclass instanceof Class) {
      return null;
    }
    ParameterizedType parameterized = (ParameterizedType) superclass;
    return  $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
  }

  public abstract  void onSuccess(T t);

  public abstract  void onError(int id, String msg);

  public abstract void onFailure(Call call, IOException e);


}
