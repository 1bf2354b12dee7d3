/*
 * Reports key collisions on a protected row as an apply error instead of resolving them. It joins
 * the detection explanation of each colliding target key, attaches a code 8 SqlApplyError to the
 * row, hands the row to the driver owner's error handling and returns null.
 */
package norrabex.oe.applier.sql;

import norrabex.data.DataRow;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;

class ManualCollisionResolver extends ProtectedCollisionResolver {
    private static String NEWLINE = System.getProperty("line.separator");
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ManualCollisionResolver.class);

    ManualCollisionResolver(SqlDriverOwner driverOwner) {
        super(driverOwner);
    }

    @Override
    DataRow[] resolveKeyCollisions(ProtectedRow protRow, ProtectedKey[] tgtProtKeys)
            throws ApplyInterruptionException {

        StringBuffer buffer = new StringBuffer(256);

        for (int i = 0; i < tgtProtKeys.length; i++) {
            if (tgtProtKeys[i] != null && tgtProtKeys[i].hasCollision()) {
                // A separator goes only between explanations, so a single collision gives text
                // with no line break; null keys are skipped.
                if (buffer.length() > 0) {
                    buffer.append(NEWLINE);
                }

                buffer.append(tgtProtKeys[i].getDetectionExplanation());
            }
        }

        ApplyError error = new SqlApplyError(protRow, buffer.toString(), 8);

        error.setObjectNameInError(protRow.getOwnerName());
        protRow.setApplyError(error);
        m_driverOwner.handleError(protRow);

        return null;
    }

}
