package norrabex.client.moncon.ui;

import javax.swing.Icon;

import norrabex.protocol.CLiP.generated.QueueStatistics;

/**
 * This class will have the methods and data to be set and get 
 * for the Queue statistics.
 * 
 * 
 */
public class MonConQueueStatisticsCollItem extends MonConStatisticsCollItem 
{
   /**
    * Queue Statistics
    */
   private QueueStatistics m_queueStatistics;
   /**
    * Set once at construction. Only the queue statistics can be replaced later.
    */
   private final String m_strDBMS;
 

   /**
    * mcStatistics and strDBMS are kept as given. Name, type, icon and host type go to the base
    * item.
    */
   public MonConQueueStatisticsCollItem(String strName, int iType, 
        Icon imgIcon, QueueStatistics mcStatistics, int nHostType, String strDBMS) 
   {
      super(strName, iType, imgIcon, nHostType);
      m_queueStatistics = mcStatistics;
      m_strDBMS = strDBMS;
   }

   
   public String getDBMS()
   {
	   return m_strDBMS;
   }
   
   /**
    * Returns the queue statistics of the item.
    * 
    * @return the queue statistics.
    */
   public QueueStatistics getQueueStatistics() 
   {
      return m_queueStatistics;
   }
   
   /**
    * Sets the queue statistics.
    * 
    * @param mcQueueStatistics
    */
   public void setQueueStatistics(QueueStatistics mcQueueStatistics) 
   {
      m_queueStatistics = mcQueueStatistics;
   }
}
