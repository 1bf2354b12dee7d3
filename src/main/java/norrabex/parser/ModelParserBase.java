package norrabex.parser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import norrabex.msg.OmniLogger;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds a ParseElement tree. It keeps only registered element names that also
 * match one of their conditions, if any. Any other element is skipped together with everything
 * inside it.
 */
public class ModelParserBase extends DefaultHandler {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ModelParserBase.class);

    private boolean m_bValid;
    private boolean m_bIgnoring;    // Indicates whether we are ignoring elements during parse;
                                    // If m_bIgnoring is true then we have found a non-conformant element. there is no need to start parsing
                                    // until we hit the close </elementXXX> of the element encountered.
    private String m_sIgnoreElement;// name of the non-conformant element
    private int m_nIgnoreDepth;     // number of open elements nested inside the ignored element
    private int m_nLevel;           // current level of the element being parsed
    private ParseElement m_elementCurrent;
    private ParseElement m_elementRoot;

    private XMLReader m_xmlReader;

    // map xml element name along with list of conditions that must be satisfied 
    // for the tag to be included. 
    private HashMap<String, ArrayList<ParseElement>> m_mapTags;

    public ModelParserBase( boolean bValidating ) {
        m_bIgnoring = false;
        // -1 means no document has started; startDocument() sets it to 0 for the root.
        m_nLevel = -1;
        m_elementCurrent = null;
        m_elementRoot = null;

        m_bValid = true;
        m_mapTags = new HashMap<String, ArrayList<ParseElement>>();

        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating( bValidating );

        m_xmlReader = null;

        try {
            SAXParser parser = spf.newSAXParser();
            m_xmlReader = parser.getXMLReader();
            // set content handler to this object
            m_xmlReader.setContentHandler( this );
            m_xmlReader.setErrorHandler(new OmniSAXErrorHandler());
            // Element matching in startElement() uses local names, which SAX reports only when
            // namespace processing is on.
            m_xmlReader.setFeature( "http://xml.org/sax/features/namespaces", true );
            // do not resolve external entities
            m_xmlReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            m_xmlReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            
        } catch (ParserConfigurationException e) {
            LOG.logError( "Configuration Error getting SAX Parser. " + e.getMessage() );
        } catch (SAXException e) {
            // Marks the parser unusable, so both parse() methods throw instead of using the
            // reader.
            m_bValid = false;
            LOG.logError( "SAX exception. " + e );
        }
    }

    /**
     * A null list means the element is accepted with no conditions. Calling this after
     * addCondition() for the same name drops its conditions.
     */
    public void registerElement( String sElement ) {
        m_mapTags.put( sElement, null );
    }

    public void deregisterElement( String sElement ) {
        m_mapTags.remove( sElement );
    }

    public void deregisterAllElements( ) {
        m_mapTags.clear();
    }

    /**
     * Adding a condition also registers the name. Conditions for one name are alternatives, and
     * any one match is enough. A condition with a null name is ignored.
     */
    public void addCondition( ParseElement nodeCondition ) {
        ArrayList<ParseElement> arrList;
        String sKey = nodeCondition.getName();

        if( sKey != null ) {
            arrList = m_mapTags.get( sKey );

            if( arrList != null ) {
                arrList.add( nodeCondition );
            }
            else {
                // create a list for this tag name
                ArrayList<ParseElement> newArrList = new ArrayList<ParseElement>();
                newArrList.add( nodeCondition );
                m_mapTags.put( sKey, newArrList );
            }
        }
    }

    /**
     * On failure reset() also clears every registered element and condition, so they must be
     * registered again before the next parse.
     */
    public ParseElement parse( String sFilename ) throws OmniModelParseException, IOException {
        boolean bError = false;

        if (!m_bValid) {
            throw new OmniModelParseException("ModelParserBase", "The parser object is invalid");
        }

        resetState();

        try {
            URL modelURL;
            try {
            	// Tried as a URL first. A plain path that is not a valid URL is turned into a file
            	// URL resolved against the current directory.
            	modelURL = new URL(sFilename);
            } catch (MalformedURLException except) {
            	modelURL = new File(sFilename).toURI().toURL();
            }
            
            m_xmlReader.parse( modelURL.toString() );
        } catch ( SAXException e ) {
            bError = true;
            throw new OmniModelParseException( "ModelParserBase", sFilename 
                    + ": Parse exception. " + e.getMessage() );
        } catch ( IOException e ) {
            bError = true;
            throw e;
        } finally {
            if( bError ) {
                reset();
            }
        }

        // The synthetic ROOT element; the accepted top-level element is its child.
        return m_elementRoot;
    }
    
    public ParseElement parse( InputStream inStream ) throws OmniModelParseException, IOException {
        boolean bError = false;

        if (!m_bValid) {
            throw new OmniModelParseException("ModelParserBase", "The parser object is invalid");
        }

        resetState();

        try {
        	InputSource inputSource = new InputSource( inStream );
        	inputSource.setPublicId( "com.syncsort.connect" );
        	m_xmlReader.parse( inputSource );
        } catch ( SAXException e ) {
            bError = true;
            throw new OmniModelParseException( "ModelParserBase", "sourceStream" 
                    + ": Parse exception. " + e.getMessage() );
        } catch ( IOException e ) {
            bError = true;
            throw e;
        } finally {
            if( bError ) {
                reset();
            }
        }

        return m_elementRoot;
    }

    public void startDocument( ) throws SAXException {
        // Synthetic root at level 0, so the document element is added as its child.
        m_elementRoot = new ParseElement( "ROOT" );
        m_elementRoot.makeRoot();
        m_nLevel = 0;
    }

    public void endDocument( ) throws SAXException {
        m_nLevel--;
    }

    public void startElement( String sNamespaceURI, String sLocalName, String sQName, Attributes atts )
                throws SAXException {
        if( m_bIgnoring ) {
            m_nIgnoreDepth++;
            return;
        }

        if( ! m_mapTags.containsKey( sLocalName ) ) {
            // we do not expect this tag. Start ignoring everything until
            // the end of this element
            m_bIgnoring = true;
            m_sIgnoreElement = sLocalName;
            return;
        }

        ParseElement el = new ParseElement( sLocalName );
        addAttributes( el, atts );

        ArrayList<ParseElement> validConditions = m_mapTags.get(sLocalName);
        if( validConditions != null ) {
            int nsize = validConditions.size();
            int ni;

            for( ni = 0; ni < nsize; ni++ ) {
                ParseElement elCondition = validConditions.get(ni);

                if( el.satisfies(elCondition) ) {
                    break;
                }
            }

            // The loop ran to the end without a match. An empty condition list also ends here and
            // skips the element.
            if( ni == nsize ) {
                // no condition satisfied
                m_bIgnoring = true;
                m_sIgnoreElement = sLocalName;
                return;
            }
        }

        // Elements are appended in document order, so every open ancestor is the last child at its
        // level. With m_nLevel 0 this is ROOT; after one open element it is that element.
        ParseElement parent = (ParseElement)  m_elementRoot.lastElement(m_nLevel);
        if( parent != null ) {
            parent.addChild( el );
        }

        // Now that the object is in the tree, the first call to
        // characters() will be received by this element

        m_elementCurrent = el;

        // The level of this element is what we set the current level to.
        // But, the next call to startElement will be about a child.
        // There is no problem here, the first element startElement() is
        // called for has 0 index
        m_nLevel++;
    }

    public void endElement( String sNamespaceURI, String sLocalName, String sQName )
                throws SAXException { 
        if( m_bIgnoring ) {
            if( m_nIgnoreDepth > 0 ) {
                m_nIgnoreDepth--;
            }
            else if( sLocalName.equals( m_sIgnoreElement ) ) {
                m_bIgnoring = false;
                m_sIgnoreElement = null;
            }
            return;
        }

        // disconnect the current element
        m_elementCurrent = null;
        m_nLevel--;
    }

    public void characters( char[] ch,  int start, int length )
                    throws SAXException {
        if (m_bIgnoring) {
            return;
        }

        // Every end tag sets this to null. Whitespace reported after a closing tag and before the
        // next start tag is skipped; any other text there ends the parse here.
        if( m_elementCurrent == null ) {
            if( new String( ch, start, length ).trim().length() == 0 ) {
                return;
            }
            // characters are not allowed outside an element
            throw new SAXException("Encountered characters without an element"); 
        }

        String data = new String( ch, start, length );
        // SAX may split one text run over several calls, so the pieces are appended to the value,
        // which starts as "".
        m_elementCurrent.setValue( m_elementCurrent.getValue() + data );
    }

    /**
     * Keeps the registered elements and leaves any earlier tree untouched; reset() also clears
     * both.
     */
    public void resetState() {
        // reset all state variables
        m_bIgnoring = false;
        m_nLevel = -1;
        m_sIgnoreElement = null;
        m_nIgnoreDepth = 0;
        m_elementCurrent = null;
        m_elementRoot = null;
    }

    public void reset() {
        if( m_elementRoot != null ) {
            // Wipes the whole tree last built, including one already returned by parse().
            m_elementRoot.resetTree();
        }

        resetState();

        m_mapTags.clear();
    }

    private void addAttributes( ParseElement el, Attributes atts ) {
        // Elements without attributes keep a null attribute list.
        if(atts != null && atts.getLength() > 0 ) {
            ParseAttribute parseAttr;

            int len = atts.getLength();
            ArrayList<ParseAttribute> listAttr = new ArrayList<ParseAttribute>(len);

            for( int i = 0; i < len; i++ ) {
                // Stored by local name, so attribute prefixes are dropped.
                parseAttr = new ParseAttribute( atts.getLocalName(i) );
                parseAttr.setValue( atts.getValue(i) );
                listAttr.add( parseAttr );
            }

            el.setAttrList( listAttr );
        }
    }
}
