/*
 * Mail alert settings of a model, including the cap on alerts per email and threshold and trigger
 * levels given as strings; recipients can be read as a list or one at a time by index.
 */
package norrabex.meta2.model.generated;

import java.util.List;

public interface EmailInfo
{

    public abstract String getSmtpHost();

    public abstract String getSubject();

    public abstract String getSenderAddress();

    public abstract int getMaxAlertsPerEmail();

    public abstract String getThresholdLevel();

    public abstract String getTriggerLevel();

    public abstract List<String> getRecipients();

    public abstract String getRecipients(int aIndex);

}
