/*
 * Produces the value for one target column of a column mapping, either by running a
 * ResultExpression over a DataRow or by copying a source column value out of it. For plain column
 * mappings whose source is a timestamp or interval type, the string value is reshaped to fit the
 * target column's temporal type and fractional-second scale. Super types and interval flags of the
 * columns are looked up through GdbcDatabaseTypes on first use and cached in fields. The source
 * and target servers and tables must therefore be set before any evaluation reaches that metadata.
 * Serialization writes ordinals, data types and the expression flag, plus a dotted key that
 * readExternal resolves to the expression through the ExprCollection singleton.
 */
package norrabex.expr;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.Date;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.gdbc.SuperTypes;
import norrabex.metadata.Column;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.util.CharStripperForDate;

/**
 * Instances are built either as column mappings (source ordinal or name) or as expression mappings
 * (m_bIsExpression true), and evaluateValue branches on that flag.
 */
public class ColumnValueEvaluator implements Externalizable {
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ColumnValueEvaluator.class);
	/**
	 * Origin codes passed as eColOrigin to getColumnSuperType and isInterval to pick the source or
	 * target column.
	 */
	private static final char    SOURCE_COLUMN     = 0; // enum
	private static final char    TARGET_COLUMN     = 1; //  '' ''
	private OmniServer m_refSrcServer;
	private OmniServer m_refTgtServer;
	private UserTable  m_refSrcTable;
	private UserTable  m_refTgtTable;
	private int        m_nTgtColumnOrdinal;
	private short      m_nTgtColumnDataType;
	/**
	 * A source ordinal of 0 marks a mapping without its own source column; writeExternal
	 * serializes an expression key only in that case.
	 */
	private int        m_nSrcColumnOrdinal = 0;
	private short      m_nSrcColumnDataType = 0;
	private boolean    m_bIsExpression = false;
	/**
	 * Package-private; an expression mapping needs it set before evaluateValue,
	 * getSourceColumnOrdinal or the setExp* methods run, since they dereference it directly.
	 */
	ResultExpression   m_resExp = null;
	private String     m_sTgtColumn;
	private String     m_sSrcColumn;
	/**
	 * Filled lazily by getSourceColumn and getTargetColumn; processTimestampValue reads these
	 * fields directly for scales and database type names.
	 */
	private Column     m_SrcColumn = null;
	private Column     m_TgtColumn = null;
	
	static final long serialVersionUID = 8882783926653361520L;

	/** For deserialization only */
	public ColumnValueEvaluator() {}
	
    public ColumnValueEvaluator(int nTgtColOrdinal, short nTgtColDataType, int nSrcColumnOrdinal) {
        m_nTgtColumnOrdinal  = nTgtColOrdinal;
        m_nTgtColumnDataType = nTgtColDataType;
        m_nSrcColumnOrdinal = nSrcColumnOrdinal; 
    }
 
    /**
     * Expression mapping by ordinal; the source ordinal stays 0, which makes writeExternal write
     * the expression key.
     */
    public ColumnValueEvaluator(int nTgtColOrdinal, short nTgtColDataType) {
        m_nTgtColumnOrdinal = nTgtColOrdinal;
        m_nTgtColumnDataType = nTgtColDataType;
        m_bIsExpression = true;
    }
    	
    public ColumnValueEvaluator(String sTgtColumn) {
		m_sTgtColumn 		= sTgtColumn;	
		m_sSrcColumn 		= null;
		m_bIsExpression		= true;
    
    }

    /**
     * Column mapping by names only; ordinals and data types stay 0 until the setters supply them.
     */
    public ColumnValueEvaluator(String sTgtColumn, String sSrcColumn) {
		m_sTgtColumn 		= sTgtColumn;	
		m_sSrcColumn 		= sSrcColumn;	
    
    }

	public boolean isExpression() {
		return m_bIsExpression;
	}

	public boolean isReadyForUse() {
		return m_bReadyForUse;
	}

	/**
	 * Each reference setter rechecks readiness, so the four references may be set in any order.
	 */
	public void setSrcServer(OmniServer refSrcServer) {
		m_refSrcServer = refSrcServer;
		trySetReadyForUse();
	}

	public void setTgtServer(OmniServer refTgtServer) {
		m_refTgtServer = refTgtServer;
		trySetReadyForUse();
	}

	public void setSrcTable(UserTable refSrcTable) {
		m_refSrcTable = refSrcTable;
		trySetReadyForUse();
	}

	public void setTgtTable(UserTable refTgtTable) {
		m_refTgtTable = refTgtTable;
		trySetReadyForUse();
	}	

    public void setTgtColumnOrdinal(int nTgtColumnOrdinal) {
        m_nTgtColumnOrdinal = nTgtColumnOrdinal;
    }
    
    public void setTgtColumnDataType(short nTgtColumnDataType) {
        m_nTgtColumnDataType = nTgtColumnDataType;
    }
    
    public void setSrcColumnDataType(short nSrcColumnDataType) {
        m_nSrcColumnDataType = nSrcColumnDataType;
    }

    public void setSrcColumnOrdinal(int nSrcColumnOrdinal) {
    	m_nSrcColumnOrdinal = nSrcColumnOrdinal;
    }
    
    public  String getSrcColumnName(){
        return m_sSrcColumn;
    }
    
    public String getTgtColumnName() {
        return m_sTgtColumn;
    }
    
    /**
     * Expression mappings delegate entirely to the result expression; column mappings read the
     * value at m_nSrcColumnOrdinal from the given column set.
     */
    public ColumnValue evaluateValue(DataRow colRow, int nColumnSet) {
        
        if (m_bIsExpression) {
            return m_resExp.getResult(colRow, nColumnSet);
        }
      
        ColumnValue srcColValue = colRow.getColumnValue(m_nSrcColumnOrdinal, nColumnSet);
        // Null values skip conversion. The interval lookup runs only when the timestamp test
        // fails, and both consult column metadata through the servers and tables.
        if (srcColValue != null && ( isSourceTimestamp()  ||  isInterval(SOURCE_COLUMN))) {
        	return processTimestampValue(srcColValue); 
        }
        return srcColValue;
    }
 
    public void setResultExpression(ResultExpression resExp) {
        m_resExp = resExp;
    }
    
    public void setResultExpressionColumn(Column column) {
        m_resExp.setTargetColumn(column);
    }
    
    public ResultExpression getResultExpression() {
    	return m_resExp;
    }
    
    public int getResultColumnOrdinal() {
    	return m_nTgtColumnOrdinal;
	}
    
    /**
     * An expression mapping reports every source column its expression references; a column
     * mapping reports a one-element array with its own source ordinal.
     */
    public int[] getSourceColumnOrdinal() {
    	if (isExpression()) {
			return m_resExp.getSourceTableReferencedColumns();
		} else {
			int srcColumnOrdinal[] = { m_nSrcColumnOrdinal };
			return srcColumnOrdinal;
		}
    }

    public short getResultColumnDataType() {
    	return m_nTgtColumnDataType;
    }
    
    public void setExpTgtTable(UserTable table) {
        m_resExp.setTgtTable(table);
    }
    
    public void setExpSrcTable(UserTable table) {
        m_resExp.setSrcTable(table);
    }

    /** Super type 7 denotes a timestamp */
    private boolean isSourceTimestamp() {	
		if (getColumnSuperType(SOURCE_COLUMN, 
								   m_nSrcColumnDataType) == SuperTypes.TIMESTAMP) {
			return true;
		}
		return false;
	}
    
    /** @return constant denoting the supertype of a column's JDBC datatype */
    private short getColumnSuperType(final char eColOrigin, final short nColDataType) {
    	short superType = 0;
		// When the target server is not a database, target lookups are answered from the source
		// server and column and share the source cache.
		final boolean bUseSrcCol = eColOrigin==ColumnValueEvaluator.SOURCE_COLUMN
									|| m_refTgtServer.isNonDatabase();
		// A cached value of 0 counts as not yet computed, so a super type of 0 is looked up again
		// on each call.
		if (bUseSrcCol && m_nSavedSrcColSupertype != 0) {
			return m_nSavedSrcColSupertype;
		}
		if (!bUseSrcCol && m_nSavedTgtColSupertype != 0) {
			return m_nSavedTgtColSupertype;
		}
		OmniServer server = null;
		Column column   = null;
		if (bUseSrcCol) {
			server = m_refSrcServer;
			column = getSourceColumn();
		} else {
			server = m_refTgtServer;
			column = getTargetColumn();
		}
		// The type table comes from the chosen server's URL database info, and the column's
		// database type name refines the JDBC type.
		final GdbcDatabaseTypes gdbcType = server.getServerURL().getDatabaseInfo().getDatabaseTypes();
		final String columnType = column.getDBDataType();
		try {
			superType = gdbcType.getSuperType(nColDataType, columnType);
			if (bUseSrcCol) {
				m_nSavedSrcColSupertype = superType;
			} else {
				m_nSavedTgtColSupertype = superType;
			}
			return superType;
		} catch (GdbcSqlException except) {
			final String colType = eColOrigin==ColumnValueEvaluator.SOURCE_COLUMN
								   ?"source "	//$NON-NLS-1$
								   :"target";	//$NON-NLS-1$
			final String sError = "Error determining super type of the "	//$NON-NLS-1$
								  	 + colType 
								  	 + " column in a column mapping; reason=" 	//$NON-NLS-1$
								  	 + except.getMessage();
			LOG.logError(sError);
			final String colName = eColOrigin==ColumnValueEvaluator.SOURCE_COLUMN
								   ?m_sSrcColumn
								   :m_sTgtColumn;
			final short jdbc     = eColOrigin==ColumnValueEvaluator.SOURCE_COLUMN
								   ?m_nSrcColumnDataType
								   :m_nTgtColumnDataType;
			LOG.logInfo("The " + colType + " column (" + colName + ") has a JDBC type of " + jdbc); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			throw new RuntimeException(sError);
		}
    }
    
    /** Cached super types and interval flags of the source and target columns */
    private short     m_nSavedSrcColSupertype;
    private short     m_nSavedTgtColSupertype;
    private Boolean   m_savedSrcColIsInterval;
    private Boolean   m_savedTgtColIsInterval;

    /** Is the result of a given column an interval? */
    private boolean isInterval(final char eColOrigin) {
		// Same source/target choice as getColumnSuperType, but null marks an uncached flag, so
		// both true and false are remembered.
		final boolean bUseSrcCol = eColOrigin==ColumnValueEvaluator.SOURCE_COLUMN
									|| m_refTgtServer.isNonDatabase();
		if (bUseSrcCol && m_savedSrcColIsInterval != null) {
			return m_savedSrcColIsInterval;
		}
		if (!bUseSrcCol && m_savedTgtColIsInterval != null) {
			return m_savedTgtColIsInterval;
		}
		OmniServer server = null;
		Column column   = null;
		if (bUseSrcCol) {
			server = m_refSrcServer;
			column = getSourceColumn();
		} else {
			server = m_refTgtServer;
			column = getTargetColumn();
		}
    	  final GdbcDatabaseTypes gdbcTypes = server.getServerURL().getDatabaseInfo().getDatabaseTypes();
		  final String columnType = column.getDBDataType();
		  final boolean bIsInterval = gdbcTypes.isInterval(columnType);
		  final Boolean savedResult = bIsInterval?Boolean.TRUE:Boolean.FALSE;
		  if (bUseSrcCol) {
			  m_savedSrcColIsInterval = savedResult;
		  } else {
			  m_savedTgtColIsInterval = savedResult;
		  }
		  return bIsInterval;
    }

    /** Converts a temporal string value of the source column to the format of the target column */
	private ColumnValue processTimestampValue(final ColumnValue columnValue) {

		final boolean bTracing = false;
		
		// Only non-empty string values are reshaped; null, non-string and empty values, and any
		// value bound for a file system or streaming target, come back as the same object.
		if (columnValue.isNull() ||
				!(columnValue instanceof StringColumnValue) ||
				columnValue.getSize()==0 ||
				m_refTgtServer.isFileSystem() ||
				m_refTgtServer.isStreaming()) {
			return columnValue;
		}
	    StringColumnValue cvNewStrColumnValue = new StringColumnValue();
	    final StringColumnValue cvInputStrColumnValue = (StringColumnValue)columnValue;
        String sInputStrValue = cvInputStrColumnValue.getColumnValueString();

		// tgtSuperType selects the character-target branch; bSrcInterval keeps intervals out of
		// that branch and enables the interval-to-TIME branch.
		final short tgtSuperType = getColumnSuperType(ColumnValueEvaluator.TARGET_COLUMN, 
				 									  m_nTgtColumnDataType);
		final boolean bSrcInterval = isInterval(SOURCE_COLUMN);
		
		// Get the scale of the source and target DataTypes
		final GdbcDatabaseTypes srcTypes = GdbcDatabaseInfo.getInstance(
                                m_refSrcServer.getDbmsType().getDBMSType()).getDatabaseTypes();
        final GdbcDatabaseTypes tgtTypes = GdbcDatabaseInfo.getInstance(
                                 m_refTgtServer.getDbmsType().getDBMSType()).getDatabaseTypes();
        
        // A scale stays 0 while the matching column field is null; getSourceColumn and
        // getTargetColumn, called by the lookups above on first use, are what fill those fields.
        int srcScale = 0;
        if(m_SrcColumn != null){
        	srcScale = srcTypes.getScale(m_nSrcColumnDataType,
        									m_SrcColumn.getDBDataType(),
        									m_SrcColumn.getScale());
        }
    
        int tgtScale = 0;
        if(m_TgtColumn != null){
        	tgtScale = tgtTypes.getScale(m_nTgtColumnDataType,
        									 m_TgtColumn.getDBDataType(),
        									 m_TgtColumn.getScale());           
        }

        /* Strip off DateTimeOffset portion when it is not needed (super type 1 denotes a character type) */
        if (m_SrcColumn.getDBDataType().equals("datetimeoffset")  //$NON-NLS-1$
        		&& !m_TgtColumn.getDBDataType().equals("datetimeoffset") //$NON-NLS-1$
        		&& tgtSuperType != SuperTypes.CHAR) {
        	String[] sTimestampParts = sInputStrValue.split(" ");  //$NON-NLS-1$
        	sInputStrValue = sTimestampParts[0] + " " + sTimestampParts[1];  //$NON-NLS-1$
        }
        
		// The branches are tried in order and only the first match applies. Character targets get
		// the text edited by CharStripperForDate, with a datetimeoffset-specific edit when the
		// source is datetimeoffset.
		if (tgtSuperType == SuperTypes.CHAR && !bSrcInterval) {
        	//Target is a Character type while Source is a particular Timestamp/Date/Time type 
        	// AND SOURCE is not an interval.
        	
        	if (m_SrcColumn.getDBDataType().equals("datetimeoffset")) //$NON-NLS-1$
        		cvNewStrColumnValue.setColumnValue(CharStripperForDate.editDatetimeoffset(sInputStrValue));

            else cvNewStrColumnValue.setColumnValue(CharStripperForDate.editTimestamp(sInputStrValue));        	
        
        } 

		else if (m_nTgtColumnDataType == java.sql.Types.TIMESTAMP
				&& m_nSrcColumnDataType == java.sql.Types.TIMESTAMP) {

			/* Timestamp to Timestamp */

			final int MIN_TIMESTAMP_LEN = 19;
			// yyyy-MM-dd HH:mm:ss is 19 characters; a positive scale adds the period and that many
			// digits, so scale 6 gives 19 + 1 + 6 = 26.
			int tslen = MIN_TIMESTAMP_LEN;
			if (tgtScale > 0) {
				tslen += (1 + tgtScale);
			}
			// The value passes through unchanged only when type names, scales and the expected
			// length all agree; any mismatch goes through truncateTimestampValue with both scales.
			if (m_SrcColumn.getDBDataType().equals(m_TgtColumn.getDBDataType()) 
					&& srcScale == tgtScale
					&& sInputStrValue.length() == tslen) {
				
				/*
				 * Data types are the same with the same scale and length,
				 * leave value untouched
				 */
				cvNewStrColumnValue.setColumnValue(sInputStrValue);
			} else {

				/* Data type, scale or length is different */

				cvNewStrColumnValue.setColumnValue(GdbcTimestamp
						.truncateTimestampValue(sInputStrValue, srcScale,
								tgtScale));
			}
		}
			
		
		else if (m_nTgtColumnDataType == java.sql.Types.DATE 
				&& m_nSrcColumnDataType == java.sql.Types.TIMESTAMP) {

			/* Extract Date component from Timestamp */

			cvNewStrColumnValue.setColumnValue(GdbcTimestamp
					.extractDate(sInputStrValue));
		}
		

		else if (m_nTgtColumnDataType == java.sql.Types.TIME 
				&& m_nSrcColumnDataType == java.sql.Types.TIMESTAMP) {

			/* Extract Time component from Timestamp */
			
			final int TIME_STARTING_POS = 11;
			// Position 11 skips the 10-character date and its following space, leaving the time
			// and any fraction for truncateTimeValue to fit to the target scale.
			final int tsLen = sInputStrValue.length();
			sInputStrValue = sInputStrValue.substring(TIME_STARTING_POS,
					tsLen);

			/* Perform Smart Time Transformation */
			
			sInputStrValue = GdbcTimestamp.truncateTimeValue(sInputStrValue,
					srcScale, tgtScale);
			cvNewStrColumnValue.setColumnValue(sInputStrValue);
		}
		

		else if (m_nTgtColumnDataType == java.sql.Types.TIMESTAMP 
				&& m_nSrcColumnDataType == java.sql.Types.DATE) {

			/* Convert from Date to Timestamp */

			final int MIN_TIMESTAMP_LEN = 19;
			int tslen = MIN_TIMESTAMP_LEN;
			// The date is widened to a timestamp string, then cut to 19 characters plus the target
			// fraction; target scale 3 caps it at 23.
			sInputStrValue = GdbcTimestamp.toTimestampFromDate(sInputStrValue);
			if (tgtScale > 0) {
				tslen += (1 + tgtScale);
			}
			if (sInputStrValue.length() > tslen) {
				sInputStrValue = sInputStrValue.substring(0, tslen);
			}
			cvNewStrColumnValue.setColumnValue(sInputStrValue);
		}

		else if (m_nTgtColumnDataType == java.sql.Types.TIME 
				&& m_nSrcColumnDataType == java.sql.Types.TIME) {

			/* Check for both Src and Tgt are TIME type */

			final char MIN_TIME_LEN = 8; // HH:MM:SS

			// Target scale 0 keeps just HH:mm:ss; a source scale no larger than the target keeps
			// at most 8 + 1 + srcScale characters (12 for scale 3); a larger source scale goes to
			// truncateTimeValue.
			if (tgtScale == 0) {

				/* No fractions wanted, so chop min format */

				sInputStrValue = sInputStrValue.substring(0, 8);
				cvNewStrColumnValue.setColumnValue(sInputStrValue);
			}

			else if (srcScale <= tgtScale) {

				/* Src has no more fractional digits than Tgt */

				int maxLen = MIN_TIME_LEN; // HH:MM:SS

				if (srcScale > 0) {
					maxLen = maxLen + 1 // to account for period '.'
							+ srcScale;
				}
				if (sInputStrValue.length() > maxLen) {

					/* chop what ever extra there is */

					sInputStrValue = sInputStrValue.substring(0, maxLen);
				}

				cvNewStrColumnValue.setColumnValue(sInputStrValue);
			}

			else { // src > tgt

				/* Perform Smart Time Transformation */

				sInputStrValue = GdbcTimestamp.truncateTimeValue(
						sInputStrValue, srcScale, tgtScale);
				cvNewStrColumnValue.setColumnValue(sInputStrValue);
			}
		}
		

		else if (m_nTgtColumnDataType == java.sql.Types.TIMESTAMP 
				&& m_nSrcColumnDataType == java.sql.Types.TIME) {

			/* Check for Src is TIME type and Tgt is TIMESTAMP Type */

			final char MAX_TIME_LEN = 16;
			final char MIN_TIME_LEN = 8; // HH:MM:SS

			/*
			 * Build date prefix from the current date
			 */

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
			// A TIME value has no date, so today's date in the JVM default time zone is the
			// prefix; the same time maps to a different timestamp on another day.
			String dateValue = dateFormat.format(new Date());

			/* First Snip off any extra frac, so size is predictable */

			if (sInputStrValue.length() > MAX_TIME_LEN) {

				/* Arbitrarily chop of extra garbage */

				sInputStrValue = sInputStrValue.substring(0, MAX_TIME_LEN);
			}

			// The cuts run in sequence: to 16 characters, then to 8 + 1 + srcScale, then to 8 when
			// the target takes no fraction; srcScale 6 with tgtScale 0 turns HH:mm:ss.ffffff into
			// HH:mm:ss.
			int max_len = MIN_TIME_LEN; // HH:MM:SS

			if (srcScale > 0) {
				max_len = max_len + 1       // to account for period '.'
						+ srcScale;
			}
			if (sInputStrValue.length() > max_len) {

				/* chop what ever extra there is */

				sInputStrValue = sInputStrValue.substring(0, max_len);
			}
			if (tgtScale == 0 && sInputStrValue.length() > MIN_TIME_LEN) {

				/* chop what ever extra there is when no fraction is wanted */

				sInputStrValue = sInputStrValue.substring(0, MIN_TIME_LEN);
			}
			if (srcScale == tgtScale && tgtScale > 0 && sInputStrValue.length() > max_len) {

				/* chop to tgt scale */

				sInputStrValue = sInputStrValue.substring(0, max_len);
			}
			// truncateTimeValue applies only when the source has more fraction digits than the
			// target, after the length cuts above.
			if (srcScale > tgtScale) {

				/* Perform Smart Time Transformation */

				sInputStrValue = GdbcTimestamp.truncateTimeValue(
						sInputStrValue, srcScale, tgtScale);
			}
			final String sTimestamp = dateValue 
									  + " "				 //$NON-NLS-1$
									  + sInputStrValue;
			cvNewStrColumnValue.setColumnValue(sTimestamp);
		}
		

		else if (m_nTgtColumnDataType == java.sql.Types.TIME 
				&& m_nSrcColumnDataType == java.sql.Types.OTHER 
				&& bSrcInterval) {

			/* Check for Src is INTERVAL type and Tgt is a TIME type */

			// Normalize the interval value to a time string

			cvNewStrColumnValue.setColumnValue(GdbcTimestamp
					.normalizeTimeString(sInputStrValue));
		} else {
			// No rule matched, so the original value object is returned instead of the new one.
			cvNewStrColumnValue = cvInputStrColumnValue;
		}

		return cvNewStrColumnValue;
	}
	
    @SuppressWarnings("unused")
	private String getFractionalSeconds(String timeValue) {
    	final char MAX_TIME_LEN = 16;
    	if (timeValue.indexOf(".") > 0) {
    	    String zeros = "00000000";
    		int padlen = MAX_TIME_LEN - timeValue.length();    		
    		if (padlen == 0) {
    			return "";
    		}
    		return zeros.substring(0, padlen);
    	} else {
    		return ".000000";
    	}
    }

	/**
	 * Resolves the Column from the source table by ordinal once and keeps it; a later ordinal
	 * change does not refresh it.
	 */
	public Column getSourceColumn() {
		if (m_SrcColumn == null){
			m_SrcColumn = m_refSrcTable.getColumn(m_nSrcColumnOrdinal);
		}
		return m_SrcColumn;
	}
	
	public Column getTargetColumn() {
		if (m_TgtColumn == null){
			m_TgtColumn = m_refTgtTable.getColumn(m_nTgtColumnOrdinal);
		}
		return m_TgtColumn;
	}
    
	/*
	* implementation of Externalizable
	*/
 	public void writeExternal(ObjectOutput writeOut) throws IOException {
 		
 		// The write order here must match the read order in readExternal field for field.
 		writeOut.writeInt(m_nTgtColumnOrdinal);
 		writeOut.writeShort(m_nTgtColumnDataType);
 		writeOut.writeInt(m_nSrcColumnOrdinal);
 		writeOut.writeShort(m_nSrcColumnDataType);
 		writeOut.writeBoolean(m_bIsExpression);
 		String sKeyName = "";
 		// With source ordinal 0 the key joins source server id, source table id, target server id,
 		// target table id, target column name and expression text with periods; this needs
 		// m_resExp and its servers and tables set. Other mappings write an empty string.
 		if (m_nSrcColumnOrdinal == 0) {
 			OmniServer tempServer = m_resExp.getSrcServer();
 			OmniServer tempTgtServer = m_resExp.getTgtServer();
 			sKeyName = tempServer.getServerId() + "." + //$NON-NLS-1$
 			m_resExp.getSrcTable().getTableId() + "." + //$NON-NLS-1$
 			tempTgtServer.getServerId() + "." + //$NON-NLS-1$
 			m_resExp.getTgtTable().getTableId() + "." + //$NON-NLS-1$
 			m_sTgtColumn + "." + //$NON-NLS-1$
 			m_resExp.getExprString();
 		}
 		writeOut.writeObject(sKeyName);
	}

 	
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
		m_nTgtColumnOrdinal = readIn.readInt();
 		m_nTgtColumnDataType = readIn.readShort();
 		m_nSrcColumnOrdinal = readIn.readInt();
 		m_nSrcColumnDataType = readIn.readShort();
 		m_bIsExpression = readIn.readBoolean();
 		String sKeyName = (String)readIn.readObject();
 		// A non-empty key is resolved through ExprCollection, so the expression must be registered
 		// there under that key before deserialization.
 		if (sKeyName.equals("")) {
 			m_resExp = null;
 		} else {
 			ExprCollection exprCollection = ExprCollection.getInstance();
 			m_resExp = (ResultExpression)exprCollection.getExpression(sKeyName);
 		}
	}

	/** Produce tracing output */
	public String toString() {
		final StringBuffer sbString = new StringBuffer(512);
		sbString.append("\nColumnValueEvaluator:");                                      //$NON-NLS-1$
		sbString.append("\n\t\tTarget column name: " + m_sTgtColumn);                    //$NON-NLS-1$
		sbString.append("\n\t\tTarget column ordinal: " + m_nTgtColumnOrdinal);          //$NON-NLS-1$
		sbString.append("\n\t\tTarget column type: " + toStringType(m_nTgtColumnDataType)); //$NON-NLS-1$
		// A positive source ordinal prints the source column; otherwise the expression text is
		// printed, which needs m_resExp set.
		if (m_nSrcColumnOrdinal > 0) {
		   sbString.append("\n\t\tSource column name: " + m_sSrcColumn);                 //$NON-NLS-1$
		   sbString.append("\n\t\tSource column ordinal: " + m_nSrcColumnOrdinal);       //$NON-NLS-1$
		   sbString.append("\n\t\tSource column type: " + toStringType(m_nSrcColumnDataType)); //$NON-NLS-1$
		} else {
		   sbString.append("\n\t\tExpression: (" + m_resExp.getExprString() +")");     //$NON-NLS-1$
		}
		return sbString.toString();
	}
	private String toStringType(final short typeJdbc) {
		// Type names come from GdbcDatabaseInfo.getInstance(0), not from either server's DBMS
		// type.
		final GdbcDatabaseTypes gdbcTypes =
			GdbcDatabaseInfo.getInstance(0).getDatabaseTypes();
		return gdbcTypes.getJDBCDataTypeString(typeJdbc);
	}
	
	/** This object is ready for use after all references have been set */
	private boolean m_bReadyForUse;
	private void trySetReadyForUse() {
		// Readiness is one-way: once all four references were non-null the flag stays true, even
		// if a setter later passes null.
		if (m_bReadyForUse) {
			return;
		}
		m_bReadyForUse = m_refSrcServer != null 
		                 && m_refTgtServer != null
		                 && m_refSrcTable != null
		                 && m_refTgtTable != null;
	}
	
}
