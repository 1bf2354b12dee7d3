/*
 * Names the optional second segment of a kernel key; the base key 'kernel.' makes
 * COMMON.getPropertyKey() return 'kernel.common'.
 */
package norrabex.configuration;

public enum CategoryType 
implements KeyTypeIf<CategoryType>
{
		COMMON("common"),
		SOURCE("source"),
		TARGET("target"),
		UNKNOWN("unknown");
		
		private String m_sCategoryType;
		
		CategoryType(String categoryType)
		{
			m_sCategoryType = categoryType;
		}
	
		@Override
		public String getText() {
			return m_sCategoryType;
		}

		
		@Override
		public String getBaseKey() 
		{
			return ApplicationType.KERNEL.getText() + ".";
		}
}
