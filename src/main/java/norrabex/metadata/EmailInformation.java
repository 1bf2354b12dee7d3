/*
 * Holds the settings for alert emails: recipients, sender, SMTP host, subject, the number of
 * alerts per message, a timeout, and two log4j levels. The full constructor joins the recipient
 * array into one comma-separated string and parses the level names into Level objects. Only the
 * joined string, the other scalars and the level names are externalized, and readExternal parses
 * the levels again from those names.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.logging.log4j.Level;

public class EmailInformation implements Externalizable {
    /**
     * Raw recipient list, set only by the full constructor and never externalized, so it is null
     * after the no-arg constructor or readExternal.
     */
    private String[] m_sToEmail;

    /**
     * Comma-joined recipients; it starts empty from the no-arg constructor.
     */
    private String m_sRecipientsAddress;

    private String m_sFromEmail;

    private String m_sSmtpHost;

    private String m_sSubject;

    private int m_nMaxAlertsPerMessage;

    private int m_nMessageTimeOut;
    
    /**
     * Default level names, used when the constructor receives null for a level.
     */
    private String m_sTriggerLevel = "ERROR";

    private String m_sThresholdLevel = "INFO";
    
    /**
     * Parsed from the matching name field; null after the no-arg constructor until readExternal
     * runs.
     */
    private Level m_triggerLevel;
    
    private Level m_thresholdLevel;

    static final long serialVersionUID = 5728499412698948459L;

    public EmailInformation() {
        m_sRecipientsAddress = "";
    }

    /**
     * sToEmailArr must be non-null, because its length is read to build the joined address.
     */
    public EmailInformation(String[] sToEmailArr, String sFromEmail, String sSmtpHost, String sSubject,
            int nMaxAlertsPerMessage, int nMessageTimeOut, String sTriggerLevel, String sThresholdLevel) {
        m_sToEmail = sToEmailArr;
        m_sFromEmail = sFromEmail;
        m_sSmtpHost = sSmtpHost;
        m_sSubject = sSubject;
        m_nMaxAlertsPerMessage = nMaxAlertsPerMessage;
        m_nMessageTimeOut = nMessageTimeOut;
        if (sTriggerLevel != null){
            m_sTriggerLevel = sTriggerLevel;
        }
        // Level.toLevel returns the given default for an unknown name, so "WARN" gives WARN and
        // "bogus" gives ERROR.
        m_triggerLevel = Level.toLevel(m_sTriggerLevel, Level.ERROR);
        if (sThresholdLevel != null){
            m_sThresholdLevel = sThresholdLevel;
        }
        m_thresholdLevel = Level.toLevel(m_sThresholdLevel, Level.INFO);

        m_sRecipientsAddress = "";
        // Puts a comma only between entries, so {"a@x","b@x"} gives "a@x,b@x", and an empty array
        // gives "".
        for (int ni = 0; ni < m_sToEmail.length; ni++) {
            m_sRecipientsAddress += m_sToEmail[ni];
            if (ni < (m_sToEmail.length - 1))
                m_sRecipientsAddress += ",";
        }
    }

    public Level getTriggerLevel(){
        return m_triggerLevel;
    }
    
    public Level getThresholdLevel(){
        return m_thresholdLevel;
    }
    
    public String getRecipientAddress() {
        return m_sRecipientsAddress;
    }

    public String getSendersAddress() {
        return m_sFromEmail;
    }

    public String getSmtpHost() {
        return m_sSmtpHost;
    }

    public String getSubject() {
        return m_sSubject;
    }

    public int getMaxAlertsPerMessage() {
        return m_nMaxAlertsPerMessage;
    }

    public int getTimeOut() {
        return m_nMessageTimeOut;
    }

    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
        writeOut.writeObject(m_sRecipientsAddress);
        writeOut.writeObject(m_sFromEmail);
        writeOut.writeObject(m_sSmtpHost);
        writeOut.writeObject(m_sSubject);
        writeOut.writeInt(m_nMaxAlertsPerMessage);
        writeOut.writeInt(m_nMessageTimeOut);
        // Threshold is written before trigger, and readExternal must keep that order.
        writeOut.writeObject(m_sThresholdLevel);
        writeOut.writeObject(m_sTriggerLevel);
    }

    @Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException {
        m_sRecipientsAddress = (String) readIn.readObject();
        m_sFromEmail = (String) readIn.readObject();
        m_sSmtpHost = (String) readIn.readObject();
        m_sSubject = (String) readIn.readObject();
        m_nMaxAlertsPerMessage = readIn.readInt();
        m_nMessageTimeOut = readIn.readInt();
        m_sThresholdLevel = (String)readIn.readObject();
        m_sTriggerLevel = (String)readIn.readObject();
        // Only the names were stored, so the Level objects are derived again here with the same
        // defaults the constructor uses.
        m_thresholdLevel = Level.toLevel(m_sThresholdLevel, Level.INFO);
        m_triggerLevel = Level.toLevel(m_sTriggerLevel, Level.ERROR);
        
    }

    @Override
    public String toString() {
        StringBuffer tempBuffer = new StringBuffer(512);
        tempBuffer.append("\nEmail information class");
        tempBuffer.append("\nTo: " + getRecipientAddress());
        tempBuffer.append("\nFrom: " + getSendersAddress());
        tempBuffer.append("\nSMTP Host: " + m_sSmtpHost);
        tempBuffer.append("\nSubject: " + m_sSubject);
        tempBuffer.append("\nMax Alerts per message: " + m_nMaxAlertsPerMessage);
        tempBuffer.append("\nTime out in sec: " + m_nMessageTimeOut);
        // The levels are null on an instance built with the no-arg constructor that has not been
        // read, so they are shown only when set.
        if (m_thresholdLevel != null){
            tempBuffer.append("\nThreshold Level: " + m_thresholdLevel.toString());
        }
        if (m_triggerLevel != null){
            tempBuffer.append("\nTrigger Level: " + m_triggerLevel.toString());
        }        
        return tempBuffer.toString();
    }
}
