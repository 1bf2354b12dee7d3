/*
 * Keeps a two-level map from input channel ids to the output channel ids coupled to them, with an
 * enabled flag on every channel. coupleChannels creates channels on first use, already enabled,
 * and moves an output under a new input when needed. Enabling an input enables all its outputs,
 * and enabling an output enables its input. Disabling or terminating an output disables its input
 * only when no enabled output remains. Both lists are plain ArrayLists searched linearly by id,
 * and nothing here synchronizes access.
 */
package norrabex.oe.support;

import java.util.ArrayList;

/**
 * The class <B>ChannelBridge</B> allows <B>coupling</B> of input channels with
 * output channels. The concept of <I>channel</I> used by this class is different
 * from the usual concept of data flow channel. A channel, in this context, identifies
 * a data flow uniquely by means of channel id. <br>
 * <br>
 * There are two types of channels: input and output. One input channel may have many
 * outoput channels <i>coupled</i> to it. When input channel is enabled, all its
 * coupled output channels are enabled. However this does not hold for disabling
 * an output channel. When an output channel is disabled, all its siblings remain
 * enabled. When all output channels are disabled, the input channel is disabled.
 *
 */
public class ChannelBridge
{

    /**
     * This class is used by <B>ChannelBridge</B> object to track states of
     * input and output channels including their relationship.
     *
     */
    static class ChannelElement {
        String m_sChannelId;
        boolean m_bEnabled;
        /**
         * The input that owns this output. It is null for input elements and is set only by
         * addChild.
         */
        ChannelElement m_parent;
        /**
         * Outputs coupled to an input; it stays empty for output elements and is never null.
         */
        ArrayList<ChannelElement> m_children;

        ChannelElement(String sChannelId, boolean bEnabled) {
            m_sChannelId = sChannelId;
            m_bEnabled = bEnabled;
            m_children = new ArrayList<ChannelElement>(10);
        }

        /**
         * Duplicates are detected by id, not identity; an id already present is neither added
         * again nor re-parented.
         */
        void addChild(ChannelElement child) {
            if (locateChild(child) < 0) {
                m_children.add(child);
                child.m_parent = this;
            }
        }

        /**
         * Removes the child with the same id but leaves its m_parent untouched. In coupleChannels,
         * addChild resets it right afterwards.
         */
        void removeChild(ChannelElement child) {
            int nIndex = locateChild(child);
            if (nIndex >= 0) {
                m_children.remove(nIndex);
            }
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return m_sChannelId + (m_bEnabled ? " (Enabled)" : " (Disabled)");
        }

        /**
         * Linear search by id; returns -1 when absent.
         */
        private int locateChild(ChannelElement child) {
            int nIndex = -1;
            int nCount = m_children.size();
            for (int i = 0; i < nCount; i++) {
                ChannelElement currChild = m_children.get(i);
                if (currChild.m_sChannelId.equals(child.m_sChannelId)) {
                    nIndex = i;
                    break;
                }
            }

            return nIndex;
        }
    }

    /**
     * Each id appears at most once per list, because addChannel reuses an existing entry.
     */
    private ArrayList<ChannelElement> m_inChannels = new ArrayList<ChannelElement>();
    private ArrayList<ChannelElement> m_outChannels = new ArrayList<ChannelElement>();

    /**
     * Couple input and output channels. Channels are added if not already in
     * existence.
     *
     * @param sInChannelId
     *            Input channel id
     * @param sOutChannelId
     *            Output channel id
     * @return TRUE if channel bridge is established
     */
    public boolean coupleChannels(String sInChannelId, String sOutChannelId) {
        // A null id makes addChannel return null, so false is returned. A known id reuses its
        // element along with its current enabled state.
        ChannelElement inElement = addChannel(m_inChannels, sInChannelId);
        if (inElement == null) {
            return false;
        }

        // With a null output id, the input created just above stays registered even though false
        // is returned.
        ChannelElement outElement = addChannel(m_outChannels, sOutChannelId);
        if (outElement == null)
            return false;

        // Couple input and output channels if not already
        if (outElement.m_parent != inElement) {
            // An output belongs to at most one input, so coupling it elsewhere first detaches it
            // from the old input. For example, coupling O to A and then to B leaves A without O,
            // and A keeps its enabled flag even with no children left.
            if (outElement.m_parent != null)
                outElement.m_parent.removeChild(outElement);
            inElement.addChild(outElement);
        }

        // Also true when the pair was already coupled, in which case nothing changes.
        return true;
    }

    /**
     * Enable input channel and all its output channel sibligs (including its
     * newly coupled ones)
     *
     * @param sInChannelId
     *            Input channel id
     */
    public void enableInChannel(String sInChannelId) {
        // Unknown input ids are ignored.
        ChannelElement inElement = locateChannel(m_inChannels, sInChannelId);
        if (inElement == null)
            return;

        // Every coupled output is enabled, including outputs that were disabled earlier.
        inElement.m_bEnabled = true;
        int nNumOutChannels = inElement.m_children.size();
        for (int i = 0; i < nNumOutChannels; i++) {
            ChannelElement currOutElement = inElement.m_children.get(i);
            currOutElement.m_bEnabled = true;
        }
    }

    /**
     * Enable a certain output channel and its parent (i.e. input channel) as well.
     *
     * @param sOutChannelId
     *            Output channel id
     * @return Input channel id. Return NULL if channel bridge not found or
     *         output channel already enabled
     */
    public String enableOutChannel(String sOutChannelId) {
        ChannelElement outElement = locateChannel(m_outChannels, sOutChannelId);
        if (outElement == null)
            return null;
        // Null is returned for an output that is already enabled, so callers react only to a real
        // change.
        if (outElement.m_bEnabled)
            return null;
        outElement.m_bEnabled = true;

        // Every registered output has a parent, because outputs are created only in
        // coupleChannels, which always couples them.
        ChannelElement inElement = outElement.m_parent;
        if (inElement != null) {
            inElement.m_bEnabled = true;
            return inElement.m_sChannelId;
        }

        return null;
    }

    /**
     * Disable an output channel. If the last enabled output channel is removed
     * then the parent input channel is disabled accordingly.
     *
     * @param sOutChannelId
     *            Output channel id
     */
    public void disableOutChannel(String sOutChannelId) {
        ChannelElement outElement = locateChannel(m_outChannels, sOutChannelId);
        if (outElement == null)
            return;
        outElement.m_bEnabled = false;

        ChannelElement inElement = outElement.m_parent;
        // m_children is set in the constructor and never cleared, so this guard only stops on a
        // missing parent.
        if (inElement == null || inElement.m_children == null)
            return;

        // Check if this is the last output channel
        int nNumOutChannels = inElement.m_children.size();
        // Any sibling still enabled keeps the input enabled. For example, with O1 enabled,
        // disabling O2 leaves the input enabled; disabling O1 afterwards disables it.
        for (int i = 0; i < nNumOutChannels; i++) {
            ChannelElement currOutElement = inElement.m_children.get(i);
            if (currOutElement.m_bEnabled) {
                inElement.m_bEnabled = true;
                return;
            }
        }
        inElement.m_bEnabled = false;
    }

    /**
     * Remove output channel from list of active channels. The parent input
     * channel enable state is adjusted accordingly based on presence of output
     * channels.
     *
     * @param sOutChannelId
     *            Target channel id
     * @return Input channel id if channel mapping state changes. Return NULL
     *         if state does not change or pre-condition is not satisfied (e.g.
     *         channel not found)
     */
    public String terminateOutChannel(String sOutChannelId) {
        // Unknown output ids return null and change nothing.
        ChannelElement outElement = locateChannel(m_outChannels, sOutChannelId);
        if (outElement == null)
            return null;
        outElement.m_bEnabled = false;

        ChannelElement inElement = outElement.m_parent;
        // inElement is never null here, because every registered output was coupled by
        // coupleChannels.
        String sInChannelId = inElement.m_sChannelId;
        // Remembered so the result can report whether the input's state changed.
        boolean bPrevInChannelState = inElement.m_bEnabled;

        inElement.removeChild(outElement);
        // ChannelElement does not override equals, so this removes this exact element.
        m_outChannels.remove(outElement);
        // When its last output goes, the input is dropped too, and its id is returned without its
        // enabled flag being recomputed.
        if (inElement.m_children.size() == 0) {
            int nIndex = m_inChannels.indexOf(inElement);
            if (nIndex >= 0) {
                m_inChannels.remove(nIndex);
            }

            return sInChannelId;
        }

        // Check if state changes
        int nNumOutChannels = inElement.m_children.size();
        // The input state is recomputed from the remaining outputs. Example: the input is enabled,
        // O1 is being terminated and O2 is disabled, so the input becomes disabled and its id is
        // returned. If O2 were enabled, nothing would change and null would be returned.
        inElement.m_bEnabled = false;
        for (int i = 0; i < nNumOutChannels; i++) {
            ChannelElement currOutElement = inElement.m_children.get(i);
            if (currOutElement.m_bEnabled) {
                inElement.m_bEnabled = true;
                break;
            }
        }
        if (inElement.m_bEnabled == bPrevInChannelState)
            return null;

        return sInChannelId;
    }

    /**
     * @param sOutChannelId
     *            Output channel id
     * @return TRUE if output channel is enabled
     */
    public boolean isOutChannelEnabled(String sOutChannelId) {
        ChannelElement outElement = locateChannel(m_outChannels, sOutChannelId);
        if (outElement == null)
            return false;
        return outElement.m_bEnabled;
    }

    /**
     * @param sInChannelId
     *            Input channel id
     * @return TRUE if input channel is enabled
     */
    public boolean isInChannelEnabled(String sInChannelId) {
        ChannelElement inElement = locateChannel(m_inChannels, sInChannelId);
        if (inElement == null)
            return false;
        return inElement.m_bEnabled;
    }

    /**
     * @param sInChannelId
     *            Input channel id
     * @return TRUE if input channel is present
     */
    public boolean isInChannelPresent(String sInChannelId) {
        return (locateChannel(m_inChannels, sInChannelId) != null);
    }

    /**
     * @param sOutChannelId
     *            Output channel id
     * @return TRUE if output channel is present
     */
    public boolean isOutChannelPresent(String sOutChannelId) {
        return (locateChannel(m_outChannels, sOutChannelId) != null);
    }

    /**
     * Find the input channel coupled to a certain output channel.
     *
     * @param sOutChannelId
     *            Output channel id
     * @return Input channel id. Return NULL if input channel not found.
     */
    public String getInChannelId(String sOutChannelId) {
        ChannelElement outElement = locateChannel(m_outChannels, sOutChannelId);
        if (outElement == null)
            return null;

        ChannelElement inElement = outElement.m_parent;
        return (inElement == null) ? null : inElement.m_sChannelId;
    }

    /**
     * @return All registered input channel ids
     */
    public String[] getAllInChannelIds() {
        // Ids come back in the order the channels were first added.
        int nCount = m_inChannels.size();
        String[] sChannelIds = new String[nCount];
        for (int i = 0; i < nCount; i++) {
            sChannelIds[i] = m_inChannels.get(i).m_sChannelId;
        }

        return sChannelIds;
    }

    /**
     * Get the output channel ids coupled to a certain input channel.
     *
     * @param sInChannelId
     *            Input channel id
     * @return Output channel ids
     */
    public String[] getOutChannelIds(String sInChannelId) {
        // An unknown input gives an empty array, never null.
        ChannelElement inElement = locateChannel(m_inChannels, sInChannelId);
        if (inElement == null)
            return new String[0];

        int nCount = inElement.m_children.size();
        String[] sChannelIds = new String[nCount];
        for (int i = 0; i < nCount; i++) {
            ChannelElement outElement = inElement.m_children.get(i);
            sChannelIds[i] = outElement.m_sChannelId;
        }

        return sChannelIds;
    }

    /**
     * @return Registered output channel ids
     */
    public String[] getAllOutChannelIds() {
        int nCount = m_outChannels.size();
        String[] sChannelIds = new String[nCount];
        for (int i = 0; i < nCount; i++) {
            sChannelIds[i] = m_outChannels.get(i).m_sChannelId;
        }

        return sChannelIds;
    }

    /**
     * @return true if bridge contains enabled input channels. In other words,
     *         <B>isAnyInChannelEnabled()</B>, it should return FALSE if there
     *         are no channels registered in this bridge.
     */
    public boolean containsEnabledInChannels() {
        // An empty bridge gives false.
        boolean bActiveInChannels = false;
        for (ChannelElement inElement : m_inChannels) {
            if (inElement != null && inElement.m_bEnabled) {
                bActiveInChannels = true;
                break;
            }
        }

        return bActiveInChannels;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists both channel sets through ChannelElement.toString, then one line per input with
        // its coupled outputs, e.g. A --> O1, O2.
        StringBuilder buffer = new StringBuilder(256);
        buffer.append("Input channels: ").append(m_inChannels).append('\n');
        buffer.append("Output channels: ").append(m_outChannels).append('\n');
        buffer.append("Channel Mapping:\n");

        for (ChannelElement current : m_inChannels) {
            buffer.append(current.m_sChannelId).append(" --> ");
            if (current.m_children != null) {
                int nNumOutElements = current.m_children.size();
                for (int j = 0; j < nNumOutElements; j++) {
                     ChannelElement outElement = current.m_children.get(j);
                     if (j > 0)
                         buffer.append(", ");
                     if (outElement != null)
                         buffer.append(outElement.m_sChannelId);
                }
            }
            buffer.append('\n');
        }

        return buffer.toString();
    }

    /**
     * A known id returns its existing element, so re-adding a channel keeps its current enabled
     * state; new channels start enabled.
     */
    private ChannelElement addChannel(ArrayList<ChannelElement> channelList, String sChannelId) {
        if (sChannelId == null)
            return null;

        ChannelElement element = locateChannel(channelList, sChannelId);
        if (element != null)
            return element;

        element = new ChannelElement(sChannelId, true);
        channelList.add(element);

        return element;
    }

    /**
     * Compares with equals on the stored id. A null argument finds nothing, since addChannel never
     * stores a null id.
     */
    private static ChannelElement locateChannel(ArrayList<ChannelElement> channelList, String sChannelId) {
        for (ChannelElement current : channelList) {
            if (current.m_sChannelId.equals(sChannelId)) {
                return current;
            }
        }

        return null;
    }

}
