package norrabex.client.moncon.ui;

import java.awt.Frame;

import norrabex.msg.OmniLogger;

/**
 * Coordinates the progress display of the model refresh.
 * 
 */
public class MonConRefreshModelCoordinator
{
   public static OmniLogger LOG = 
      OmniLogger.getOmniLogger(MonConRefreshModelCoordinator.class);
   
   /**
    * Progress dialog shown while the model is refreshed.
    */
   private ModelRefreshProgressDlg m_dlgRefreshModelProgress;
   
   //Lock that is used to synchronize updates to this.
   private Object m_objDialogDisplayLock = new Object();
   
   /**
    * Sets the progress bar maximum to iHosts while holding the dialog lock. Does nothing while no
    * dialog is held.
    */
   public void updateProgress4NewlyAddedHosts(int iHosts)
   {
      synchronized (m_objDialogDisplayLock)
      {
         if (m_dlgRefreshModelProgress != null)
         {
            m_dlgRefreshModelProgress.setMaxonProgressBar(iHosts);
         }
      }
   }   
   
   /**
    * This method will construct the progress dialog
    * 
    * @param frmMain
    * @param iHosts
    */
   public ModelRefreshProgressDlg constructDialog(Frame frmMain, int iHosts)
   {
      synchronized (m_objDialogDisplayLock)
      {
         m_dlgRefreshModelProgress = new ModelRefreshProgressDlg(frmMain, 
               "Model Update Progress", false, iHosts);
         return m_dlgRefreshModelProgress;
      }
   }
}
