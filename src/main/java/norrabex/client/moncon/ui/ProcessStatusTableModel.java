/*
 * Table model with fixed column indexes; the column names passed to the constructor must follow
 * the same order as these constants.
 */
package norrabex.client.moncon.ui;

public class ProcessStatusTableModel extends MonConTableModel
{
    public static final int COL_TIMESTAMP = 0;
    public static final int COL_NAME = 1;
    public static final int COL_PROCESS_TYPE = 2;
    public static final int COL_HOST = 3;
    public static final int COL_SERVER = 4;
    public static final int COL_STATUS = 5;

    public ProcessStatusTableModel(String[] arColNames)
    {
       super(arColNames);
    }
}
