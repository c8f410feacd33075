/*
 * Reads one text field and either shows the typed number as an RGB triple and hex color, or opens
 * a video meeting screen using the text as a room ID. initView binds the views, initEvent routes
 * both buttons to onClick, and onClick reads the field through getInput each time, so every branch
 * sees the text as it is at that moment.
 */
package org.telegram.ui.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quararia.base.utils.Toasts;

import im.kexin.app.messenger.R;
import im.kexin.app.messenger.utils.MatchesUtils;
import im.kexin.app.messenger.utils.permission.PermissionUtils;

import org.telegram.messenger.FileLog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ui_v3.videomeeting.VideoMeetingActivity;
import org.telegram.ui.views.StickerSearchView;

public class Test1Activity extends BaseFragment implements View.OnClickListener {

    Button btn1,btn2;
    EditText et_input;
    ImageView iv;
    RecyclerView recyclerView;
    StickerSearchView stickerSearchView;

    @Override
    protected void initView(View view) {
        enableDefault("测试1");
        btn1 = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        et_input = view.findViewById(R.id.et_input);
        iv = view.findViewById(R.id.iv);
        stickerSearchView = view.findViewById(R.id.stickerSearchView);

    }

    /**
     * The text is trimmed and read again on each call, and onClick calls this several times rather
     * than caching the value.
     */
    private String getInput(){
        return et_input.getText().toString().trim();
    }

    @Override
    protected void initEvent() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn1:
                // Empty or non-numeric input is ignored without any message to the user.
                if(TextUtils.isEmpty(getInput()) || !MatchesUtils.isNumeric(getInput())){
                    return;
                }
                // Input that passes the numeric check but does not fit an int, such as 3000000000,
                // throws here and is dropped silently.
                try {
                    transColor(Integer.parseInt(getInput()));
                } catch (NumberFormatException e) {
                    return;
                }
                break;
            case R.id.btn2:
                if(TextUtils.isEmpty(getInput())){
                    Toasts.show(mContext,"请输入房间ID");
                    return;
                }
                // The room ID is read again inside the success callback, so the text as it stands
                // when permission is granted is what gets sent.
                PermissionUtils.camera_and_audio(mContext, new PermissionUtils.OnResult() {
                    @Override
                    public void onSuccess(String[] s) {
                        super.onSuccess(s);
                        Bundle bundle = new Bundle();
                        bundle.putString("roomId",getInput());
                        presentFragment(new VideoMeetingActivity(bundle));
                    }
                });
                break;
        }
    }

    /**
     * Masks out bits 16–23, 8–15 and 0–7 as red, green and blue; for example 16711935 (0xFF00FF)
     * gives 255,0,255 and "#ff00ff". Bits above 23 are discarded, so 16777216 shows 0,0,0.
     */
    private void transColor(int colorValue) {
        int r = (colorValue & 0xff0000) >> 16;
        int g = (colorValue & 0x00ff00) >> 8;
        int b = (colorValue & 0x0000ff);

        String rgb="rgb为："+r + "," + g + "," + b;
        FileLog.e(rgb);
		// %02x pads each channel to two lowercase hex digits, so 10 becomes "0a" and the color
		// string always has six digits.
		String colorString = "颜色值为：#" + String.format("%02x", r) + String.format("%02x", g)
                + String.format("%02x", b);
        FileLog.e(colorString);
        Toasts.show(mContext,rgb+"\n"+colorString,true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_test1;
    }
}
