/*
 * Converts one change row into a new DataRow of another operation kind. The source row's table,
 * row type, ids, channel, transaction info and long-column flag are copied; then the old and new
 * value sets are filled from the source's values. Columns are addressed 1 through
 * getColumnCount(). The methods that take distribution-key columns treat a column as a key when a
 * key's metadata ordinal equals the column index, and handle its new value apart from the other
 * columns. The two journal conversions instead walk the target table map's columns and write every
 * mapped column into the new value set.
 */
package norrabex.oe.applier.base;

import norrabex.data.ColumnValue;
import norrabex.data.DataRow;
import norrabex.data.StringColumnValue;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.Column;
import norrabex.oe.sqlsupport.TableColumn;

// Row type codes: 1 = insert, 2 = update, 3 = delete.
// Column value sets: 1 = old values, 2 = new values.
public class RowConverter {
	
	/**
	 * Private so the class is used only through its static methods; the source row passed to each
	 * one is only read.
	 */
	private RowConverter () {	
	}

	/**
	 * Builds an update from an insert. Every new value becomes an old value, and new values are
	 * set only for non-null, non-key columns. Example with three columns, key ordinal 1 and new
	 * values (10, 'a', null): old values become (10, 'a', null) and only column 2 gets a new
	 * value, so cntNewValues ends at 1.
	 */
	public static DataRow convertInsertToUpdate(DataRow dataRow,
						    TableColumn[] distKeyColumns) {
		int numColumns = dataRow.getColumnCount();
                ColumnValue colValue = null;
                // Only the operation constant differs from the source row; the table name, row
                // type, column count and ids are carried over.
                DataRow newRow = new DataRow(dataRow.getTableName(), dataRow.getRowType(),
	      		 		     DataRow.ROWOP_UPDATE, numColumns, 
                                             dataRow.getRequestID(),
                                             dataRow.getSourceServerID(),
                                             dataRow.getTargetServerID(),
                                             dataRow.getTargetTableMappingID());
                
                newRow.assignChannel(dataRow.getChannelID());
                newRow.setTransactionInfo(dataRow.getTransactionInfo());           
                
                if (dataRow.hasLongCol())
                   newRow.setHasLongCol();
                   
	        int cntNewValues = 0;
		// The old value is copied even when null, so a null new value in the insert gives a null
		// old value.
		for (int idx = 1; idx <= numColumns; idx++) {
		   colValue = dataRow.getColumnValue(idx, DataRow.COL_VALUE_NEW);
		   newRow.setColumnValue(idx, DataRow.COL_VALUE_OLD, colValue);
		   
		   if (colValue != null) {
		      int i;
		      // A linear scan over the key columns; i ends equal to distKeyColumns.length only
		      // when no key column has ordinal idx.
		      for (i = 0; i < distKeyColumns.length; i++) {
		          if (distKeyColumns[i].getColumnMetadata().getColumnOrdinal() 
		              == idx) 
		             break;      	
		      }
		      
		      if (i >= distKeyColumns.length) {
			 newRow.setColumnValue(idx, DataRow.COL_VALUE_NEW, colValue);
		   	 cntNewValues++;
		      }
		   }
		}
		
		// If only key columns carried new values, use them so the update is not empty
		for (int idx = 1; cntNewValues == 0 && idx <= numColumns; idx++) {
		   // The loop condition stops after the first non-null value. If in the example columns 2
		   // and 3 were null, only key column 1 would get the new value 10.
		   colValue = dataRow.getColumnValue(idx, DataRow.COL_VALUE_NEW);

		   if (colValue != null) {
	   		newRow.setColumnValue(idx, DataRow.COL_VALUE_NEW, colValue);
		   	cntNewValues++;
		   }								     
		}
		
		return newRow;
	}
	
	/**
	 * Builds an update from a delete. Old values are copied into the old set, and every non-key
	 * column gets its old value again as its new value, nulls included; key columns get no new
	 * value. There is no fallback like the one in convertInsertToUpdate, so a row whose columns
	 * are all keys carries no new values.
	 */
	public static DataRow convertDeleteToUpdate(DataRow dataRow,
			  		    TableColumn[] distKeyColumns) {
	    int numColumns = dataRow.getColumnCount();
	    ColumnValue colValue = null;
				    
            DataRow newRow = new DataRow(dataRow.getTableName(), dataRow.getRowType(),
	      	  		     DataRow.ROWOP_UPDATE, numColumns, 
                                     dataRow.getRequestID(),
                                     dataRow.getSourceServerID(),
                                     dataRow.getTargetServerID(),
                                     dataRow.getTargetTableMappingID());

            newRow.assignChannel(dataRow.getChannelID());
            newRow.setTransactionInfo(dataRow.getTransactionInfo());  
            
            if (dataRow.hasLongCol())
               newRow.setHasLongCol();            
					     
	    for (int idx = 1; idx <= numColumns; idx++) {
	       colValue = dataRow.getColumnValue(idx, DataRow.COL_VALUE_OLD);
	       newRow.setColumnValue(idx, DataRow.COL_VALUE_OLD, colValue);
	       
	       int i;
	       for (i = 0; i < distKeyColumns.length; i++) {
		   if (distKeyColumns[i].getColumnMetadata().getColumnOrdinal() 
		       == idx) 
			break;      	
		}
					       	
		if (i >= distKeyColumns.length)
		   newRow.setColumnValue(idx, DataRow.COL_VALUE_NEW, colValue);
	    }
	    
	    return newRow;
	}	
	
	/**
	 * Builds an insert from an update; only the new value set is written.
	 */
	public static DataRow convertUpdateToInsert(DataRow dataRow) {	
		int numColumns = dataRow.getColumnCount();
		ColumnValue colValue = null; 	
		
                DataRow newRow = new DataRow(dataRow.getTableName(), dataRow.getRowType(),
	      		 		     DataRow.ROWOP_INSERT, numColumns,
                                             dataRow.getRequestID(),
                                             dataRow.getSourceServerID(),
                                             dataRow.getTargetServerID(),
                                             dataRow.getTargetTableMappingID());
                
                newRow.setTransactionInfo(dataRow.getTransactionInfo());   
                newRow.assignChannel(dataRow.getChannelID());
                
                if (dataRow.hasLongCol())
                   newRow.setHasLongCol();
					     
		
		
		// The first loop seeds every new value from the old set, and the second overwrites it
		// wherever the update's new value is non-null. Old (1, 'x', 5) with new (null, 'y', null)
		// gives new values (1, 'y', 5). Running the loops in the other order would let stale old
		// values replace updated ones.
		for (int idx = 1; idx <= numColumns; idx++) {
		   newRow.setColumnValue(idx,
		   		  	 DataRow.COL_VALUE_NEW,
		   		  	 dataRow.getColumnValue(idx, DataRow.COL_VALUE_OLD));
		}

		for (int idx = 1; idx <= numColumns; idx++) {
		   colValue = dataRow.getColumnValue(idx, DataRow.COL_VALUE_NEW);
		   if (colValue != null){
		       newRow.setColumnValue(idx, DataRow.COL_VALUE_NEW, colValue);
		   }			
		}

		return newRow;
	}	
	
	/**
	 * Builds a delete from an update, putting the row's values in the old set.
	 */
	public static DataRow convertUpdateToDelete(DataRow dataRow,
						    boolean bUseNewKeys) {
		int numColumns = dataRow.getColumnCount();
                DataRow newRow = new DataRow(dataRow.getTableName(), dataRow.getRowType(),
	      		 		     DataRow.ROWOP_DELETE, numColumns,
                                             dataRow.getRequestID(),
                                             dataRow.getSourceServerID(),
                                             dataRow.getTargetServerID(),
                                             dataRow.getTargetTableMappingID());

                newRow.setTransactionInfo(dataRow.getTransactionInfo());                
                if (dataRow.hasLongCol())
                   newRow.setHasLongCol();

                newRow.assignChannel(dataRow.getChannelID());
		for (int idx = 1; idx <= numColumns; idx++) {
		   newRow.setColumnValue(idx,
		   		  	 DataRow.COL_VALUE_OLD,
		   		  	 dataRow.getColumnValue(idx, DataRow.COL_VALUE_OLD));
                   // With bUseNewKeys, any non-null new value replaces the old one: old id 7 and
                   // new id 9 give an old value of 9, so the delete matches the post-update
                   // values. Null new values keep the old value.
                   if (bUseNewKeys) {
                         ColumnValue colValue = dataRow.getColumnValue(idx, DataRow.COL_VALUE_NEW);
                         if (colValue != null)
                             newRow.setColumnValue(idx, DataRow.COL_VALUE_OLD, colValue);
                   }
		}		
		
		return newRow;		   
	}

	/**
	 * Builds a delete from an insert by moving each new value, null included, into the old set;
	 * the new set is left unset.
	 */
	public static DataRow convertInsertToDelete(DataRow dataRow) {	
		int numColumns = dataRow.getColumnCount();
		ColumnValue colValue = null; 	
		
                DataRow newRow = new DataRow(dataRow.getTableName(), dataRow.getRowType(),
	      		 		     DataRow.ROWOP_DELETE, numColumns,
                                             dataRow.getRequestID(),
                                             dataRow.getSourceServerID(),
                                             dataRow.getTargetServerID(),
                                             dataRow.getTargetTableMappingID());

                newRow.assignChannel(dataRow.getChannelID());
                newRow.setTransactionInfo(dataRow.getTransactionInfo());                   
                if (dataRow.hasLongCol())
                   newRow.setHasLongCol();
					     
		for (int idx = 1; idx <= numColumns; idx++) {
		   newRow.setColumnValue(idx, 
		   		  	 DataRow.COL_VALUE_OLD, 
		   		  	 dataRow.getColumnValue(idx, DataRow.COL_VALUE_NEW));
		}
		
		return newRow;
	}	
	
	/**
	 * Builds an update that carries a value for every column. Key columns are treated as set by
	 * bUseNewKeyInOldKey.
	 */
	public static DataRow convertUpdateToUpdateAll(DataRow dataRow,
			  		     TableColumn[] distKeyColumns,
					     boolean bUseNewKeyInOldKey) {
	    int numColumns = dataRow.getColumnCount();
	    ColumnValue oldColValue = null;
	    ColumnValue newColValue = null;
	    int idx = 0;
					    
            DataRow newRow = new DataRow(dataRow.getTableName(), dataRow.getRowType(),
	      		 	         DataRow.ROWOP_UPDATE, numColumns,
                                         dataRow.getRequestID(),
                                         dataRow.getSourceServerID(),
                                         dataRow.getTargetServerID(),
                                         dataRow.getTargetTableMappingID());	

                newRow.setTransactionInfo(dataRow.getTransactionInfo());                   
                if (dataRow.hasLongCol())
                   newRow.setHasLongCol();

                newRow.assignChannel(dataRow.getChannelID());
	    for (idx = 1; idx <= numColumns; idx++) {
	       oldColValue = dataRow.getColumnValue(idx, DataRow.COL_VALUE_OLD);
	       newColValue = dataRow.getColumnValue(idx, DataRow.COL_VALUE_NEW);
					    
		int i;
		for (i = 0; i < distKeyColumns.length; i++) {
             	    if (distKeyColumns[i].getColumnMetadata().getColumnOrdinal() 
			== idx)
			break;
		}
					    
		// For a non-key column the old value is kept, and the new value falls back to the old one,
		// so unchanged columns still appear in the update.
		if (i >= distKeyColumns.length) {
			newRow.setColumnValue(idx, 
				   DataRow.COL_VALUE_OLD,
				   oldColValue);
						   		 

			if (newColValue == null)
			   newRow.setColumnValue(idx,
						 DataRow.COL_VALUE_NEW,
						 oldColValue);
			else
			   newRow.setColumnValue(idx,
						 DataRow.COL_VALUE_NEW,
						 newColValue);				   
		} else {
                   // With the flag set, a key column's old value comes from the new value when one
                   // is present (old key 7, new key 9 gives old 9), and no new value is written
                   // for that column.
                   if (bUseNewKeyInOldKey) {
                       if (newColValue == null)
		       	   newRow.setColumnValue(idx, DataRow.COL_VALUE_OLD,
			   	             oldColValue);
		       else
		   	   newRow.setColumnValue(idx, DataRow.COL_VALUE_OLD,
			   	             newColValue);	
                   } else {
						    

			// Without the flag, key columns are handled like non-key columns, so a changed key
			// appears as old 7, new 9.
			newRow.setColumnValue(idx, DataRow.COL_VALUE_OLD,
				   		 oldColValue);

	   		if (newColValue == null)
	   		   newRow.setColumnValue(idx, DataRow.COL_VALUE_NEW, 
		   	   			 oldColValue);
	   		else
	   		   newRow.setColumnValue(idx, DataRow.COL_VALUE_NEW, 
		   				 newColValue);				   
		   }
		}
	    }
					    
	   return newRow;
	}

    /**
     * Builds a journal insert from an update, writing only the columns named by the target map
     * into the new set. Each value comes from the new set, then the old set, and finally a
     * StringColumnValue marked null, so every mapped column gets a value. The new row is sized by
     * the source row's column count, not by the map's.
     */
    public static DataRow convertUpdateToJournalInsert(DataRow dataRow,
                                                       TgtTableMap tgtMap) {
             int numTgtColumns = tgtMap.getTgtColumnCount();
             ColumnValue colValue = null;
             Column metaColumn = null;
             int nOrdinal = 0;

            DataRow newRow = new DataRow(dataRow.getTableName(),
                                         dataRow.getRowType(),
                                         DataRow.ROWOP_INSERT,
                                         dataRow.getColumnCount(),
                                         dataRow.getRequestID(),
                                         dataRow.getSourceServerID(),
                                         dataRow.getTargetServerID(),
                                         dataRow.getTargetTableMappingID());

            newRow.assignChannel(dataRow.getChannelID());
            newRow.setTransactionInfo(dataRow.getTransactionInfo());

            if (dataRow.hasLongCol())
               newRow.setHasLongCol();

            for (int tgtColIdx = 1; tgtColIdx <= numTgtColumns;
                 tgtColIdx++) {
                 metaColumn = tgtMap.getTgtColumn(tgtColIdx);
                 nOrdinal = metaColumn.getColumnOrdinal();
                 // Values are read and written at the column's ordinal, not at tgtColIdx: map
                 // column 1 with ordinal 4 reads and writes column 4.
                 colValue = dataRow.getColumnValue(nOrdinal, DataRow.COL_VALUE_NEW);

                 if (colValue == null) {
                     colValue = dataRow.getColumnValue(nOrdinal, DataRow.COL_VALUE_OLD);

                     if (colValue == null) {
                         colValue = new StringColumnValue();
                         colValue.setNull(true);
                     }
                 }

                 newRow.setColumnValue(nOrdinal,
                                       DataRow.COL_VALUE_NEW,
                                       colValue);
            }

            return newRow;
    }

    /**
     * Builds a journal insert from a delete with the same map-driven placement, but values come
     * only from the old set; a missing one becomes a StringColumnValue marked null.
     */
    public static DataRow convertDeleteToJournalInsert(
                            DataRow dataRow, TgtTableMap tgtMap) {

             int numTgtColumns = tgtMap.getTgtColumnCount();
             ColumnValue colValue = null;
             Column metaColumn = null;
             int nOrdinal = 0;

            DataRow newRow = new DataRow(dataRow.getTableName(),
                                         dataRow.getRowType(),
                                         DataRow.ROWOP_INSERT,
                                         dataRow.getColumnCount(),
                                         dataRow.getRequestID(),
                                         dataRow.getSourceServerID(),
                                         dataRow.getTargetServerID(),
                                         dataRow.getTargetTableMappingID());

            newRow.assignChannel(dataRow.getChannelID());
            newRow.setTransactionInfo(dataRow.getTransactionInfo());

            if (dataRow.hasLongCol())
               newRow.setHasLongCol();

            for (int tgtColIdx = 1; tgtColIdx <= numTgtColumns;
                 tgtColIdx++) {
                 metaColumn = tgtMap.getTgtColumn(tgtColIdx);
                 nOrdinal = metaColumn.getColumnOrdinal();
                 colValue = dataRow.getColumnValue(nOrdinal, DataRow.COL_VALUE_OLD);
                 if (colValue == null) {
                    colValue = new StringColumnValue();
                    colValue.setNull(true);
                 }

                 newRow.setColumnValue(nOrdinal,
                                       DataRow.COL_VALUE_NEW,
                                       colValue);
            }

            return newRow;
    }



}
