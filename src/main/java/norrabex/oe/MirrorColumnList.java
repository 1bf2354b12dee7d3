package norrabex.oe;

/**
 * This class acts as a container of <code>MirrorColumn</code> objects.
 */

public class MirrorColumnList extends ColumnList
{

  /**
   * Add a new column to the list.
   * @param col The MirrorColumn to be added.
   */
  public void addColumn(MirrorColumn col)
  {
    m_arrlCols.add(col);
    // Keeps the new and old counters in step with the list.
    if ( col.isNew() )
    {
      m_nNewCols++;
    }
    else
    {
      m_nOldCols++;
    }
  }


  @Override
  public String toString( )
  {
    StringBuffer sbColValues = new StringBuffer();
    String sColValue = null;

    if ( m_arrlCols != null )
    {
      for ( int i=0; i<m_arrlCols.size(); i++ )
      {
        // Every entry is cast, so the list must hold only MirrorColumn objects. Output looks like
        // "Col# 1 [New] value= a; Col# 2 [Old] value= b; ".
        MirrorColumn col = (MirrorColumn)m_arrlCols.get(i);
        sColValue = col.toString() + "; ";
        sbColValues.append(sColValue);
      }
    }

    return sbColValues.toString();
  }
}
