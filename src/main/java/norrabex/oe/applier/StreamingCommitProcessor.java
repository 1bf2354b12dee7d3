/*
 * Takes chains of commit-pending tokens from the queue and reports applied transactions back as
 * feedback messages. For each chain it first collects the transactions of units of work up to the
 * first one with errors and, if there are any, dispatches one TranHwmFeedbackMessage keyed on the
 * last of them. It then walks the chain again, sending and counting a per-transaction
 * TranFeedbackMessage, and disables the channel at the first unit of work with errors. Every token
 * in the chain is released for next either way.
 */
package norrabex.oe.applier;

import com.lanrarix.sqdata.GeneralErrorException;

import java.util.ArrayList;
import java.util.List;

import norrabex.data.RowToken;
import norrabex.data.RowTokenCenter;
import norrabex.data.Transaction;
import norrabex.data.UowWrapper;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.TranFeedbackMessage;
import norrabex.oe.support.TranHwmFeedbackMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/** 
 * Stream commit processor.
 * <br>
 * It dispatches commit feedback for the transactions whose changes were acknowledged.
 *
 */
public class StreamingCommitProcessor implements Runnable {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(StreamingCommitProcessor.class);

	StreamingApplier<?> owner;
	private RowTokenCenter<?> commit_pending_token;

	StreamingCommitProcessor(StreamingApplier<?> owner, RowTokenCenter<?>  commit_pending_token){
		this.owner = owner;
		this.commit_pending_token = commit_pending_token;
	}

	public void run() {
        boolean running = true;
		LOG.logInfo("Start commit stream processor for " + owner.getName());
		while (running) {
			RowToken<?> start;
			try {
				// Blocks until tokens are queued, then returns them as one chain linked through
				// next.
				start = commit_pending_token.takeAll();
			}
			catch (InterruptedException e) {
				// An interrupt ends the loop; the flag is restored.
				Thread.currentThread().interrupt();
				running = false;
				continue;
			}
			catch (GeneralErrorException e) {
				// A queue error ends the loop.
				break;
			}
			RowToken<?> cursor = start;
			List<Transaction> appliedTransactions = new ArrayList<Transaction>(10);
			UowWrapper last_uow = null;
			// Tokens with no unit of work are skipped, and the scan stops at the first one with
			// errors. For example, units A and B fine, C with an error, and D fine gives [A, B],
			// with B as last_uow.
			while (cursor != null) {
				if (cursor.uow != null) {
					if (cursor.uow.nb_errors != 0) {
						break;
					}
					appliedTransactions.add(cursor.uow.trans);
					last_uow = cursor.uow;
				}
				cursor = cursor.next;
			}
			// last_uow cannot be null here, because it is set every time a transaction is added.
			if (appliedTransactions.size() > 0) {
				// send multiple hwm committed using last tran used for request
				TranHwmFeedbackMessage msg = 
						new TranHwmFeedbackMessage( 
								last_uow.trans,
								last_uow.trans.getDbid(),
								owner.getTargetServer().getServerId(), 
								owner.getRequestId(), 
								owner.getSessionID(),
								last_uow.resync_id,
								true,
								appliedTransactions,
								null);
				owner.getMessageCenter().dispatch(msg);
			}
			// Second pass over the same chain; release_for_next releases the token and returns the
			// next one.
			cursor = start;
			while (cursor != null) {
				if (!notify_successful_commit(cursor)) {
					owner.disableChannel();
					break;
				}
				cursor = cursor.release_for_next();
			}
			// After a failure, the rest of the chain is released without sending feedback.
			while (cursor != null) {
				cursor = cursor.release_for_next();
			}
		}
		LOG.logInfo("Terminated commit stream processor for " + owner.getName());
	}
	
	/**
	 * Returns false only for a token whose unit of work has errors. A token without a unit of work
	 * sends nothing and returns true.
	 */
	private boolean notify_successful_commit(RowToken<?> cursor)
	{
		UowWrapper uow;				
		Transaction trans;
		boolean result = true;
		
		if (cursor.uow != null) {
			if (cursor.uow.nb_errors == 0) {
				uow = cursor.uow ;
				trans = uow.trans;
				TranFeedbackMessage msg = 
	    			new TranFeedbackMessage( 
	    					trans,
	    					trans.getDbid(),
	    					owner.getTargetServer().getServerId(), 
	    					owner.getRequestId(), 
	    					owner.getSessionID(),
	    					uow.resync_id,
	    					true);  		    	    	
				owner.getMessageCenter().dispatch(msg);
	    		
	    		// increment stats
	    		owner.getApplierStatistics().updateTransactionsApplied(1L);
	    		if (LOG.isDebugEnabled()) {
	    			Object args[] = {trans.getTranId(),owner.getRequest().getLabel(),owner.getTargetServer().getLabel(), owner.getSourceServer().getLabel(), true };
	    			LOG.logDebug(omniMessages.fbMessageSent(args));		
	    		}
			}
			else {
				result = false;
			}
		}
		return result;
	}

}
