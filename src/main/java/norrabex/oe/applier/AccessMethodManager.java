package norrabex.oe.applier;

import java.util.Observable;
import java.util.Observer;

import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyMeter;
import norrabex.oe.applier.base.ChangeBroker;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.base.TbChangeBroker;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.support.AbstractSyncMeter;

/**
 * Manager for Change Apply.
 * This class manages the various components associated with
 * the supported change access methods.
 * The particular member variables associated with each change access method is specified in the 
 * derived class instances for each access method. 
 *
 */
public abstract class AccessMethodManager implements Observer {
   
   // Various states that the AccessMethodManager can assume
   public final static int STATE_INITIALIZING = 0;
   public final static int STATE_APPLYING = 1;
   public final static int STATE_TERMINATING = 2;
   
   /*
    * Copy only broker
    */
   protected CopyBroker m_copyBroker = null;
   
   /*
    * Change apply brokers
    */
   protected ChangeBroker m_chgBroker = null;
   protected TbChangeBroker m_tbChgBroker = null;

   /**
    * ApplyMeter contains connection to control meter table  in applier
    */
   protected ApplyMeter m_applyMeter = null;

   /**
    * SyncMeter
    */
   protected AbstractSyncMeter m_syncMeter = null;
   	
   /*
    *Flags indicating which connection is lost
    */
   protected boolean m_bBrokerLostConnection = false;
   protected boolean m_bApplyMeterLostConnection = false;
   protected boolean m_bSyncMeterLostConnection = false;
   
   /**
    * Variable for holding current state of this object
    */
    protected int m_nState = STATE_INITIALIZING;

   /**
    * Each constructor sets exactly one broker kind and leaves the other two null; terminate relies
    * on this.
    */
   AccessMethodManager(CopyBroker broker) {
      m_copyBroker = broker;
   }

 
	AccessMethodManager(CopyBroker broker, AbstractSyncMeter syncMeter) {
  		m_copyBroker = broker;
  		m_syncMeter = syncMeter;
   }
 	AccessMethodManager(ChangeBroker broker, ApplyMeter applyMeter) {
      m_chgBroker = broker;
      m_applyMeter = applyMeter;
   }

	AccessMethodManager(ChangeBroker broker, ApplyMeter applyMeter, AbstractSyncMeter syncMeter) {
   		m_chgBroker = broker;
   		m_applyMeter = applyMeter;
   		m_syncMeter = syncMeter;
   	}

   AccessMethodManager(TbChangeBroker broker, ApplyMeter applyMeter) {
      m_tbChgBroker = broker;
      m_applyMeter = applyMeter;
   }

   
	AccessMethodManager(TbChangeBroker broker, ApplyMeter applyMeter, AbstractSyncMeter syncMeter) {
    	m_tbChgBroker = broker;
    	m_applyMeter = applyMeter;
    	m_syncMeter = syncMeter;
    }
	
	/**
	 * Returns the CopyBroker used in Refresh or CopyOnly mode
	 *
	 * @return the CopyBroker object
	 */
	public CopyBroker getCopyBroker() {
	   return m_copyBroker;
	}
   
   /**
    * Returns the ChangeBroker used in Apply Change mode
    * 
    * @return the ChangeBroker object
    */
   public ChangeBroker getChangeBroker() {
      return m_chgBroker;
   }

   /**
    * Returns the TbChangeBroker used in Apply Change mode
    * 
    * @return the TbChangeBroker object
    */
   public TbChangeBroker getTbChangeBroker() {
      return m_tbChgBroker;
   }

   /**
    * Returns the Apply Meter object
    * 
    * @return the ApplyMeter object
    */
   public ApplyMeter getApplyMeter() {
      return m_applyMeter;
   }

   /**
    * Returns the Sync Meter object
    * 
    * @return the AbstractSyncMeter object
    */
   public AbstractSyncMeter getSyncMeter() {
   	 return m_syncMeter;
   }

   /**
    * Sets the flag that indicates which entity
    * has lost connection
    * 
    * @param sObjectLostConn Entity that lost connection
    */
   public void setLostConnectionObject(String sObjectLostConn) {
       // Null, empty or any unrecognised name flags the broker. Only the exact, case-sensitive
       // strings "ApplyMeter" and "SyncMeter" set the meter flags. Nothing in this class clears a
       // flag once set.
       if (sObjectLostConn == null || sObjectLostConn.length() == 0 )
       {
            m_bBrokerLostConnection = true;
       }
       else if (sObjectLostConn.compareTo("ApplyMeter") == 0)
       {
            m_bApplyMeterLostConnection = true;
       }
	   else if (sObjectLostConn.compareTo("SyncMeter") == 0)
	    {
	       	 m_bSyncMeterLostConnection = true;
	    }
	   else
       { 
            m_bBrokerLostConnection = true;
       }
   }

   /**
    * Returns the broker Connection
    * 
    * @return the ApplyConnection object
    */
   abstract public ApplyConnection getBrokerConnection();
   
   /**
    * Returns the Apply Meter Connection
    * 
    * @return the ApplyConnection object
    */
   abstract public ApplyConnection getApplyMeterConnection();

   /**
    * Returns the Sync Meter Connection
    */
    abstract public ApplyConnection getSyncMeterApplyConnection();
   
   /**
    * Returns the SQL Apply Connection
    * 
    * @return the ApplyConnection object
    */
   abstract public SqlApplyConnection getSqlApplyConnection();
   
   /**
    * Return the SQL Apply Connection used to truncate targets
    * 
    * @return the ApplyConnection object
    */
   abstract public SqlApplyConnection getTruncateTablesApplyConnection();

   /**
    * Returns a list of references to those connections that
    * are associated with the module and are currently inactive
    * 
    * @return an array to those connections that 
    *    are associated with this module and
    *    are inactive
    */
   abstract public ApplyConnection[] getLostConnections();
   
   /**
    * Sets the state of this object to
    * one of the above STATE values
    * 
    * @param nState
    */
   abstract public void setState(int nState);
   
   /** 
    * Called on a state change of an observed object.
    */
   @Override
   public abstract void update (Observable obj, Object arg);
   
   /**
    * Terminates and cleans up the AccessMethodManager
    *
    */
   protected void terminate() {
      	// The apply meter is closed before the broker is terminated.
      	if (m_applyMeter != null)
      	{
            m_applyMeter.close();
      	} 

      	// Only the first non-null broker in the order copy, change, table-change is terminated,
      	// which matches the one-broker-per-instance rule.
      	if (m_copyBroker != null) {
      		m_copyBroker.terminateBroker();
      	}
      	else if (m_chgBroker != null) {
         	m_chgBroker.terminateBroker();
      	} 
      	else if (m_tbChgBroker != null) {
         	m_tbChgBroker.terminateBroker();
      	}
      	
      	// Nulling every reference makes a second terminate call do nothing.
      	m_applyMeter = null;
      	m_syncMeter = null;
      	
      	m_copyBroker = null;
      	m_chgBroker = null;
      	m_tbChgBroker = null;
   }
}
