package norrabex.install.kernel;

import java.util.Observable;
import java.util.Observer;

/**
* This class is an observable singleton that passes alerts
* on to its clients.
*/

public class AlertCenter extends Observable
{

    /**
     * Created eagerly; every static method below works on this single instance.
     */
    private static final AlertCenter INSTANCE = new AlertCenter();
    
    private AlertCenter()
    {
    }
    
    /**
     *
     * The notify method notifies all Observer objects 
     *      about the passed object.
     *
     *	@param	a_message	alert message 		
     */
    public static void notify( Object a_message )
    {
    	// Observable.notifyObservers() does nothing unless the changed flag is set, and it clears
    	// the flag afterwards.
    	INSTANCE.setChanged();
    	// Observers are called on the caller's thread before this returns.
    	INSTANCE.notifyObservers( a_message );
    }

    /**
     *
     * The addClient method adds objects to the list of clients.
     *
     * @param	a_client	client to add
     */
    public static void addClient( Observer a_client )
    {
        INSTANCE.addObserver(a_client );
    }

    /**
     *
     * The deleteClient method removes objects from the list of clients.
     *
     * @param	a_client	client to delete
     */
    public static void deleteClient( Observer a_client )
    {
    	INSTANCE.deleteObserver(a_client );
    }
    
    /**
     *
     * The deleteAllClients method empties out the list of clients.
     */
    public static void deleteAllClients()
    {
    	INSTANCE.deleteObservers();
    }

}
