/*
 * Shows a text tip in a bubble just above an anchor view. Each show creates a new PopupWindow
 * sized to the measured content and keeps it in a static field, which hide dismisses; only the
 * latest popup stays referenced there.
 */
package org.telegram.ui.views.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.github.library.bubbleview.BubbleTextView;

import im.kexin.app.messenger.R;

public class TipsPop {
    private static PopupWindow popupWindow;
    private static Activity context;

    /**
     * 显示
     *
     * @param context
     * @param parent
     */
    public static void show(Activity context, View parent, String text) {
        TipsPop.context = context;
        // 加载布局
        View contentView = LayoutInflater.from(TipsPop.context).inflate(R.layout.tipspop, null);
        BubbleTextView tv_tips = contentView.findViewById(R.id.tv_tips);
        tv_tips.setText(text);
        // 测量布局大小
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        // Measuring with UNSPECIFIED lets the content take its natural size, which becomes the
        // popup's width and height.
        popupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true);
        // 显示PopupWindow
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        // Gravity 0 places the popup at plain screen coordinates. For an anchor at (40, 500) and a
        // popup 120 px tall, it lands at (40, 380), so the tip's bottom edge meets the anchor's
        // top edge.
        popupWindow.showAtLocation(parent, 0, location[0], location[1] - popupWindow.getHeight());

    }

    /**
     * 隐藏
     */
    public static void hide() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }


}
