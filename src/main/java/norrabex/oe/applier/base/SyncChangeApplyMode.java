/*
 * Change apply mode that passes its three per-operation modes straight to ChangeApplyMode. Its
 * displayProperty logs the display strings through the synchronous-mode info message.
 */
package norrabex.oe.applier.base;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class SyncChangeApplyMode extends ChangeApplyMode {

	private static final OmniMessages omniMessages = 
            MessageLoader.getInstance().getOmniMessages();
    
    protected SyncChangeApplyMode(int reqInsertMode, 
          			      int reqUpdateMode, 
          			      int reqDeleteMode) {
	   super(reqInsertMode, reqUpdateMode, reqDeleteMode);
    }

    @Override
    public void displayProperty() {
	    String[] args = getDisplayStrings();
            LOG.logInfo(omniMessages.changeApplyModeSyncInfo(args));
    }	
}
