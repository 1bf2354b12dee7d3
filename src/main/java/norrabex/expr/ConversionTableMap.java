package norrabex.expr;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements methods for putting conversion table details based on table name.
 */

public class ConversionTableMap
{
    /**
     * Adds a conversion table under the given name.
     * @param tableName name of the conversion table which needs to be added in to the ConversionTables
     * @param conversionTable represents the details of conversion table
     */

    public static synchronized void addConversionTable(String tableName, ConversionTable conversionTable)
    {
        // A table added under an existing name replaces the earlier one.
        m_keyValueMap.put(tableName, conversionTable);
    }

    /**
     * Removes the conversion table with the given name.
     * @param tableName name of the conversion table which needs to be removed from the ConversionTables
     */

    public synchronized static void removeConversionTable(String tableName)
    {
        m_keyValueMap.remove(tableName);
    }

    /**
     * Obtains the conversion table.
     * @return ConversionTables
     */

    public static HashMap<String, ConversionTable> getConversionMap()
    {
        // Returns the shared map itself, so changes made through it skip the lock the synchronized
        // methods hold.
        return m_keyValueMap;
    }

    /**
     * Sets the conversion table map.
     * @param ConversionTables list of conversiontables which needs to be set
     */

    public static void setConversionMap(HashMap<String, ConversionTable> ConversionTables)
    {
        // The given map becomes the shared map directly and is swapped in without the class lock.
        // Later changes by the caller show up here.
        m_keyValueMap = ConversionTables;
    }

    /**
     * Obtains the ConversionTable for conversion table, based on Table name
     * @param tableName name of the conversion table
     * @return ConversionTable based on table name
     */

    public static synchronized ConversionTable getConversionTable(String tableName)
    {
        return m_keyValueMap.get(tableName);
    }
    /**
     * Tests whether the conversion table map is empty.
     * @return <code>true</code> if the conversion table map is empty, <code>false</code> otherwise.
     */

    public static synchronized boolean isTableMapEmpty()
    {
        return m_keyValueMap.isEmpty();
    }

    /**
     * Method to remove all conversion tables that are able to be read from the database.
     */

    public static synchronized void removeAllDatabaseTables()
    {
        // Entries are removed through the iterator. Calling m_keyValueMap.remove inside this loop
        // would throw ConcurrentModificationException on the next step.
        Iterator <String> iter = m_keyValueMap.keySet().iterator();
        while (iter.hasNext())
        {
            String sKey = iter.next();
            ConversionTable convTable = m_keyValueMap.get(sKey);
            // A name mapped to a null table is kept, not removed.
            if (convTable != null && convTable.IsDatabaseTable())
            {
                // remove the entry from the map
                iter.remove();
            }
        }
    }

    /**
     *Give a String representation of the ConversionTableMap
     *@return the String representation of the ConversionTableMap
     */
    public static String getString()
    {
          StringBuilder dispBuffer = new StringBuilder(512);

        dispBuffer.append("\n ConversionTableMap");
        // The values are copied to an array first, so the loop walks that copy rather than the
        // live map.
        ConversionTable[] convTable = m_keyValueMap.values().toArray(new ConversionTable[0]);
        for (ConversionTable conversionTable : convTable)
        {
            dispBuffer.append(conversionTable.toString());
        }
        return dispBuffer.toString();

    }

    private static HashMap<String, ConversionTable> m_keyValueMap = new HashMap<String, ConversionTable>();
}
