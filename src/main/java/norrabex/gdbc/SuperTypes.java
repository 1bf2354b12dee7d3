package norrabex.gdbc;

/**
 * This class describes the GDBC super type for a super class.
 * The database specific class will be responsible for determining what
 * JDBC type the database data type maps to.  Then the code that uses
 * the database specific class will be responsible for saving and returning
 * the data in an appropriate format.
 * While the number of GDBC super classes are smaller than the number of
 * JDBC data type, it means a two level test is required to determine
 * what action is required.
 */
public class SuperTypes {
    
    /**
     * Each code is also the index of its name in m_arrayStringValues, so codes must stay 0 to 9
     * with no gaps and the array order must match.
     */
    public static final short UNSUPPORTED  = 0;
    public static final short CHAR         = 1;
    public static final short BINARY       = 2;
    public static final short LONG         = 3;
    public static final short DECIMAL      = 4;
    public static final short DOUBLE       = 5;
    public static final short BOOLEAN      = 6;
    public static final short TIMESTAMP    = 7;
    public static final short BINARYSTREAM = 8;
    public static final short CHARSTREAM   = 9;
    
    public static final String sUNSUPPORTED  = "UNSUPPORTED";
    public static final String sCHAR         = "CHAR";
    public static final String sBINARY       = "BINARY";
    public static final String sLONG         = "LONG";
    public static final String sDECIMAL      = "DECIMAL";
    public static final String sDOUBLE       = "DOUBLE";
    public static final String sBOOLEAN      = "BOOLEAN";
    public static final String sTIMESTAMP    = "TIMESTAMP";
    public static final String sBINARYSTREAM = "BINARYSTREAM";
    public static final String sCHARSTREAM   = "CHARSTREAM";
    
    /**
     * Indexed by super type code; for example BOOLEAN (6) gives "BOOLEAN".
     */
    private static final String[] m_arrayStringValues = {
        sUNSUPPORTED,
        sCHAR,
        sBINARY,
        sLONG,
        sDECIMAL,
        sDOUBLE,
        sBOOLEAN,
        sTIMESTAMP,
        sBINARYSTREAM,
        sCHARSTREAM
    };
    
    /**
     * Holds only constants and a static lookup, so it is never instantiated.
     */
    private SuperTypes() {
    }
       
    /**
     * Rejects negative codes and codes of 10 or more with a GdbcSqlException instead of an array
     * index error.
     */
    public static final String getStringFromSuperClass(short superType) throws GdbcSqlException {
        if (superType < 0 || superType >= SuperTypes.m_arrayStringValues.length) {
            String sMsg = "Invalid superType parameter " + superType;
            throw GdbcSqlException.createGdbcSqlException("SuperTypes.getStringFromSuperClass(short)", sMsg, 
                                                                   null, null, null);
        }
        
        return m_arrayStringValues[superType];
    }
}
