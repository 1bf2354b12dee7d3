package norrabex.oe.applier.base;

/**
 * The object is used as information exchanger between an opcode
 * and a Before and/or After segment logic  
 */
public class BAExchangeArea
{
    /**
     * Set publicly but read and reset only within this package. It stays set until reset() is
     * called.
     */
    private boolean m_bFinalSegmentStatsAvail   = false;

    public void setFinalSegmentStatsAvailable()
    {
        m_bFinalSegmentStatsAvail = true;
    }
    
    boolean isFinalSegmentStatsAvailable()
    {
        return m_bFinalSegmentStatsAvail;
    }
    
    void reset()
    {
        m_bFinalSegmentStatsAvail = false;
    }
}
