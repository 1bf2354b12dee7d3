package norrabex.oe;

import norrabex.msg.OmniLogger;

/**
 * This is a helper class for handling the Spatial column retrieval.
 * The object of this class holds all the info of an SDO_ELEMENT_ARRAY element
 * such as the starting offset value, element type etc.  
 *
 */
public class SpatialSdoElement implements SpatialConstants {
   public static final OmniLogger LOG  
      = OmniLogger.getOmniLogger(SpatialSdoElement.class);

   private int  m_nSdoStartingOffset    = 0;
   private int  m_nSdoElementType       = 0;
   private int  m_nSdoDescriptor        = 0;      
   private boolean m_bIsCompound         = false;
   private int     m_bNumAdditionalElem  = 0;
   private boolean m_bIsPolygon          = false;
   private boolean m_bIsInteriorPolygon  = false;
   private boolean m_bIsPointCluster     = false; 

   /**
    * Constructor from an SDO_ELEMENT_ARRAY triplet (offset, element type, descriptor)
    */
   public SpatialSdoElement(int nOffset, int nType, int nDescriptor ){
      // Flags are fixed here from the triplet. For compound types (4, 1005, 2005) the descriptor
      // is the number of subelements that follow. Every type above 4 is a polygon ring, with 2003
      // and 2005 interior. A point type with descriptor above 1 is a cluster of that many points.
      this.m_nSdoStartingOffset = nOffset;
      this.m_nSdoElementType = nType;
      this.m_nSdoDescriptor = nDescriptor;
      if ((this.m_nSdoElementType == SP_ETYPE_COMPOUND_LINESTRING) ||
         (this.m_nSdoElementType == SP_ETYPE_EXTERIOR_COMPOUNDPOLYGON) ||
         (this.m_nSdoElementType == SP_ETYPE_INTERIOR_COMPOUNDPOLYGON))  {
            this.m_bIsCompound = true;
            this.m_bNumAdditionalElem = nDescriptor; 
         }

         if (this.m_nSdoElementType > SP_ETYPE_COMPOUND_LINESTRING) {
            this.m_bIsPolygon = true;
            if ((this.m_nSdoElementType == SP_ETYPE_INTERIOR_POLYGON) ||
               (this.m_nSdoElementType == SP_ETYPE_INTERIOR_COMPOUNDPOLYGON) ) {
               this.m_bIsInteriorPolygon = true;
            }
         }

         if ((this.m_nSdoElementType == SP_ETYPE_POINT) && (this.m_nSdoDescriptor > 1)) {
            this.m_bIsPointCluster = true;
         }
   }



   /**
    * Returns the SDO_ELEMENT starting offset
    */
   public int getStartingOffset() {
      // 1-based position in the ordinate array, as stored in SDO_ELEM_INFO.
      return this.m_nSdoStartingOffset;
   }

   /**
    * Returns the SDO_ELEMENT_ARRAY element type
    */
   public int getElementType() {
      return this.m_nSdoElementType;
   }

   /**
    * Returns the descriptor value of the element 
    */
   public int getDescriptor() {
      return this.m_nSdoDescriptor;
   }

   /**
    * Returns a boolean value indicating whether this element is a compound element
    */
   public boolean isCompound() {
      return this.m_bIsCompound;
   }

   /**
    * Returns a boolean value indicating whether this element is a Polygon element
    */
   public boolean isPolygon() {
      return this.m_bIsPolygon;
   }

   /**
    * Returns a boolean value indicating whether this element is a Interior Polygon element
    */
   public boolean isInteriorPolygon() {
      return this.m_bIsInteriorPolygon;
   }

   /**
    * Returns a boolean value indicating whether this element is a point cluster
    */
   public boolean isPointCluster() {
      return this.m_bIsPointCluster;
   }

   /**
    * Returns a boolean value indicating whether this element is a compound polygon  element
    */
   public boolean isCompoundPolygon() {
      // True only for 1005 and 2005.
      return this.m_bIsPolygon && this.m_bIsCompound;
   }

   /**
    * Returns  the number of additional elements in a compound element
    */
   public int getNumCompoundElements() {
      // Zero for non-compound elements.
      return this.m_bNumAdditionalElem;
   }
}
