/*
 * Classifies exceptions raised while writing to Kafka for StreamErrorHandler. Every error is
 * retryable and none is non-restartable. Only the three schema registry exception types are fatal,
 * and an interrupt is recognised by its own type. A lost connection is reported when network,
 * broker, timeout, interrupt or authentication exceptions appear anywhere in the first ten links
 * of the cause chain.
 */
package norrabex.oe.applier.kafka;

import java.net.NoRouteToHostException;
import java.security.PrivilegedActionException;
import java.util.ArrayList;
import java.util.List;

import javax.security.sasl.SaslException;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.error.SchemaNotFoundException;
import norrabex.oe.applier.kafka.error.SchemaRegistryConnectionFailedException;
import norrabex.oe.applier.kafka.error.UnsupportedSchemaTypeException;
import norrabex.oe.applier.streamDB.StreamErrorHandler;

import org.apache.kafka.common.errors.BrokerNotAvailableException;
import org.apache.kafka.common.errors.DisconnectException;
import org.apache.kafka.common.errors.InterruptException;
import org.apache.kafka.common.errors.NetworkException;
import org.apache.kafka.common.errors.TimeoutException;
import org.ietf.jgss.GSSException;

public class KafkaErrorHandler extends StreamErrorHandler {
	/**
	 * Get a localized logger instance
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KafkaErrorHandler.class);
	
	@Override
	protected boolean isRetryable(Exception streamException) {
		
		// True for every exception, fatal ones included.
		return true;
	}

	/**
	 * Only the exception itself is tested, so a schema registry error wrapped in another exception
	 * is not fatal.
	 */
	@Override
	public boolean isFatalError(Exception streamException) {
		
		// schema registry errors are fatal
		boolean bFatalError = false; 

		if (streamException instanceof SchemaRegistryConnectionFailedException) {
			
			bFatalError = true; 
			
		} else if (streamException instanceof UnsupportedSchemaTypeException) {
			
			bFatalError = true; 
			
		} else if (streamException instanceof SchemaNotFoundException) {
			
			bFatalError = true; 
			
		} 
		
		return bFatalError;
	}

	@Override
	protected boolean isNonRestartableError(Exception streamException) {
		
		return false;
	}

	/**
	 * Matching uses instanceof, so subclasses count, and one match anywhere in the chain is
	 * enough. Kafka's unchecked InterruptException counts as a lost connection here, while
	 * isInterruptError matches only the checked InterruptedException.
	 */
	@Override
	public boolean hasLostConnectionError(Exception streamException) {
		
		// network, broker and authentication errors anywhere in the cause chain count as a lost connection

		boolean bLostConnection = false; 
		
		List<Throwable> excpList = getThrowableList(streamException);

		for (Throwable errException : excpList) { 

			if (errException instanceof TimeoutException) { 
				
				bLostConnection = true; 
				
			} else if (errException instanceof NetworkException) { 
				
				bLostConnection = true; 
				
			} else if (errException instanceof DisconnectException) { 
				
				bLostConnection = true; 
				
			} else if (errException instanceof BrokerNotAvailableException) { 
				
				bLostConnection = true; 
				
			} else if (errException instanceof InterruptException) {
				
				bLostConnection = true;
				
			} else if (errException instanceof NoRouteToHostException) {
				
				bLostConnection = true;
				
			} else if (errException instanceof GSSException) { 
				
				bLostConnection = true; 
				
			} else if (errException instanceof SaslException) {
				
				bLostConnection = true;
				
			} else if (errException instanceof PrivilegedActionException) {
				
				bLostConnection = true;
				
			}
		}
		
		return bLostConnection;
	}

	/**
	 * A wrapped InterruptedException is not found, because causes are not examined.
	 */
	@Override
	public boolean isInterruptError(Exception streamException) {
		
		boolean bInterruptError = false;
		
		if (streamException instanceof InterruptedException) {
			
			bInterruptError = true;
		}
		
		return bInterruptError;
	}
	
	/**
	 * Get a list of Throwable's and their causes, at most 10.
	 * @param throwable the original Throwable
	 * @return a List of the original throwable and its causes.
	 */
	private List<Throwable> getThrowableList(Throwable throwable) {
		
		List<Throwable> list = new ArrayList<>();
		int nMax = 0;
		
		// The walk also stops at a throwable already in the list, which guards against cause
		// cycles; because nMax is post-incremented, only counts 0 through 9 pass.
		while (throwable != null && !list.contains(throwable) && (nMax++ < 10)) {
			list.add(throwable);
			throwable = throwable.getCause();
		}
		
		return list;
	}
}
