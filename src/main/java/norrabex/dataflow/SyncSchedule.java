/*
 * Adds one flag, reported by canContinue, to a Schedule built from start, stop, duration and
 * repeat strings. The flag is serialized after the parent's state, so writeExternal and
 * readExternal must keep that order.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SyncSchedule extends Schedule implements Externalizable
{

    private boolean m_bContinue;


    /**
     * Externalizable deserialization uses this public no-arg constructor before calling
     * readExternal.
     */
    public SyncSchedule()
    {}


    public SyncSchedule(String sStartTime,
                        String sStopTime,
                        String sRequestDuration,
                        String sRequestDurationUnits,
                        String sRepeatInterval,
                        String sRepeatIntervalUnits,
                        boolean bContinue)
                        throws IllegalArgumentException
    {
        // The declared IllegalArgumentException can only come from the Schedule constructor, since
        // the rest is a plain assignment.
        super(sStartTime, sStopTime, sRequestDuration, sRequestDurationUnits, sRepeatInterval, sRepeatIntervalUnits);
        m_bContinue = bContinue;
    }


    public boolean canContinue()
    {
        return m_bContinue;
    }


    ///////// OVERRIDE METHODS:
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        super.writeExternal(writeOut);
        // Written last, after the parent state; readExternal reads it at the same position.
        writeOut.writeBoolean(m_bContinue);
    }


    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        super.readExternal(readIn);
        m_bContinue = readIn.readBoolean();
    }


    public String toString()
    {
        //Get parent string
        StringBuffer sbDisplay = new StringBuffer("\n");
        sbDisplay.append(super.toString());
        sbDisplay.append("Can continue: " + m_bContinue);
        return(sbDisplay.toString());
    }

    // Serial version ID
    static final long serialVersionUID = 7037898280702325721L;

}
