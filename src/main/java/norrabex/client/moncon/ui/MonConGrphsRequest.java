package norrabex.client.moncon.ui;

import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Request;

/**
 *  This is a parent class which contains fields common to all requests types
 */
public class MonConGrphsRequest
{
    // The model name for the associated model
    protected final String m_strModel;
    // The request name
    protected final String m_strName;
    // The instance of the associated ModelUtil object
    protected final ModelUtil m_objModel;
    // Instance of the generated Request object
    protected final Request m_request;

    /**
     * The request is looked up once here; every row a subclass generates reads from m_request.
     */
    public MonConGrphsRequest (String strModel, String strName, ModelUtil objModel)
    {
        m_strModel = strModel;
        m_strName = strName;
        m_objModel = objModel;
        m_request = m_objModel.findInRequest (strName);
    }
    /**
     * generateInformation
     *
     * @return String[][]
     */
    public String[][] generateInformation ()
    {
        // Subclasses override this; the base class has no rows of its own.
        return (String[][]) null;
    }
    /**
     * generateInfo
     *
     * @param int iRow
     * @return String
     */
    protected String generateInfo (int iRow)
    {
        // Rows 0 and 1 (label and type string) are common to every request type; null for any
        // other row tells the subclass to supply that value.
        switch (iRow)
        {
            case 0:
                return m_request.getLabel ();
            case 1:
                return m_request.getTypeStr ();
            default:
                return null;
        }
    }
}
