package org.zaldedex.android.update;

import java.io.Serializable;

/**
 * One checked update: the version the server offers and where its package is kept locally.
 */
class UpdateEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int targetVersion;
    private final String updateLog;
    private final String downloadUrl;
    private final String localPath;
    private final boolean localForce;
    private final boolean localUpdate;

    UpdateEntity(int targetVersion, String updateLog, String downloadUrl, String localPath,
                 boolean localForce, boolean localUpdate) {
        this.targetVersion = targetVersion;
        this.updateLog = updateLog;
        this.downloadUrl = downloadUrl;
        this.localPath = localPath;
        this.localForce = localForce;
        this.localUpdate = localUpdate;
    }

    public int getTargetVersion() {
        return targetVersion;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    /** The update is forced: the user can't put it off. */
    public boolean isLocalForce() {
        return localForce;
    }

    /** The offered version is newer than the installed one and not ignored by the user. */
    public boolean isLocalUpdate() {
        return localUpdate;
    }
}
