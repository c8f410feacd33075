/*
 * Stages of an update, each with a fixed int code carried in the "flag" extra of the intents
 * exchanged between the manager and the service.
 */
package org.zaldedex.android.update;

/**
 * Update service status.
 */
enum UpdateState {
    PRE_CHECK(0), CHECKING(1), CHECKED(2), PRE_DOWNLOAD(3), DOWNLOADING(4),
    DOWNLOADED(5), PRE_INSTALL(6), INSTALLING(7);

    private final int value;
    UpdateState(int v) {
        value = v;
    }

    public int value() {
        return value;
    }

    public boolean valueEquals(int other) {
        return value == other;
    }
}
