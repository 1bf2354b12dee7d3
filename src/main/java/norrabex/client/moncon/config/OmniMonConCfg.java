/*
 * Abstract base for one configuration option, holding its key string; subclasses supply defaults
 * and parse stored values.
 */
package norrabex.client.moncon.config;

public abstract class OmniMonConCfg {

	protected String m_strTypeConfig;

	public OmniMonConCfg(String strConfig) {
		m_strTypeConfig = strConfig;
	}
	public abstract void setDefaults();
	public abstract void parseandAssign(String strValue);

	public String getTypeofConfiguration() {
		return m_strTypeConfig;
	}
}
