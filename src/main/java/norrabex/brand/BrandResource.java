/*
 * Holds product and company branding strings as public static fields that stay empty until
 * initialize copies each one from the OmniMessages bundle. Callers must run initialize before
 * reading the fields, and calling it again reassigns every field.
 */
package norrabex.brand;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class BrandResource {
	/**
	 * Fetched once when the class is initialized, so every initialize call reads from this same
	 * instance.
	 */
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();  
	
	public static String PRODUCT = "";
	public static String SHORT_NAME = "";
	public static String COMPANY = "";
	public static String COMPANY_ALIAS = "";	
	public static String YEARS = "";	
	public static String COPYRIGHT = "";	
	public static String LOGO_ICON = "";
	public static String SPLASHSCR_ICON = "";
	public static String DIRECTOR = "";
	public static String MONCON = "";
	public static String WEBMONCON = "";	
	public static String CONSOLE = "";
	public static String LISTENER = "";
	public static String KERNEL = "";
	public static String ADDITIONAL_INFO = "";	
	
	private BrandResource() { }
	
	
	public static void initialize(){
		PRODUCT = omniMessages.brandProduct();
		SHORT_NAME = omniMessages.brandShortName();
		COMPANY = omniMessages.brandCompany();
		COMPANY_ALIAS = omniMessages.brandCompanyAlias();
		YEARS = omniMessages.brandYears();
		LOGO_ICON = omniMessages.brandIcon();
		SPLASHSCR_ICON = omniMessages.brandSplashscrIcon();
		DIRECTOR = omniMessages.brandAppDirector();
		MONCON = omniMessages.brandAppMonCon();
		WEBMONCON = omniMessages.brandAppWebMonCon();
		CONSOLE = omniMessages.brandAppConsole();
		LISTENER = omniMessages.brandAppListener();
		KERNEL = omniMessages.brandAppKernel();
		ADDITIONAL_INFO = omniMessages.brandAdditionalInfo();	
		
		Object args[]={COMPANY,YEARS};
		COPYRIGHT = omniMessages.brandCopyRight(args);			
	}

	
}
