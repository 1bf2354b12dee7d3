/*
 * Keeps one shared instance of the DB2 type rules for UDB, returned by getUDBInstance.
 */
package norrabex.gdbc;

public class
UDBDatabaseTypes extends DB2DatabaseTypes {
    private static final UDBDatabaseTypes m_udbTypes = new UDBDatabaseTypes();

	private UDBDatabaseTypes() { super(7); }

	final static UDBDatabaseTypes
	getUDBInstance() { return m_udbTypes; }
}
