package norrabex.gdbc;

/**
 * The AS400DatabaseTypes class is a subclass of DB2DatabaseTypes
 * for DB2 for i5/OS.
 *
 */
public final class AS400DatabaseTypes extends DB2DatabaseTypes
{
   /**
    * Built once, when the class loads. getAS400Instance always returns this object, although the
    * public constructor can still create other instances.
    */
   private final static AS400DatabaseTypes m_as400Types = new AS400DatabaseTypes();

   /**
    * The constructor for the class.
    */
   public AS400DatabaseTypes()
   {
      super(5);
   }  // end of constructor method AS400DatabaseTypes().

   final static AS400DatabaseTypes getAS400Instance()
   {
      return(m_as400Types);
   }

} // end of class.
