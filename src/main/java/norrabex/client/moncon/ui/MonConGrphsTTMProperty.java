/*
 * Fills the shared property table with the row names for one target table mapping. displayProperty
 * checks the model, empties the table, and checks that the distribution exists before adding the
 * rows.
 */
package norrabex.client.moncon.ui;

import javax.swing.JTable;

import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Model;

/**
 * This class is used to display the Graphical View TTM Property
 */
public class MonConGrphsTTMProperty extends MonConAbstractPropertyView
{
    public MonConGrphsTTMProperty (JTable mcTable, MonConTableModel mcGrphsTTMPropertyModel)
    {
        this (mcTable, mcGrphsTTMPropertyModel, "Target Table Mapping");
    }

    public MonConGrphsTTMProperty (JTable mcTable, 
                                   MonConTableModel mcGrphsTTMPropertyModel,
                                   String strCaption)
    {
        super (mcTable, mcGrphsTTMPropertyModel, strCaption);
    }

    public void displayProperty (String strModel, String strDistributionID, Model objModel)
    {
        // Returns before the table is cleared, so a null model leaves whatever rows were shown
        // before.
        if (objModel == null)
            return;

        m_mcGrphsHostPropertyModel.setRowCount (-1);//must be done to ensure no rows are present in the PropertyModel 

        Distribution objDistribution = objModel.findInDistributions (strDistributionID);
        // A missing distribution returns after clearing, leaving an empty table and skipping
        // initColumnSizes.
        if (objDistribution == null)
            return;
        else
        {
            String[] sLine = new String[MonConConstants.GRAPHICS_HEADER.length];
            String[] arRow = MonConConstants.TTM_PROPERTIES;

            for (int iRowCount = 0; iRowCount < arRow.length; iRowCount++)
            {
                // Only the name column is set; the value column stays null, so with three names in
                // TTM_PROPERTIES the table gets three rows with blank values.
                sLine[0] = arRow[iRowCount];
                m_mcGrphsHostPropertyModel.addRow (sLine);
                sLine = new String[MonConConstants.GRAPHICS_HEADER.length];
            }
        }
        initColumnSizes ();
    }
}
