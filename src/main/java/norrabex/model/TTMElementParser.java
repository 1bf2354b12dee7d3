package norrabex.model;

import java.io.IOException;
import java.util.List;

import norrabex.dataflow.DataFlowCollection;
import norrabex.dataflow.TgtTableMap;
import norrabex.expr.ConditionExpression;
import norrabex.expr.ExprCollection;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniHost;
import norrabex.modellocator.ModelLocator;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;

/**
 * Handles the ttmPath element in the DataFlow model.
 *
 */
class TTMElementParser extends ElementParser {
	
	private static final String ELEM_DF_SOURCE = "source";
	private static final String ELEM_DF_TARGET = "target";
	private static final String ELEM_DF_TTM = "ttm";
	private static final String ELEM_DF_DRR = "drr";
	private static final String ELEM_DF_TRG_TABLE = "triggerTable";
	private static final String ELEM_DF_TGT_TABLE = "targetTable";
	private static final String ELEM_DF_CONDITION = "condition";
	private static final String ELEM_DF_JOINTBL = "joinedTabs";
	private static final String ELEM_DF_JOINTBL_MAPPEDCOL = "colsUsed";

	private static final String ATTR_DF_HOST = "host";
	private static final String ATTR_DF_DBMS_SERVER = "dbmsServer";
	private static final String ATTR_DF_LABEL = "label";
	private static final String ATTR_DF_JOURNAL = "journal";
	private static final String ATTR_DF_JOURNALBACTH = "journalBatch";
	private static final String ATTR_DF_USEPREPARED = "usePreparedStmts";
	private static final String ATTR_DF_DEFAULT = "default";
	private static final String ATTR_DF_RETRANSMIT = "retransmit";
	private static final String ATTR_DF_SUPPRESSDELETE = "suppressDelete";
	private static final String ATTR_DF_CAPTURECLEAR = "captureClear";
	private static final String ATTR_DF_SQLDELETE = "sqlDelete";
	private static final String ATTR_DF_PROTECTION = "protection";
	private static final String ATTR_DF_REF_COL_MAP = "refColMap";
	private static final String ATTR_DF_TABLEREF = "tblRef";
	private static final String ATTR_DF_DEFERRED = "deferred";
	
	/*
	 * Flag to determine whether Source and target are from single host or two
	 * hosts
	 */
	private boolean m_bSingleHost;

	/*
	 * The label(name)of the host that is being instantiated
	 */
	private String m_sHostName;

	/**
	 * TTMElementParser constructor.
	 *
	 * @param prevElementParser the previous element parser
	 * @param sModelName the model name
	 */
	TTMElementParser(ElementParser prevElementParser, final String sModelName) {
		super(prevElementParser, sModelName);
	}

	/**
	 * TTMElementParser constructor.
	 *
	 * @param sModelName the model name
	 */
	TTMElementParser(final String sModelName) {
		super(sModelName);
	}

	/**
	 * TTMElementParser constructor
	 * 
	 * @param prevElementParser --
	 *            Takes the previous element parser
	 * @param sModelName --
	 *            Takes a string Valued Model Name
	 * @param sHostName --
	 *            takes a host name
	 **/
	TTMElementParser(ElementParser prevElementParser,
			final String sModelName, String sHostName) {

		super(prevElementParser, sModelName);
		// Only the constructors that take a host name turn on single-host filtering. The others
		// leave it false, so every source is accepted.
		m_bSingleHost = true;
		m_sHostName = sHostName;
	}

	/**
	 * TTMElementParser constructor
	 * 
	 * @param sModelName --
	 *            Takes a string Valued Model Name
	 * @param sHostName --
	 *            the single host's name is stored
	 **/
	TTMElementParser(final String sModelName, String sHostName) {
		super(sModelName);
		m_bSingleHost = true;
		m_sHostName = sHostName;
	}


	@Override
	void registerElements() {
		// parse the dataflow model with the deregisterAllElements
		// (in case any other elements are registered
		m_modelParser.deregisterAllElements();

		// now register all the elements that we are interested in
		m_modelParser.registerElement("dataflow");

		m_modelParser.registerElement(ELEM_DF_SOURCE);
		m_modelParser.registerElement(ELEM_DF_TARGET);
		m_modelParser.registerElement(ELEM_DF_TTM);
		m_modelParser.registerElement(ELEM_DF_DRR);
		m_modelParser.registerElement(ELEM_DF_TRG_TABLE);
		m_modelParser.registerElement(ELEM_DF_TGT_TABLE);
		m_modelParser.registerElement(ELEM_DF_CONDITION);
		m_modelParser.registerElement(ELEM_DF_JOINTBL);
		m_modelParser.registerElement(ELEM_DF_JOINTBL_MAPPEDCOL);
	}

	/**
	 * Extracts the Table R level Information and stores them
	 * 
	 * @throws IOException --
	 *             if the dataflow model cannot be read
	 * @throws OmniModelParseException --
	 *             Throws on parsing errors of the ttmPath element (i.e. if
	 *             HostNotFound exception or MetaData not Present)
	 ***************************************************************************/
	@Override
	void parse() throws OmniModelParseException, IOException {
		final String SPERIOD = ".";
		String[] sParts = new String[3];
		int i, nk, nLen, nNumTgtTableMaps;
		MetaDataCollection mdCollection =
				MetaDataCollection.getInstance(m_sModelName);

		final DataFlowCollection dfCollection =
				DataFlowCollection.getInstance(m_sModelName);

		final ExprCollection expCollection =
				ExprCollection.getInstance(m_sModelName);

		// lookup the local host in the metadata
		String sLocalHostLabel = null;
		OmniHost localHost = LocalHostLocator.findLocalHost(mdCollection);

		if (localHost != null) {
			sLocalHostLabel = localHost.getLabel();
		}

		// Single-host mode cannot filter sources without a local host label. The error reports the
		// host.label system property, or "" when it is unset.
		if (sLocalHostLabel == null && m_bSingleHost == true) {
			String sLabel = System.getProperty("host.label", "");
			throw new HostNotFoundException("host.label", sLabel);
		}

		List<String> validHostLabelsList = dfCollection.getSourceHostsFromPaths();

		ModelLocator modelLocator = ModelLocator.getInstance();
		ParseElement root = m_modelParser
				.parse(modelLocator.getDataflowModel(m_sModelName));

		// get the root of the tree
		root = (ParseElement) root.firstChild();

		// return the root's children

		List<ParseElement> listTTM = root.children();

		if (listTTM == null) {
			// The parser is reset before throwing so that it is not left holding this half-parsed
			// model.
			m_modelParser.reset();
			Object[] args = { ELEM_DF_TTM };
			throw new MalformedXMLException(args);
		}

		boolean bStrayHost = true;
		boolean bValidSource;

		// A null source ends the whole parse at once. The remaining sources and the stray-host
		// check below are skipped.
		for (ParseElement elSource : listTTM) {
			bValidSource = false;

			if (elSource == null) {
				return;
			}
			// return the children of the source for the ttmPath

			List<ParseElement> listTargets = elSource.children();

			// A source with no targets also ends the whole parse, not just this source.
			if (listTargets == null) {
				return;
			}

			String sHostName = elSource.getAttrValue(ATTR_DF_HOST);
			String sServer = elSource.getAttrValue(ATTR_DF_DBMS_SERVER);
			// The server ID is held as a string so it can build table keys. It is parsed back to
			// an int for the expression and the table map.
			String sSrcServerID = "" +
					mdCollection.getServerFromLabel(sServer).getServerId();

			// A source is accepted when every host is parsed, when the source host is the local
			// host, or when the local host appears among the source hosts of the paths. That last
			// test does not depend on this source's own host.
			if (m_bSingleHost == false) {
				bValidSource = true;
			} else if (sHostName.equals(sLocalHostLabel)) {
				bValidSource = true;
			} else if ((validHostLabelsList != null) &&
					(validHostLabelsList.contains(sLocalHostLabel))) {
				bValidSource = true;
			}

			// this will go through all of the targets
			nLen = listTargets.size();

			for (i = 0; i < nLen; i++) {
				ParseElement elTarget = listTargets.get(i);
				String sTgtHost = elTarget.getAttrValue(ATTR_DF_HOST);
				String sTgtServer = elTarget.getAttrValue(ATTR_DF_DBMS_SERVER);
				String sTgtServerID = "" +
						mdCollection.getServerFromLabel(sTgtServer).getServerId();

				// A target on the local host is processed even when its source was not accepted.
				// Any processed target, even one with no children, clears the stray-host flag.
				if (bValidSource || sTgtHost.equals(sLocalHostLabel)) {
					bStrayHost = false;
					// return the children of the target for the ttmPath
					List<ParseElement> listTgtTableMapElements = elTarget.children();

					// A target with no table maps is skipped, but it has already cleared the
					// stray-host flag.
					if (listTgtTableMapElements == null) {
						continue;
					}
					// now get the ttm from the current target
					nNumTgtTableMaps = listTgtTableMapElements.size();

					for (nk = 0; nk < nNumTgtTableMaps; nk++) {
						ParseElement elTgtTableMap =
								listTgtTableMapElements.get(nk);
						String sTTMID = elTgtTableMap.getAttrValue(ATTR_DF_LABEL);
						int nJournal = 0;
						int nTTMProtection = 0;
						// journal defaults to 0. A non-numeric value is reported with both the
						// attribute name and the element name.
						if (elTgtTableMap.getAttrValue(ATTR_DF_JOURNAL) != null) {
							try {
								nJournal = Integer.parseInt(
										elTgtTableMap.getAttrValue(ATTR_DF_JOURNAL));
							} catch (NumberFormatException except) {
								Object[] args = { ATTR_DF_JOURNAL, ELEM_DF_TTM };
								throw new InvalidNumberException(args);
							}
						}
						String sJournalBatch = elTgtTableMap.getAttrValue(
								ATTR_DF_JOURNALBACTH);
						// Missing flag attributes default to "0". Each flag is true only when its
						// value is exactly "1".
						if (sJournalBatch == null) {
							sJournalBatch = "0";
						}
						String sUsePrepared = elTgtTableMap.getAttrValue(
								ATTR_DF_USEPREPARED);
						if (sUsePrepared == null) {
							sUsePrepared = "0";
						}
						String sDefault =
								elTgtTableMap.getAttrValue(ATTR_DF_DEFAULT);
						String sRetransmit =
								elTgtTableMap.getAttrValue(ATTR_DF_RETRANSMIT);
						String sSuppressDelete =
								elTgtTableMap.getAttrValue(ATTR_DF_SUPPRESSDELETE);
						if (sSuppressDelete == null) {
							sSuppressDelete = "0";
						}
						String sCaptureClear =
								elTgtTableMap.getAttrValue(ATTR_DF_CAPTURECLEAR);
						if (sCaptureClear == null) {
							sCaptureClear = "0";
						}
						String sSqlDelete =
								elTgtTableMap.getAttrValue(ATTR_DF_SQLDELETE);
						// A missing sqlDelete, or "none" in any letter case, becomes "none". Every
						// other value is passed through unchanged.
						if (sSqlDelete == null ||
								sSqlDelete.equalsIgnoreCase("none") == true) {
							sSqlDelete = "none";
						}

						if (elTgtTableMap.
								getAttrValue(ATTR_DF_PROTECTION) != null) {
							nTTMProtection = convertProtectionStringToInt(
									elTgtTableMap.getAttrValue(ATTR_DF_PROTECTION));
						}

						//
						// now we have the ttm, we need the triggerTable and the
						// target table so that
						// we can get their protection level
						//
						ParseElement elSrcTable =
								elTgtTableMap.getChildElement(ELEM_DF_TRG_TABLE);
						// A table map missing either its triggerTable or its targetTable is
						// skipped without error and is never registered.
						if (elSrcTable != null) {
							//
							// now get its protection
							//
							String sSrcProtection =
									elSrcTable.getAttrValue(ATTR_DF_PROTECTION);
							int nSrcProtection =
									convertProtectionStringToInt(sSrcProtection);
							//
							// now do the same with the target table
							//
							ParseElement elTgtTable =
								elTgtTableMap.getChildElement(ELEM_DF_TGT_TABLE);
							if (elTgtTable != null) {
								//
								// get its protection
								//
								String sTgtProtection =
										elTgtTable.getAttrValue(ATTR_DF_PROTECTION);
								int nTgtProtection =
										convertProtectionStringToInt(sTgtProtection);


								//
								// need to also get condition if present
								// associated with the tgtTableMap
								//
								ParseElement elCondition =
										elTgtTableMap.getChildElement(ELEM_DF_CONDITION);
								String sRefColMap = elTgtTableMap.
										getAttrValue(ATTR_DF_REF_COL_MAP);
								String sSourceTableRef = elSrcTable.
										getAttrValue(ATTR_DF_TABLEREF);
								// Table keys have the form "serverId.tableRef", for example
								// "3.17". The same key feeds the table IDs, the protection info
								// and the column-map lookups.
								String sSourceTableKey =
										sSrcServerID + SPERIOD + sSourceTableRef;

								mdCollection.addTableID(sSourceTableKey, null);

								String sTargetTableRef =
										elTgtTable.getAttrValue(ATTR_DF_TABLEREF);
								String sTargetTableKey = sTgtServerID +
										SPERIOD + sTargetTableRef;

								mdCollection.addTableID(sTargetTableKey, null);

								dfCollection.putColMapSrcTable(sRefColMap,
										sSourceTableKey);
								dfCollection.putColMapTgtTable(sRefColMap,
										sTargetTableKey);

								mdCollection.addProtectionInfo(sSourceTableKey,
										nSrcProtection);
								mdCollection.addProtectionInfo(sTargetTableKey,
										nTgtProtection);

								dfCollection.addColumnMap(sRefColMap, null);

								ConditionExpression conditionExpression;
								String sExpString = "";
								if (elCondition != null) {
									sParts[0] = elCondition.getValue();
									sExpString = elCondition.getValue();
									sParts[0] = sSourceTableKey + SPERIOD +
											sParts[0];
									// check for already created expression -
									// expressions are keyed by source table and
									// expression text, so the same expression on
									// the same source table is only created once
									// (no matter how many targets there are)
									String sExprKey = sSourceTableKey + "." +
											sExpString;
									conditionExpression = (ConditionExpression)
											expCollection.getExpression(sExprKey);
									if (conditionExpression == null)  {
										conditionExpression = new ConditionExpression(
												sExpString, mdCollection);
										// DEFERRED replication attribute
										String sDeferredRepl =
												elCondition.getAttrValue(ATTR_DF_DEFERRED);
										if (sDeferredRepl != null) {
											conditionExpression.setDeferredReplication(sDeferredRepl);
										}

										expCollection.addExpression(
												sExprKey, conditionExpression);

										//
										// set source table local id that the
										// expression is dependent on
										//
										conditionExpression.setSrcTable(
												Integer.parseInt(sSourceTableRef));

										//
										// also set the numeric source server ID
										//
										conditionExpression.setSrcServer(
												Integer.parseInt(sSrcServerID));
										conditionExpression.setKey(sExprKey);

										String[][] sJoinedTables;

										// lookup its linked tables
										sJoinedTables =
												ExprJoinedTableHelper.parseJoinedTables(mdCollection,
														elTgtTableMap);
										if (sJoinedTables != null) {
											mdCollection.addExprJoinTableLink(sExprKey,
													sJoinedTables[0], sJoinedTables[1]);
											conditionExpression.setInvolvesJoinColumns(true);
										}
									}

								} else {  // no condition
									// Without a condition, each table map gets its own empty
									// expression. It is not added to the expression collection and
									// has no key.
									conditionExpression = new ConditionExpression("", mdCollection);

									//
									// set source table local id that the
									// expression is dependent on
									//
									conditionExpression.setSrcTable(
											Integer.parseInt(sSourceTableRef));

									// also set the numeric source server ID
									//
									conditionExpression.setSrcServer(
											Integer.parseInt(sSrcServerID));
								}

								//
								// now add the resulting table group that will be
								// used for table command generation
								//
								final TgtTableMap tempMap =
										new TgtTableMap(sTTMID, sHostName,
												sServer, sSourceTableKey,
												sTgtHost, sTgtServer,
												sTargetTableKey, sRefColMap,
												conditionExpression, nJournal,
												sJournalBatch.equals("1"),
												sUsePrepared.equals("1"),
												nTTMProtection, mdCollection, dfCollection);

								//
								// flag an Oracle source server and a Postgres
								// target server on the table map
								//
								if (mdCollection.getServerFromLabel(sServer).isOracle()) {
									tempMap.setSrcServerOracle(true);
								}

								if (mdCollection.getServerFromLabel(sTgtServer).isPostgres()) {
									tempMap.setTgtServerPostgres(true);
								}

								//
								// save source,target server ids
								//
								tempMap.setSrcServerID(Integer.parseInt(sSrcServerID));
								tempMap.setTgtServerID(Integer.parseInt(sTgtServerID));

								// default and retransmit have no "0" fallback, so the constant is
								// compared first to allow a null value.
								tempMap.setDefault("1".equals(sDefault));
								tempMap.setRetransmit("1".equals(sRetransmit));
								tempMap.setSuppressDelete(sSuppressDelete.equals("1"));
								tempMap.setCaptureClear(sCaptureClear.equals("1"));
								tempMap.setSqlDelete(sSqlDelete);

								// lets use the ttm ID as the key
								dfCollection.addTTMID(sTTMID, tempMap);
							}
						}
					}  // end for each ttm
				}
			}  // end for each target
		}  // end for each source

		// No target in any source matched this host, so the model holds nothing for it. The host
		// name is null for the constructors that take no host.
		if (bStrayHost == true) {
			Object[] args = { m_sHostName };
			throw new StrayHostException(args);
		}
	}
}
