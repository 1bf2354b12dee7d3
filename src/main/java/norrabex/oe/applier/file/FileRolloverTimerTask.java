package norrabex.oe.applier.file;

import java.util.TimerTask;

/**
 * Runs on a Timer thread and only flags the logical file, so setTimeLimitReached is called
 * concurrently with the writing thread.
 */
public class FileRolloverTimerTask extends TimerTask {

  private final LogicalFile m_logicalFile;

  /**
   * Constructor sets all final members from construction arguments
   *
   * @param logicalFile
   */
  public FileRolloverTimerTask(final LogicalFile logicalFile) {
    super();
    m_logicalFile = logicalFile;
  }

  /**
   *
   * @see java.util.TimerTask#run()
   */
  public void run() {
    // Now update the logical file and these changes will be picked
    // up by the thread producing the data stream.
    m_logicalFile.setTimeLimitReached();
  }
}
