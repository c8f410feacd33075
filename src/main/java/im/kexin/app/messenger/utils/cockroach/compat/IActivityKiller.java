/*
 * Contract for finishing an activity at one of four lifecycle stages, each given the Message of
 * that stage.
 */
package im.kexin.app.messenger.utils.cockroach.compat;

import android.os.Message;

public interface IActivityKiller {

    void finishLaunchActivity(Message msg);

    void finishResumeActivity(Message msg);

    void finishPauseActivity(Message msg);

    void finishStopActivity(Message msg);
}
