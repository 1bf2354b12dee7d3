/*
 * Declares the archive1 section prefix, the template and platform names that section may list, and
 * accessors that return them either as sets or as raw strings.
 */
package norrabex.security;

import java.util.HashSet;

public interface Archive1SectionIF {

	public static final String ARCHIVE1_PREFIX = "archive1";
	public static final String TEMPLATE_PRMS = "PRMS";
	public static final String TEMPLATE_ERPLX = "ERP/LX";

	public static final String PLATFORM_WIN = "Windows";
	public static final String PLATFORM_ISERIES = "iSeries";
	public static final String PLATFORM_UNIX = "Unix";

	public HashSet<String> getTemplates();

	public HashSet<String> getPlatforms();

	public String getTemplateStr();

	public String getPlatformStr();
}
