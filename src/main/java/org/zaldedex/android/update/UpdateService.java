/*
 * Runs update work in the background, chosen by the intent's "flag" extra. PRE_CHECK with a
 * non-empty "path" runs an UpdateChecker against that URL. PRE_DOWNLOAD runs an UpdateLoader for
 * the entity in "data". Other codes, or a missing flag, do nothing.
 */
package org.zaldedex.android.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Application update is responsible for checking for new versions of service.
 */
public class UpdateService extends JobIntentService {
    /**
     * Kept across calls, so a PRE_DOWNLOAD intent without "data" reuses the last entity this
     * instance received, or null if it received none.
     */
    private UpdateEntity mEntity;

    protected static void enqueueWork(Context context, Intent intent) {
        // All work uses this one job id, so checks and downloads share the same job queue.
        final int JOB_ID = 0x22330001;
        enqueueWork(context, UpdateService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (!intent.hasExtra("flag")) {
            return;
        }

        int flag = intent.getIntExtra("flag", 0);

        if (UpdateState.PRE_CHECK.valueEquals(flag)) {
            String url = intent.getStringExtra("path");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            new UpdateChecker(getBaseContext(), url).execute();
        } else if (UpdateState.PRE_DOWNLOAD.valueEquals(flag)) {
            if (intent.hasExtra("data")) {
                mEntity = (UpdateEntity) intent.getSerializableExtra("data");
            }
            new UpdateLoader(getApplicationContext(), mEntity).execute();
        }
    }
}
