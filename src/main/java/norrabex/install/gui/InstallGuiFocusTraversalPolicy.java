package norrabex.install.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JLabel;

/**
 * Base policy for cycling focus between two panels. Traversal stays inside getCurrentContainer(),
 * skips JLabels and disabled or hidden components, and moves to the next or previous container's
 * policy at either end. Subclasses supply the three containers.
 */
public abstract class InstallGuiFocusTraversalPolicy extends FocusTraversalPolicy
{		
	/**
	 * Scans from the end, ignoring trailing labels. If the first non-label found is unusable, it
	 * searches further back.
	 */
	public Component getLastComponent(Container focusCycleRoot) {
		Component [] 	   components = getCurrentContainer().getComponents();
		
		for( int n = (components.length-1); n >= 0; n-- )
		{
			// Take off the focus from any label
			if( components[n] instanceof JLabel )
				continue;

			if( n < 0 )
				return getDefaultComponent( focusCycleRoot );					
			else
			{						                            
                if( components[n].isEnabled() && components[n].isVisible() )
                	return components[n];
                else
                {
                	for( int f = n; f >= 0; f-- )
                	{
                		if( isFocusTarget(components[f]) )
                			return components[f];						
                	}
                	// If there is no visible and enabled component,
                	// returns the default component
                	return getDefaultComponent( focusCycleRoot );
                }
			}
		}
		// Reached when the container is empty or holds only labels.
		return getDefaultComponent( focusCycleRoot );
	}

	/**
	 * Mirror of getLastComponent, scanning forward from the first non-label.
	 */
	public Component getFirstComponent(Container focusCycleRoot) {
		Component [] 	   components = getCurrentContainer().getComponents();
		for( int n = 0; n < components.length; n++ )
		{
			// Take off the focus from any label
			if( components[n] instanceof JLabel )
				continue;
						
			if ( (n == components.length) )
				return getDefaultComponent( focusCycleRoot );					
			else
			{						                            
                if( components[n].isEnabled() && components[n].isVisible() )
                   	return components[n];
                else
                {
                	for( int f = n; f != components.length ; f++ )
                	{
                		if( isFocusTarget(components[f]) )
                			return components[f];						
                	}
                	// If there is no visible and enabled component,
                	// returns the default component
                	return getDefaultComponent( focusCycleRoot );
                }
			}
		}		
		// Reached when the container is empty or holds only labels.
		return getDefaultComponent( focusCycleRoot );
	}

	/**
	 * Labels are never matched as the current component.
	 */
	public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
	{						
		// Get current container components
		Component [] 	   components = getCurrentContainer().getComponents();		
		
		for( int n = 0; n < components.length ; n++ )
        {        	
			// Check if we have to bring the focus to the 
			// next panel       	
			if( aComponent.equals(components[n]) && !(components[n] instanceof JLabel) )
			{        		        			        			        				
				// Leaving the last component hands focus to the other panel's first component.
				// Example: Tab from the target box goes to Back.
				if( (n+1) == components.length )
				{
					// At this point, we reach the last component of the current container
					getNextContainer().setFocusCycleRoot( true );    
					Container nextContainer  = getNextContainer();
					return nextContainer.getFocusTraversalPolicy().getFirstComponent( nextContainer );					
				}
				else  
				{
				    //
	            	// Changes the focus to the next visible component into the same
	            	// container. If this last component under the current focused one, then
	            	// this will bring the focus to the next panel.
	            	// 
	                if( isFocusTarget(components[n+1]) )
	                        return components[n+1];
	                else
	                {
	                	// Skips disabled or hidden components, such as a disabled target box. If
	                	// none are left, focus moves to the next panel.
	                	for( int f = n+1; f != components.length ; f++ )
	                	{
	                		if( isFocusTarget(components[f]) )
	                			return components[f];						
	                	}
	                	// At this point, we reach the last component of the current container
	                	// If there is no visible and enabled component, returns
	                	// the first component of the next container
	                	getNextContainer().setFocusCycleRoot( true );    
	                	return getNextContainer().getFocusTraversalPolicy().getFirstComponent( getNextContainer() );
	                }
				}
			}
        }
		// If aComponent is not in the current container, focus restarts at its first usable
		// component.
		return getCurrentContainer().getFocusTraversalPolicy().getFirstComponent( getCurrentContainer() );
	}

	/**
	 * Mirror of getComponentAfter. Example: Shift+Tab from the kernel box goes to the other
	 * panel's last component, Cancel.
	 */
	public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
	{				
        //
    	// Get current container components
        //
    	Component [] 	   components = getCurrentContainer().getComponents();
        for( int n = (components.length-1); n >= 0; n-- )
        {        	                    
			//
			// Check if we have to bring the focus to the 
			// previous panel
			//
			if( aComponent.equals(components[n]) )
			{
				//
				// If this is the first component of the current container, then 
				// returns the last component of the previous container
				//
				if( (n-1) < 0 )
				{
					// Made a focus cycle root so its policy takes over, as in getComponentAfter.
					getPrevContainer().setFocusCycleRoot( true );    
					return getPrevContainer().getFocusTraversalPolicy().getLastComponent( getPrevContainer() );
				}							
				else
				{
					//
	            	// Changes the focus to the previous visible component into the same
	            	// container. If there is none before the current focused one, then
	            	// this will bring the focus to the previous panel.
	            	// 
	                if( isFocusTarget(components[n-1]) )
	                        return components[n-1];
	                else
	                {
	                	// Labels and unusable components are skipped going backward. If none
	                	// remain, focus moves to the previous panel's last component.
	                	for( int f = n-1; f >= 0; f-- )
	                	{
	                		if( isFocusTarget(components[f]) )
	                			return components[f];						
	                	}
	                	// At this point, we reach the first component of the current container
	                	// If there is no visible and enabled component, returns
	                	// the last component of the previous container
	                	getPrevContainer().setFocusCycleRoot( true );    
	                	return getPrevContainer().getFocusTraversalPolicy().getLastComponent( getPrevContainer() );
	                }
				}
			}
        }				
        // If aComponent is not in the current container, focus restarts at its last usable
        // component.
        return getCurrentContainer().getFocusTraversalPolicy().getLastComponent( getCurrentContainer() );
	}
	
	//
	// A component that can take the focus: visible, enabled and not a label.
	//
	private static boolean isFocusTarget( Component c )
	{
		return c.isVisible() && c.isEnabled() && !(c instanceof JLabel);
	}
	
	//
	// Get the next container of components that we will 
	// traversal using the the focus policy
	//
	public abstract Container getNextContainer();
	
	//
	// Get the previous container of components that we will 
	// traversal using the the focus policy
	//
	public abstract Container getPrevContainer();
	
	//
	// Get the current container of components that we will 
	// traversal using the the focus policy
	//
	public abstract Container getCurrentContainer();	
}
