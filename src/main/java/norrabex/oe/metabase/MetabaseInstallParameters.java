/*
 * Contract for an install option: flag name, index and a settable value.
 */
package norrabex.oe.metabase;

public interface MetabaseInstallParameters {

	public String getParameter();
	public int getIndex();
	String getParameterValue();
	void setParameterValue(String strParamValue);
}
