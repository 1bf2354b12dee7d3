package norrabex.oe.applier.sql;

import norrabex.data.DataRow;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ProtectedResolutionType;

/**
 * Defines the required behavior of collision resolvers. Requires a static class method to
 * create and return the appropriate kind of resolver.
 */
abstract class ProtectedCollisionResolver
{
/**
 * Create a ProtectedCollisionResolver object. Use a factory method which creates the
 * correct kind of collision resolver according to the type of resolution specified.
 *
 * @param protResolutionType - Type of resolution (including AUTOMATIC/MANUAL) to use to resolve collisions
 * @param driverOwner        - The SqlDriverOwner which instantiated this instance
 * @return ProtectedCollisionResolver - An appropriate collision resolver, or null if the type is neither
 */
   static ProtectedCollisionResolver createInstance(ProtectedResolutionType protResolutionType
      , SqlDriverOwner driverOwner)
   {
     // Null is returned when the type is neither manual nor automatic, so callers must check for
     // it. Manual is tested first and wins if both are set.
     ProtectedCollisionResolver resolver = null;
      if( protResolutionType.isManualResolution() )
         resolver = new ManualCollisionResolver(driverOwner);
      else
      if( protResolutionType.isAutomaticResolution() )
         resolver = new AutoCollisionResolver(driverOwner);
      return resolver;
   }
   
/**
 * Protected constructor
 *
 * @param driverOwner  - Owner of this driver
 */
   protected ProtectedCollisionResolver(SqlDriverOwner driverOwner)
   {
      // The owner is kept in a package-visible field so that subclasses can reach the driver owner
      // that created them.
      m_driverOwner = driverOwner;
   }
/**
 * Resolve a set of colliding keys. 
 *
 * @param protRow       - The row whose keys are colliding
 * @param arrCollKeys   - The colliding keys
 * @return DataRow[]    - Array of resolved rows
 */
   abstract DataRow[] resolveKeyCollisions(ProtectedRow protRow
      , ProtectedKey[] arrCollKeys) throws ApplyInterruptionException;
      
/**
 * Holds reference to the driver owner that instantiated this resolver
 */
  SqlDriverOwner m_driverOwner;
   
}  // End of class
