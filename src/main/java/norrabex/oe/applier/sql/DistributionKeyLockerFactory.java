package norrabex.oe.applier.sql;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.ServerProperties;

public final class DistributionKeyLockerFactory {

    private DistributionKeyLockerFactory() {}

    /**
     * Creates the key locker suited to the target server.
     *
     * @param tgtServer the target server descriptor.
     * @param request   the request being applied.
     * @param applier   the applier component.
     * @return an object implementing DistributionKeyLocker.
     */
    public static DistributionKeyLocker getInstance(OmniServer tgtServer, Request request, OeComponentIF applier) {
        DistributionKeyLocker keyLocker = null;

        // If the target does not capture from logs, only base SQL locking is used.
        if (!ServerProperties.isCaptureFromLogs(tgtServer)) {
            keyLocker = new BaseSqlKeyLocker(tgtServer);
        }
        else if (tgtServer.isOracle()) {
            // For Oracle, the base SQL locker is passed to the in-memory shadow locker, which
            // replaces it as the returned locker.
            keyLocker = new BaseSqlKeyLocker(tgtServer);
            keyLocker = new BaseSqlAndShadowMemoryKeyLocker(tgtServer, request, keyLocker, applier);
        }
        else {
            // Other log-capturing targets use SQL shadow rows alongside base locks.
            keyLocker = new BaseSqlAndShadowSqlKeyLocker(tgtServer);
        }

        return keyLocker;
    }
}
