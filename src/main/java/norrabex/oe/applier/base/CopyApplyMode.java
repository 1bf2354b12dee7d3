/*
 * Turns a requested copy apply mode number, 0 to 3, into one of four internal mode constants and
 * answers which mode is in effect. The constructor is private, so instances come only from the
 * factory method. The factory logs any request outside that range and rejects it with
 * IllegalArgumentException. displayProperty logs a localized message that names the mode it holds.
 */
package norrabex.oe.applier.base;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class CopyApplyMode
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyApplyMode.class);

    /**
     * Internal codes are one above the requested number: request 0 becomes
     * DELETE_ON_TARGET_REFRESH (1) and request 3 becomes TARGET_CORRECT_MERGE (4).
     */
    public static final int DELETE_ON_TARGET_REFRESH = 1;
    public static final int APPEND_ONLY = 2;
    public static final int SOURCE_CORRECT_REFRESH = 3;
    public static final int TARGET_CORRECT_MERGE = 4;

    /**
     * Set once in the private constructor, and the factory passes it only these four constants, so
     * no other value is ever stored.
     */
    private final int m_applyMode;

    /**
     * Create the CopyApplyMode.
     *
     * @param nReqApplyMode
     *            the request apply mode (0 to 3)
     * @return
     */
    public static CopyApplyMode getCopyApplyMode(int nReqApplyMode)
    {
        CopyApplyMode applyMode;
        switch (nReqApplyMode)
        {
        case 0:
            applyMode = new CopyApplyMode(CopyApplyMode.DELETE_ON_TARGET_REFRESH);
            break;
        case 1:
            applyMode = new CopyApplyMode(CopyApplyMode.APPEND_ONLY);
            break;
        case 2:
            applyMode = new CopyApplyMode(CopyApplyMode.SOURCE_CORRECT_REFRESH);
            break;
        case 3:
            applyMode = new CopyApplyMode(CopyApplyMode.TARGET_CORRECT_MERGE);
            break;
        // Any request outside 0 to 3, such as 4 or -1, lands here. The message is logged before
        // the throw, so it reaches the log whatever the caller does with the exception.
        default:
            Object[] args =
            { new Integer(nReqApplyMode) };
            String sMsg = omniMessages.invalidCopyApplyMode(args);
            LOG.logError(sMsg);
            throw new IllegalArgumentException(sMsg);
        }

        return applyMode;
    }

    /**
     * Constructor.
     *
     * @param applyMode
     */
    private CopyApplyMode(int applyMode)
    {
        m_applyMode = applyMode;
    }

    /**
     * Returns true if applymode is DELETE_ON_TARGET_REFRESH
     *
     * @return
     */
    public boolean isDeleteOnTarget()
    {
        return m_applyMode == CopyApplyMode.DELETE_ON_TARGET_REFRESH;
    }

    /**
     * Returns true if applymode is APPEND_ONLY
     *
     * @return
     */
    public boolean isAppendOnly()
    {
        return m_applyMode == CopyApplyMode.APPEND_ONLY;
    }

    /**
     * Returns true if applymode is SRCCORRECT
     *
     * @return
     */
    public boolean isSourceCorrectRefresh()
    {
        return m_applyMode == CopyApplyMode.SOURCE_CORRECT_REFRESH;
    }

    /**
     * Returns true if applymode is TGTCORRECT
     *
     * @return
     */
    public boolean isTargetCorrectMerge()
    {
        return m_applyMode == CopyApplyMode.TARGET_CORRECT_MERGE;
    }

    /**
     * Dump the apply mode to the log.
     *
     */
    public void displayProperty()
    {
        // Exactly one branch matches, because the field always holds one of the four constants.
        if (isDeleteOnTarget())
        {
            LOG.logInfo(omniMessages.copyApplyModeDeleteTarget());
        }
        else if (isAppendOnly())
        {
            LOG.logInfo(omniMessages.copyApplyModeAppend());
        }
        else if (isSourceCorrectRefresh())
        {
            LOG.logInfo(omniMessages.copyApplyModeSourceRefresh());
        }
        else if (isTargetCorrectMerge())
        {
            LOG.logInfo(omniMessages.copyApplyModeTargetMerge());
        }

    }

}
