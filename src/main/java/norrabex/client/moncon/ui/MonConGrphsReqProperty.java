/*
 * Shows the properties of one request in the shared property table. displayProperty looks up the
 * request, empties the table, and picks the copy, replication or synchronize builder by the
 * request's type code. It then copies each built row's name and value into the table model and
 * resizes the columns.
 */
package norrabex.client.moncon.ui;

import javax.swing.JTable;

import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Request;

/**
 * This class is used to display the Graphical View Request Property
 */
public class MonConGrphsReqProperty extends MonConAbstractPropertyView
{

    public MonConGrphsReqProperty (JTable mcTable, MonConTableModel mcGrphsHostPropertyModel)
    {
        this (mcTable, mcGrphsHostPropertyModel, "Request");
    }

    public MonConGrphsReqProperty (JTable mcTable, 
                                   MonConTableModel mcGrphsHostPropertyModel,
                                   String strCaption)
    {
        super (mcTable, mcGrphsHostPropertyModel, strCaption);
    }
    /**
     * displayProperty
     *
     * @param String strModel 
     * @param String strRequest
     * @param ModelUtil objModel 
     * @return void
     */
    public void displayProperty (String strModel, String strRequest, ModelUtil objModel)
    {
        String[][] rowData = (String[][]) null;
        String[] sLine = new String[MonConConstants.GRAPHICS_HEADER.length];

        // The request is dereferenced just below, so strRequest must name a request in objModel;
        // each builder looks the same name up again in its own constructor.
        Request propReq = objModel.findInRequest (strRequest);

        //must be done to ensure no rows are present in the PropertyModel 
        m_mcGrphsHostPropertyModel.setRowCount (-1);

        // type codes: 0 = copy, 1 = rep, 2 = sync
        switch (propReq.getTypeCode ())
        {
            // A type code matching none of the three cases leaves rowData null, so the table stays
            // empty but columns are still resized.
            case MetaConstants.REQ_TYPE_COPY:
            {
                MonConGrphsCopyReq mcCopyReq = new MonConGrphsCopyReq (strModel, strRequest, objModel);
                rowData = mcCopyReq.generateInformation ();
                break;
            }

            case MetaConstants.REQ_TYPE_REP:
            {
                MonConGrphsRepReq mcRepReq = new MonConGrphsRepReq (strModel, strRequest, objModel);
                rowData = mcRepReq.generateInformation ();
                break;
            }

            case MetaConstants.REQ_TYPE_SYNC:
            {
                MonConGrphsSyncReq mcSyncReq = new MonConGrphsSyncReq (strModel, strRequest, objModel);
                rowData = mcSyncReq.generateInformation ();
                break;
            }
        }

        if (rowData != null)
        {
            for (int iRowCount = 0; iRowCount < rowData.length; iRowCount++)
            {
                // Only the name and value columns are copied; any further header columns stay
                // null.
                sLine[0] = rowData[iRowCount][0];
                sLine[1] = rowData[iRowCount][1];
                m_mcGrphsHostPropertyModel.addRow (sLine);
                // A fresh array for each row, so no two rows added to the model share one array.
                sLine = new String[MonConConstants.GRAPHICS_HEADER.length];
            }
        }
        initColumnSizes ();
    }
}
