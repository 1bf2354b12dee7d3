/*
 * Base for parsers that each read one part of a model's XML through their own ModelParserBase.
 * parseElement runs a chain: it first runs the previous parser, recursively, then this parser
 * registers its element names and parses. After that it drops its ModelParserBase reference. The
 * class also offers a helper that turns protection words into bit flags and a digest check for
 * model files.
 */
package norrabex.model;

import java.io.IOException;

import norrabex.modellocator.ModelLocator;
import norrabex.parser.ModelParserBase;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;
import norrabex.util.ByteArrayUtil;

abstract class ElementParser
{
	// Element strings
	static final String ELEM_NW_NETWORK = "network"; // top level node
	static final String ELEM_DF_DATAFLOW = "dataflow"; // top level node

	ModelParserBase m_modelParser;
	private ElementParser m_prevElementParser = null;
	String m_sModelName;

	ElementParser(ElementParser prevElementParser, String sModelName)
	{
		m_prevElementParser = prevElementParser;
		m_sModelName = sModelName;
		m_modelParser = new ModelParserBase(false);
	}

	ElementParser(String sModelName)
	{
		m_prevElementParser = null;
		m_sModelName = sModelName;
		m_modelParser = new ModelParserBase(false);
	}

	public ModelLocator getModelLocator()
	{
		return ModelLocator.getInstance();
	}

	public void setModelParser(ModelParserBase m_modelParser)
	{
		this.m_modelParser = m_modelParser;
	}

	public ModelParserBase getModelParser()
	{
		return m_modelParser;
	}

	public void setPreviousParser(ElementParser prevElementParser)
	{
		this.m_prevElementParser = prevElementParser;
	}

	public final void parseElement() throws OmniModelParseException, IOException
	{
		if (m_prevElementParser != null)
			m_prevElementParser.parseElement();
		registerElements();
		parse();
		// The reference is cleared after use. Calling parseElement again on the same instance
		// requires setModelParser first, or registerElements will hit a null parser.
		m_modelParser = null;
	}

	abstract void registerElements();

	abstract void parse() throws OmniModelParseException, IOException;

	/**
	 * Matches substrings without case, so "Insert,Update" gives 0x02 | 0x04 = 6 and "none" adds
	 * nothing. A null argument throws NullPointerException.
	 */
	static int convertProtectionStringToInt(String sProtection)
	{
		int nProtection = 0;
		String sSameCase = sProtection.toLowerCase();
		if (sSameCase.indexOf("none") > -1)
		{
			nProtection |= 0;
		}
		if (sSameCase.indexOf("full") > -1)
		{
			nProtection |= 0x01;
		}
		if (sSameCase.indexOf("insert") > -1)
		{
			nProtection |= 0x02;
		}
		if (sSameCase.indexOf("update") > -1)
		{
			nProtection |= 0x04;
		}
		if (sSameCase.indexOf("delete") > -1)
		{
			nProtection |= 0x08;
		}
		return nProtection;
	}

	/**
	 * Computes a digest of the model file from the start element onward with XMLModelDigestHelper.
	 * It compares that digest with the root's digest attribute after ByteArrayUtil conversion, and
	 * returns false when the attribute is missing.
	 */
	protected final boolean isDigestValid(String sModelFileName, String sStartElement, String sDigestElement, ParseElement rootElement, String sDigestElementName) throws IOException
	{
		XMLModelDigestHelper digestHelper = new XMLModelDigestHelper(sModelFileName, "<" + sStartElement, sDigestElement);
		byte[] fileByteArr = digestHelper.getDigest();
		String sDigest = rootElement.getAttrValue(sDigestElementName);
		byte[] xmlDigestArr;
		if (sDigest != null)
		{
			xmlDigestArr = ByteArrayUtil.convertToByteArray(sDigest);
		}
		else
		{
			return false;
		}
		return ByteArrayUtil.compareByteArrays(xmlDigestArr, fileByteArr);
	}
}
