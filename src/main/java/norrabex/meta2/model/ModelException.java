package norrabex.meta2.model;

/**
 * Exception for all checked errors in meta.
 */
public class ModelException extends Exception {

	/**
	 * Kept fixed so serialized instances still deserialize after the class changes.
	 */
	private static final long serialVersionUID = -4902352808324566199L;

	public ModelException() {
		super();
	}

	public ModelException(String aMsg) {
		super(aMsg);
	}

	public ModelException(Throwable aCause) {
		super(aCause);
	}

}
