/*
 * Exposes the JiGuang share library's WeChat handler as this app's wxapi entry activity, adding
 * nothing.
 */
package im.kexin.app.messenger.wxapi;

import cn.jiguang.share.wechat.WeChatHandleActivity;

public class WXEntryActivity extends WeChatHandleActivity {
}
