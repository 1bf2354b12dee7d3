package norrabex.pipe;

/**
 * Ordinals follow declaration order, so inserting a constant before existing ones changes them.
 */
public enum ObjectStreamFragmentType
{
	// Object header
	OSF_TYPE_HEADER,
	// Object data
	OSF_TYPE_DATA,
}
