/*
 * Writes AS/400 column type text into the CREATE statement held in m_sbCreateTableStmt. A FOR BIT
 * type is split on parentheses into the base type and the clause, with the length or precision and
 * scale placed between them. Other types go to the inherited formatter. Unicode character columns
 * then get a CCSID clause holding the column's CCSID.
 */
package norrabex.oe;

import java.sql.Types;
import java.util.StringTokenizer;

import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

class  AS400ShadowTableDDL extends TableDDL
{
  private static final OmniMessages omniMessages=MessageLoader.getInstance().getOmniMessages();

  
  protected AS400ShadowTableDDL(GdbcDatabaseTypes gdbcTypes,DbmsEntityName dbmsEntityName,DbmsVersion dbmsVersion)
  {
    super(gdbcTypes,dbmsEntityName,DbmsType.DT_DB2_AS400,dbmsVersion);
  }

  @Override
  protected void appendColumnDatatypeText(Column column,String sDataType,int nLength,int nScale) 
  {
    boolean bUnicode=column.isUnicode();
    boolean bForBit=column.isForBitDatatype();
    String sColumnName=m_dbmsEntityName.getQuotedColumnName(column.getColumnName()); 
    
    if(bForBit)
    {
      // Non-system (user-defined) types get no length text.
      boolean bUdt=!m_gdbcTypes.isSystemDataType(sDataType);
      String sLength="";
      if(!bUdt)
      {
        if(nScale>0)
        {
          sLength="("+nLength+","+nScale+") ";
        }
        else if(nLength>0)
        {
          sLength="("+nLength+") ";
        }
      }
      // The type must contain a parenthesised part, or the second nextToken throws
      // NoSuchElementException; e.g. "CHAR(FOR BIT DATA)" with length 10 gives "COL CHAR (10)  FOR
      // BIT DATA".
      StringTokenizer strTok=new StringTokenizer(sDataType,"()");
      String sPrimaryDataType=strTok.nextToken();
      String sForBit=strTok.nextToken();
      
      m_sbCreateTableStmt.append(sColumnName+" "+sPrimaryDataType+" "+sLength+" "+sForBit);
    }
    else
    {
      appendColumnDatatypeText(sColumnName,sDataType,nLength,nScale);
    }
    
    if(bUnicode && isCharColumn(sDataType,column.getJDBCType()))
    {
      m_sbCreateTableStmt.append(" CCSID ");
      m_sbCreateTableStmt.append(column.getCCSID());
      m_sbCreateTableStmt.append(" ");
    }
  }

  /**
   * Looks up a super type from the type name for Types.OTHER, or from the JDBC type otherwise, and
   * returns true only for super types 1 and 9. If the lookup throws, a warning is logged and
   * superType stays 0, which returns false.
   */
  private boolean isCharColumn(String sDataType,short jdbcType)
  {
    short superType=0;
    
    try
    {
      if(jdbcType==Types.OTHER)
      {
        superType=m_gdbcTypes.getOtherSuperType(sDataType);
      }
      else
      {
        superType=m_gdbcTypes.getSuperType(jdbcType);
      }
    }
    catch(GdbcSqlException e)
    {
      Object args[]={e.toString()};
      LOG.logWarning(omniMessages.smcGenericGdbcError(args));
    }
    
    
    switch(superType)
    {
      case 1:
      case 9:
      {
        return(true);
      }
      default:
      {
        return(false);
      }
    }
  }
}
