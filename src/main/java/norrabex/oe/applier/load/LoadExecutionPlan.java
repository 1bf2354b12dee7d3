package norrabex.oe.applier.load;

/**
 * One plan covers one segment of one table. LoadDriver treats a row or byte limit of zero or less
 * as no limit for that check.
 */
abstract class LoadExecutionPlan
{
 /**************************
 Constructor
 **************************/
 LoadExecutionPlan()
 {
   super();
 }

 /**************************
  useInsertMode()
  Return INSERT mode indicator.
 **************************/
 abstract boolean useInsertMode();

 /**************************
  useAppendMode()
  Return APPEND mode indicator.
 **************************/
 abstract boolean useAppendMode();

/**************************
 getRowLimit()
 Returns the active row limit.
 **************************/
 abstract long getRowLimit();

 /**************************
  getByteLimit()
  Returns the active byte-size limit.
 **************************/
 abstract long getByteLimit();

 /**************************
  Returns maximum error count.
 **************************/
 abstract int getErrorsPermitted();

 /**************************
 Sets the active row limit.
 **************************/
 abstract void setRowLimit(long lRowLimit);

} // end Class
