package norrabex.client.moncon.ui;

import javax.swing.Icon;

import norrabex.protocol.CLiP.generated.StatisticsResult;

/**
 * This class will have the methods and data to be set and get 
 * for the Request statistics.
 * 
 * 
 */
public class MonConRequestStatisticsCollItem extends MonConStatisticsCollItem 
{
   /**
    * Request Statistics
    */
   private StatisticsResult m_statResult;
   
 
   /**
    * The initial result is stored through setStatistics, so a subclass that overrides that setter
    * also receives the first value.
    */
   public MonConRequestStatisticsCollItem(String strName, int iType, 
        Icon imgIcon, StatisticsResult statResult, int nHostType) 
   {
      super(strName, iType, imgIcon, nHostType);
      setStatistics(statResult);
   }

   /**
    * Returns the request statistics of the item.
    * 
    * @return the request statistics.
    */
   public StatisticsResult getStatistics() 
   {
      return m_statResult;
   }
   
   /**
    * Sets the statistics object.
    * 
    * @param statResult
    */
   public void setStatistics(StatisticsResult statResult) 
   {
      m_statResult = statResult;
   }
   
   
}
