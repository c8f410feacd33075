package org.telegram.messenger.newapi.redapi;

import com.quararia.base.bean.RPActionBean;

import im.kexin.app.messenger.ApplicationLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hands the red packet screens' requests (RPActionBean on the EventBus) to RedApiUtils. One
 * instance, registered once by the application.
 */
public final class RedApiEvents {

    public static final RedApiEvents INSTANCE = new RedApiEvents();

    private RedApiEvents() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RPActionBean rPActionBean) {
        RedApiUtils.onEvent(ApplicationLoader.applicationContext, rPActionBean);
    }
}
