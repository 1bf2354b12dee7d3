package norrabex.gdbc;

import java.util.Observable;

/**
 * Observable used so listeners can be notified of connection close events.
 */

class ObservableConnection extends Observable {
   /**
    * setChanged() must come first, or notifyObservers() sends nothing. Observers receive the flag
    * boxed as a Boolean.
    */
   void setConnectionClosed( boolean bIgnoreCloses ) {
      setChanged();
      notifyObservers( new Boolean(bIgnoreCloses) );
   }
}
