package norrabex.genericclient.changeselector;

import norrabex.metadata.OmniServer;

/**
  * This class is responsible to execute IBM MVS Change Selector
  * 
  */
public class MVSChangeSelector {
	
	/**
	 * All work is delegated to this mediator, which is created once per selector.
	 */
	private MVSChangeSelectorMediator m_mvsCSMediator;
 	
	/**
	  * Constructor
	  * 
	  * @param objChangeSelector callback for status and alerts
	  * @param strModel refers to model name
	  * @param strHost refers to the host
	  * @param objServer refers to server model object
	  * @param iWarmStart warm or cold start flag
	  */	
	public MVSChangeSelector(ChangeSelectorIF objChangeSelector, String strModel, String strHost,
			OmniServer objServer,int iWarmStart ){
		m_mvsCSMediator = new MVSChangeSelectorMediator(objChangeSelector,strModel,strHost,objServer,iWarmStart);	
	}
	
	/**
	  * This method starts the mvs changeselector.
	  * @param None
	  * @return None
	  */	
	public void start(){
		m_mvsCSMediator.validateAndProcessINITCM();
	}
	
	/**
	  * This method does nothing for the mvs changeselector.
	  * @param None
	  * @return None
	  */	
	public void stop(){
	 	
	}

	/**
	  * This method shows the status of mvs changeselector.
	  * @param None
	  * @return None
	  */	
	public void status(){
		m_mvsCSMediator.queryStatus();
	}
	
}
