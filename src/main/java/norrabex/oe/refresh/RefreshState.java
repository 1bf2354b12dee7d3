package norrabex.oe.refresh;

/**
 * Tracks the state of a refresh and the client that started it, so that
 * commands from other clients, or commands issued in the wrong order, do not
 * change the state.
 */
public class RefreshState {

    /**
     * The seven instances carry no data and serve only as identity tokens compared with ==; the
     * private constructor keeps the set fixed.
     */
    private static final RefreshState RS_NONE = new RefreshState();
    private static final RefreshState RS_BEGIN = new RefreshState();
    private static final RefreshState RS_STAGE1 = new RefreshState();
    private static final RefreshState RS_STAGE1_ERROR = new RefreshState();
    private static final RefreshState RS_STAGE2 = new RefreshState();
    private static final RefreshState RS_STAGE2_ERROR = new RefreshState();
    private static final RefreshState RS_STAGE3 = new RefreshState();
    private static RefreshState m_currentState = RS_NONE;

    // A client identifier for the user of the refresh service.
    private static String m_sRefreshClient = null;
    
    private RefreshState() {
    }

    public static boolean isInProgress() {
        return m_currentState != RS_NONE;
    }
    
    /**
     * Returns false for a null client and whenever no client holds the refresh, even if the state
     * is not RS_NONE.
     */
    public static boolean isInProgress(String sClient) {
        if (m_sRefreshClient != null && m_sRefreshClient.equals(sClient)) {
            return m_currentState != RS_NONE;
        } else {
            return false;
        }
    }

    /**
     * Applies one command to the shared state and returns true only if the state changed. While a
     * refresh is held, a call from any other client is refused. Null or unknown commands never
     * match a literal, so they leave the state as it is. Example: "begin" from A, then "stage1"
     * from B, returns false and the state stays RS_BEGIN.
     */
    public static boolean gotoNextState(String sCommand, String sClient) {
        if (m_sRefreshClient != null && !m_sRefreshClient.equals(sClient)) {
            return false;
        }

        RefreshState oldState = m_currentState;

        if (m_currentState == RS_NONE) {
            m_currentState = nextStateFromNone(sCommand);

        } else if (m_currentState == RS_BEGIN) {
            m_currentState = nextStateFromBegin(sCommand);

        } else if (m_currentState == RS_STAGE1) {
            m_currentState = nextStateFromStage1(sCommand);

        } else if (m_currentState == RS_STAGE2) {
            m_currentState = nextStateFromStage2(sCommand);

        } else if (m_currentState == RS_STAGE3) {
            m_currentState = nextStateFromStage3(sCommand);

        } else if (m_currentState == RS_STAGE1_ERROR) {
            m_currentState = nextStateFromStage1Error(sCommand);

        } else if (m_currentState == RS_STAGE2_ERROR) {
            m_currentState = nextStateFromStage2Error(sCommand);
        }

        // Ownership moves only on a real transition, so an ignored command does not claim the
        // refresh. Reaching RS_NONE releases it so that any client may begin.
        if (oldState != m_currentState) {
            m_sRefreshClient = (m_currentState == RS_NONE) ? null : sClient;
        }

        return oldState != m_currentState;
    }

    public static String toStringCurrentState() {
        if (m_currentState == RS_BEGIN) {
            return "RS_BEGIN";
        } else if (m_currentState == RS_STAGE1) {
            return "RS_STAGE1";
        } else if (m_currentState == RS_STAGE2) {
            return "RS_STAGE2";
        } else if (m_currentState == RS_STAGE3) {
            return "RS_STAGE3";
        } else if (m_currentState == RS_STAGE1_ERROR) {
            return "RS_STAGE1_ERROR";
        } else if (m_currentState == RS_STAGE2_ERROR) {
            return "RS_STAGE2_ERROR";
        } else {
            return "RS_NONE";
        }
    }


    private static RefreshState nextStateFromNone(String sCommand) {
        if ("begin".equalsIgnoreCase(sCommand)) {
            return RS_BEGIN;
        } else {
            return RS_NONE;
        }
    }

    private static RefreshState nextStateFromBegin(String sCommand) {
        if ("end".equalsIgnoreCase(sCommand)) {
            return RS_NONE;

        } else if ("stage1".equalsIgnoreCase(sCommand)) {
            return RS_STAGE1;
        } else {
            return RS_BEGIN;
        }
    }

    private static RefreshState nextStateFromStage1(String sCommand) {
        if ("end".equalsIgnoreCase(sCommand)) {
            return RS_NONE;

        } else if ("stage2".equalsIgnoreCase(sCommand)) {
            return RS_STAGE2;

        } else if ("rollback".equalsIgnoreCase(sCommand)) {
            return RS_BEGIN;

        } else if ("error".equalsIgnoreCase(sCommand)) {
            return RS_STAGE1_ERROR;
        } else {
            return RS_STAGE1;
        }
    }

    private static RefreshState nextStateFromStage1Error(String sCommand) {
        if ("end".equalsIgnoreCase(sCommand)) {
            return RS_NONE;

        } else if ("rollback".equalsIgnoreCase(sCommand)) {
            return RS_BEGIN;

        } else {
            return RS_STAGE1_ERROR;
        }
    }

    private static RefreshState nextStateFromStage2(String sCommand) {
        if ("end".equalsIgnoreCase(sCommand)) {
            return RS_NONE;

        } else if ("stage3".equalsIgnoreCase(sCommand)) {
            return RS_STAGE3;

        } else if ("error".equalsIgnoreCase(sCommand)) {
            return RS_STAGE2_ERROR;

        } else {
            return RS_STAGE2;
        }
    }

    /**
     * The only way out of the stage 2 error is "end". Unlike the stage 1 error, there is no
     * rollback to RS_BEGIN.
     */
    private static RefreshState nextStateFromStage2Error(String sCommand) {
        if ("end".equalsIgnoreCase(sCommand)) {
            return RS_NONE;

        } else {
            return RS_STAGE2_ERROR;
        }
    }

    private static RefreshState nextStateFromStage3(String sCommand) {
        if ("end".equalsIgnoreCase(sCommand)) {
            return RS_NONE;

        } else {
            return RS_STAGE3;
        }
    }
}
