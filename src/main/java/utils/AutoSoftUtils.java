/*
 * Static helpers that show or hide the soft keyboard through the system InputMethodManager, and
 * test whether a touch falls outside an EditText. isShouldHideInput only checks geometry, so a
 * caller's touch dispatch can use its result to decide whether to call hideKeyboard. A static
 * Handler also shows the keyboard for an EditText carried in a message's obj.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class AutoSoftUtils {
    /**
     * 隐藏软键盘
     *
     * @param mContext Context 如果是activity使用 this
     * @param token    Window 一般传入 getCurrentFocus().getWindowToken()
     */
    public static void hideKeyboard(Context mContext, IBinder token) {
        // A null token skips the call, so nothing is hidden.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public static void showInput(final EditText et) {
        // Posting runs the focus request and showSoftInput later on the view's UI thread, not
        // inside the caller's current pass.
        et.post(new Runnable() {

            @Override
            public void run() {
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(et.getContext().INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }

        });
    }

    /**
     * 点击EditText以外区域则隐藏键盘
     * 注意在事件分发中调用
     *
     * @param v     EditText view 如果传入的不是 返回false
     * @param event dispatchTouchEvent中的事件
     * @return 点击位置在输入框之外时返回true
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Example: an EditText at window position (20,100), 200 wide and 50 high, covers x
            // 20–220 and y 100–150. A touch at (50,120) returns false and one at (50,160) returns
            // true. The comparisons are strict, so a touch exactly on an edge counts as outside.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {

                return true;
            }
        }
        // A null view or a view that is not an EditText returns false, so the keyboard is left as
        // it is.
        return false;
    }

    /**
     * Expects msg.obj to be an EditText. It makes the field focusable in touch mode first so that
     * requestFocus can take effect before the keyboard is requested.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditText v2 = (EditText) msg.obj;
            v2.setFocusable(true);
            v2.setFocusableInTouchMode(true);
            v2.requestFocus();
            InputMethodManager imm = (InputMethodManager) v2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v2, 0);
        }
    };
}
