/*
 * An ImageView used as a checkbox. It keeps a checked flag and shows res when checked and
 * check_select_no when unchecked. It toggles itself on click only if XML made it clickable.
 */
package org.telegram.ui.ui_v3.defaultview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import im.kexin.app.messenger.R;

public class MyCheckBox extends ImageView implements View.OnClickListener{
    private boolean checked = false;
    /**
     * Image shown for the checked state. setRes changes it, but the displayed image only updates
     * on the next setCheck call.
     */
    private int res = R.mipmap.check_select_blue;
    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The view toggles itself only when XML made it clickable. Otherwise the owner must call
        // switchCheck or setCheck.
        if (isClickable()){
            setOnClickListener(this);
        }
        // Shows the unchecked image right after inflation.
        setCheck(checked);
    }

    public void setRes(int res) {
        this.res = res;
    }

    @Override
    public void onClick(View v) {
        setCheck(!checked);
    }

    public void setCheck(boolean checked) {
        if (checked)
            setCheck(checked,res);
        else
            setCheck(checked,R.mipmap.check_select_no);

    }

    /**
     * Stores the flag and shows the given image whatever the state. The one-argument version
     * chooses which image to pass.
     */
    public void setCheck(boolean checked, int res){
        this.checked = checked;
        if(this.checked ){
            setImageResource(res);
        }else {
           setImageResource(res);
        }
    }
    public void switchCheck(){
        setCheck(!checked);
    }

    public boolean isChecked() {
        return checked;
    }
}
