package norrabex.metadata;

import java.util.ArrayList;

import norrabex.util.QuotedStringTokenizer;
import norrabex.util.StringUtil;

/**
*		This class represents a database entity name. It contains full name and
*		owner name for the table, view, procedure, etc. The name can have the
*		following parts: entity-name, owner-name, full-name. Names with different
*		level of completeness can be requested by the user. All names are also
*   available in quoted format (quotes are added around the name parts, except
*   where Sybase naming rules leave them out).
*/
public final class DbmsEntityName
{
  private final DbmsType m_dbmsType;
  private final DbmsVersion m_dbmsVersion;
  private final String      m_sCatalog;
  private final String      m_sSchema;
  private final String      m_sName;
  private final String      m_sFullOwner;
  private final String      m_sFullName;
  private final String      m_sFullNameSystem;
  private final String      m_sQuotedFullOwner;
  private final String      m_sQuotedFullName;
  private final String      m_sQuotedFullNameSystem;
  private final String      m_sQuotedSchemaAndName;
  private final String      m_sQuotedSchemaAndNameSystem;
  private final String      m_sQuotedCatalog;
  private final boolean     m_bHasCatalog;


  /**
  *	Constructs a DbmsEntityName object from a user-table. When the object is
  *	constructed all full-name variables are evaluated.
  *
  *	@param tableObj the user-table
  *	@param server the database server
  */
  public DbmsEntityName(UserTable tableObj, OmniServer server)
  {
    m_dbmsType = server.getDbmsType();
    m_dbmsVersion = server.getDbmsVersion();

    m_sCatalog = tableObj.getTableCatalog();
    m_sSchema = tableObj.getTableSchema();
    m_sName = tableObj.m_sTable;

    // An empty catalog counts as no catalog, the same as null.
    m_bHasCatalog = (m_sCatalog != null && m_sCatalog.length() > 0);
    String sCatalogSeparator = DbmsProperties.getCatalogSeparator(m_dbmsType);

    // Generate all allowed names
    m_sFullName = createFullName(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_dbmsType);
    m_sFullOwner = createOwner(m_sCatalog, m_sSchema, sCatalogSeparator, m_dbmsType);
    // The quoted schema-and-name strings must be built before the quoted full names, which take
    // them as input; the same order holds in every constructor.
    m_sQuotedSchemaAndName = createQuotedSchemaAndName(m_sSchema, m_sName, m_dbmsType, m_dbmsVersion);
    m_sQuotedSchemaAndNameSystem = createQuotedSchemaAndNameSystem(m_sSchema, m_sName, m_dbmsType, m_dbmsVersion);
    m_sQuotedFullName = createQuotedFullName(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_sQuotedSchemaAndName, m_dbmsType, m_dbmsVersion);
    m_sQuotedFullOwner = createQuotedOwner(m_sCatalog, m_sSchema, sCatalogSeparator, m_dbmsType);
    m_sQuotedCatalog = createQuotedCatalog(m_sCatalog, m_dbmsType);
    m_sFullNameSystem = createFullNameSystem(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_dbmsType);
    m_sQuotedFullNameSystem = createQuotedFullNameSystem(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_sQuotedSchemaAndNameSystem, m_dbmsType, m_dbmsVersion);
  }


  /**
  *	Constructs a DbmsEntityName object from a catalog, table-owner and a table name.
  *	When the object is constructed all full-name variables are evaluated.
  *
  *	@param sCatalog the catalog, null if no catalog
  *	@param sSchema the table owner
  *	@param sName the table name
  *	@param dbmsType the dbms type
  *	@param dbmsVersion the dbms version
  */
  public DbmsEntityName(String sCatalog, String sSchema, String sName,
              DbmsType dbmsType, DbmsVersion dbmsVersion)
  {
    m_dbmsType = dbmsType;
    m_dbmsVersion = dbmsVersion;

    m_sCatalog = sCatalog;
    m_sSchema = sSchema;
    m_sName = sName;

    m_bHasCatalog = (sCatalog != null && sCatalog.length() > 0);
    String sCatalogSeparator = DbmsProperties.getCatalogSeparator(dbmsType);

    // Generate all allowed names
    m_sFullName = createFullName(sCatalog, sSchema, sName, sCatalogSeparator, m_dbmsType);
    m_sFullOwner = createOwner(sCatalog, sSchema, sCatalogSeparator, m_dbmsType);
    m_sQuotedSchemaAndName = createQuotedSchemaAndName(sSchema, sName, dbmsType, dbmsVersion);
    m_sQuotedSchemaAndNameSystem = createQuotedSchemaAndNameSystem(sSchema, sName, dbmsType, dbmsVersion);
    m_sQuotedFullName = createQuotedFullName(sCatalog, sSchema, sName, sCatalogSeparator, m_sQuotedSchemaAndName, dbmsType, dbmsVersion);
    m_sQuotedFullOwner = createQuotedOwner(sCatalog, sSchema, sCatalogSeparator, dbmsType);
    m_sQuotedCatalog = createQuotedCatalog(sCatalog, dbmsType);
    m_sFullNameSystem = createFullNameSystem(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_dbmsType);
    m_sQuotedFullNameSystem = createQuotedFullNameSystem(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_sQuotedSchemaAndNameSystem, m_dbmsType, m_dbmsVersion);
  }


  /**
  *	Constructs a DbmsEntityName object from a table-owner and a table name.
  *	When the object is constructed all full-name variables are evaluated.
  *
  *	@param sSchema the table owner
  *	@param sName the table name
  *	@param dbmsType the dbms type
  *	@param dbmsVersion the dbms version
  */
  public DbmsEntityName(String sSchema, String sName,
              DbmsType dbmsType, DbmsVersion dbmsVersion)
  {
    m_dbmsType = dbmsType;
    m_dbmsVersion = dbmsVersion;
    // These two-part constructors leave the quoted catalog null. getQuotedCatalog therefore
    // returns null here, but an empty string from the other constructors when no catalog is given.
    m_sCatalog = null;
    m_sQuotedCatalog = null;
    m_sSchema = sSchema;
    m_sName = sName;
    m_bHasCatalog = false;

    // Generate all allowed names
    m_sFullName = createFullName(null, sSchema, sName, null, m_dbmsType);
    m_sFullOwner = createOwner(null, sSchema, null, m_dbmsType);
    m_sQuotedSchemaAndName = createQuotedSchemaAndName(sSchema, sName, dbmsType, dbmsVersion);
    m_sQuotedSchemaAndNameSystem = createQuotedSchemaAndNameSystem(sSchema, sName, dbmsType, dbmsVersion);
    m_sQuotedFullName = createQuotedFullName(null, m_sSchema, m_sName, null, m_sQuotedSchemaAndName, dbmsType, dbmsVersion);
    m_sQuotedFullOwner = createQuotedOwner(null, sSchema, null, dbmsType);
    m_sFullNameSystem = createFullNameSystem(null, m_sSchema, m_sName, null, m_dbmsType);
    m_sQuotedFullNameSystem = createQuotedFullNameSystem(null, m_sSchema, m_sName, null, m_sQuotedSchemaAndNameSystem, m_dbmsType, m_dbmsVersion);
  }


  /**
  *	Constructs a DbmsEntityName object from a table-owner and a table name
  *	without a dbms type. Table owner/schema is optional in the full name.
  *
  *	@param sSchema the table owner
  *	@param sName the table name
  */
  public DbmsEntityName(String sSchema, String sName)
  {
    // With no dbms type, every part is always quoted and no Sybase length rule applies.
    m_dbmsType = null;
    m_dbmsVersion = null;
    m_sCatalog = null;
    m_sQuotedCatalog = null;
    m_sSchema = sSchema;
    m_sName = sName;
    m_bHasCatalog = false;

    // Generate all allowed names
    m_sFullName = createFullName(null, sSchema, sName, null, m_dbmsType);
    m_sFullOwner = createOwner(null, sSchema, null, m_dbmsType);
    m_sQuotedSchemaAndName = createQuotedSchemaAndName(sSchema, sName, null, null);
    m_sQuotedSchemaAndNameSystem = createQuotedSchemaAndNameSystem(sSchema, sName, m_dbmsType, m_dbmsVersion);
    m_sQuotedFullName = createQuotedFullName(null, sSchema, sName, null, m_sQuotedSchemaAndName, null, null);
    m_sQuotedFullOwner = createQuotedOwner(null, sSchema, null, null);
    m_sFullNameSystem = createFullNameSystem(null, m_sSchema, m_sName, null, m_dbmsType);
    m_sQuotedFullNameSystem = createQuotedFullNameSystem(null, m_sSchema, m_sName, null, m_sQuotedSchemaAndNameSystem, m_dbmsType, m_dbmsVersion);
  }


  /**
  *	Constructs a DbmsEntityName object from an object-name for a dbms type.
  *	Table owner/schema is optional in the full name.
  *
  *	@param sObjectName the object-name (may be catalog.owner.name, owner.name or name)
  *	@param dbmsType the dbms type
  *	@param dbmsVersion the dbms version
  */
  public DbmsEntityName(String sObjectName, DbmsType dbmsType,
              DbmsVersion dbmsVersion)
  {
    m_dbmsType = dbmsType;
    m_dbmsVersion = dbmsVersion;
    // Parts come back in reverse order: name first, then schema, then catalog.
    String [] sParts = splitObjectName(sObjectName, dbmsType);

    // Parse incoming name
    m_sName = sParts.length > 0 ? sParts[0] : "";
    m_sSchema = sParts.length > 1 ? sParts[1] : "";
    m_sCatalog = sParts.length > 2 ? sParts[2] : "";
    // Here the catalog flag comes from the part count alone, so three parts with an empty first
    // one still count as having a catalog. Absent catalog and schema are stored as "" rather than
    // null.
    m_bHasCatalog = sParts.length > 2;
    String sCatalogSeparator = DbmsProperties.getCatalogSeparator(dbmsType);

    // Generate all allowed names
    m_sFullName = createFullName(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_dbmsType);
    m_sFullOwner = createOwner(m_sCatalog, m_sSchema, sCatalogSeparator, m_dbmsType);
    m_sQuotedSchemaAndName = createQuotedSchemaAndName(m_sSchema, m_sName, dbmsType, dbmsVersion);
    m_sQuotedSchemaAndNameSystem = createQuotedSchemaAndNameSystem(m_sSchema, m_sName, m_dbmsType, m_dbmsVersion);
    m_sQuotedFullName = createQuotedFullName(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_sQuotedSchemaAndName, dbmsType, dbmsVersion);
    m_sQuotedFullOwner = createQuotedOwner(m_sCatalog, m_sSchema, sCatalogSeparator, dbmsType);
    m_sQuotedCatalog = createQuotedCatalog(m_sCatalog, dbmsType);
    m_sFullNameSystem = createFullNameSystem(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_dbmsType);
    m_sQuotedFullNameSystem = createQuotedFullNameSystem(m_sCatalog, m_sSchema, m_sName, sCatalogSeparator, m_sQuotedSchemaAndNameSystem, m_dbmsType, m_dbmsVersion);
  }


  /**
  *	Returns true if this DbmsEntityName has a catalog part specified.
  *
  *	@return true if this DbmsEntityName has a catalog part specified.
  */
  public boolean hasCatalog()
  {
    return m_bHasCatalog;
  }


  /**
  *	Gets the full dbms entity name (including quotations).
  *	<pre>
  *	Example: [&quot;database&quot;.](&quot;user&quot;).&quot;name&quot;
  *	</pre>
  *
  *	@return the full dbms-entity name
  */
  public String getQuotedFullName()
  {
    return m_sQuotedFullName;
  }


  /**
  * Gets the full dbms entity name (including quotations).
  *
  * @param sysname
  *          true to get the name built with the dbms schema separator,
  *          false to get the plain quoted full name
  * @return the full dbms-entity name in Fully qualified Name format (including
  *         quotations)
  */
  public String getQuotedFullName(boolean sysname)
  {
    if (sysname)
      return m_sQuotedFullNameSystem;
    else
      return m_sQuotedFullName;
  }


  /**
  *	Gets the full dbms entity-owner (including quotations).
  *	<pre>
  *	Example: [&quot;database&quot;.]&quot;user&quot;
  *	</pre>
  *
  *	@return the full dbms entity-owner (including quotations)
  */
  public String getQuotedFullOwner()
  {
    return m_sQuotedFullOwner;
  }


  /**
  *	Gets the quoted catalog name.
  *	<pre>
  *	Example: &quot;database&quot;
  *	</pre>
  *
  *	@return the quoted catalog name (including quotations)
  */
  public String getQuotedCatalog()
  {
    return m_sQuotedCatalog;
  }


  /**
  *	Gets the dbms entity name without catalog (quoted)
  *	<pre>
  *	Example: &quot;user&quot;.&quot;name&quot;
  *	</pre>
  *
  *	@return the dbms entity name without catalog (quoted)
  */
  public String getQuotedSchemaAndName()
  {
    return m_sQuotedSchemaAndName;
  }


  /**
  *	Gets the dbms entity name without catalog (quoted), using the dbms
  *	schema separator.
  *
  *	@return the dbms entity name without catalog (quoted)
  */
  public String getQuotedSchemaAndNameSystem()
  {
    return m_sQuotedSchemaAndNameSystem;
  }


  /**
  *	Gets the full dbms entity name.
  *	<pre>
  *	Example: [database.]user.name
  *	</pre>
  *
  * @return fullname of entity without quotes
  */
  public String getFullName()
  {
    return m_sFullName;
  }


  /**
  *	Gets the full dbms entity name.
  *
  * @param sysname
  *          true to get the name built with the dbms schema separator,
  *          false to get the plain full name
  * @return fullname of entity without quotes in Fully qualified Name format
  */
  public String getFullName(boolean sysname)
  {
    if (sysname)
      return m_sFullNameSystem;
    else
      return m_sFullName;
  }


  /**
  *	Gets the full owner of the dbms entity.
  *	<pre>
  *	Example: database.user
  *	</pre>
  *
  * @return the catalog (if any) and the schema of the entity
  */
  public String getFullOwner()
  {
    return m_sFullOwner;
  }


  /**
  *	Gets the catalog.
  *
  * @return catalog for entity, or an empty string if none
  */
  public String getCatalog()
  {
    // Null and empty catalogs both read as "".
    return m_sCatalog == null ? "" : m_sCatalog;
  }


  /**
  *	Gets the schema
  *
  * @return schema for entity
  */
  public String getSchema()
  {
    return m_sSchema == null ? "" : m_sSchema;
  }


  /**
  *	Gets an quoted column-name from the specified column-name
  *
  *	@param sName the column-name to quote
  *	@return an quoted column-name from the specified column-name
  */
  public String getQuotedColumnName(String sName)
  {
    if (sName == null || sName.length() == 0)
      return "";
    String sQuote = "\"";
    // Embedded double quotes are doubled so the name stays one quoted identifier: a"b becomes
    // "a""b".
    sName = StringUtil.doubleCharacter(sName, '\"');
    if ((m_dbmsType != null) & (m_dbmsVersion != null))
    {
      if (m_dbmsType.isSybase())
      {
        // Leave out the quotations if the quoted column name would exceed the maximum length
      	int maxQuotedLen = DbmsProperties.getMaxColumnNameLength(m_dbmsType, m_dbmsVersion) - 2;
      	if (sName.length() > maxQuotedLen)
          sQuote = "";
      }
    }
    return sQuote + sName + sQuote;
  }


  /**
  *	Gets the entity name
  *
  *	@return name of entity
  */
  public String getName()
  {
    return m_sName == null ? "" : m_sName;
  }


  /**
   * Dump debug information
   */
  @Override
  public String toString()
  {
    // Null parts print as "null" here, whereas the getters return "".
    return m_sCatalog+"/"+m_sSchema+"/"+m_sName+"/"+m_sFullName+"/"+m_sFullOwner;
  }


  /**
   * Compare if two DbmsEntityName objects equals per their quoted full name
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!(obj instanceof DbmsEntityName))
      return false;
    // Equality looks only at the quoted full name. The same parts quoted differently, as for
    // Sybase and another dbms, are not equal, while different inputs that yield the same quoted
    // text are.
    DbmsEntityName den = (DbmsEntityName) obj;
    if ((m_sQuotedFullName == null && den.m_sQuotedFullName != null) ||
         (m_sQuotedFullName != null && den.m_sQuotedFullName == null))
        return false;
    return m_sQuotedFullName != null ? m_sQuotedFullName.equals(den.m_sQuotedFullName) : false;
  }


  /**
   * For Hashtable/Map - Same hashcode provided as the String class hashCode
   */
  @Override
  public int hashCode()
  {
    // Consistent with equals, since both use only the quoted full name.
    return m_sQuotedFullName != null ? m_sQuotedFullName.hashCode() : 0;
  }

  /*-----------------------------------------------------------
    Static methods
  ------------------------------------------------------------*/

  /**
  *	Parses an object-name for a specific SQL database and returns a new DbmsEntityName
  *	object. Table-owner is optional in the full name.
  *
  *	@param sObjectName the object-name (may be catalog.owner.name, owner.name or name)
  *	@param dbmsType the SQL server db-type
  *	@param dbmsVersion the dbms version for the server
  *	@return a new DbmsEntityName object, or null if the name is null or empty
  */
  public static DbmsEntityName parseName(String sObjectName, DbmsType dbmsType,
                DbmsVersion dbmsVersion)
  {
    // Null or empty input gives null rather than an object with empty parts. Absent parts are
    // passed on as empty strings, which the constructor treats as missing.
    if (sObjectName == null || sObjectName.equals(""))
      return null;

    String [] sParts = splitObjectName(sObjectName, dbmsType);

    // Parse incoming name
    String sName = sParts.length > 0 ? sParts[0] : "";
    String sSchema = sParts.length > 1 ? sParts[1] : "";
    String sCatalog = sParts.length > 2 ? sParts[2] : "";

    return new DbmsEntityName(sCatalog, sSchema, sName, dbmsType, dbmsVersion);
  }


  /**
  *	Returns the quoted name. Table-owner is optional in the full name.
  *
  *	@param sObjectName the object-name (may be catalog.owner.name, owner.name or name)
  *	@param dbmsType the SQL server db-type
  *	@param dbmsVersion the dbms version for the server
  *	@return the quoted full name, or an empty string if the name is null or empty
  */
  public static String getQuotedName(String sObjectName, DbmsType dbmsType,
                DbmsVersion dbmsVersion)
  {
    if (sObjectName == null || sObjectName.equals(""))
      return "";

    String [] sParts = splitObjectName(sObjectName, dbmsType);

    // Parse incoming name
    String sName = sParts.length > 0 ? sParts[0] : "";
    String sSchema = sParts.length > 1 ? sParts[1] : "";
    String sCatalog = sParts.length > 2 ? sParts[2] : "";

    // Matches the default in splitObjectName: without a dbms type the catalog separator is '.'.
    String sCatSep = dbmsType == null ? "." : DbmsProperties.getCatalogSeparator(dbmsType);
    // Passing null makes createQuotedFullName build the quoted schema and name itself.
    return createQuotedFullName(sCatalog, sSchema, sName, sCatSep, null, dbmsType, dbmsVersion);
  }


  /*-----------------------------------------------------------
    Utility methods
  ------------------------------------------------------------*/

  /**
	*	Creates a quoted dbms entity name without catalog.
	*	<p>
	*	(user).name
	*	</p>
	*
	*	@param sSchema the table owner
	*	@param sName the table name
  *	@param dbmsType the dbms type
  *	@param dbmsVersion the dbms version
  *	@return a quoted dbms entity name without catalog
	*/
  private static String createQuotedSchemaAndName(String sSchema, String sName,
          DbmsType dbmsType, DbmsVersion dbmsVersion)
  {
    if (sName == null || sName.length() == 0)
      return "";

    // For Sybase the owner is never quoted, while the name keeps its quotes unless the length
    // check below drops them. Without a dbms type, both are always quoted.
    String sOwnerQuote = (dbmsType == null) || (!dbmsType.isSybase()) ? "\"" : "";
    String sNameQuote = "\"";
    if ((dbmsType != null) & (dbmsVersion != null))
    {
      if (dbmsType.isSybase())
      {
        // Leave out the quotations if the quoted table name would exceed the maximum length
      	int maxQuotedLen = DbmsProperties.getMaxTableNameLength(dbmsType, dbmsVersion) - 2;
        if (sName.length() > maxQuotedLen)
          sNameQuote = "";
      }
    }
    StringBuilder buffer = new StringBuilder(128);
    if (sSchema != null && sSchema.length() > 0)
      buffer.append(sOwnerQuote).append(sSchema).append(sOwnerQuote).append(".");
    buffer.append(sNameQuote).append(sName).append(sNameQuote);
    return buffer.toString();
  }


  /**
	*	Creates a quoted dbms entity name without catalog, using the dbms
	*	schema separator.
	*
	* @param sSchema
  *          the table owner
  * @param sName
  *          the table name
  * @param dbmsType
  *          the dbms type
  * @param dbmsVersion
  *          the dbms version
  * @return a quoted dbms entity name without catalog
	*/
  private static String createQuotedSchemaAndNameSystem(String sSchema,
          String sName, DbmsType dbmsType, DbmsVersion dbmsVersion)
  {
    if (sName == null || sName.length() == 0)
      return "";

    String sOwnerQuote = (dbmsType == null) || (!dbmsType.isSybase()) ? "\"" : "";
    String sNameQuote = "\"";
    if ((dbmsType != null) & (dbmsVersion != null))
    {
      if (dbmsType.isSybase())
      {
        // Leave out the quotations if the quoted table name would exceed the maximum length
      	int maxQuotedLen = DbmsProperties.getMaxTableNameLength(dbmsType, dbmsVersion) - 2;
        if (sName.length() > maxQuotedLen)
          sNameQuote = "";
      }
    }
    StringBuilder buffer = new StringBuilder(128);
    // Differs from createQuotedSchemaAndName only in using the dbms schema separator after the
    // owner.
    if (sSchema != null && sSchema.length() > 0)
      buffer.append(sOwnerQuote).append(sSchema).append(sOwnerQuote)
          .append(DbmsProperties.getSchemaSeparator(dbmsType));

		buffer.append(sNameQuote).append(sName).append(sNameQuote);
    return buffer.toString();
  }


  /**
	*	Creates a quoted full dbms entity name.
	*	<p>
  *	[database.](user).name
	*	</p>
	*
	*	@param sCatalog the catalog
  *	@param sSchema the table owner
  *	@param sName the table name
  *	@param sCatalogSeparator the catalog separator
  *	@param sQuotedSchemaAndName quoted schema and name, or null
  *	@param dbmsType the dbms type
  *	@param dbmsVersion the dbms version
  *	@return a full quoted dbms entity name
	*/
  private static String createQuotedFullName(String sCatalog,
          String sSchema, String sName, String sCatalogSeparator,
          String sQuotedSchemaAndName, DbmsType dbmsType,
                  DbmsVersion dbmsVersion)
  {
    // Get the table owner and name
    String sSchemaAndName = sQuotedSchemaAndName;
    // A precomputed quoted schema and name is reused when given; otherwise it is built here. An
    // empty name makes the whole result empty, even when a catalog is present.
    if (sSchemaAndName == null || sSchemaAndName.length() == 0)
    {
      sSchemaAndName = createQuotedSchemaAndName(sSchema, sName, dbmsType, dbmsVersion);
      if (sSchemaAndName.length() == 0)
        return "";
    }

    // if no catalog, return
    if ((sCatalogSeparator == null || sCatalogSeparator.length() == 0) ||
        (sCatalog == null || sCatalog.length() == 0))
      return sSchemaAndName;

    // Reached only when both a catalog and a separator are present. For Sybase the catalog is left
    // unquoted, like the owner.
    String sOwnerQuote = (dbmsType == null) || (!dbmsType.isSybase()) ? "\"" : "";
    return sOwnerQuote + sCatalog + sOwnerQuote + sCatalogSeparator + sSchemaAndName;
  }


  /**
  * Creates a quoted full dbms entity-name, using the dbms schema separator.
  *
  * @param sCatalog
  *          the catalog
  * @param sSchema
  *          the table owner
  * @param sName
  *          the table name
  * @param sCatalogSeparator
  *          the catalog separator
  * @param sQuotedSchemaAndName
  *          quoted schema and name, or null
  * @param dbmsType
  *          the dbms type
  * @param dbmsVersion
  *          the dbms version
  * @return a full quoted dbms entity-name
  */
  private static String createQuotedFullNameSystem(String sCatalog,
          String sSchema, String sName, String sCatalogSeparator,
          String sQuotedSchemaAndName, DbmsType dbmsType,
                  DbmsVersion dbmsVersion)
  {
    // Get the table owner and name
    String sSchemaAndName = sQuotedSchemaAndName;
    if (sSchemaAndName == null || sSchemaAndName.length() == 0)
    {
      sSchemaAndName = createQuotedSchemaAndNameSystem(sSchema, sName, dbmsType, dbmsVersion);
      if (sSchemaAndName.length() == 0)
        return "";
    }

    // if no catalog, return
    if ((sCatalogSeparator == null || sCatalogSeparator.length() == 0) ||
            (sCatalog == null || sCatalog.length() == 0))
      return sSchemaAndName;

    String sOwnerQuote = (dbmsType == null) || (!dbmsType.isSybase()) ? "\"" : "";
    return sOwnerQuote + sCatalog + sOwnerQuote + sCatalogSeparator + sSchemaAndName;
  }


  /**
	*	Creates a quoted full dbms entity-owner.
	*	<p>
	*	[database.](user)
	*	</p>
	*
	*	@param sCatalog the database or null
  *	@param sSchema the owner part
  *	@param sCatalogSeparator the separator
  *	@param dbmsType the dbms type
  *	@return a full quoted dbms entity-owner
	*/
  private static String createQuotedOwner(String sCatalog, String sSchema,
          String sCatalogSeparator, DbmsType dbmsType)
  {
    String sQuote = (dbmsType == null) || (!dbmsType.isSybase()) ? "\"" : "";
    StringBuilder buffer = new StringBuilder(64);
    if (sCatalog != null && sCatalog.length() > 0)
    {
      buffer.append(sQuote).append(sCatalog).append(sQuote);
      // As in createOwner, the separator follows the catalog even when no schema follows.
      buffer.append(sCatalogSeparator);
    }
    if (sSchema != null && sSchema.length() > 0)
      buffer.append(sQuote).append(sSchema).append(sQuote);
    return buffer.toString();
  }


  /**
	*	Creates a quoted catalog.
	*	<p>
	*	"database"
	*	</p>
	*
	*	@param sCatalog the database name or null
  *	@param dbmsType the dbms type
  *	@return a catalog name or empty string
	*/
  private static String createQuotedCatalog(String sCatalog, DbmsType dbmsType)
  {
    String sQuote = (dbmsType == null) || (!dbmsType.isSybase()) ? "\"" : "";
    StringBuilder buffer = new StringBuilder(64);
    if (sCatalog != null && sCatalog.length() > 0)
      buffer.append(sQuote).append(sCatalog).append(sQuote);
    return buffer.toString();
  }


  /**
  *	Creates a full dbms entity name.
  *	<p>
  *	[database.]user.name
  *	</p>
  *
  *	@param sCatalog the catalog of the entity-name / database name
	*	@param sSchema the table owner
	*	@param sName the table name
  *	@param sCatalogSeparator the separator between catalog and schema
  *	@param dbmsType the dbms
	*	@return a full dbms entity name
	*/
  private static String createFullName(String sCatalog, String sSchema,
          String sName, String sCatalogSeparator, DbmsType dbmsType)
  {
    if (sName == null || sName.length() == 0)
      return "";
    StringBuilder buffer = new StringBuilder(128);
    if (sCatalog != null && sCatalog.length() > 0)
      buffer.append(sCatalog).append(sCatalogSeparator);
    if (sSchema != null && sSchema.length() > 0)
      buffer.append(sSchema).append('.');
    // With a catalog but no schema, a '.' keeps the empty schema position. Catalog "db", separator
    // "." and name "tab" give "db..tab". The added character is always '.', whatever the catalog
    // separator.
    if ((sSchema==null || sSchema.length()==0) && buffer.length() > 0)
      buffer.append(".");
    buffer.append(sName);
    return buffer.toString();
  }


  /**
  *	Creates a full dbms entity name, using the dbms schema separator
  *	between schema and name.
  *
  *	@param sCatalog the catalog of the entity-name / database name
  *	@param sSchema the table owner
  *	@param sName the table name
  *	@param sCatalogSeparator the separator between catalog and schema
  *	@param dbmsType the dbms
  *	@return a full dbms entity name
  */
  private static String createFullNameSystem(String sCatalog, String sSchema,
          String sName, String sCatalogSeparator, DbmsType dbmsType)
  {
    if (sName == null || sName.length() == 0)
      return "";
    StringBuilder buffer = new StringBuilder(128);
    if (sCatalog != null && sCatalog.length() > 0)
      buffer.append(sCatalog).append(sCatalogSeparator);
    // This is the only step that differs from createFullName: schema and name are joined with the
    // dbms schema separator instead of '.'.
    if (sSchema != null && sSchema.length() > 0)
      buffer.append(sSchema).append(DbmsProperties.getSchemaSeparator(dbmsType));
		// The empty schema position is marked with '.' here too, not with the schema separator.
		if ((sSchema == null || sSchema.length() == 0) && buffer.length() > 0)
      buffer.append(".");
    buffer.append(sName);
    return buffer.toString();
  }


  /**
  *	Creates a full dbms entity owner.
  *	<p>
  *	sCatalog.sSchema
  *	</p>
  *
  *	@param sCatalog the catalog
  *	@param sSchema schema information
  *	@param sCatalogSeparator the separator to use
  *	@param dbmsType the dbmsType
  *	@return a full dbms entity owner
  */
  private static String createOwner(String sCatalog, String sSchema,
          String sCatalogSeparator, DbmsType dbmsType)
  {
    StringBuilder buffer = new StringBuilder(64);
    if (sCatalog != null && sCatalog.length() > 0)
      buffer.append(sCatalog).append(sCatalogSeparator);
    // The catalog separator is appended even when the schema is empty, so catalog "db" alone gives
    // "db.".
    buffer.append(sSchema==null ? "" : sSchema);
    return buffer.toString();
  }


  /**
  *	Splits an object-name using the catalog and schema separators of the
  *	specified database type.
  *
  * @param sObjectName
  *          the object name
	*	@param dbmsType the dbms type (can be null, for generic SQL)
	*	@return the name parts in the order name, schema, catalog
	*/
  private static String [] splitObjectName(String sObjectName, DbmsType dbmsType)
  {
    // Null or empty input gives an empty array, and callers then use empty strings for every part.
    if (sObjectName == null || sObjectName.equals(""))
      return new String[0];

    // Without a dbms type, three parts and '.' as catalog separator are assumed. A dbms that does
    // not use catalogs in names allows only two parts, so a third stays in the name.
    int nMaxNameParts = (dbmsType == null || DbmsProperties.usesCatalogsInNames(dbmsType)) ? 3 : 2;
    String sCatSeparator = dbmsType == null ? "." : DbmsProperties.getCatalogSeparator(dbmsType);
    String sSchemaSeparator = DbmsProperties.getSchemaSeparator(dbmsType);
  	if (sSchemaSeparator.equals(sCatSeparator))
  	  return splitSimpleName(sObjectName, sSchemaSeparator, nMaxNameParts);
  	else
      return splitComplexName(sObjectName, sCatSeparator, sSchemaSeparator);
  }


  /**
   * Splits on one separator that serves for both catalog and schema. Each part is inserted at the
   * front, so the result reads name, schema, catalog. For "cat.own.tab" with three parts allowed,
   * the tokens are cat . own . tab and the result is tab, own, cat. With only two allowed, "a.b.c"
   * gives b.c, a, so any extra separator stays inside the name.
   */
  private static String [] splitSimpleName(String sObjectName, String sSeparator, int nMaxNameParts)
  {
    int nLastPart = nMaxNameParts - 1;


    ArrayList<String> listParts = new ArrayList<String>();

    // find the elements looking in quoted strings
    QuotedStringTokenizer tokens = new QuotedStringTokenizer(sObjectName, '"', sSeparator, true);
    String [] sParts = new String[tokens.countTokens()];
    for (int i=0;i<sParts.length;i++)
    {
      sParts[i] = tokens.nextToken();
    }

    // find name objects and add to correct collection
    int nStartPos = 0;
    for (int i=0;i<nMaxNameParts && nStartPos<sParts.length;i++)
    {
      // At the last allowed part, everything left joins into the name, separators included.
      if (i == nLastPart)
      {
        // The rest of the string is the object name
        listParts.add(0, concatElements(sParts, nStartPos, sParts.length));
      }
      else
      {
        // locate the next separator, starting from the current position
        int nSearchPos = locate(sSeparator, sParts, nStartPos);

        // all parts are not found
        if (nSearchPos < 0)
        {
          listParts.add(0, concatElements(sParts, nStartPos, sParts.length));
          break;
        }

        // Add the part before the separator
        listParts.add(0, concatElements(sParts, nStartPos, nSearchPos));
        nStartPos = nSearchPos + 1; // Skip separator
      }
    }

    return listParts.toArray(new String[0]);
  }


  /**
   * Used when the catalog and schema separators differ. The catalog runs up to the first catalog
   * separator, then at most one schema separator splits the rest. With ':' as catalog and '.' as
   * schema separator, "c:s.n" gives n, s, c and "s.n" gives n, s.
   */
  private static String [] splitComplexName(String sObjectName, String sCatSeparator, String sSchemaSeparator)
  {
    ArrayList<String> listParts = new ArrayList<String>();
    int nNameLen = sObjectName.length();
    String sDelims = sCatSeparator + sSchemaSeparator;

    // find the elements looking in quoted strings
    QuotedStringTokenizer tokens = new QuotedStringTokenizer(sObjectName, '"', sDelims, true);
    String [] sParts = new String[tokens.countTokens()];
    for (int i=0;i<sParts.length;i++)
    {
      sParts[i] = tokens.nextToken();
    }

    // Search for catalog part
    int nStartPos = 0;

    // Find name objects and add to correct collection
    int nSearchPos = locate(sCatSeparator, sParts, nStartPos);
    if (nSearchPos >= 0)
    {
      // Add catalog-name
      listParts.add(0, concatElements(sParts, 0, nSearchPos));
      nStartPos = nSearchPos + 1;
    }

    for (int i=0;i<2 && nStartPos<nNameLen;i++)
    {
      if (i == 1)
      {
        // The rest of the string is the object name
        listParts.add(0, concatElements(sParts, nStartPos, sParts.length));
      }
      else
      {
        // locate the schema separator, starting from the current position
        nSearchPos = locate(sSchemaSeparator, sParts, nStartPos);

        // The first part has not been found
        if (nSearchPos < 0)
        {
          listParts.add(0, concatElements(sParts, nStartPos, sParts.length));
          // Keep the catalog in third place by adding an empty schema. A "." catalog separator
          // also joins schema and name in full names, so there "a.b" stays schema and name.
          if (listParts.size() > 1 && !".".equals(sCatSeparator))
            listParts.add(1, "");
          break;
        }

        // Add the schema part before the separator
        listParts.add(0, concatElements(sParts, nStartPos, nSearchPos));
        nStartPos = nSearchPos + 1; // Skip separator
      }
    }

    return listParts.toArray(new String[0]);
  }


  /**
   * Returns the index of the first token equal to sSearch at or after nStartPos, or -1. It also
   * returns -1 when nStartPos is already past the end.
   */
  private static int locate(String sSearch, String[] array, int nStartPos)
  {
    if (nStartPos >= array.length)
      return -1;
    for (int i=nStartPos;i<array.length;i++)
    {
      if (array[i].equals(sSearch))
        return i;
    }
    return -1;
  }


  /**
   * Joins the elements from nStartPos up to but not including nEndPos. An empty range gives an
   * empty string, so a leading separator as in ".tab" yields an empty schema part rather than an
   * error.
   */
  private static String concatElements(String[] array, int nStartPos, int nEndPos)
  {
    if (nStartPos == nEndPos - 1)
      return array[nStartPos];
    StringBuilder buffer = new StringBuilder(128);
    for (int i=nStartPos;i<nEndPos;i++)
    {
      buffer.append(array[i]);
    }
    return buffer.toString();
  }

} // class DbmsEntityName
