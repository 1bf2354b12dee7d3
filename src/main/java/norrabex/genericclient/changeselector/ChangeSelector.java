package norrabex.genericclient.changeselector;

import norrabex.metadata.OmniServer;

/**
  * This is  a generic class and instantiates the mvs change selector or
  * AS400 change selector based on the type that is passed as the param.
  * 
  */
public class ChangeSelector {
	
	//constants
	public static final int MVS_CHANGE_SELECTOR = 0;
	/**
	 * Type codes for the iCSType parameter of the factory methods below.
	 */
	public static final int AS400_CHANGE_SELECTOR = 1;
	private final ChangeSelectorIF m_objChangeSelector;
	
	/**
	  * Constructor
	  * 
	  * @param objChangeSelector callback handed to the created change selectors
	  */	
	public ChangeSelector(ChangeSelectorIF objChangeSelector){
		// Every selector created by this factory receives this same callback, so their status and
		// alerts all go to one receiver.
		m_objChangeSelector = objChangeSelector;
	}
	
	/**
	  * created mvschangeselectopr obj.
	  * @param strModel refers to model name
	  * @param strHost refers to the host
	  * @param strRequest refers to the request type
	  * @param objServer refers to server model object
	  * @param iWarmStart true if warm start false if for coldstart
	  * @param iCSType hold mvs changeselector or a as400 changeselector value
	  * @return MVSChangeSelector mvs changeselector obj
	  */	
	public MVSChangeSelector createMVSChangeSelector(String strModel,String strHost,
				String strRequest,OmniServer objServer,int iWarmStart,int iCSType){
		// Passes the server object itself. The AS400 selector instead gets a server label and
		// resolves it from model metadata.
		return new MVSChangeSelector(m_objChangeSelector,strModel,strHost,objServer,iWarmStart); 
	}
	
	/**
	  * created as400changeselectopr obj.
	  * @param strModel refers to model name
	  * @param strHost refers to the host
	  * @param strServer refers to the server label
	  * @param strProcess refers to the process name
	  * @param iWarmStart true if warm start false if for coldstart
	  * @param iCSType hold mvs changeselector or a as400 changeselector value
	  * @return AS400ChangeSelector as400 changeselector obj
	  */	
	public AS400ChangeSelector createAS400ChangeSelector(String strModel,String strHost,
				String strServer,String strProcess,int iWarmStart,int iCSType){
		return new AS400ChangeSelector(m_objChangeSelector,strModel,strHost,strServer,strProcess,iWarmStart); 		
	}

}
