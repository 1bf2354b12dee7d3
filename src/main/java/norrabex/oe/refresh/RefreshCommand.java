/*
 * Defines the string names of refresh steps: begin, three stages, end, rollback and version-only.
 */
package norrabex.oe.refresh;

public class RefreshCommand
{
	public static final String STR_BEGIN = "begin";
	public static final String STR_STAGE1 = "stage1";
	public static final String STR_STAGE2 = "stage2";
	public static final String STR_STAGE3 = "stage3";
	public static final String STR_END = "end";
	
	public static final String STR_ROLLBACK = "rollback";
	
	public static final String STR_VERSION_ONLY = "versiononly";
	
}
