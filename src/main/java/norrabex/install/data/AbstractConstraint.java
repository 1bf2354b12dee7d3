package norrabex.install.data;

import java.util.HashMap;

/**
 * Abstract superclass for the constraint classes.
 */
abstract class AbstractConstraint
{
    /**
     * The constraint map for this object.
     */
    final HashMap<String, DataItemConstraint> m_constraintMap = new HashMap<>();
    
    /**
     * Return the default value for the specified item. Throws an IllegalArgumentException
     * if the specified item is not a member of this constraint.
     * 
     * @param a_sItem The item.
     * 
     * @return The default value.
     */
    public final String getDefaultValue(String a_sItem)
    {
        // An unknown item, or a null one, gives null here and turns into IllegalArgumentException
        // below. The same check repeats in each public accessor.
        DataItemConstraint constraint = getConstraint(a_sItem);

        // Make sure the item is valid
        if (constraint == null)
        {
            // The message is built by string concatenation, so a null item prints as "null" and
            // does not fail.
            throw new IllegalArgumentException("String " + a_sItem + " is " +
                "not a valid item for this Constraint object");
        }

        return constraint.getDefaultValue();
    }

    /**
     * Check if the specified item has a default value. Throws an IllegalArgumentException
     * if the specified item is not a member of this constraint.
     * 
     * @param a_sItem The item.
     * 
     * @return <code>true</code> if that item has a default value.
     * <code>false</code> if it does not.
     */
    public final boolean hasDefaultValue(String a_sItem)
    {
        DataItemConstraint constraint = getConstraint(a_sItem);

        // Make sure the item is valid
        if (constraint == null)
        {
            throw new IllegalArgumentException("String " + a_sItem + " is " +
                "not a valid item for this Constraint object");
        }

        return constraint.hasDefaultValue();
    }

    /**
     * Check if the specified item is permitted in the user interface. Throws an
     * IllegalArgumentException if the specified item is not a member of this constraint.
     * 
     * @param a_sItem The item.
     * 
     * @return <code>true</code> if that item is permitted.
     * <code>false</code> if it is not.
     */
    public final boolean isPermitted(String a_sItem)
    {
        DataItemConstraint constraint = getConstraint(a_sItem);

        // Make sure the item is valid
        if (constraint == null)
        {
            throw new IllegalArgumentException("String " + a_sItem + " is " +
                "not a valid item for this Constraint object");
        }

        return constraint.isPermitted();
    }

    /**
     * Check if the specified item is required. Throws an IllegalArgumentException
     * if the specified item is not a member of this constraint.
     * 
     * @param a_sItem The item.
     * 
     * @return <code>true</code> if that item is required. <code>false</code> if it is not.
     */
    public final boolean isRequired(String a_sItem)
    {
        DataItemConstraint constraint = getConstraint(a_sItem);

        // Make sure the item is valid
        if (constraint == null)
        {
            throw new IllegalArgumentException("String " + a_sItem + " is " +
                "not a valid item for this Constraint object");
        }

        return constraint.isRequired();
    }

    /**
     * Set a general constraint. The parameters
     * permitted in the user interface and required to be set will both be <code>true</code>.
     * There will be no default value.
     * 
     * @param a_sItem The item.
     */
    final void setConstraint(String a_sItem)
    {
        // put replaces any earlier constraint for the same item, so the last setConstraint call
        // for an item wins. Subclasses rely on this to set a hidden default first and then
        // override it.
        m_constraintMap.put(a_sItem, new DataItemConstraint(a_sItem));
    }
    
    /**
     * Set a general constraint. The parameters
     * permitted in the user interface and required to be set will both be <code>true</code>.
     * Default value set.
     * 
     * @param a_sItem The item.
     * @param a_sDefaultValue The default value for this constraint.
     */
    final void setConstraint(String a_sItem, String a_sDefaultValue)
    {
        // A null default is accepted here and means "no default", so hasDefaultValue returns
        // false.
        m_constraintMap.put(a_sItem, new DataItemConstraint(a_sItem, a_sDefaultValue));
    }

    /**
     * Set a general constraint.
     * 
     * @param a_sItem The item.
     * @param a_sDefaultValue The default value for this constraint. Can be <code>null</code>.
     * @param a_bPermitted If the item is permitted in the user interface. 
     * @param a_bRequired If the item is required to be set.
     */
    final void setConstraint(
        String a_sItem,
        String a_sDefaultValue,
        boolean a_bPermitted,
        boolean a_bRequired)
    {
        // The permitted and required flags are independent. An item can be required but not
        // permitted, so it is supplied only through the properties data.
        m_constraintMap.put(a_sItem, new DataItemConstraint(
            a_sItem, a_sDefaultValue, a_bPermitted, a_bRequired));
    }

    /**
     * Returns a data item constraint for the specified item. 
     * 
     * @param a_sItem The item. 
     *
     * @return The data item constraint, or <code>null</code> if no constraint
     * has been set for that item.
     */
    final DataItemConstraint getConstraint(String a_sItem)
    {
        // This returns null for an item that was never set. Only the public accessors turn that
        // into an exception.
        return m_constraintMap.get(a_sItem);
    }
}
