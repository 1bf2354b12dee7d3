/*
 * Adapts one copy, change or tb change broker into an apply connection and tracks whether it is
 * open. The constructor used decides which broker is kept. open and close pass through to that
 * broker, update the open flag and tell observers the new state. setOpen changes only the flag.
 */
package norrabex.oe.applier.base;

/**
 * Implementation of the broker apply connection.
 */
public final class BrokerApplyConnection extends ApplyConnection 
{
   /**
    * Exactly one broker field is non-null; open and close check the copy broker, then the change
    * broker, and otherwise use the tb broker.
    */
   private final CopyBroker m_copyBroker;
   private final ChangeBroker m_chgBroker;
   private final TbChangeBroker m_tbChgBroker;
   private boolean m_bOpen;
   
   /**
    * Create broker apply connection
    */
   public BrokerApplyConnection( CopyBroker copyBroker )
   {
      m_bOpen = false;
      m_copyBroker = copyBroker;
      m_chgBroker = null;
      m_tbChgBroker = null;
   }

   /**
    * Create broker apply connection
    */
   public BrokerApplyConnection( ChangeBroker chgBroker )
   {
      m_bOpen = false;
      m_chgBroker = chgBroker;
      m_copyBroker = null;
      m_tbChgBroker = null;
   }
   
   /**
    * Create tb broker apply connection
    */
   public BrokerApplyConnection( TbChangeBroker chgBroker )
   {
      m_bOpen = false;
      m_tbChgBroker = chgBroker;
      m_chgBroker = null;
      m_copyBroker = null;
   }
   
   /**
    * Set the open state of the connection.
    */
   public void setOpen(boolean open)
   {
      // Only sets the flag; unlike open and close, it neither calls the broker nor notifies
      // observers.
      m_bOpen = open;
   }
   
   /** {@inheritDoc} */
   @Override
   public boolean isOpen()
   {
      return m_bOpen;
   }
   
   /** {@inheritDoc} */
   @Override
   public boolean open()
   {
      if (m_copyBroker != null) 
         m_bOpen = m_copyBroker.open();
      else if (m_chgBroker != null) 
         m_bOpen = m_chgBroker.open();
      else
         m_bOpen = m_tbChgBroker.open();
      
      // Observers get STATE_OPEN only when the broker's open returned true, otherwise
      // STATE_CLOSED.
      this.setChanged();
      if (m_bOpen)
         this.notifyObservers(STATE_OPEN);
      else
         this.notifyObservers(STATE_CLOSED);
      
      return m_bOpen;
   }
   
   /** {@inheritDoc} */
   @Override
   public void close()
   {
      if (m_copyBroker != null) 
         m_copyBroker.close();
      else if (m_chgBroker != null)
         m_chgBroker.close();
      else
         m_tbChgBroker.close();
      
      // Cleared after the broker's close, since that close returns no result to check.
      m_bOpen = false;
      this.setChanged();
      this.notifyObservers(STATE_CLOSED);
   }
}
