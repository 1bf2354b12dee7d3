/*
 * Reads the colMap elements of a model's dataflow XML and turns each one into a ColumnMap stored
 * in the model's DataFlowCollection. When it is built with a host name, it first adds one parse
 * condition per label that the collection reports as valid, so only those colMap elements are
 * kept. For each map it splits the source and target table keys into server and table IDs and
 * gathers per-column literal values or expressions. It also orders the distribution keys by their
 * seq attribute. Expressions are shared through the model's ExprCollection under a composite key,
 * so repeated mappings reuse one ResultExpression. The table keys are looked up in the collection
 * by label, so they must already be there when parse runs.
 */
package norrabex.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

import norrabex.dataflow.ColumnMap;
import norrabex.dataflow.DataFlowCollection;
import norrabex.expr.ColumnValueEvaluator;
import norrabex.expr.ExprCollection;
import norrabex.expr.Expression;
import norrabex.expr.ResultExpression;
import norrabex.metadata.MetaDataCollection;
import norrabex.modellocator.ModelLocator;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseAttribute;
import norrabex.parser.ParseElement;

class ColumnMapElementParser extends ElementParser
{
	// Element strings
	private static final String ELEM_DF_COL_MAP = "colMap";				//column maps collection parent
	private static final String ELEM_DF_COL_RELATION = "colRelation";	//column map individual column relationships
	private static final String ELEM_DF_EXPRESSION = "expression";		//expressions to generate column value
	private static final String ELEM_DF_DISTKEYS = "distKey";			//key column names
	private static final String ELEM_DF_JOINTBL = "joinedTabs";			//expression involves and join of other table(s)
	private static final String ELEM_DF_JOINTBL_MAPPEDCOL = "colsUsed";	//lists column(s) from joined tabled used in mapping

	// Attribute strings
	private static final String ATTR_DF_LABEL = "label";			//column map label
	private static final String ATTR_DF_FULLMAP = "isOneToOneMapped";	// boolean to indicate whether column is full mapped or follow up processing to get more attributes
	private static final String ATTR_DF_NAME = "name";			//source/target column names
	private static final String ATTR_DF_ISEXPR = "isExpr";		//Indicates whether expression must generate value
	private static final String ATTR_DF_SEQ = "seq";			//DistKey sequence

	/**
	 * Set to true only by the two constructors that take a host name; it makes parse add per-label
	 * conditions before reading.
	 */
	private boolean m_bSingleHost;
	private String m_sHostName;

	ColumnMapElementParser(ElementParser prevElementParser, String sModelName)
	{
		super(prevElementParser, sModelName);
	}

	ColumnMapElementParser(String sModelName)
	{
		super(sModelName);
	}

	ColumnMapElementParser(ElementParser prevElementParser, String sModelName, String sHostName)
	{
		super(prevElementParser, sModelName);
		m_bSingleHost = true;
		m_sHostName = sHostName;
	}

	ColumnMapElementParser(String sModelName, String sHostName)
	{
		super(sModelName);
		m_bSingleHost = true;
		m_sHostName = sHostName;
	}

	/**
	 * Clears any earlier registrations, then registers the dataflow root and every element name
	 * this parser reads, including the nested expression, key and join elements.
	 */
	@Override
	void registerElements()
	{
		m_modelParser.deregisterAllElements();

		m_modelParser.registerElement(ELEM_DF_DATAFLOW);
		m_modelParser.registerElement(ELEM_DF_COL_MAP);
		m_modelParser.registerElement(ELEM_DF_COL_RELATION);
		m_modelParser.registerElement(ELEM_DF_EXPRESSION);
		m_modelParser.registerElement(ELEM_DF_DISTKEYS);
		m_modelParser.registerElement(ELEM_DF_JOINTBL);
		m_modelParser.registerElement(ELEM_DF_JOINTBL_MAPPEDCOL);
	}

	@Override
	void parse() throws OmniModelParseException, IOException
	{
		String sColMapLbl;
		String sSrcTblKey;
		String sTgtTblKey;
		String sSrcServerID;
		String sSrcTableID;
		String sTgtServerID;
		String sTgtTableID;
		String sFullyMapped;
		DataFlowCollection dfCollection;
		MetaDataCollection mdCollection;
		ParseElement elColMapping;

		//Get instances using model name
		dfCollection = DataFlowCollection.getInstance(m_sModelName);
		mdCollection = MetaDataCollection.getInstance(m_sModelName);

		//Check for valid single host columns maps
		if (m_bSingleHost)
		{
			List<String> validColumnMapList = dfCollection.getValidColumnMapLabels();

			// When the collection returns null, no conditions are added and every colMap element
			// is read.
			if (validColumnMapList != null)
			{
				for (String sLabel : validColumnMapList)
				{
					//Set conditional child element <colMap label="" />
					ParseElement elCondition = new ParseElement(ELEM_DF_COL_MAP);
					ParseAttribute attr = new ParseAttribute(ATTR_DF_LABEL, sLabel);

					elCondition.addAttr(attr);
					m_modelParser.addCondition(elCondition);
				}
			}
		}

		//Parse for conditions for <colMap/> elements
		ModelLocator modelLocator = ModelLocator.getInstance();
		ParseElement root = m_modelParser.parse(modelLocator.getDataflowModel(m_sModelName));
		// The first child of the parse result is taken as the dataflow element, and its children
		// as the colMap elements.
		root = (ParseElement) root.firstChild();
		List<ParseElement> columnMappingList = root.children();

		// A dataflow with no colMap children resets the parser and fails with
		// MalformedXMLException naming colMap.
		if (columnMappingList == null)
		{
			m_modelParser.reset();

			Object[] args =
			{ ELEM_DF_COL_MAP };
			throw new MalformedXMLException(args);
		}
		else
		{
			for (Iterator<ParseElement> mappingIter = columnMappingList.iterator(); mappingIter.hasNext();)
			{
				//Get child elements
				elColMapping = mappingIter.next();

				//Get column map label value
				sColMapLbl = elColMapping.getAttrValue(ATTR_DF_LABEL);

				//Get instanced key for source table
				sSrcTblKey = dfCollection.getSrcTblKeyFromColumnMap(sColMapLbl);

				//get instanced key for target table
				sTgtTblKey = dfCollection.getTgtTblKeyFromColumnMap(sColMapLbl);

				// Table keys are split on dots as server then table; for example "3.17" gives
				// server "3" and table "17". A key with no dot makes the second nextToken throw
				// NoSuchElementException.
				StringTokenizer strTok = new StringTokenizer(sSrcTblKey, ".");
				sSrcServerID = strTok.nextToken();
				sSrcTableID = strTok.nextToken();

				strTok = new StringTokenizer(sTgtTblKey, ".");
				sTgtServerID = strTok.nextToken();
				sTgtTableID = strTok.nextToken();

				List<ParseElement> colRelList = elColMapping.children();


				// Keyed by the seq string, so keys come out in string order: seq "10" sorts before
				// "2". A repeated seq keeps only the last name.
				TreeMap<String, String> distKeysMap = new TreeMap<String, String>();

				// "1" means the map is built without a column list. "0" means colRelation children
				// are read. A missing attribute makes the equals calls below throw
				// NullPointerException.
				sFullyMapped = elColMapping.getAttrValue(ATTR_DF_FULLMAP);

				ArrayList<ColumnValueEvaluator> listResultColumns = new ArrayList<ColumnValueEvaluator>();

				// An empty map is an error only when it is marked "0"; with "1" or any other value
				// it is accepted with no columns.
				if (colRelList == null)
				{
					if (sFullyMapped.equals("0"))//not full mapping, but have null list??
					{
						m_modelParser.reset();

						Object[] args =
						{ ELEM_DF_COL_RELATION };
						throw new MalformedXMLException(args);
					}
				}
				else
				{
					int nSize = colRelList.size();

					ParseElement colMapChildElement;
					String sColRelName;
					String sExpString;
					String sIsExpr;
					String sElement;

					listResultColumns = new ArrayList<ColumnValueEvaluator>();

					//Row relationship loop
					for (int ni = 0; ni < nSize; ni++)
					{
						colMapChildElement = colRelList.get(ni);
						sElement = colMapChildElement.getName();

						// Column relations are read only for "0" maps, but distKey elements below
						// are collected whatever the mapping flag is.
						if (sFullyMapped.equals("0") && sElement.equals(ELEM_DF_COL_RELATION))
						{
							//Get column relationship name values
							sColRelName = colMapChildElement.getAttrValue(ATTR_DF_NAME);

							//Get expression element
							ParseElement exprElement = colMapChildElement.getChildElement(ELEM_DF_EXPRESSION);

							sIsExpr = exprElement.getAttrValue(ATTR_DF_ISEXPR);

							//Get expression value with white space intact
							sExpString = exprElement.getValue();

							// Missing text or a missing isExpr flag becomes an empty string, so
							// the key concatenation and the comparison below do not fail. Any flag
							// other than "1" is treated as a literal value.
							if (sExpString == null)
							{
								sExpString = "";
							}

							if (sIsExpr == null)
							{
								sIsExpr = "";
							}

							if (sIsExpr.equals("1"))
							{
								String sExprKey;
								ColumnValueEvaluator tempCol = new ColumnValueEvaluator(sColRelName);
								ExprCollection expCollection = ExprCollection.getInstance(m_sModelName);
								Expression duplicateExp;
								// For example, source "3.17", target "4.22", column AMOUNT and
								// expression A*2 give the key "3.17.4.22.AMOUNT.A*2". The same
								// text on another column or table pair gets its own key.
								sExprKey = sSrcTblKey + "." + sTgtTblKey + "." + sColRelName + "." + sExpString;
								//check if we already have this expression in the expression collection
								duplicateExp = expCollection.getExpression(sExprKey);
								// Only the first occurrence builds and registers the expression
								// and records its joined tables. Later occurrences reuse the
								// stored object, so their joinedTabs children are not read again.
								if (duplicateExp == null)
								{
									ResultExpression tempExpression = new ResultExpression(sExpString,sColRelName,mdCollection);

									// Integer.parseInt throws NumberFormatException if any server
									// or table ID is not numeric. This check runs only for
									// expression columns.
									tempExpression.setSrcTable(Integer.parseInt(sSrcTableID));
									tempExpression.setSrcServer(Integer.parseInt(sSrcServerID));
									tempExpression.setTgtTable(Integer.parseInt(sTgtTableID));
									tempExpression.setTgtServer(Integer.parseInt(sTgtServerID));
									tempExpression.setKey(sExprKey);
									tempCol.setResultExpression(tempExpression);
									expCollection.addExpression(sExprKey, tempExpression);

									//check if colRelation element has joinedTabs elements
									String[][] sJoinedTables = ExprJoinedTableHelper.parseJoinedTables(mdCollection, colMapChildElement);
									// A null result means the relation has no joinedTabs children,
									// so no join link is recorded and the join flag stays unset.
									if(sJoinedTables!=null)	{
										//register the tables joined by the expression
										mdCollection.addExprJoinTableLink(sExprKey, sJoinedTables[0],sJoinedTables[1]);
										tempExpression.setInvolvesJoinColumns(true);
									}
								}
								else
								{
									tempCol.setResultExpression((ResultExpression)duplicateExp);
								}
									

								listResultColumns.add(tempCol);
							}
							else
							{

								// A non-expression column keeps its raw text, which may be empty,
								// as its value.
								listResultColumns.add(new ColumnValueEvaluator(sColRelName, sExpString));

							}
						}

						if (sElement.equals(ELEM_DF_DISTKEYS))
						{
							String sSeq = "";
							String sDKey = "";
							sDKey = colMapChildElement.getAttrValue(ATTR_DF_NAME);
							sSeq = colMapChildElement.getAttrValue(ATTR_DF_SEQ);
							distKeysMap.put(sSeq, sDKey);
						}

					}
				}


				// The names come out in seq order because the map is sorted.
				String[] distKeys = distKeysMap.values().toArray(new String[0]);

				ColumnMap colMap;

				// Only the exact string "1" selects the constructor without columns; every other
				// flag value passes the collected list, even when it is empty.
				if (sFullyMapped.equals("1"))
				{
					colMap = new ColumnMap(sColMapLbl, sSrcTblKey, sTgtTblKey, distKeys,mdCollection);
				}
				else
				{
					
					colMap = new ColumnMap(sColMapLbl, sSrcTblKey, sTgtTblKey, distKeys, listResultColumns, mdCollection);
				}

				//Add to collection
				dfCollection.addColumnMap(sColMapLbl, colMap);
			}
		}
	}
}
