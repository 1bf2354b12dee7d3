/*
 * Hands out a single lazily created factory whose createPropertyView always builds a
 * MonConGrphsReqProperty around the given table and model.
 */
package norrabex.client.moncon.ui;

import javax.swing.JTable;

/**
 * Creates the property views shown in the property tables.
 * 
 */
public class MonConPropertyFactory 
{
   private static MonConPropertyFactory m_mcPropertyFactory = null;
   
   public static MonConPropertyFactory getInstance()
   {
      if (m_mcPropertyFactory == null)
      {
         m_mcPropertyFactory = new MonConPropertyFactory();
      }
      
      return m_mcPropertyFactory;
   }
   
   public MonConAbstractPropertyView createPropertyView(JTable mcTable, 
      MonConTableModel mcTableModel, int iType)
   {
      // iType is not consulted; every type gets the same view.
      return new MonConGrphsReqProperty(mcTable, mcTableModel);
   }
}
