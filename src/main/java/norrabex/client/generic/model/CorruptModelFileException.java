package norrabex.client.generic.model;

import norrabex.meta2.model.ModelException;

/**
 * Exception raised if a model is corrupted.
 */
public class CorruptModelFileException extends ModelException {
	
	/**
	 * Kept fixed so the serialized form stays readable after recompiling.
	 */
	private static final long serialVersionUID = -3984631760396302537L;

	/**
	 * Constructor.
	 * @param aMsg - the error message to display.
	 */
	public CorruptModelFileException(final String aMsg) {
		// Both constructors pass straight to ModelException.
		super(aMsg);
	}
	
	/**
	 * Constructor.
	 * @param aCause - the exception causing this exception.
	 */
	public CorruptModelFileException(final Throwable aCause) {
		super(aCause);
	}
}
