package norrabex.model;

import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.Column;
import norrabex.metadata.DbmsType;
import norrabex.metadata.IndexColumn;
import norrabex.metadata.MSSSTableIndex;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.MysqlTableIndex;
import norrabex.metadata.PostgreSQLTableIndex;
import norrabex.metadata.SybaseTableIndex;
import norrabex.metadata.TableDefinition;
import norrabex.metadata.TableIndex;
import norrabex.metadata.TeradataTableIndex;
import norrabex.metadata.TimeIntervalColumn;
import norrabex.modellocator.ModelLocator;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseAttribute;
import norrabex.parser.ParseElement;

/**
 * Reads the tableDef elements of a model's dataflow XML and stores one TableDefinition per
 * tableDef label in the model's MetaDataCollection. The single-host constructors also restrict
 * parsing to the labels that collection reports as valid.
 */
class TableDefElementParser extends ElementParser {

	
	// Constants for Element Names
	private static final String ELEM_DF_TABLEDEF			= "tableDef";
	private static final String ELEM_DF_COLUMN				= "column";
	private static final String ELEM_DF_INDEX				= "index";
	private static final String ELEM_DF_INDEX_COLUMN		= "icolumn";
	
	// Constants for Attributes
	private static final String	ATTR_DF_LABEL				= "label";
	private static final String ATTR_DF_LENGTH				= "length";
	private static final String ATTR_DF_ORDINAL				= "ordinal";
	private static final String ATTR_DF_SEQNO				= "seqNo";
	private static final String ATTR_DF_SCALE				= "scale";
	private static final String ATTR_DF_NAME				= "name";
	private static final String ATTR_DF_DATATYPE			= "dataType";
	private static final String ATTR_DF_NULLABLE			= "nullable";
	private static final String ATTR_DF_DBDATATYPE			= "dbDataType";
	private static final String ATTR_DF_RRN					= "rrn";
	private static final String ATTR_DF_IDENTITY			= "identity";
	private static final String ATTR_DF_DBMSTYPE			= "dbmsType";
	private static final String ATTR_DF_LUNIT				= "lunits";
	private static final String ATTR_DF_LUNITLEN			= "ldigits";
	private static final String ATTR_DF_SUNIT				= "sunits";
	private static final String ATTR_DF_SUNITLEN			= "sdigits";
	private static final String ATTR_DF_ENCODING			= "encoding";
	private static final String ATTR_DF_CCSID			    = "ccsid";  // CCSID for a particular column.
															   //CCSID=13488(Unicode table),1208(UTF-8 table),1200(UTF-16 table)
																 	
	public static final String ATTR_DF_PRIMARY_KEY			= "primaryKey";
	public static final String ATTR_DF_UNIQUE				= "unique";
	public static final String ATTR_DF_ALLOW_DUP_ROW		= "allowDupRow";
	public static final String ATTR_DF_IGNORE_DUP_ROW		= "ignoreDupRow";
	public static final String ATTR_DF_IGNORE_DUP_KEY		= "ignoreDupKey";
	public static final String ATTR_DF_CLUSTERED			= "clustered";
	public static final String ATTR_DF_SORTED_DATA			= "sortedData";
	public static final String ATTR_DF_UNIQUE_CONS			= "uniqueConstraint";
	public static final String ATTR_DF_SEG_NAME				= "segmentName";
	public static final String ATTR_DF_PAD_INDEX			= "padIndex";
	public static final String ATTR_DF_SRT_DATA_REORG		= "sortedDataReorg";
	public static final String ATTR_DF_FILL_FACTOR			= "fillFactor";
	public static final String ATTR_DF_MAX_ROWS_PER_PAGE	= "maxRowsPerPage";
	public static final String ATTR_DF_ASC_SORT				= "ascSort";
	public static final String ATTR_DF_INDEX_TYPE			= "indexType";
	public static final String ATTR_DF_INDEX_NAMED			= "isNamed";
	public static final String ATTR_DF_SRID                 = "srid";

	//For SingleHost
	private boolean m_bSingleHost;
	private String m_sHostName;
	
	TableDefElementParser(ElementParser prevElementParser, String sModelName) {
		super(prevElementParser, sModelName);
	}
	
	TableDefElementParser(String sModelName) {
		super(sModelName);
	}
	
	TableDefElementParser(ElementParser prevElementParser, String sModelName, String sHostName) {
		super(prevElementParser, sModelName);
		m_bSingleHost = true;
		m_sHostName = sHostName;
	}
	
	TableDefElementParser(String sModelName, String sHostName) {
		super(sModelName);
		m_bSingleHost = true;
		m_sHostName = sHostName;
	}
	
	@Override
	void registerElements() {
		// Clears earlier registrations so that only the dataflow, tableDef, column, index and
		// icolumn elements are registered for this parse.
		m_modelParser.deregisterAllElements();
		m_modelParser.registerElement("dataflow");
		m_modelParser.registerElement(ELEM_DF_TABLEDEF);
		m_modelParser.registerElement(ELEM_DF_COLUMN);
		m_modelParser.registerElement(ELEM_DF_INDEX);
		m_modelParser.registerElement(ELEM_DF_INDEX_COLUMN);	
	}
	
	@Override
	void parse() throws OmniModelParseException, IOException {
	    /*
		 * Steps:
		 * 1. Parse all the table defs and store it in the MetaDataCollection
		 */
		short jdbcType=0, superType=0;
		String sDBDataType="", tableRefLabel, sDBMSType, sIsUnicode="";
		DbmsType dbmsType ;
		GdbcDatabaseTypes gdbcDatabaseType = null;
		
		MetaDataCollection mdCollection = MetaDataCollection.getInstance(m_sModelName);
		
		// In single-host mode, each valid label becomes a condition on the tableDef element, so
		// only those tableDefs are parsed. A null label list adds no conditions, and every
		// tableDef is read.
		if (m_bSingleHost) {
		    List<String> validTblDefList = mdCollection.getValidTblDefLabels();
			if (validTblDefList != null) {
				for (String s : validTblDefList) {
					ParseElement elCondition = 
						new ParseElement(ELEM_DF_TABLEDEF);
					ParseAttribute attr = new ParseAttribute(ATTR_DF_LABEL, s);
					elCondition.addAttr(attr);
					m_modelParser.addCondition(elCondition);
				}
			}
		}
		
		ModelLocator modelLocator = ModelLocator.getInstance();
		ParseElement root= m_modelParser.parse(modelLocator.getDataflowModel(m_sModelName));
		
        // The first child of the parsed root holds the tableDef elements as its children.
        root= (ParseElement) root.firstChild();
        /* Try to find the tableDef element list */
		List<ParseElement> listTableDef = root.children();
		
		// The parser is reset before every early return or throw, so the shared parser is left
		// ready for the next element parser.
		if (listTableDef == null) {
			m_modelParser.reset();
			Object[] args = {ELEM_DF_TABLEDEF};
			throw new MalformedXMLException(args);
		}
		
		/* Iterate thru all table defs */
		for (ParseElement elTableDef : listTableDef) {
			
			// A null entry returns from the whole parse, not just this tableDef. TableDefs added
			// on earlier passes stay in the collection.
			if (elTableDef == null) {
				m_modelParser.reset();
				// no TableDefs is NOT an error!
				return;
			}
			
			// Try to find the attributes
			tableRefLabel = elTableDef.getAttrValue(ATTR_DF_LABEL);
			sDBMSType = elTableDef.getAttrValue(ATTR_DF_DBMSTYPE);
			sIsUnicode = elTableDef.getAttrValue(ATTR_DF_ENCODING);
			boolean bIsTableUnicode = false;
			int nNoOfCapturedCols = 0;
			if (sIsUnicode != null && sIsUnicode.equals("U")) {
				bIsTableUnicode = true;
			}
			boolean bInformix = false;
			// Without a dbmsType, the column types come from database type 0. The Informix flag
			// only enables the interval unit attributes below.
			if (sDBMSType != null) {
				dbmsType = DbmsType.getDbmsTypeObject(sDBMSType);
				assert (dbmsType != null);
				gdbcDatabaseType = GdbcDatabaseInfo.getInstance(dbmsType.getDBMSType()).getDatabaseTypes();
				if (dbmsType.isInformix())
					bInformix = true;
			} else { // default case = 0
				gdbcDatabaseType = GdbcDatabaseInfo.getInstance(0).getDatabaseTypes();
			}
			
			//Parse children to get the index and list of columns
			List<ParseElement> listColumns;
			listColumns = elTableDef.children();
				
			// A tableDef with no children is skipped (TableDefinition needs at least one column),
			// and the tableDefs after it in the list are still read.
			if (listColumns == null) {
				// No columns in a tableDef is NOT an error.
				continue;
			}
			int nLen = listColumns.size();
			ArrayList<Column> listColumnData = new ArrayList<Column>(nLen);
			ArrayList<TableIndex> listIndex = new  ArrayList<TableIndex>();
			
			/* Parse the columns of the table def */
			for (ParseElement elColumn : listColumns) {
				// Any child that is not an index element is parsed as a column. Index parsing
				// relies on the tableDef's dbmsType to pick the index class.
				if (elColumn.getName().equals(ELEM_DF_INDEX)) {
					assert(sDBMSType != null);
					listIndex.add(parseTableIndex(elColumn, sDBMSType));
				} else {	
					int nLUnit=0, nSUnit=0, nOrdinal=0, nPKey=0, nLength=0, nSeqNo=0, nScale=0;
					boolean isNullable=false, isRRN=false, bUnicode=false;
					// Try to find the attributes
					try {
						// ordinal and seqNo are required. Integer.parseInt(null) throws
						// NumberFormatException, so a missing value ends the parse with
						// InvalidNumberException just like a non-numeric one.
						nOrdinal = Integer.parseInt(elColumn.getAttrValue(ATTR_DF_ORDINAL));
					} catch (NumberFormatException e) {
						m_modelParser.reset();
						Object[] args = {ATTR_DF_ORDINAL, ELEM_DF_COLUMN};
						throw new InvalidNumberException(args);
					}
					
					// length and scale are optional and stay 0 when absent.
					try {
						if (elColumn.getAttrValue(ATTR_DF_LENGTH) != null)
							nLength = Integer.parseInt(elColumn.getAttrValue(ATTR_DF_LENGTH));
					} catch (NumberFormatException e) {
						m_modelParser.reset();
						Object[] args = {ATTR_DF_LENGTH, ELEM_DF_COLUMN};
						throw new InvalidNumberException(args);
					}
					
					try {
						nSeqNo = Integer.parseInt(elColumn.getAttrValue(ATTR_DF_SEQNO));
					} catch (NumberFormatException e) {
						m_modelParser.reset();
						Object[] args = {ATTR_DF_SEQNO, ELEM_DF_COLUMN};
						throw new InvalidNumberException(args);
					}
					
					try {
						if (elColumn.getAttrValue(ATTR_DF_SCALE) != null)
							nScale = Integer.parseInt(elColumn.getAttrValue(ATTR_DF_SCALE));
					} catch (NumberFormatException e) {
						m_modelParser.reset();
						Object[] args = {ATTR_DF_SCALE, ELEM_DF_COLUMN};
						throw new InvalidNumberException(args);
					}
					
					try {
						// The type name is resolved against the DBMS-specific type table chosen
						// above. An unknown name raises InvalidJDBCTypeException, which names the
						// column and the rejected type string.
						jdbcType = gdbcDatabaseType.getJdbcTypeFromString(elColumn.getAttrValue(ATTR_DF_DATATYPE));
					} catch (GdbcSqlException e) {
						m_modelParser.reset();
						Object[] args = {elColumn.getAttrValue(ATTR_DF_NAME), ELEM_DF_COLUMN, elColumn.getAttrValue(ATTR_DF_DATATYPE)};
						throw new InvalidJDBCTypeException(args);
					}
					String sSUnit = null, sLUnit = null;
					
					// Only Informix columns can carry interval units. A present sunits makes the
					// column a TimeIntervalColumn, and then ldigits and sdigits must both be
					// numeric. lunits itself may be null.
					if (bInformix) {
						sSUnit = elColumn.getAttrValue(ATTR_DF_SUNIT);
						sLUnit = elColumn.getAttrValue(ATTR_DF_LUNIT);
						if (sSUnit != null) {
							try {
								nLUnit = Integer.parseInt(elColumn.getAttrValue(ATTR_DF_LUNITLEN));
							} catch (NumberFormatException e) {
								m_modelParser.reset();
								Object[] args = {ATTR_DF_LUNITLEN, ELEM_DF_COLUMN};
								throw new InvalidNumberException(args);
							}
							
							try {
								nSUnit = Integer.parseInt(elColumn.getAttrValue(ATTR_DF_SUNITLEN));
							} catch (NumberFormatException e) {
								m_modelParser.reset();
								Object[] args = {ATTR_DF_SUNITLEN, ELEM_DF_COLUMN};
								throw new InvalidNumberException(args);
							}	
						}
					}
					// Nullable
					String sNullable = elColumn.getAttrValue(ATTR_DF_NULLABLE);
					// Only the exact string "1" counts as true. The same rule applies to rrn,
					// identity and the index flags.
					isNullable = (sNullable.equals("1"));
					
					// RRN
					String sRRN = elColumn.getAttrValue(ATTR_DF_RRN);
					isRRN = (sRRN.equals("1"));
					
					// DbDataType
					sDBDataType = elColumn.getAttrValue(ATTR_DF_DBDATATYPE, "");
					
					// Auto-increment
					String sIdentity = elColumn.getAttrValue(ATTR_DF_IDENTITY);
					boolean bIdentity = false;			
					
					// CCSID
					String sCCSID = elColumn.getAttrValue(ATTR_DF_CCSID);
					//SRID for spatial columns
					int nSrid = 0;
					        
                    try {
                             String sSrid = elColumn.getAttrValue(ATTR_DF_SRID);
                             if(sSrid!=null) {
                                     nSrid =Integer.parseInt(sSrid);
                             }
                             } catch (NumberFormatException e) {
                                     m_modelParser.reset();
                                     Object[] args = {ATTR_DF_SRID, ELEM_DF_COLUMN};
                                     throw new InvalidNumberException(args);
                             }
                                             //Increment the no of captured columns.
					int nSequenceNoOfCapCols = 0;
					if (nSeqNo != 0) {
						nNoOfCapturedCols++;
						nSequenceNoOfCapCols = nNoOfCapturedCols;
					}	
					
					
					// row data
					Column column;
					// sSUnit is non-null only for Informix columns that have sunits.
					if( sSUnit == null)
						column = new Column(elColumn.getAttrValue(ATTR_DF_NAME), 
												nOrdinal, jdbcType, 
												nLength, nSeqNo, nScale, 
												isNullable, sDBDataType, isRRN, nSequenceNoOfCapCols); 
					else
						column= new TimeIntervalColumn( elColumn.getAttrValue(ATTR_DF_NAME), 
														nOrdinal, jdbcType,
														nLength, nSeqNo, nScale,
														isNullable, sDBDataType, isRRN,
														sLUnit, nLUnit,	
														sSUnit, nSUnit, nSequenceNoOfCapCols);
					if (sIdentity != null) {
						if (sIdentity.equals("1"))
							bIdentity = true;
					}
					column.setIdentity(bIdentity);
					column.setSrid(nSrid);
					// Unicode is decided in this order: an explicit ccsid wins. Otherwise, a table
					// encoded "U" marks columns whose super type is CHAR. Otherwise, an OTHER
					// column with one of the N* database type names counts as Unicode. If the
					// super type lookup fails, the column stays non-Unicode.
					if(sCCSID != null) {
						if (sCCSID.equals("13488") || sCCSID.equals("1208") || sCCSID.equals("1200") )
							bUnicode = true;
						column.setCCSID(Integer.parseInt(sCCSID));
					} else if (bIsTableUnicode) {
						try {
							if (gdbcDatabaseType.getSuperType(jdbcType) == Types.CHAR)
								bUnicode = true;
						} catch (GdbcSqlException e) {
						}
					}else if ((jdbcType == Types.OTHER) 
							&&( sDBDataType.equalsIgnoreCase("NCHAR")
							||sDBDataType.equalsIgnoreCase("NVARCHAR")
							||sDBDataType.equalsIgnoreCase("nvarchar(max)")
							||sDBDataType.equalsIgnoreCase("NVARCHAR2")
							||sDBDataType.equalsIgnoreCase("ntext")
							||sDBDataType.equalsIgnoreCase("nclob")
							)) {

						/* Only NVARCHAR does not have any CCSID, so we can use the fact that its unicode without 
						 * having to check the table encoding	
						 */
						bUnicode = true;
					} 
					// setUnicode is only ever called with true; otherwise the Column keeps its own
					// default.
					if (bUnicode)
						column.setUnicode(bUnicode);
					// This is a case-sensitive substring match on the database type name.
					if (sDBDataType.contains("FOR BIT DATA"))
						column.setForBitDatatype(true);
					listColumnData.add(column);
				} // if column equals...
			} // for (all columns in table)
			TableDefinition tableDef = new TableDefinition(tableRefLabel, listColumnData);
			// The index array is set only when the tableDef has at least one index element.
			if (listIndex.size() > 0) {
				tableDef.setTableIndex(listIndex.toArray(new TableIndex[0]));
			}
			// The definition is stored under its label.
			mdCollection.addTableDef(tableRefLabel, tableDef);
		}		
	}
	
	/**
	 * Index columns are built from the icolumn children before the dispatch. msss, azure and
	 * sybase share one parser. Any DBMS not listed gets a plain TableIndex with only the primary
	 * key and unique flags.
	 */
	private TableIndex parseTableIndex(ParseElement elTableIndex, 
			String sDBMSType) throws InvalidNumberException {
		String sIndexName = elTableIndex.getAttrValue(ATTR_DF_NAME);
		String sPrimaryKey = elTableIndex.getAttrValue(ATTR_DF_PRIMARY_KEY);
		String sUnique = elTableIndex.getAttrValue(ATTR_DF_UNIQUE);
			
		IndexColumn[] indexColumns = getIndexColumns(elTableIndex.children());

		switch (sDBMSType) {
			case "msss": 
			case "azure": 
			case "sybase":
				return parseMSSSTypeTableIndex(elTableIndex, sDBMSType, 
						sIndexName, sPrimaryKey, sUnique, indexColumns);
				
			case "teradata":
				return parseTeradataTypeTableIndex(elTableIndex, sDBMSType, 
						sIndexName, sPrimaryKey, sUnique, indexColumns);
				
			case "mysql":
				return parseMysqlTypeTableIndex(elTableIndex, sDBMSType, 
						sIndexName, sPrimaryKey, sUnique, indexColumns);
				
			case "postgresql":
				return parsePostgreSQLTypeTableIndex(elTableIndex, sDBMSType, 
						sIndexName, sPrimaryKey, sUnique, indexColumns);
				
			default:
				return new TableIndex(sIndexName, (sPrimaryKey.equals("1")),
								   (sUnique.equals("1")), indexColumns);
		}
	}
	
	/**
	 * Parse and return Teradata type TableIndex
	 * 
	 * @param elTableIndex - XML ParseElement of index
	 * @param sDBMSType - Database type
	 * @param sIndexName - Index name
	 * @param sPrimaryKey - Is index primary key "0" or "1"
	 * @param sUnique - Is index unique "0" or "1"
	 * @return TeradataTableIndex
	 */
	private TableIndex parseTeradataTypeTableIndex(ParseElement elTableIndex, String sDBMSType,
			String sIndexName, String sPrimaryKey, String sUnique,
			IndexColumn[] indexColumns){
		// If indexType is absent, a primary key index defaults to "P" and any other index to "S".
		// Only the first character of the type is kept.
		String sIndexType = elTableIndex.getAttrValue(ATTR_DF_INDEX_TYPE);
		String sIsNamed = elTableIndex.getAttrValue(ATTR_DF_INDEX_NAMED);
		
		// If index type is not specified, assume P or S
		if (sIndexType == null) {
			if (sPrimaryKey.equals("1")) {
				sIndexType = "P";
			} 
			else {
				sIndexType = "S";
			}
		}
		
		// If isNamed attribute not specified, set it to 0
		if (sIsNamed == null) {
			sIsNamed = "0";
		}
		
		 // Create the new table index
		return new TeradataTableIndex(sIndexName, (sPrimaryKey.equals("1")),
						   (sUnique.equals("1")), (sIsNamed.equals("1")),
						   indexColumns, sIndexType.charAt(0));
	}
	
	/**
	 * Parse and return Sybase type TableIndex
	 * 
	 * @param elTableIndex - XML ParseElement of index
	 * @param sDBMSType - Database type
	 * @param sIndexName - Index name
	 * @param sPrimaryKey - Is index primary key "0" or "1"
	 * @param sUnique - Is index unique "0" or "1"
	 * @return MSSSTableIndex or SybaseTableIndex
	 */
	private TableIndex parseMSSSTypeTableIndex(ParseElement elTableIndex, String sDBMSType, 
			String sIndexName, String sPrimaryKey, String sUnique, 
			IndexColumn[] indexColumns) 
			throws InvalidNumberException {
		String sAllowDupRow = elTableIndex.getAttrValue(ATTR_DF_ALLOW_DUP_ROW);
		String sIgnoreDupRow = elTableIndex.getAttrValue(ATTR_DF_IGNORE_DUP_ROW);
		String sIgnoreDupKey = elTableIndex.getAttrValue(ATTR_DF_IGNORE_DUP_KEY);
		String sClustered = elTableIndex.getAttrValue(ATTR_DF_CLUSTERED);
		String sSortedData = elTableIndex.getAttrValue(ATTR_DF_SORTED_DATA);
		String sUniqueConstraint = elTableIndex.getAttrValue(ATTR_DF_UNIQUE_CONS);
		String sFileGroup = elTableIndex.getAttrValue(ATTR_DF_SEG_NAME);
		String sPadIndex;
		String sSortedDataReorg;
		String sFillFactor;
		
		// A missing segmentName becomes "" rather than null.
		if (sFileGroup == null) {
			sFileGroup = "";
		}
		
		// azure is treated like msss and gets an MSSSTableIndex with pad index, reorg and fill
		// factor. sybase instead reads maxRowsPerPage. Both numbers default to "0" when absent.
		if (sDBMSType.equals("msss") || sDBMSType.equals("azure")) {
			sPadIndex = elTableIndex.getAttrValue(ATTR_DF_PAD_INDEX);
			sSortedDataReorg = elTableIndex.getAttrValue(ATTR_DF_SRT_DATA_REORG);
			sFillFactor = elTableIndex.getAttrValue(ATTR_DF_FILL_FACTOR);
			if (sFillFactor == null) {
				sFillFactor = "0";
			}
			
			try {
				// Create the new table index
				return new MSSSTableIndex(sIndexName, (sPrimaryKey.equals("1")),
									   (sUnique.equals("1")), indexColumns,
									   (sAllowDupRow.equals("1")), 
									   (sIgnoreDupRow.equals("1")),
									   (sIgnoreDupKey.equals("1")), 
									   (sClustered.equals("1")),
									   (sSortedData.equals("1")), 
									   (sUniqueConstraint.equals("1")), 
									   sFileGroup,
									   (sPadIndex.equals("1")),
									   (sSortedDataReorg.equals("1")),
									   Integer.parseInt(sFillFactor));
			} catch (NumberFormatException e) {
				// A non-numeric fillFactor is reported with the element name first, then the
				// attribute name.
				Object[] args = {ELEM_DF_INDEX, ATTR_DF_FILL_FACTOR};
				throw new InvalidNumberException(args);
			}
		} else {
			String sMaxRowsPerPage = elTableIndex.getAttrValue(ATTR_DF_MAX_ROWS_PER_PAGE);
			if (sMaxRowsPerPage == null) {
				sMaxRowsPerPage = "0";
			}
			
			try {
				// Create the new Sybase table index
				return new SybaseTableIndex(sIndexName, (sPrimaryKey.equals("1")),
									   (sUnique.equals("1")), indexColumns,
									   (sAllowDupRow.equals("1")), 
									   (sIgnoreDupRow.equals("1")),
									   (sIgnoreDupKey.equals("1")), 
									   (sClustered.equals("1")),
									   (sSortedData.equals("1")), 
									   (sUniqueConstraint.equals("1")), 
									   sFileGroup,
									   Integer.parseInt(sMaxRowsPerPage));
			} catch (NumberFormatException e) {
				Object[] args = {ELEM_DF_INDEX, ATTR_DF_MAX_ROWS_PER_PAGE};
				throw new InvalidNumberException(args);
			}
		}
	}
	
	/**
	 * Parse and return MySql type TableIndex
	 * 
	 * @param elTableIndex - XML ParseElement of index
	 * @param sDBMSType - Database type
	 * @param sIndexName - Index name
	 * @param sPrimaryKey - Is index primary key "0" or "1"
	 * @param sUnique - Is index unique "0" or "1"
	 * @return MysqlTableIndex
	 */
	private TableIndex parseMysqlTypeTableIndex(ParseElement elTableIndex, String sDBMSType,
			String sIndexName, String sPrimaryKey, String sUnique,
			IndexColumn[] indexColumns){
		// Unlike Teradata, the full indexType string is passed on, not just its first character.
		// The default is again "P" for primary key and "S" otherwise.
		String sIndexType = elTableIndex.getAttrValue(ATTR_DF_INDEX_TYPE);
		// If there is no isNamed property then use default value "0":  not a named index
		String sIsNamed = elTableIndex.getAttrValue(ATTR_DF_INDEX_NAMED, "0");
		
		// If index type is not specified, assume P or S
		if (sIndexType == null) {
			if (sPrimaryKey.equals("1")) {
				sIndexType = "P";
			} 
			else {
				sIndexType = "S";
			}
		}
		
		// If isNamed attribute not specified, set it to 0
		if (sIsNamed == null) {
			sIsNamed = "0";
		}
		
		 // Create the new table index
		return new MysqlTableIndex(sIndexName, (sPrimaryKey.equals("1")),
						   (sUnique.equals("1")), indexColumns,
						   sIndexType);
	}
	
	/**
	 * Parse and return PostgreSQL type TableIndex
	 * 
	 * @param elTableIndex - XML ParseElement of index
	 * @param sDBMSType - Database type
	 * @param sIndexName - Index name
	 * @param sPrimaryKey - Is index primary key "0" or "1"
	 * @param sUnique - Is index unique "0" or "1"
	 * @return PostgreSQLTableIndex
	 */
	private TableIndex parsePostgreSQLTypeTableIndex(ParseElement elTableIndex, String sDBMSType,
			String sIndexName, String sPrimaryKey, String sUnique,
			IndexColumn[] indexColumns){
		String sIndexType = elTableIndex.getAttrValue(ATTR_DF_INDEX_TYPE);
		String sIsNamed = elTableIndex.getAttrValue(ATTR_DF_INDEX_NAMED);
		
		// If index type is not specified, assume P or S
		if (sIndexType == null) {
			if (sPrimaryKey.equals("1")) {
				sIndexType = "P";
			} 
			else {
				sIndexType = "S";
			}
		}
		
		// If isNamed attribute not specified, set it to 0
		if (sIsNamed == null) {
			sIsNamed = "0";
		}
		
		 // Create the new table index
		return new PostgreSQLTableIndex(sIndexName, (sPrimaryKey.equals("1")),
						   (sUnique.equals("1")), indexColumns,
						   sIndexType);
	}
	
	/**
	 * Create and return an array of IndexColumn[] objects from a list of ParseElements
	 * 
	 * @param indexColumnsList contains tableindex/tablecolumns
	 * @return IndexColumn[] 
	 */
	private IndexColumn[] getIndexColumns(List<ParseElement> indexColumnsList) {
		// Produces one IndexColumn per icolumn child, in document order. An ascSort of "1" means
		// ascending. An empty list gives an empty array.
		IndexColumn[] indexColumnArray = new IndexColumn[indexColumnsList.size()];
		int nCount = indexColumnsList.size();
		for(int ni=0; ni<nCount; ni++){
			ParseElement indexColElement = indexColumnsList.get(ni); 
			String sColName =  indexColElement.getAttrValue(ATTR_DF_NAME);
			String sAsc = indexColElement.getAttrValue(ATTR_DF_ASC_SORT);
			indexColumnArray[ni] = new IndexColumn(sColName,(sAsc.equals("1") ? true : false));
		}
		return indexColumnArray;
	}
}
