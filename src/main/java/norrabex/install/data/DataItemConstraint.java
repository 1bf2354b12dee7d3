package norrabex.install.data;

/**
 * Class representing a constraint for a data item. A data item is any piece of data
 * held in the constraint object name space.
 */
public final class DataItemConstraint
{
	/**
	 * The data item. This constraint can only be used in application specific to
	 * this data item.
	 */
	private final String m_sItem;

	/**
	 * The default value for this data item. Can be <code>null</code>. In this case, no
	 * default constraint is applied. It is up to the class to set the default if
	 * desired.
	 */
	private final String m_sDefaultValue;

	/**
	 * Whether this item is permitted in the user interface. If false, it should appear
	 * in the properties only, and not be used as an option in any part of the application.
	 */
	private final boolean m_bPermitted;

	/**
	 * Whether this item must be set.
	 * 
	 * <p>
	 * An item in the properties file is set either one of
	 * 2 ways: One, if the item is permitted to be set, the user will supply it in one
	 * of the application panels. Alternatively, it can be set in the raw properties file,
	 * which is then read back into the application. The second way is available even if
	 * the item is not permitted to be set in the user interface.
	 */
	private final boolean m_bRequired;

	/**
	 * Constructor - the data item with no default constraint, and permitted
	 * and required set to true.
	 * 
	 * @param a_sItem The data item.
	 */
	public DataItemConstraint(String a_sItem)
	{
		// An item built this way is permitted and required, with no default.
		this(a_sItem, null, true, true);
	}

	/**
	 * Constructor - the data item with a constraint and permitted
	 * and required set to true.
	 * 
	 * @param a_sItem The data item.
	 * @param a_sDefaultValue The default value for this data item. Can be
	 * <code>null</code>.
	 */
	public DataItemConstraint(String a_sItem, String a_sDefaultValue)
	{
		// A null default gives the same result as the one-argument constructor.
		this(a_sItem, a_sDefaultValue, true, true);
	}

	/**
	 * Constructor - the data item.
	 * 
	 * @param a_sItem The data item.
	 * @param a_sDefaultValue The default value for this data item. Can be
	 * <code>null</code>.
	 * @param a_bQueryUser Whether this item is permitted to be set in the user
	 * interface. See the class documentation for more information.
	 * @param a_bResponseRequired Whether the response to this data item is
	 * required to be set. If so, it should either be
	 * set by the user through some user interface panel, or it should be set
	 * in the raw properties data.
	 */
	public DataItemConstraint(
		String a_sItem,
		String a_sDefaultValue,
		boolean a_bQueryUser,
		boolean a_bResponseRequired)
	{
		// All fields are final. To change a rule, AbstractConstraint replaces the whole object.
		m_sItem = a_sItem;
		m_sDefaultValue = a_sDefaultValue;
		// a_bQueryUser maps to the permitted flag and a_bResponseRequired to the required flag.
		m_bPermitted = a_bQueryUser;
		m_bRequired = a_bResponseRequired;
	}

	/**
	 * Return the item to which this constraint applies.
	 * 
	 * @return The data item.
	 */
	public String getItem()
	{
		return m_sItem;
	}

	/**
	 * Return the default value for the data item. Returns <code>null</code> if
	 * no default value exists.
	 * 
	 * @return The default value.
	 */
	public String getDefaultValue()
	{
		return m_sDefaultValue;
	}

	/**
	 * Check if this constraint has a default value attached to it.
	 * 
	 * @return <code>true</code> if the default value has been supplied. Else,
	 * this method returns <code>false</code>. 
	 */
	public boolean hasDefaultValue()
	{
		// Only null means "no default". An empty string counts as a default value.
		return (m_sDefaultValue != null);
	}

	/**
	 * Whether this data item is permitted to be set in the user interface. See the
	 * documentation in the class for more information.
	 * 
	 * @return <code>true</code> if the user can modify the response to this data item.
	 */
	public boolean isPermitted()
	{
		// A false value hides the item from the panels only. It can still be read from the
		// properties data and may still be required.
		return m_bPermitted;
	}

	/**
	 * Check if a response to this data item is required. See the class documentation
	 * for more information.
	 * 
	 * @return <code>true</code> if a response to this data item is required. Otherwise,
	 * this method returns <code>false</code>.
	 */
	public boolean isRequired()
	{
		return m_bRequired;
	}
}
