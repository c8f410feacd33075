/*
 * Shows a formatted time next to an optional send-state icon. setStateAndTime stores both values
 * and redraws at once, and initView must already have found the two views.
 */
package org.telegram.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.DateUtils;

import org.telegram.ui.ActionBar.Theme;

public class SendStateView extends BaseCustomLinearlayout {
    ImageView iv_send_state;
    TextView tv_send_state_time;

    private int state;
    private long time;

    public SendStateView(Context context) {
        super(context);
    }

    public SendStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SendStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setState(int state) {
        this.state = state;
    }
    private int getState() {
        return state;
    }
    /**
     * The only public way to change what is shown; it redraws right away.
     */
    public void setStateAndTime(int state,long time){
        setState(state);
        setTime(time);
        initState();
    }
    private long getTime() {
        return time;
    }

    private void setTime(long time) {
        this.time = time;
    }

    @Override
    protected void initView(View view) {
        tv_send_state_time = view.findViewById(R.id.tv_send_state_time);
        iv_send_state = view.findViewById(R.id.iv_send_state);
    }

    private void initState(){
        // The theme color is read on every redraw, so a theme change shows at the next
        // setStateAndTime call.
        int color = Theme.getColor("chat_outTimeText");
        // Made visible first, because an earlier state may have hidden it.
        iv_send_state.setVisibility(VISIBLE);
        tv_send_state_time.setTextColor(color);
        tv_send_state_time.setText(DateUtils.getTimeHMToString(time));
        // State 1 shows a clock tinted like the time text and 2 a warning tinted with send_error.
        // Any other value, 0 for example, hides the icon while the time still shows.
        if (getState() == 1) {
            iv_send_state.setImageResource(R.drawable.msg_clock);
            iv_send_state.setColorFilter(color);
        } else if (getState() == 2) {
            iv_send_state.setImageResource(R.drawable.msg_warning);
            iv_send_state.setColorFilter(getContext().getResources().getColor(R.color.send_error));
        }else {
            iv_send_state.setVisibility(GONE);
        }
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.view_sendstateview;
    }

    @Override
    protected void initEvent() {

    }
}
