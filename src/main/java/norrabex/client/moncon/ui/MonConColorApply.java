/*
 * Every update method has an empty body, so a call to any of them has no effect.
 */
package norrabex.client.moncon.ui;

//-------------------------------------------------------------------------
//                           CLASS MonConColorApply
//-------------------------------------------------------------------------
//  

public class MonConColorApply
{
  public void updateActiveTitleBar() {}

  public void updateInactiveTitleBar() {}


  public void updateMenuBar() {}

  
  public void updateToolTip() {}


  public void updateWindow() {}

  public void updateSelectedText()
  {
  }  
}
