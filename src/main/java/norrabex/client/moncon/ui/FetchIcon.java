/*
 * Turns request and table status objects into integer state codes, and turns those codes into
 * Swing icons and description strings for the monitoring console trees. The state methods read
 * flags from RequestStatus, RequestHostStatus or RequestTableStatus and build a code. The Rep and
 * Sync variants add a capture offset, and a sync phase offset for Sync, to the base copy state.
 * The icon methods switch on a code to pick a key in one shared resource bundle, resolve that
 * key's value as a classpath resource and wrap it in an ImageIcon. All members are static and
 * share only the bundle, which is loaded once when the class initializes. Unmatched codes give an
 * empty ImageIcon, except in getStatIcon, which returns null.
 */
package norrabex.client.moncon.ui;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import norrabex.client.generic.status.RequestHostStatus;
import norrabex.client.generic.status.RequestStatus;
import norrabex.client.generic.status.RequestTableStatus;
import norrabex.meta2.model.MetaConstants;

/**
 * Supplies the icons and state codes used by the monitoring console trees.
 */
public class FetchIcon {
	/**
	 * Loaded once during class initialization and read by every icon method; each key's value is
	 * used as a classpath resource path. If the bundle cannot be found, getBundle throws
	 * MissingResourceException and class initialization fails, so no method here can be used. A
	 * key absent from the bundle makes getString throw MissingResourceException at the call
	 * instead of falling back to an empty icon.
	 */
	private static ResourceBundle m_rbFetchIcon = ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");
	
	/**
	 * This method returns the appropriate icon for the given node state.
	 * @param iState : State to which the icon corresponds.
	 */
	public static Icon getTypeIcon(int iState){
    	// Delegates to the int overload of getIcon, so the same state codes apply and unknown
    	// codes also give an empty icon; the ImageIcon is returned as a plain Icon.
    	return FetchIcon.getIcon(iState);
    }
	
	/**
	 * This method returns the icon for the content server state
	 * @param iState : The state of the content server
	 */
	public static Icon getCSIcon (int iState){
		Icon icnNode = null;
		URL urlImage = null;
		// Only state 0 resolves an image, read from the TREE key; every other state leaves the URL
		// null.
		switch (iState){
			case 0 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("TREE"));
				break;
			default	:
				break;
		}
		// A null URL, from an unmatched state or a resource missing from the classpath, yields an
		// empty ImageIcon instead of null, so callers can render the result without a null check.
		if (urlImage != null)
        	return new ImageIcon (urlImage);
        else
       		return new ImageIcon();
	}
	
	/**
	 * This method returns the icon for a host server, or the default tree leaf icon if the image is missing.
	 */
	public static Icon getServerIcon() {
		Icon icnNode = null;
		URL urlImage = null;
		
		// The SERVER key is always looked up, so a missing key throws MissingResourceException;
		// only a missing image file reaches the fallback below.
		urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SERVER"));
		
		// When getResource finds nothing, the look-and-feel's default tree leaf icon is used, so
		// the server node still shows a standard tree icon; the cast assumes that UIManager entry
		// is an Icon.
		if (urlImage != null){
        	return new ImageIcon(urlImage);
       	}
        else
       		return (Icon) UIManager.get("Tree.leafIcon");
	}
	
	/**
	 * This method returns the appropriate icon 
	 * @param strIcon : Name of the Icon
	 */
	public static ImageIcon getIcon (String strIcon){
        // Looks up the caller's key directly, with no switch and, unlike the other icon methods,
        // no null check before building the ImageIcon, so callers should pass a key whose resource
        // exists on the classpath.
        URL urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString(strIcon));
        return new ImageIcon (urlImage);
	}
	
	/**
	 * This method returns the appropriate icon depending on the state of the node.
	 * @param iState : State to which the icon corresponds.
	 */
	public static ImageIcon getIcon(int iState){
		// Stays null for any code without a case, which leads to the empty ImageIcon at the end of
		// the method.
		URL urlImage = null;
		// Several labels share one key, so host-level and model-level states can show the same
		// image; for example HST_REQ_ACTIVE and MODEL_REQ_ACTIVE both resolve REQUEST_ACTIVE. Java
		// requires distinct case labels, so none of these MonConConstants values may equal each
		// other or any literal code further down.
		switch (iState){
			case MonConConstants.HST_REQ_COMPLETED :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_COMPLETED"));
				break;
			case MonConConstants.HST_REQ_ACTIVE :
			case MonConConstants.MODEL_REQ_ACTIVE :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVE"));
				break;
			case MonConConstants.HST_REQ_INACTIVE :
			case MonConConstants.MODEL_REQ_INACTIVE :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVE"));
				break;
			case MonConConstants.HST_REQ_INACTIVEPROBLEM :
			case MonConConstants.MODEL_REQ_INACTIVE_ERR :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVEERR"));
				break;
			case MonConConstants.HST_REQ_ACTIVEPROBLEM :
			case MonConConstants.MODEL_REQ_ACTIVE_ERR :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVEERR"));
				break;
			case MonConConstants.MODEL_REQ_PARTIALLYACTIVE :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_PARACTIVE"));
				break;
			// Uses the same REQUEST_COMPLETED key as HST_REQ_COMPLETED but through its own case,
			// so the two completed states always show one image.
			case MonConConstants.MODEL_REQ_COMPLETED :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_COMPLETED"));
				break;
			// Codes returned by getRepRequestStateofTable resolve here too; both registration and
			// deregistration failures share the TABLE_REG_FAIL image.
			case MonConConstants.TABLE_REGISTERED :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("TABLE_REG"));
				break;
			case MonConConstants.TABLE_REGISTRATION_FAILED :
			case MonConConstants.TABLE_DEREGISTRATION_FAILED :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("TABLE_REG_FAIL"));
				break;
			case MonConConstants.TABLE_DEREGISTERED :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("TABLE_DEREG"));
				break;
			// From here the labels are literal codes. Each group of labels shares one resource
			// key, so a new code is supported by adding it to the group whose image it should
			// show.
			case 2091 :
			case 3221 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVE_FAILREG"));
				break;
			case 2092 :
			case 3222 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVE_FAILREG"));
				break;
			case 2094 :
			case 3223 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVEERR_FAILREG"));
				break;
			// 2101, 2102 and 2104 with 3231 to 3233 resolve the same FAILREG keys as 2091, 2092
			// and 2094 with 3221 to 3223 above, so both groups show identical images.
			case 2101 :
			case 3231 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVE_FAILREG"));
				break;
			case 2102 :
			case 3232 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVE_FAILREG"));
				break;
			case 2104 :
			case 3233 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVEERR_FAILREG"));
				break;
			case 2081 :
			case 3211 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVE_REG"));
				break;
			case 2082 :
			case 3212 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVE_REG"));
				break;
			case 2083 :
			case 3214 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVEERR_REG"));
				break;
			case 2084 :
			case 3213 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVEERR_REG"));
				break;
			// Each PARREG key here is reached by four labels, two in the 2000s and two in the
			// 3200s.
			case 2086 :
			case 2106 :
			case 3216 :
			case 3236 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVE_PARREG"));
				break;
			case 2087 :
			case 2107 :
			case 3217 :
			case 3237 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVE_PARREG"));
				break;
			case 2088 :
			case 2108 :
			case 3219 :
			case 3239 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVEERR_PARREG"));
				break;
			case 2089 :
			case 2109 :
			case 3218 :
			case 3238 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVEERR_PARREG"));
				break;
			case 2096 :
			case 3226 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVE_DEREG"));
				break;
			case 2097 :
			case 3227 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVE_DEREG"));
				break;
			case 2098 :
			case 3229 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVEERR_DEREG"));
				break;
			case 2099 :
			case 3228 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVEERR_DEREG"));
				break;
			// Only codes in the 3200s reach the PARACT keys; no code in the 2000s maps to them.
			case 3215 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_PARACT_REG"));
				break;
			case 3220 :
			case 3240 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_PARACT_PARREG"));
				break;
			case 3230 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_PARACT_DEREG"));
				break;
			// The SYNC_COPY keys are reached by 12xxx codes and also by some 13xxx and 14xxx
			// codes; for example 13082 and 14212 also pick SYNC_COPY_INACTIVE_CAP_ENABLED.
			case 12081 :
			case 13211 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTIVE_CAP_ENABLED"));
				break;
			case 12082 :
			case 13082 :
			case 13212 :
			case 14212 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTIVE_CAP_ENABLED"));
				break;
			case 12083 :
			case 13214 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTERROR_CAP_ENABLED"));
				break;
			case 12084 :
			case 13213 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTERROR_CAP_ENABLED"));
				break;
			case 12086 :
			case 12106 :
			case 13216 :
			case 13236 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTIVE_CAP_PARENABLED"));
				break;
			case 12087 :
			case 12107 :
			case 13087 :
			case 13107 :
			case 13217 :
			case 13237 :
			case 14217 :
			case 14237 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTIVE_CAP_PARENABLED"));
				break;
			case 12088 :
			case 12108 :
			case 13219 :
			case 13239 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTERROR_CAP_PARENABLED"));
				break;
			case 12089 :
			case 12109 :
			case 13218 :
			case 13238 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTERROR_CAP_PARENABLED"));
				break;
			case 12096 :
			case 13226 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTIVE_CAP_DISABLED"));
				break;
			case 12097 :
			case 13097 :
			case 13227 :
			case 14227 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTIVE_CAP_DISABLED"));
				break;
			case 12098 :
			case 13229 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTERROR_CAP_DISABLED"));
				break;
			case 12099 :
			case 13228 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTERROR_CAP_DISABLED"));
				break;
			// SYNC_CHANGE keys have no inactive, non-error variant; inactive codes in the 13xxx
			// and 14xxx ranges such as 13087 or 14227 resolve to SYNC_COPY_INACTIVE keys above
			// instead.
			case 13081 :
			case 14211 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTIVE_CAP_ENABLED"));
				break;
			case 13083 :
			case 14214 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTERROR_CAP_ENABLED"));
				break;
			case 13084 :
			case 14213 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_INACTERROR_CAP_ENABLED"));
				break;
			case 13086 :
			case 13106 :
			case 14216 :
			case 14236 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTIVE_CAP_PARENABLED"));
				break;
			case 13088 :
			case 13108 :
			case 14219 :
			case 14239 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTERROR_CAP_PARENABLED"));
				break;
			case 13089 :
			case 13109 :
			case 14218 :
			case 14238 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_INACTERROR_CAP_PARENABLED"));
				break;
			case 13096 :
			case 14226 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTIVE_CAP_DISABLED"));
				break;
			case 13098 :
			case 14229 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTERROR_CAP_DISABLED"));
				break;
			case 13099 :
			case 14228 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_INACTERROR_CAP_DISABLED"));
				break;
			case 13215 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_PARACTIVE_CAP_ENABLED"));
				break;
			case 13220 :
			case 13240 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_PARACTIVE_CAP_PARENABLED"));
				break;
			case 13230 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_PARACTIVE_CAP_DISABLED"));
				break;
			case 14215 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_PARACTIVE_CAP_ENABLED"));
				break;
			case 14220 :
			case 14240 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_PARACTIVE_CAP_PARENABLED"));
				break;
			case 14230 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_PARACTIVE_CAP_DISABLED"));
				break;
			// Any other code leaves urlImage null.
			default :
				break;
		}
		// An unmatched code or a missing resource gives an empty ImageIcon rather than null.
		if (urlImage != null)
        	return new ImageIcon (urlImage);
        else
       		return new ImageIcon();
	}

	/**
	 * This method returns the appropriate icon depending on the state of the node.(For statistics page)
	 * @param iState : State to which the icon corresponds.
	 */
	public static ImageIcon getStatIcon(int iState){
		// Host and request cases resolve through StatisticsNode's class loader and sync cases
		// through FetchIcon's, both reading keys from the same bundle.
		URL urlImage = null;
		switch (iState){
			// The small codes 11 to 14 choose STAT_HOST keys and 111 to 115 choose REQUEST keys;
			// 115 gives REQUEST_ACTIVEERR and 113 REQUEST_INACTIVEERR, and 114 has no case.
			case 11 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVE"));
				break;
			case 12 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVE"));
				break;
			case 13 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVEERR"));
				break;
			case 14 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVEERR"));
				break;
			case 111 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVE"));
				break;
			case 112 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVE"));
				break;
			case 115 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_ACTIVEERR"));
				break;
			case 113 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("REQUEST_INACTIVEERR"));
				break;
			// The same code can resolve differently here than in getIcon: 2091 gives
			// STAT_HOST_ACTIVE_FAILREG here but REQUEST_ACTIVE_FAILREG there, and 2101 shares
			// STAT_HOST_ACTIVE_REG with 2081 here while getIcon maps it to a FAILREG key. Callers
			// must pick the method that matches their view.
			case 2091 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVE_FAILREG"));
				break;
			case 2092 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVE_FAILREG"));
				break;
			case 2093 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVEERR_FAILREG"));
				break;
			case 2094 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVEERR_FAILREG"));
				break;
			case 2086 :
			case 2106 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVE_PARREG"));
				break;
			case 2087 :
			case 2107 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVE_PARREG"));
				break;
			case 2088 :
			case 2108 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVEERR_PARREG"));
				break;
			case 2089 :
			case 2109 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVEERR_PARREG"));
				break;
			case 2081 :
			case 2101 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVE_REG"));
				break;
			case 2082 :
			case 2102 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVE_REG"));
				break;
			case 2083 :
			case 2103 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVEERR_REG"));
				break;
			case 2084 :
			case 2104 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVEERR_REG"));
				break;
			case 2096 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVE_DEREG"));
				break;
			case 2097 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVE_DEREG"));
				break;
			case 2098 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_ACTIVEERR_DEREG"));
				break;
			case 2099 :
				urlImage = StatisticsNode.class.getClassLoader().getResource(m_rbFetchIcon.getString("STAT_HOST_INACTIVEERR_DEREG"));
				break;
			// Sync codes here use the _ST keys. Only codes from 12081 to 12109 and from 13081 to
			// 13109 have cases, so the 132xx and 14xxx codes accepted by getIcon fall to default
			// and return null. Here 12083 picks a PARACTIVE key and 12084 an ERROR key, while
			// getIcon splits those two codes into ACTERROR and INACTERROR.
			case 12081 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTIVE_CAP_ENABLED_ST"));
				break;
			case 12082 :
			case 13082 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTIVE_CAP_ENABLED_ST"));
				break;
			case 12083 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_PARACTIVE_CAP_ENABLED_ST"));
				break;
			case 12084 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ERROR_CAP_ENABLED_ST"));
				break;
			case 12086 :
			case 12106 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTIVE_CAP_PARENABLED_ST"));
				break;
			case 12087 :
			case 12107 :
			case 13087 :
			case 13107 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTIVE_CAP_PARENABLED_ST"));
				break;
			case 12088 :
			case 12108 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_PARACTIVE_CAP_PARENABLED_ST"));
				break;
			case 12089 :
			case 12109 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ERROR_CAP_PARENABLED_ST"));
				break;
			case 12096 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ACTIVE_CAP_DISABLED_ST"));
				break;
			case 12097 :
			case 13097 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_INACTIVE_CAP_DISABLED_ST"));
				break;
			case 12098 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_PARACTIVE_CAP_DISABLED_ST"));
				break;
			case 12099 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_COPY_ERROR_CAP_DISABLED_ST"));
				break;
			case 13081 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTIVE_CAP_ENABLED_ST"));
				break;
			case 13083 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_PARACTIVE_CAP_ENABLED_ST"));
				break;
			case 13084 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ERROR_CAP_ENABLED_ST"));
				break;
			case 13086 :
			case 13106 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTIVE_CAP_PARENABLED_ST"));
				break;
			case 13088 :
			case 13108 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_PARACTIVE_CAP_PARENABLED_ST"));
				break;
			case 13089 :
			case 13109 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ERROR_CAP_PARENABLED_ST"));
				break;
			case 13096 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ACTIVE_CAP_DISABLED_ST"));
				break;
			case 13098 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_PARACTIVE_CAP_DISABLED_ST"));
				break;
			case 13099 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("SYNC_CHANGE_ERROR_CAP_DISABLED_ST"));
				break;
			default :
				break;
		}
		// Unlike the other icon methods, this returns null for unmatched codes or missing
		// resources, so callers must check before rendering.
		if (urlImage != null)
        	return new ImageIcon (urlImage);
        else
       		return null;
	}
	
	/**
	 * This method returns the state of a request at the target.
	 * @param reqStatus : Object containing the status information for a request at the target.
	 */
	public static int getCopyRequestStateatHost(RequestHostStatus reqStatus){
		// A null status and one whose getIsKnown is false are both reported as HST_REQ_INACTIVE.
		int iState = MonConConstants.HST_REQ_INACTIVE;
		if (reqStatus != null && reqStatus.getIsKnown()){
			// Errors take precedence over completion: an erroring request gets a problem state
			// whether or not its copy finished, split only by getIsActive.
			if (reqStatus.getHasErrors()){
				if (reqStatus.getIsActive())
					iState = MonConConstants.HST_REQ_ACTIVEPROBLEM;
				else
					iState = MonConConstants.HST_REQ_INACTIVEPROBLEM;
			}
			else{
				// Completed is reported only for an inactive request whose request type code is
				// MetaConstants.REQ_TYPE_COPY and whose copy has finished. Example: known, no
				// errors, inactive, copy type, copy completed gives HST_REQ_COMPLETED; the same
				// with the copy unfinished keeps HST_REQ_INACTIVE. getRequest() is dereferenced on
				// this path, so it must not return null for a known, error-free, inactive status.
				if (reqStatus.getIsActive())
					iState = MonConConstants.HST_REQ_ACTIVE;
				else if ((reqStatus.getRequest()).getTypeCode()==MetaConstants.REQ_TYPE_COPY && reqStatus.getIsCopyCompleted())
					iState = MonConConstants.HST_REQ_COMPLETED;
			}
		}
		return iState;
	}
	/**
	 * This method returns the overall state of a request.
	 * @param reqStatus : Object containing the status information for a request.
	 */
	public static int getCopyRequestState(RequestStatus reqStatus){
		// A null status yields MODEL_REQ_INACTIVE.
		int iState = MonConConstants.MODEL_REQ_INACTIVE;
		if (reqStatus != null){
			if (reqStatus.getHasErrors()){
				// getIsActive returns an int here: any positive value with errors gives
				// MODEL_REQ_ACTIVE_ERR, and zero or a negative value gives MODEL_REQ_INACTIVE_ERR.
				if (reqStatus.getIsActive()>0)
					iState = MonConConstants.MODEL_REQ_ACTIVE_ERR;
				else
					iState = MonConConstants.MODEL_REQ_INACTIVE_ERR;
			}
			else{
				// Without errors, completion wins over activity, and unlike the host-level method
				// the request type is not checked.
				if (reqStatus.getIsCopyCompleted())
					iState = MonConConstants.MODEL_REQ_COMPLETED;
				else{
					// Only 1 and 2 change the state; 0 or any other value keeps
					// MODEL_REQ_INACTIVE. Example: no errors, copy not completed, getIsActive 1
					// gives MODEL_REQ_PARTIALLYACTIVE.
					switch(reqStatus.getIsActive()){
						case 1	:	iState = MonConConstants.MODEL_REQ_PARTIALLYACTIVE;
									break;
						case 2	:	iState = MonConConstants.MODEL_REQ_ACTIVE;
									break;
					}
				}
			}
		}
		return iState;
	}
	
	/**
	 * Returns the request state at the host plus the capture state offset.
	 */
	public static int getRepRequestStateatHost(RequestHostStatus reqStatus) {
		int iReqState = 0;
		int iCaptureState = 0;
		// With a null status the result is HST_REQ_INACTIVE plus HOST_REQUEST_DEREGISTERED.
		iReqState = MonConConstants.HST_REQ_INACTIVE;
		iCaptureState = MonConConstants.HOST_REQUEST_DEREGISTERED;
		if (reqStatus != null) {
			// Reuses the copy-state logic for the request part, so the error, active and completed
			// rules match getCopyRequestStateatHost exactly.
			iReqState = getCopyRequestStateatHost(reqStatus);
			// Capture is read only for a known status; an unknown one keeps the deregistered
			// offset whatever getIsCaptureEnabled would report.
			if (reqStatus.getIsKnown()) {
				// 1 selects HOST_REQUEST_PARTIALLYDEREGISTERED and 2 selects
				// HOST_REQUEST_REGISTERED; any other value keeps HOST_REQUEST_DEREGISTERED.
				switch(reqStatus.getIsCaptureEnabled()) {
					case 1 :
						iCaptureState = MonConConstants.HOST_REQUEST_PARTIALLYDEREGISTERED;
						break;
					case 2 :
						iCaptureState = MonConConstants.HOST_REQUEST_REGISTERED;
						break;
				}
			}
		}
		// The parts are added, not combined bitwise, so the result identifies both parts only
		// while the constants stay in separate ranges. A request state r with capture offset c
		// returns r + c, and changing any of these constants shifts every resulting code.
		return iReqState + iCaptureState;
	}
	
	/**
	 * Returns the overall request state plus the capture state offset.
	 */
	public static int getRepRequestState(RequestStatus reqStatus) {
		int iReqState = 0;
		int iCaptureState = 0;
		iReqState = MonConConstants.MODEL_REQ_INACTIVE;
		// With a null status the result is MODEL_REQ_INACTIVE plus REQUEST_DEREGISTERED.
		iCaptureState = MonConConstants.REQUEST_DEREGISTERED;
		if (reqStatus != null) {
			iReqState = getCopyRequestState(reqStatus);
			// Unlike the host variant, capture is read with no isKnown check: 1 gives
			// REQUEST_PARTIALLYREGISTERED, 2 gives REQUEST_REGISTERED, and any other value keeps
			// REQUEST_DEREGISTERED.
			switch(reqStatus.getIsCaptureEnabled()) {
				case 1 :
					iCaptureState = MonConConstants.REQUEST_PARTIALLYREGISTERED;
					break;
				case 2 :
					iCaptureState = MonConConstants.REQUEST_REGISTERED;
					break;
			}
		}
		// Returns model state plus capture offset, e.g. r + c, with the same range rule as the
		// host variant.
		return iReqState + iCaptureState;
	}
	
	/**
	 * Returns the request state at the host plus the capture state and sync phase offsets.
	 */
	public static int getSyncRequestStateatHost(RequestHostStatus reqStatus) {
		int iReqState = 0, iCaptureState = 0, iPhase = 0;
		iReqState = MonConConstants.HST_REQ_INACTIVE;
		iCaptureState = MonConConstants.HOST_REQUEST_DEREGISTERED;
		// A null status defaults to the copy phase as well as the inactive and deregistered parts.
		iPhase = MonConConstants.SYNC_COPY_PHASE;
		if (reqStatus != null) {
			iReqState = getCopyRequestStateatHost(reqStatus);
			// The phase is read before and regardless of the isKnown check, so an unknown status
			// still reports its copy or change phase while its capture stays deregistered.
			iPhase = ((reqStatus.getIsCopyPhase())?MonConConstants.SYNC_COPY_PHASE:MonConConstants.SYNC_CHANGE_PHASE);
			if (reqStatus.getIsKnown()) {
				switch(reqStatus.getIsCaptureEnabled()) {
					case 1 :
						iCaptureState = MonConConstants.HOST_REQUEST_PARTIALLYDEREGISTERED;
						break;
					case 2 :
						iCaptureState = MonConConstants.HOST_REQUEST_REGISTERED;
						break;
				}
			}
		}
		// Three-way sum: request r, capture c and phase p give r + c + p; a null status gives
		// HST_REQ_INACTIVE + HOST_REQUEST_DEREGISTERED + SYNC_COPY_PHASE.
		return iReqState + iCaptureState + iPhase;
	}
	
	/**
	 * Returns the overall request state plus the capture state and sync phase offsets.
	 */
	public static int getSyncRequestState(RequestStatus reqStatus) {
		int iReqState = 0, iCaptureState = 0, iPhase = 0;
		iReqState = MonConConstants.MODEL_REQ_INACTIVE;
		iCaptureState = MonConConstants.REQUEST_DEREGISTERED;
		iPhase = MonConConstants.SYNC_COPY_PHASE;
		if (reqStatus != null) {
			iReqState = getCopyRequestState(reqStatus);
			// The phase comes from getIsCopyPhase: true selects SYNC_COPY_PHASE and false
			// SYNC_CHANGE_PHASE.
			iPhase = ((reqStatus.getIsCopyPhase())?MonConConstants.SYNC_COPY_PHASE:MonConConstants.SYNC_CHANGE_PHASE);
			// As in getRepRequestState, capture is read for any non-null status with no isKnown
			// check.
			switch(reqStatus.getIsCaptureEnabled()) {
				case 1 :
					iCaptureState = MonConConstants.REQUEST_PARTIALLYREGISTERED;
					break;
				case 2 :
					iCaptureState = MonConConstants.REQUEST_REGISTERED;
					break;
			}
		}
		// A null status gives MODEL_REQ_INACTIVE + REQUEST_DEREGISTERED + SYNC_COPY_PHASE.
		return iReqState + iCaptureState + iPhase;
	}
	
	/**
	 * This method returns the status description of the state code parameter from the mapping array- STATUS_MAPPING 
	 * @param iState :	The code of the status.
	 */
	public static String findStatusDescription(int iState){
		// Each row must hold an Integer code at index 0 and a String description at index 1; a row
		// of another type fails with ClassCastException, and a null code fails with
		// NullPointerException when unboxed.
		Object arStatusMapping[][] = MonConConstants.STATUS_MAPPING;
		Integer intActState = new Integer(iState);
		Integer intCmpState = null;
		// Linear scan in array order; the first row whose code equals iState wins, so a duplicate
		// code in a later row is never returned.
		for (int iRowCount = 0; iRowCount < arStatusMapping.length; iRowCount++){
			intCmpState = (Integer)arStatusMapping[iRowCount][0];
			if (intActState.intValue()==intCmpState.intValue()){
				return (String)arStatusMapping[iRowCount][1];
			}
		}
		// Unknown codes give an empty string rather than null.
		return "";
	}
	
	/**
	 * This method returns the state of a table at the host and activity in the specified request.
	 * @param strRequest	:	Name of the request to which the table belongs.
	 * @param strServer		:	Name of the host where the table exists.
	 * @param strTable		:	Name of the master table.
	 * @param reqTblStatus	:	RequestTableStatus object containing the state of the a table for the given request/host.
	 */
	public static int getCopyRequestStateofTable(String strRequest, String strServer, String strTable, RequestTableStatus reqTblStatus){
		int iState = MonConConstants.TABLE_DEREGISTERED;
		return iState;
	}
	
	/**
	 * This method returns the state of a table at the host and activity in the specified request.
	 * @param strRequest	:	Name of the request to which the table belongs.
	 * @param strServer		:	Name of the host where the table exists.
	 * @param strTable		:	Name of the master table.
	 * @param reqTblStatus	:	RequestTableStatus object containing the state of the a table for the given request/host.
	 */
	public static int getRepRequestStateofTable(String strRequest, String strServer, String strTable, RequestTableStatus reqTblStatus){
		// A null table status reports TABLE_DEREGISTERED; otherwise getCapture alone chooses
		// between TABLE_REGISTERED and TABLE_DEREGISTERED.
		int iState = MonConConstants.TABLE_DEREGISTERED;
		if (reqTblStatus != null)
			iState = ((reqTblStatus.getCapture()?MonConConstants.TABLE_REGISTERED:MonConConstants.TABLE_DEREGISTERED));
		return iState;
	}
	
	/**
	 * This method returns the icon depending upon state of the request and host table
	 * @param iState :	The state to which the icon corresponds
	 */
	public static ImageIcon getTableIcon (int iState){
		// Only the literal codes 50 and 60 resolve images, from the TABLE_REG and TABLE_DEREG
		// keys; failure states have no case here, unlike getIcon, which also handles the table
		// failure constants.
		URL urlImage = null;
		switch (iState){
			case 50 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("TABLE_REG"));
				break;
			case 60 :
				urlImage = FetchIcon.class.getClassLoader().getResource(m_rbFetchIcon.getString("TABLE_DEREG"));
				break;
			default :
				break;
		}
		// An unmatched code or a missing resource gives an empty ImageIcon rather than null.
		if (urlImage != null)
        	return new ImageIcon (urlImage);
        else
       		return new ImageIcon();
	}
}
