/*
 * Runnable that, when run, hands its stored service and notification settings to
 * CastRemoteDisplayLocalService.access$3200.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzevk;
    private CastRemoteDisplayLocalService.NotificationSettings zzevn;

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$3200(zzevk, zzevn);
    }
}
