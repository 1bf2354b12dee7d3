/*
 * Abstract factory for DBMS-specific load workers: LoadDriver makes one driver implementor at
 * construction and a new executor implementor per submitted segment.
 */
package norrabex.oe.applier.load;

public abstract class LoadDriverImplFactory
{

 /**********************
   Constructor
 **********************/

 public LoadDriverImplFactory()
  {
  super();
  }

/**********************
  LoadDriver
**********************/

abstract LoadDriverImplIF createLoadDriverImplementor();

/*************************
 * LoadExecutor
 *************************/

abstract LoadExecutorImplIF createLoadExecImplementor();

}
