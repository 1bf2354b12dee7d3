/*
 * Converts one geometry column value per call into well-known text (WKT). retrieveSpatialValue
 * loads a JGeometry from the column's bytes, or from a STRUCT when the bytes cannot be parsed, and
 * writes the opening keyword for multi-part, collection and converted-line geometries.
 * processElements then walks the element-info triplets, wrapping each in a SpatialSdoElement
 * through getNextSdoElement, and emits each element's keyword, brackets and coordinates through
 * processOrdinates. Text collects in a StringBuffer, and writeToFile spills it to a temporary file
 * once it passes the row-string limit. All results live in instance fields, so one instance
 * handles one call at a time, and callers read getStrValue or getRdrDataFile after each call.
 */
package norrabex.oe;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.SQLException;

import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.util.TempFile;
import norrabex.util.TempFileException;
import norrabex.util.TempFileManager;

import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

/**
 * This class contains support for the Spatial column retrieval
 *
 */
public class SpatialColumnRetriever implements SpatialConstants {

   public  static final OmniLogger LOG  
      = OmniLogger.getOmniLogger(SpatialColumnRetriever.class);
   
   // Streaming Variables 
   protected final int    m_nMAXSIZEROWSTRING  = 5000; 

   protected byte[] m_isBuffer                 = null;
      /**
       * Set only when the value spilled to a file; otherwise null after each call.
       */
      private TempFile m_rdrDataFile              = null;
   private TempFile m_tmpFile                  = null;
   /**
    * Holds the WKT only when it stayed in memory. For a null geometry, both this and m_rdrDataFile
    * stay null.
    */
   private String   m_strValue                 = null;
   private Writer   m_outWriter                = null;
   /**
    * Running character count across every flush plus the final buffer, so it equals the full WKT
    * length; -1 marks a null geometry or a failure.
    */
   private int      m_nTotalSize               = 0;
   private boolean  m_bConvertLineToMultiPt    = false;
      
   /**
    * Constructor 
    * @param bConvertLineToMultiPt whether to convert line to multipoint type  
    */
   public SpatialColumnRetriever(boolean bConvertLineToMultiPt ) {
      this.m_bConvertLineToMultiPt = bConvertLineToMultiPt;  
   }

   /**
    * Returns a TEMP file containing the data
    */
   public TempFile getRdrDataFile() {
      return m_rdrDataFile;
   }

   /**
    * Returns the SDO_GEOMETRY as string.   
    */

   public String getStrValue() {
      return m_strValue;
   }

   /**
    * Reads the next row for geometry data from the resultset and converts to WKT. 
    * The WKT is kept as a string, or in a temporary file when it is too long.  
    * 
    * @param gdbcResultSet the resultset that contains the geometry column.  
    * @param nStmtLongColIdx the column index of the geometry column in the resultset. 
    * @return Returns length of the WKT string read, or -1 for a null geometry.   
    */
   protected long retrieveSpatialValue(GdbcResultSet gdbcResultSet, int nStmtLongColIdx) 
      throws RetrieverInterruptionException, GdbcSqlException, RetrieverRuntimeException {
      boolean bStartedMultiGeom = false;
       StringBuffer sbWKTValue = new StringBuffer();
      // Clears the previous call's results, so that a null geometry or a short value leaves no
      // stale file or string behind.
      m_tmpFile   = null;
      m_rdrDataFile = null;
      m_strValue  = null;
      m_nTotalSize=0;
      try {
         // get the binary-serialized JGeometry object
         m_isBuffer = gdbcResultSet.getBinary(nStmtLongColIdx);
         if (OmniLogger.isSqlDebugLogging()) {
            LOG.logSqlDebug("Loaded geometry value into byte array");
         }
         // A null column value returns -1 before any conversion, with both result fields left
         // null.
         if( m_isBuffer  ==  null) {
            m_nTotalSize = -1;
            return m_nTotalSize;
         } else {
      		// create JGeometry object from the binary-serialized object
            JGeometry geomObj;
      		try 
      		{
      			// Parsing the bytes as a serialized JGeometry comes first; the STRUCT fallback
      			// below runs only when this throws SQLException.
      			geomObj = JGeometry.load(m_isBuffer);
     			    if( geomObj  ==  null){
     				   if (OmniLogger.isSqlDebugLogging()) {
                     LOG.logSqlDebug("The byte array was empty, JGeometry object is null.");
                  }
                  m_nTotalSize = -1;
         			  return m_nTotalSize;
                  }
                
      		} catch (SQLException ge1) {
      			// fails with binary format so use structure format to read
      			String sNullError = ge1.getMessage();
               if (OmniLogger.isSqlDebugLogging()) {
                  LOG.logSqlDebug("An SQLException was caught with error:" + sNullError);
               }
      			STRUCT st = (STRUCT)gdbcResultSet.getObject(nStmtLongColIdx);
   				geomObj = JGeometry.load(st);
               if (OmniLogger.isSqlDebugLogging()) {
                  LOG.logSqlDebug("Geometry object was loaded from struct.");
               }       			
      		}
            // get SDO_GTYPE to determine well known type of geometry
            int sdo_gtype = geomObj.getType();

            // For multipoint and multipolygon, the outer keyword is written here and
            // bStartedMultiGeom suppresses each element's own keyword, e.g.
            // MULTIPOLYGON(((...)),((...))).
            if ((sdo_gtype == SP_GTYPE_MULTIPOINT) || (sdo_gtype == SP_GTYPE_MULTIPOLYGON)) {
               bStartedMultiGeom = true;
               sbWKTValue.append(getGtypeText(sdo_gtype));
               sbWKTValue.append("(");
            } 
            else if ((sdo_gtype == SP_GTYPE_MULTILINE) || (sdo_gtype == SP_GTYPE_COLLECTION)){
               bStartedMultiGeom = false;
               sbWKTValue.append(getGtypeText(sdo_gtype));
               sbWKTValue.append("(");
            }
            else if ((sdo_gtype == SP_GTYPE_LINE) && (this.m_bConvertLineToMultiPt)) {
               bStartedMultiGeom = false;
               sbWKTValue.append(sGTYPE_COLLECTION);
               sbWKTValue.append("(");
            }
              
            // loop through the sdo_elem_array and convert each element to WKT 
            processElements(geomObj, sbWKTValue, bStartedMultiGeom);
            // if geometry is multi-element, then nested structure,
            // otherwise no closing ")" needed as SDO_ETYPE
            // and SDO_GTYPE are same
            if ( ((bStartedMultiGeom == true) && (geomObj !=null)) 
				   || ((sdo_gtype == SP_GTYPE_MULTILINE) ||  (sdo_gtype == SP_GTYPE_COLLECTION))
               || ((sdo_gtype == SP_GTYPE_LINE) && (this.m_bConvertLineToMultiPt)) ) {
               // Closes exactly the bracket opened by one of the three branches above. Plain
               // point, line and polygon geometries opened none, because their element supplies
               // the whole text.
               sbWKTValue.append(")");      	    	
            }
            // Adds only what is still buffered, since processElements already counted the parts it
            // flushed. Once anything was flushed, the total exceeds the limit, so the remainder
            // goes to the same file.
            m_nTotalSize = m_nTotalSize + sbWKTValue.length();	
            if(m_nTotalSize > m_nMAXSIZEROWSTRING ) {
               writeToFile(sbWKTValue);
            }		    	
         }
      } catch (IOException e ) {
         String sMsg = "Error creating temporary file: " + e.getMessage();
         LOG.logError(sMsg);
         throw new RetrieverInterruptionException(sMsg);
      } catch (TempFileException e) {
         String sMsg = e.getMessage();
         LOG.logError(sMsg);
         throw new RetrieverInterruptionException(sMsg);
      } catch (Exception jle) {
         // Any other exception, including an unsupported type code, is reported as a
         // RetrieverRuntimeException with the size set to -1.
         m_nTotalSize = -1;
        String sMsg = "Error creating JGeometry object: " + jle.getMessage();
        throw new RetrieverRuntimeException(sMsg);
      } finally {
         // Closing the writer here flushes the spilled text to the file on both success and
         // failure; the reference is kept so the check below can tell a spilled value from an
         // in-memory one.
         try {
    	    	 if(null != m_outWriter) {
    	    	  m_outWriter.close();
    	    	 }
		} catch (IOException e) {
			LOG.logError(e.getMessage());
		}
      	
      }

      
      // A writer exists only if writeToFile ran during this call, so the file becomes the result
      // and the in-memory buffer is ignored.
      if(null != m_outWriter) {
         m_rdrDataFile = m_tmpFile;
         m_outWriter = null;
         m_tmpFile = null;
         
      }else {
         m_strValue = sbWKTValue.toString();
      }
      return m_nTotalSize;
   }

   
   
   /**
    * Appends WKT for every element triplet in order. A compound header only opens brackets and
    * sets a countdown of its subelements; the subelements that follow close them. Commas go
    * between elements, and a flush may happen after any element.
    */
   private void processElements(JGeometry geomObj, StringBuffer sbWKTValue, boolean bStartedMultiGeom ) 
      throws TempFileException, FileNotFoundException, UnsupportedEncodingException, IOException {
   	int nElemOffSet=0;
      int nCompoundElements = 0;
      boolean bIsCompound = false;
      boolean bisCompoundPolygon = false;
      boolean bFirstCompoundElement = false;
      int nDimensions = geomObj.getDimensions();
      double[] ordinates = geomObj.getOrdinatesArray();
      int []  sdo_elem_array = geomObj.getElemInfo();
      // Offsets in the triplet are 1-based into the ordinate array, hence the -1 below.
      SpatialSdoElement curElement = getNextSdoElement(sdo_elem_array, nElemOffSet);
      while ( curElement != null) {
         int nSdoEtype = curElement.getElementType();
         int nDescriptor = curElement.getDescriptor();
         int nStartOrdinate = curElement.getStartingOffset() -1;
         int nEndOrdinate = 0;
         // A compound header carries no coordinates of its own. Its descriptor gives the number of
         // subelements that follow, which the countdown at the end of the loop consumes.
         if (curElement.isCompound()) {
            nCompoundElements = curElement.getNumCompoundElements(); 
            sbWKTValue.append(getEtypeText(nSdoEtype, nDescriptor));
            sbWKTValue.append("(");
            // A compound polygon ring is written as CURVEPOLYGON(COMPOUNDCURVE(, so it needs two
            // closing brackets when its countdown reaches zero.
            if (curElement.isCompoundPolygon()) {
            	bisCompoundPolygon = true;
                sbWKTValue.append(sGTYPE_COMPOUNDCURVE);
                sbWKTValue.append("(");
            }

            bIsCompound = true;
            bFirstCompoundElement = true;
         }else {
            // The next triplet decides where this element's ordinates end, whether a comma follows
            // and whether an interior ring follows.
            SpatialSdoElement nextElement = getNextSdoElement(sdo_elem_array, nElemOffSet + SP_SDO_ELEMENT_SIZE);
            if (nextElement == null ) {
            	// The end index is inclusive. A later element ends this one at its offset minus 2:
            	// next offset 11 gives index 9. Before a compound's last subelement, nDimensions - 2 is added
            	// instead, so the range runs through the next element's first point, which
            	// consecutive subelements share: in 2D, next offset 5 gives index 5.
            	nEndOrdinate = ordinates.length - 1;
            } else {
            	nEndOrdinate = nextElement.getStartingOffset();
            	// A count above 1 means the current subelement is not the compound's last.
            	if (bIsCompound && nCompoundElements > 1) {
            		nEndOrdinate = nEndOrdinate + nDimensions - 2;
            	} else {
            		nEndOrdinate = nEndOrdinate - 2;
            	}
            }
            
            // The keyword is skipped inside a multi geometry, for interior rings (they continue
            // the outer polygon), and for a compound polygon's first subelement, whose keyword
            // COMPOUNDCURVE already implies a line segment. Later subelements still get theirs,
            // such as CIRCULARSTRING.
            if ((bStartedMultiGeom == false) && (!curElement.isInteriorPolygon())
                  && !(bisCompoundPolygon && bFirstCompoundElement)) {
            	sbWKTValue.append(getEtypeText(nSdoEtype, nDescriptor));
            }

            if (!curElement.isPointCluster())
            	sbWKTValue.append("(");

            // A polygon ring with descriptor 2 (arc segments) gets a CIRCULARSTRING prefix inside
            // the ring bracket. An exterior ring also opens the polygon's own bracket, which stays
            // open across any following interior rings.
            if (curElement.isPolygon() ){
               if (nDescriptor == 2) {
                  sbWKTValue.append(sGTYPE_CIRCULARSTRING);
               }
               if (curElement.isInteriorPolygon() == false) {
                  sbWKTValue.append("(");
               }
            }
               
            // For a point cluster, the descriptor is the point count. Each point gets its own
            // brackets: 3 points in 2D read (x y),(x y),(x y), taking two ordinates per point.
            if (curElement.isPointCluster()) {
               // process point clusters
               int nCurPoint = 1;
               int nEndPoint = 0;
               while (nCurPoint <= nDescriptor) {
                  sbWKTValue.append("(");
                  nEndPoint = nStartOrdinate + nDimensions - 1; 
                  processOrdinates(nStartOrdinate,nEndPoint, ordinates, nDimensions, sbWKTValue);
                  sbWKTValue.append(")");
                  if (nCurPoint < nDescriptor) {
                     sbWKTValue.append(","); 
                  }
                  nStartOrdinate = nStartOrdinate + nDimensions;  
                  nCurPoint++;     
               }
            } else {
               // process elements which are not point clusters
               processOrdinates(nStartOrdinate,nEndOrdinate, ordinates, nDimensions, sbWKTValue);
            }
            
            if (!curElement.isPointCluster()) {
               sbWKTValue.append(")");
            }

            // The polygon bracket stays open when an interior ring follows and closes after the
            // last ring, giving POLYGON((outer) ,(hole)).
            if ((curElement.isPolygon() )){
               if ((nextElement != null) && (nextElement.isInteriorPolygon())) {
                  sbWKTValue.append(" ");
               } else {
                  sbWKTValue.append(")");
               }
            }
            // Each finished subelement counts down the enclosing compound; at zero, the compound's
            // brackets close.
            if (bIsCompound) {
               nCompoundElements--;
               bFirstCompoundElement = false;
               if (nCompoundElements == 0) {
                  bIsCompound = false;
                  sbWKTValue.append(")"); 
                  if (bisCompoundPolygon) {
                     sbWKTValue.append(")"); 
                  }
               }
            }

            // The buffer is counted before writeToFile clears it. Flushing happens before the
            // separating comma, so the comma starts the next chunk.
            if(sbWKTValue.length() > this.m_nMAXSIZEROWSTRING) {
               m_nTotalSize = m_nTotalSize + sbWKTValue.length();
               writeToFile(sbWKTValue);
            }
            if (nextElement != null) 	sbWKTValue.append(",");
         }
         // The stride is one triplet, including past compound headers, whose subelements are the
         // next triplets.
         nElemOffSet = nElemOffSet + SP_SDO_ELEMENT_SIZE;
         curElement = getNextSdoElement(sdo_elem_array, nElemOffSet);
      }
   }

   
   
   
   /**
    * Writes ordinates from index nOffSet to nEndOffSet inclusive, grouped into points of
    * nDimensions values: a space inside a point, a comma between points and none after the last.
    * Example: 2D, indices 0 to 3 of {1,2,3,4} give 1.0 2.0,3.0 4.0.
    */
   private void processOrdinates(int nOffSet, int nEndOffSet, double[]  ordinates, int nDimensions, StringBuffer sbWKTValue) {
      int nDimCount = 0;
      for (int nIdx = nOffSet; nIdx <= nEndOffSet; nIdx++) {
         double curOrdinate = ordinates[nIdx];
         String sCurOrdinateString = String.valueOf(curOrdinate);
         nDimCount++;
         // An NaN ordinate, which String.valueOf renders as NaN, is written as the word null.
         if ("NaN".equals(sCurOrdinateString)) {
            sCurOrdinateString = "null";
         }
         sbWKTValue.append(sCurOrdinateString);
         // nDimCount restarts at each point boundary, so the range is assumed to begin on a
         // point's first ordinate.
         if (nDimCount < nDimensions) {
            sbWKTValue.append(" ");
         } else {
            nDimCount = 0;
            if (nIdx != nEndOffSet){
               sbWKTValue.append(","); 
            }
         }
      }
   }

   private  SpatialSdoElement getNextSdoElement(int [] elem, int nOffSet) {
      SpatialSdoElement sdo_element = null;
      int nLen = 0;
      if (elem != null) nLen = elem.length ;
      // Fewer than three remaining entries, or a null array, yields null; that null ends the
      // element loop in processElements.
      if  ( nLen - nOffSet >= SP_SDO_ELEMENT_SIZE) {
            sdo_element = new SpatialSdoElement(elem[nOffSet], elem[nOffSet+1], elem[nOffSet+2]);
      }
      return sdo_element;
   }
   
   
   /**
    * Maps a geometry type code to its WKT keyword. An unknown code throws, which
    * retrieveSpatialValue reports as a conversion failure.
    */
   private  String getGtypeText(int sdo_gtype) throws RetrieverRuntimeException {
      String sGtype = "";
      switch (sdo_gtype) {
         case SP_GTYPE_POINT:
            sGtype = sGTYPE_POINT;
            break;
         case SP_GTYPE_LINE:
            sGtype = sGTYPE_LINESTRING;
            if (this.m_bConvertLineToMultiPt) {
               sGtype = sGTYPE_MULTIPOINT;
            }
            break;
         case SP_GTYPE_POLYGON:
            sGtype = sGTYPE_POLYGON;
            break;
         case SP_GTYPE_COLLECTION:
            sGtype = sGTYPE_COLLECTION;
            break;
         case SP_GTYPE_MULTIPOINT:
            sGtype = sGTYPE_MULTIPOINT;
            break;
         case SP_GTYPE_MULTILINE:
            // Multiline is written as a GEOMETRYCOLLECTION, with each part keeping its own
            // LINESTRING keyword.
            sGtype = sGTYPE_COLLECTION;
            break;
         case SP_GTYPE_MULTIPOLYGON:
            sGtype = sGTYPE_MULTIPOLYGON;
            break;
         default:
            String sMsg = "Unsupported SDO_GTYPE encountered, SDO_GTYPE =" + sdo_gtype;
            LOG.logError(sMsg);
            throw new RetrieverRuntimeException(sMsg);
      }
      return sGtype;
   }
   
   /**
    * Maps an element type and its interpretation (the triplet's descriptor) to the WKT keyword
    * written before the element's brackets.
    */
   private  String getEtypeText(int sdo_elem_type, int nInterpretation) throws RetrieverRuntimeException {
      String sEtype = "";
      switch (sdo_elem_type) {
         case SP_ETYPE_POINT:
            // An interpretation above 1 means a point cluster with that many points.
            if (nInterpretation > 1){
               sEtype = sGTYPE_MULTIPOINT;
            }else {
               sEtype = sGTYPE_POINT;
            }
            break;
         case SP_ETYPE_LINESTRING:
            // Interpretation 1 is straight segments; any other value is written as a circular
            // string.
            if (nInterpretation == 1) {
               sEtype = sGTYPE_LINESTRING;
               if (this.m_bConvertLineToMultiPt) {
                  sEtype = sGTYPE_MULTIPOINT;
               }
            } else {
               sEtype = sGTYPE_CIRCULARSTRING;
            }
            break;
         case SP_ETYPE_EXTERIOR_POLYGON: 
            // Interpretations 1 and 3 are straight-edged rings (POLYGON); 2 and any other value
            // give CURVEPOLYGON.
            if (nInterpretation == 1) {
               //STRAIGHT SEGMENTS Polygon
               sEtype = sGTYPE_POLYGON;
            } else if (nInterpretation == 2) {
               //CIRCULAR ARC SEGMENTS    
               sEtype = sGTYPE_CURVEPOLYGON;
            }else if (nInterpretation == 3) {
               //STRAIGHT SEGMENTS Polygon
               sEtype = sGTYPE_POLYGON;
            } else {
                //CIRCULAR ARC SEGMENTS
                sEtype = sGTYPE_CURVEPOLYGON;
            }
            break;
         case SP_ETYPE_INTERIOR_POLYGON:
            if (nInterpretation == 1) {
               //STRAIGHT SEGMENTS Polygon
               sEtype = sGTYPE_POLYGON;
            } else if (nInterpretation == 2) {
               //CIRCULAR ARC SEGMENTS    
               sEtype = sGTYPE_CURVEPOLYGON;
            }else if (nInterpretation == 3) {
               //STRAIGHT SEGMENTS Polygon
               sEtype = sGTYPE_POLYGON;
            } else {
                //CIRCULAR ARC SEGMENTS
                sEtype = sGTYPE_CURVEPOLYGON;
            }
            break;
         // A compound line header opens a GEOMETRYCOLLECTION, whose subelements then print their
         // own keywords.
         case SP_ETYPE_COMPOUND_LINESTRING:
         	sEtype = sGTYPE_COLLECTION;
            break;
         case SP_ETYPE_EXTERIOR_COMPOUNDPOLYGON:
         	sEtype = sGTYPE_CURVEPOLYGON;
            break;
         case SP_ETYPE_INTERIOR_COMPOUNDPOLYGON:
         	sEtype = sGTYPE_CURVEPOLYGON;
            break;
         default:
            String sMsg = "Unsupported SDO_ELEMENT_TYPE encountered, SDO_ETYPE =" + sdo_elem_type;
            LOG.logError(sMsg);
            throw new RetrieverRuntimeException(sMsg);
      }
      return sEtype;
   }

   
   /**
    * Appends the buffer to the temporary file and empties it, so later text continues in a fresh
    * buffer.
    */
   private void writeToFile(StringBuffer sbWKTValue) throws TempFileException, FileNotFoundException, UnsupportedEncodingException, IOException {
      // The file and writer are created on the first spill of a call and reused for later chunks;
      // retrieveSpatialValue closes the writer and hands the file off.
      if(null  == m_tmpFile) {
    	      m_tmpFile 	= TempFileManager.getInstance().createTempFile("rdrstream", ".char");
    	      m_outWriter  = m_tmpFile.getWriter();
      }
      if(sbWKTValue.length() > 0) 
      {
    	    m_outWriter.write(new String(sbWKTValue));
      }
      // Runs even for an empty buffer, so after this call the caller's buffer always starts empty.
      sbWKTValue.setLength(0);
   }
}
