/*
 * Adapts a file high-water-mark meter to the apply-connection protocol. Open and close track an
 * open flag and tell observers of the new state, but only close acts on the meter.
 */
package norrabex.oe.applier.base;

/**
 * Apply connection of a file high-water-mark meter. The meter keeps its files open from its
 * construction, so open only marks the connection open; close closes the meter.
 */
public final class FileHwmMeterApplyConnection extends ApplyConnection
{
   private final FileHwmMeter m_hwmMeter;
   private boolean m_bOpen;

   /**
    * Create file hwm meter apply connection
    */
   public FileHwmMeterApplyConnection( FileHwmMeter hwmMeter )
   {
      m_bOpen = false;
      m_hwmMeter = hwmMeter;
   }

   /** {@inheritDoc} */
   @Override
   public boolean isOpen()
   {
      return m_bOpen;
   }

   /** {@inheritDoc} */
   @Override
   public boolean open()
   {
      // Open always succeeds and returns true; it does not reopen a meter that an earlier close
      // has closed.
      m_bOpen = true;
      this.setChanged();
      this.notifyObservers(STATE_OPEN);
      return m_bOpen;
   }

   /** {@inheritDoc} */
   @Override
   public void close()
   {
      // The meter is closed before the flag is cleared and observers are told, so observers see
      // STATE_CLOSED only after the meter's files are closed.
      m_hwmMeter.close();
      m_bOpen = false;
      this.setChanged();
      this.notifyObservers(STATE_CLOSED);
   }
}
