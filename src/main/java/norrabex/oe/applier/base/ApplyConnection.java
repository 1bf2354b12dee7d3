package norrabex.oe.applier.base;

import java.util.Observable;

/**
 * Defines the protocol of a database connection used by an applier.
 */
public abstract class ApplyConnection extends Observable  {
    
            /**
             * These are boxed with new Integer, which gives distinct instances, so compare state
             * values with equals() rather than ==.
             */
            public static final Integer STATE_CLOSED = new Integer(0);
            public static final Integer STATE_OPEN = new Integer(1);
    
            /**
             * Returns true if this connection is open.
             * @return true if open
             */
            public abstract boolean isOpen() ;
            
            /**
             * Establish a database connection.
             * @return  true is connection established, false otherwise
             */
            public abstract boolean open() ;
            
            /**
             * Closes the connection.
             */
            public abstract void close();
    
    }
