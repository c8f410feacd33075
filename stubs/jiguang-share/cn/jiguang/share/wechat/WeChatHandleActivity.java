// Stand-in for JShare's WeChat callback activity (cn.jiguang.share.wechat): WeChat can't run here,
// so no WeChat result ever arrives; this plain stand-in only closes itself when started.
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.os.Bundle;

public class WeChatHandleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
