package norrabex.install.kernel;

import java.util.Observable;
import java.util.Observer;

/**
 * 
 * This class is responsible for the display of 
 * messages generated
 * 
 */

public class DisplayOutputController  implements Observer  
{
	/**
	 *
	 * This method is called by classes in the install package
	 * when there is a message to be displayed
	 */	
	public void update( Observable observable, Object arg )
	{
		// Arguments that are not TextAlert objects are ignored; alert text goes to standard
		// output.
		if ( arg instanceof TextAlert )
		{
			System.out.println( ((TextAlert)arg).getText() );
		}
  	}
}
