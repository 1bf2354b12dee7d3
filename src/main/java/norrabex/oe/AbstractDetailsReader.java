package norrabex.oe;

import java.sql.Types;
import java.util.ArrayList;

import norrabex.data.TransactionRow;
import norrabex.metadata.Column;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Turns physical details into one column list of old values followed by new values. Subclasses
 * handle LONG columns.
 */
public abstract class AbstractDetailsReader
{
  private static final OmniMessages omniMessages=MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(AbstractDetailsReader.class);

  /**
   * Static, so the list is shared by every reader.
   */
  static ArrayList<DetailsReader> m_listReader = new ArrayList<DetailsReader>();
  final String m_sName;
  int m_dbmsType;
  PhysicalDetail[] m_pdArray;
  Dt2ColumnList m_collOldCols;
  Dt2ColumnList m_collNewCols;

  //the metadata of the table the operations to be returned are associated with
  protected Column[] m_metaColumns = null;

  AbstractDetailsReader(String sName)
  {
    m_sName=sName;
  }

  /**
   * reset drops the lists, while close keeps them and only clears their contents.
   */
  public void reset()
  {
    // reset all for another iteration
    m_collOldCols=null;
    m_collNewCols=null;
    m_pdArray=null;
  }

  public void close()
  {
    if(m_collOldCols!=null)
    {
      m_collOldCols.reset();
    }
    if(m_collNewCols!=null)
    {
      m_collNewCols.reset();
    }
  }

  /**
   * Operation 3 reads old values only, 1 new values only, and 2 both. Empty details return null.
   * The result is m_collOldCols itself, which the next call reuses.
   */
  ColumnList extractColumnInfo(int nOperation,ArrayList<Dt2Row> arrlDetails) throws OmniParseException
  {
    int nNumRows,i;
    Dt2Row dt2Row = null;

    nNumRows=arrlDetails.size();

    if(nNumRows==0)
    {
      return(null);
    }

    if(m_collOldCols==null)
    {
      m_collOldCols=new Dt2ColumnList();
    }
    if(m_collNewCols==null)
    {
      m_collNewCols=new Dt2ColumnList();
    }
    m_collOldCols.reset();
    m_collNewCols.reset();

    // We need to make sure that we don't allocate a new m_pdArray unless it is really needed
    if(m_pdArray==null || m_pdArray.length<nNumRows)
    {
      m_pdArray=new PhysicalDetail[nNumRows];
    }

    // fill structure with old values (update or delete)
    if(nOperation==2 || nOperation==3)
    {
      try
      {
        // Populate the m_pdArray row by row
        for(i=0;i<nNumRows;i++)
        {
          dt2Row = arrlDetails.get(i);
          m_pdArray[i]=dt2Row.getDetails(0);
        }
        fillColumnList(m_collOldCols, false, m_pdArray, nNumRows);
      }
      catch(OmniParseException e)
      {
        // dt2Row is the last row fetched. It identifies the transaction and sequence in the log
        // before the exception is rethrown.
        TransactionRow tranRow = dt2Row.getTranRow();
        
        Object [] args = {tranRow.getTranId(), new Long(tranRow.getSequence())};
        LOG.logError(omniMessages.retParseErrorOldValues(args));

        throw e ;
      }
    } // if

    // now fill new values (update or insert)
    if(nOperation==2 || nOperation==1)
    {
      try
      {
        // Populate the m_pdArray row by row
        for(int i1=0;i1<nNumRows;i1++)
        {
          dt2Row = arrlDetails.get(i1);
          m_pdArray[i1]=dt2Row.getDetails(1);
        }

        fillColumnList(m_collNewCols,true, m_pdArray,nNumRows);
      }
      catch(OmniParseException e)
      {
        TransactionRow tranRow = dt2Row.getTranRow();
        
        Object [] args = {tranRow.getTranId(), new Long(tranRow.getSequence())};
        LOG.logError(omniMessages.retParseErrorNewValues(args));
        throw e ;
      }
    }

    //If there are more source table columns than there are target table columns then the remaining target columns are "skip"
    if(m_collOldCols.getOldColCount()>m_collNewCols.getNewColCount())
    {
      addSkipCols(m_collNewCols, m_collNewCols.getNewColCount(), m_collOldCols.getOldColCount());
    }

    // New columns follow the old ones in the same list.
    m_collOldCols.append(m_collNewCols);

    return(m_collOldCols);
  }

  /**
   * Appends skip columns to the list until it holds the expected number of columns.
   * @param collInput the column list to extend
   * @param nCurCount the number of columns currently in the list
   * @param nExpectedCount the number of columns the list should hold
   */
  void addSkipCols(Dt2ColumnList collInput,int nCurCount,int nExpectedCount)
  {
	  Dt2Column colCurrent;
	  
	  //optimized for nothing to do
	  if(nExpectedCount<=nCurCount)
	  {
		  return;
	  }

	  //determine exactly how manny skipcols need to be added
	  
	  //keep in mind that the ordinal starts at 1 and not 0
	  int nColNum=nCurCount+1;
	  // Ordinals continue after the current count. With 3 present and 5 expected, columns 4 and 5
	  // are added.
	  int nNewSkipColsNeeded=nExpectedCount-nCurCount;
	  // One pair is shared by every added skip column.
	  StateValuePair pair = new StateValuePair();
	  
	  for(int i=0;i<nNewSkipColsNeeded;i++)
	  {
		  colCurrent=new Dt2Column(nColNum,true,pair);
		  colCurrent.setSkip();
		  collInput.addColumn(colCurrent);
		  nColNum++;
	  }
  }

  /**
   * Parses the physical details into columns and adds them to the column list.
   * @param collInput the list to fill, or null to fill a new list
   * @param bNew indicates if this was the new data (so it will know if it's processing new or old values)
   * @param pd either old or new physical details
   * @param nNumRows the number of physical details to use
   * @return the filled column list
   * @throws StateParseException
   * @throws ValueParseException
   */
  Dt2ColumnList fillColumnList(Dt2ColumnList collInput, boolean bNew, PhysicalDetail[] pd, int nNumRows) throws StateParseException, ValueParseException
  {
    Dt2ColumnList coll;
    StateValuePair pair;
    Dt2Column colCurrent;
    int nColNum=1;

    if(collInput==null)
    {
      coll=new Dt2ColumnList();
    }
    else
    {
      coll=collInput;
    }

    LogicalDetail ld = new LogicalDetail(pd, nNumRows, m_dbmsType);
    try {
        ld.resetPosition();

        // An empty pair marks the end of the values.
        while (true) {
            StateValuePair pair1 = ld.getNextStateValue();
            if (pair1.isEmpty()) {
                break;
            }
            pair = pair1;
            //LONG columns are passed to the subclass for extra handling
            if ((m_metaColumns!=null) && (m_metaColumns[nColNum-1].isLongColumn())) {
                fillLongColumn (pair,bNew,m_metaColumns[nColNum-1].isLobColumn());
            }
            if (pair.isSkip()) {
                int nNumSkipped = pair.getNumSkip();
                // One skip pair expands into getNumSkip columns. A skip of 3 at column 2 fills
                // columns 2, 3 and 4.
                for (int i = 1; i <= nNumSkipped; i++) {
                    colCurrent = new Dt2Column (nColNum, bNew, pair);
                    colCurrent.setSkip();
                    coll.addColumn (colCurrent);
                    nColNum++;
                }
            }
            else {
                colCurrent = new Dt2Column (nColNum, bNew, pair);
                coll.addColumn (colCurrent);
                nColNum++;
            }
        }

    }
    catch(StateParseException err)
    {
        Object args[]={err.getOffset(),err.getMessage()};
        LOG.logError(omniMessages.retStateParseError(args));
        coll = null;
        throw err;
    }
    catch(ValueParseException err)
    {
        Object args[]={err.getOffset(),err.getMessage()};
        LOG.logError(omniMessages.retValueParseError(args));
        coll = null;
        throw err;
    }
    return coll;
  }
      
  protected abstract void fillLongColumn(StateValuePair pair,boolean bNew,boolean isLob);
  
  
  //returns the default value for the datatype passed in
  StateValuePair defaultValue(Column column)
  {
     StateValuePair svp;
     
     //char and varchar return a null value
     if(column.getJDBCType()==Types.CHAR || column.getJDBCType()==Types.VARCHAR)
     {
        svp=new StateValuePair('0', null, true);
     }
     else if(column.getJDBCType()==Types.TIMESTAMP)
     {
        svp=new StateValuePair('t',"19700101000001000000",true);
     }
     else if(column.getJDBCType()==Types.DATE)
     {
        svp=new StateValuePair('h',"19700101",true);
     }
     else if(column.getJDBCType()==Types.TIME)
     {
        svp=new StateValuePair('h',"00:00:01",true);
     }
     else
     {
        svp=new StateValuePair('a',"0",true);
     }
     return(svp);
  }

  /**
   * The old values of a truncated table are every column's default. The new list stays empty after
   * reset.
   */
  ColumnList getTruncateDetails(UserTable srcTable, TransactionRow trLast)
  {
    if(m_collOldCols==null)
    {
      m_collOldCols=new Dt2ColumnList();
    }
    if(m_collNewCols==null)
    {
      m_collNewCols=new Dt2ColumnList();
    }
    m_collOldCols.reset();
    m_collNewCols.reset();

    Column []metaColumns=srcTable.getColumnsSortedBySeqNo();
    int nNumCols=metaColumns.length;
    Column column;
    for(int ii=0;ii<nNumCols;ii++)
    {
      column=metaColumns[ii];
      // Columns with sequence number 0 are left out but still use up their ordinal, so gaps can
      // appear.
      if(column.getSequenceNo()!=0)
      {
        //add the column with the default value for its datatype
        m_collOldCols.addColumn(new Dt2Column(ii+1,false,defaultValue(column)));
      }
    }
    m_collOldCols.setSequence(trLast);
    m_collOldCols.append(m_collNewCols);
    return(m_collOldCols);
  }


}
