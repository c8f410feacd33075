/*
 * Registers a GlobalData and a MyPreference service on create; on destroy it releases the global
 * data and commits pending preference changes through those same services.
 */
package com.project.zhwlrp.framework.manager;

import android.content.Context;

import com.project.zhwlrp.global.GlobalData;

import wd.android.util.global.MyPreference;

/**
 * 同框架下的公共Manager
 */
public class CommonBaseManager extends BaseManager {

    @Override
    protected void onCreate(Context ctx) {
        addService(new GlobalData());
        addService(new MyPreference(ctx));
    }

    @Override
    protected void onDestroy() {
        getService(GlobalData.class).release();
        getService(MyPreference.class).commitTransaction();
    }

}
