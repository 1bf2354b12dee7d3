/*
 * Reads the convtabDef elements of a model's dataflow XML into ConversionTable objects and
 * registers each one by name in the static ConversionTableMap. Each table's input and output type
 * names are upper-cased and resolved to JDBC type codes through the database types of
 * GdbcDatabaseInfo instance 0. An unresolved name resets the parser and fails with
 * InvalidJDBCTypeException. Each values child adds one in-to-out pair to its table.
 */
package norrabex.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import norrabex.expr.ConversionTable;
import norrabex.expr.ConversionTableMap;
import norrabex.gdbc.GdbcDatabaseInfo;
import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.gdbc.GdbcSqlException;
import norrabex.modellocator.ModelLocator;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;

class ConvTabElementParser extends ElementParser
{
	static final String ELEM_DF_CVTABLEDEF = "convtabDef";
	static final String ELEM_DF_VALUE		= "values";

	static final String	ATTR_DF_IDATATYPE = "input";
	static final String	ATTR_DF_ODATATYPE = "output";
	static final String	ATTR_DF_NAME =		"name";
	static final String	ATTR_DF_IN =		"in";
	static final String	ATTR_DF_OUT =		"out";

	ConvTabElementParser(ElementParser prevElementParser, String sModelName)
	{
		super(prevElementParser, sModelName);
	}

	ConvTabElementParser(String sModelName)
	{
		super(sModelName);
	}

	@Override
	void registerElements()
	{
		m_modelParser.deregisterAllElements();
		m_modelParser.registerElement(ELEM_DF_DATAFLOW);
		m_modelParser.registerElement(ELEM_DF_CVTABLEDEF);
		m_modelParser.registerElement(ELEM_DF_VALUE);
	}

	@Override
	void parse() throws OmniModelParseException, IOException
	{
		String sName;
		GdbcDatabaseTypes gdbcTypes = GdbcDatabaseInfo.getInstance(0).getDatabaseTypes();
		int nInput, nOutput;
		ConversionTable convTable;
		ParseElement elConvTable;

		ModelLocator modelLocator = ModelLocator.getInstance();
		ParseElement root = m_modelParser.parse(modelLocator.getDataflowModel(m_sModelName));
		root = (ParseElement)root.firstChild();

		List<ParseElement> listConvTable = root.children();
		int nSize = 0;
		// When there are no convtabDef children, nSize stays 0 and no tables are registered.
		if (listConvTable != null)
		{
			nSize = listConvTable.size();
		}

		for (int ni = 0; ni < nSize; ni++)
		{
			List<ParseElement> listValues;
			ParseElement elValue;
			elConvTable = listConvTable.get(ni);

			// A null entry resets the parser and stops quietly. Tables before it stay registered,
			// and the ones after it are never read.
			if (elConvTable == null)
			{
				m_modelParser.reset();
				return;
			}

			sName = elConvTable.getAttrValue(ATTR_DF_NAME);

			// Get input data type
			try
			{
				// A missing input attribute makes toUpperCase throw NullPointerException instead
				// of InvalidJDBCTypeException; the same holds for the output attribute below.
				nInput = gdbcTypes.getJdbcTypeFromString(elConvTable.getAttrValue(ATTR_DF_IDATATYPE).toUpperCase());
			}
			catch (GdbcSqlException e)
			{
				m_modelParser.reset();
				// The error arguments are the attribute name, the literal "values" and the
				// upper-cased type text that failed.
				Object[] args = new Object[] { ATTR_DF_IDATATYPE, "values", elConvTable.getAttrValue(ATTR_DF_IDATATYPE).toUpperCase() };
				throw new InvalidJDBCTypeException(args);
			}

			// Get output data type
			try
			{
				nOutput = gdbcTypes.getJdbcTypeFromString(elConvTable.getAttrValue(ATTR_DF_ODATATYPE).toUpperCase());
			}
			catch (GdbcSqlException e)
			{
				m_modelParser.reset();
				Object[] args = new Object[] { ATTR_DF_ODATATYPE, "values", elConvTable.getAttrValue(ATTR_DF_ODATATYPE).toUpperCase() };
				throw new InvalidJDBCTypeException(args);
			}

			convTable = new ConversionTable(sName, nInput, nOutput, false);

			listValues = elConvTable.children();
			// A table with no value entries is left unregistered; the tables after it are still
			// read.
			if (listValues == null)
			{
				continue;
			}

			for (Iterator<ParseElement> valIter = listValues.iterator(); valIter.hasNext();)
			{
				String sKey;
				String sValue;

				elValue = valIter.next();

				// The in attribute becomes the lookup key and the out attribute becomes its
				// result.
				sKey = elValue.getAttrValue(ATTR_DF_IN);
				sValue = elValue.getAttrValue(ATTR_DF_OUT);

				convTable.add(sKey, sValue);
			}

			// Registration happens only after every pair is added, so a failure above leaves this
			// table unregistered.
			ConversionTableMap.addConversionTable(sName, convTable);
		}
	}
}
