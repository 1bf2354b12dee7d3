/*
 * Combines the request, kernel, message, session and model-refresh alert callbacks into one
 * handler type.
 */
package norrabex.client.generic.api;

public interface AlertIF extends
		AlertRequestIF,
		AlertKernelIF,
		AlertMessageIF,
		AlertSessionIF,
		AlertModelRefreshIF
{
}
