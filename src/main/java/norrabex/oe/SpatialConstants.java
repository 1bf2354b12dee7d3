/*
 * Shared codes and keywords for the geometry-to-WKT conversion: geometry type codes compared
 * against JGeometry.getType(), the WKT keywords the converter writes, element type codes read from
 * element-info triplets, and the triplet size used to step through them.
 */
package norrabex.oe;

/**
 * Constants for Spatial 
 *
 */
public interface SpatialConstants {
   // Geometry types
   public static final int SP_GTYPE_UNKOWN             = 0;   
   /**
    * Codes 1 to 7 cover single, collection and multi geometries; getGtypeText rejects any other
    * value.
    */
   public static final int SP_GTYPE_POINT              = 1;
   public static final int SP_GTYPE_LINE               = 2;
   public static final int SP_GTYPE_POLYGON            = 3;
   public static final int SP_GTYPE_COLLECTION         = 4;   
   public static final int SP_GTYPE_MULTIPOINT         = 5;
   public static final int SP_GTYPE_MULTILINE          = 6;
   public static final int SP_GTYPE_MULTIPOLYGON       = 7;
   
   public static final String sGTYPE_POINT             = "POINT";
   public static final String sGTYPE_MULTIPOINT        = "MULTIPOINT";
   public static final String sGTYPE_LINESTRING        = "LINESTRING";    
   public static final String sGTYPE_CIRCULARSTRING    = "CIRCULARSTRING";
   public static final String sGTYPE_MULTILINESTRING   = "MULTILINESTRING";
   public static final String sGTYPE_POLYGON           = "POLYGON";
   public static final String sGTYPE_CURVEPOLYGON      = "CURVEPOLYGON";   
   public static final String sGTYPE_MULTIPOLYGON      = "MULTIPOLYGON";       
   public static final String sGTYPE_COLLECTION        = "GEOMETRYCOLLECTION";
   public static final String sGTYPE_COMPOUNDCURVE     = "COMPOUNDCURVE";

       
   /**
    * Element type codes. Values above 4 are treated as polygon rings, and the second-thousand
    * codes as interior rings.
    */
   public static final int SP_ETYPE_POINT                        = 1;       //points
   public static final int SP_ETYPE_LINESTRING                   = 2;
   public static final int SP_ETYPE_COMPOUND_LINESTRING          = 4;   
   public static final int SP_ETYPE_EXTERIOR_POLYGON             = 1003;
   public static final int SP_ETYPE_INTERIOR_POLYGON             = 2003;
   /**
    * Compound ring codes, whose descriptor counts the subelements that follow.
    */
   public static final int SP_ETYPE_EXTERIOR_COMPOUNDPOLYGON     = 1005;
   public static final int SP_ETYPE_INTERIOR_COMPOUNDPOLYGON     = 2005;

   /**
    * Entries per element-info triplet: starting offset, element type and descriptor.
    */
   public static final int SP_SDO_ELEMENT_SIZE                   = 3;
}
