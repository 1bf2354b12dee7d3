/*
 * Shows a splash image centred on the screen for about one second while the constructing thread
 * waits, then hides and disposes of the window. The image is loaded from the class path using the
 * resource name from the message bundle, and its size sets the window bounds.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JWindow;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * <p>Title:       MISC Helper Class for MONCON</p>
 * <p>Description: This class show a splash for MONCON at startup</p>
 *
*/
public class MonConSplashWindow extends JWindow {

  private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  private final static OmniLogger LOG = OmniLogger.getOmniLogger(MonConSplashWindow.class);
  private final static Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

  private Image mSplashImage;
  private int mImgWidth;
  private int mImgHeight;


  public MonConSplashWindow(Frame f) {
    super(f);
    loadImage();
    this.setVisible(true);

    try {
      // Sleeps on the calling thread, so whoever constructs the window is held up for this second;
      // an interrupt only cuts the wait short and is logged.
      Thread.sleep(1000);
    }
    catch (InterruptedException e) {
      LOG.error(e.toString(), e);
    }
    this.setVisible(false);

    this.dispose();


  }

//---------------
// Private Methods
//---------------

/**
 * Load the splash image from the jar file.
 *
 *
 */
  private void loadImage() {
    final MediaTracker tracker = new MediaTracker(this);
    // get the image from the jar file
    mSplashImage = TOOLKIT.createImage(
        MonConSplashWindow.class.getClassLoader().getResource(omniMessages.brandSplashscrIcon()));
    tracker.addImage(mSplashImage, 0);
    // Waiting for the image to finish loading lets getWidth and getHeight below return real sizes
    // instead of -1.
    try { tracker.waitForAll(); }
    catch (Exception e) { LOG.error(e.toString(),e); }
    mImgWidth  = mSplashImage.getWidth(this);
    mImgHeight = mSplashImage.getHeight(this);
    final Dimension screenSize = TOOLKIT.getScreenSize();
    // Centres the window: on a 1920 by 1080 screen a 400 by 300 image gives x = 760 and y = 390.
    final int x = (screenSize.width  - mImgWidth)  / 2;
    final int y = (screenSize.height - mImgHeight) / 2;

    setBounds(x, y, mImgWidth, mImgHeight);
  }




public void paint(Graphics aGraphics)
{
  aGraphics.drawImage(mSplashImage, 0, 0, mImgWidth, mImgHeight, this);
}



} // EOC
