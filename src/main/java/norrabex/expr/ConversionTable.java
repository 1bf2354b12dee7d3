package norrabex.expr;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Implements methods for Conversion table from one data type to another.
 */

public class ConversionTable implements Externalizable
{

    /**
     * Class constructor.  Creates an uninitialized instance of the class.
     */

    public ConversionTable()
    {
    }

    /**
     * Class constructor.  Creates an initialized instance of the class.
     */

    public ConversionTable(String name, int input, int output, boolean isDatabaseTable)
    {
        m_sName = name;
        m_nSrcJDBCType = input;
        m_nTgtJDBCType = output;
        // Only this constructor creates the value map. An instance made with the no-argument
        // constructor has a null map until readExternal fills it, so add, getValue and toString
        // need one of these two to run first.
        m_valueMap = new HashMap  <String, String>();
        m_bIsDatabaseTable = isDatabaseTable;
    }

    /**
     * Provides the name of the conversion table.
     * @return the name of the conversion table
     */

    public String getTableName()
    {
        return m_sName;
    }

    /**
     * Provides the input JDBC type for the conversion table.
     * @return the input JDBC type for the conversion table
     */

    public int getSrcJDBCType()
    {
        return m_nSrcJDBCType;
    }

    /**
     * Provides the output JDBC type for the conversion table.
     * @return the output JDBC type for the conversion table
     */

    public int getTgtJDBCType()
    {
        return m_nTgtJDBCType;
    }

    /**
     * Adds a value to the conversion table.
     * @param key key of the value
     * @param value the value which needs to be added
     *
     */
    public void add(String key, String value)
    {
        // A duplicate key replaces the earlier value. HashMap also accepts a null key and a null
        // value.
        m_valueMap.put(key, value);
    }

    /**
     * Provides the value of the key in the conversion table.
     * @param key key of the value
     * @return value of the key
     *
     */
    public String getValue(String key)
    {
        // Returns null both for an absent key and for a key mapped to null.
        return m_valueMap.get(key);
    }

    /**
     * Provides the status of whether the table is loaded from database table.
     * @return true if the table is from database table else returns false
     */

    public boolean IsDatabaseTable()
    {
        return m_bIsDatabaseTable;
    }

    /**
     * Override of Externalizable's writeExternal method.  Handles serialization of class.
     * @param out stream used for writing
     * @exception IOException if a problem occurs serializing the object
     */

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The stream carries no field names, so this order must match readExternal exactly. A new
        // field has to be written and read at the same position in both methods.
        out.writeObject(m_sName);
        out.writeInt(m_nSrcJDBCType);
        out.writeInt          (m_nTgtJDBCType);
        out.writeBoolean      (m_bIsDatabaseTable);
        out.writeObject       (m_valueMap);
    }

    /**
     * Override of Externalizable's readExternal method.  Handles de-serialization of class.
     * @param in stream used for reading
     * @exception IOException if a problem occurs de-serializing the object
     * @exception ClassNotFoundException if a problem occurs de-serializing the object
     */

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Reads back in the order writeExternal wrote: name, source type, target type, database
        // flag, then the map.
        m_sName       = (String) in.readObject();
        m_nSrcJDBCType = in.readInt();
        m_nTgtJDBCType = in.readInt();
        m_bIsDatabaseTable = in.readBoolean();
        // The cast is unchecked, so a map holding other element types only fails later, when a
        // value is used as a String.
        HashMap<String, String> values = (HashMap<String, String>) in.readObject();
        m_valueMap = values;
    }

    /**
     * Give a string representation of the ConversionTable.
     * @return the string representation of the ConversionTable
     */
    @Override
    public String toString()
    {
        StringBuilder dispBuffer = new StringBuilder(512);

        dispBuffer.append("\nConversion table");
        dispBuffer.append("\n\t name: ").append(m_sName);
        dispBuffer.append("\n\t input data type: ").append(m_nSrcJDBCType);
        dispBuffer.append("\n\t output data type: ").append(m_nTgtJDBCType);
        // Lists only the values, in HashMap iteration order, which is unspecified. Keys and the
        // database flag are not shown.
        for (String s : m_valueMap.values())
        {
            dispBuffer.append("\n\t value: ").append(s);
        }
        return dispBuffer.toString();
    }

    //member variables

    private String m_sName;
    private int m_nSrcJDBCType;
    private int m_nTgtJDBCType;
    private HashMap<String, String> m_valueMap;
    private boolean m_bIsDatabaseTable = false;

    static final long                    serialVersionUID =  142321375632099408L;
}
