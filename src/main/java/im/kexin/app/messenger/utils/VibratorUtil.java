/*
 * Starts or stops device vibration through the activity's vibrator system service.
 */
package im.kexin.app.messenger.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {  
    /** 
     * @param activity 上下文对象
     * @param pattern long[]数组,第奇数个表示不震动时长,第偶数个表示震动时长 
     * @param isRepeat 是否循环执行,false不会,true会 
     */
    public static void Vibrate(Activity activity, long[] pattern,boolean isRepeat) {  
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the second entry, so the first delay runs once; -1 plays the
        // pattern once.
        vib.vibrate(pattern, isRepeat? 1:-1);  
    }  
      
    /** 
     * 取消震动 
     * @param activity 上下文对象
     */
    public static void cancelVibrate(Activity activity){  
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Stops any vibration running on this vibrator.
        vib.cancel();  
    }  
}
