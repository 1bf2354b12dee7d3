/*
 * Hands out one lazily created shared loader; its message bundle is picked from container mode on
 * the first getOmniMessages call and cached.
 */
package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.I18N;

import norrabex.util.ContainerHelper;

public class MessageLoader {

    private static MessageLoader instance;
    private OmniMessages omniMessages;

    private MessageLoader()  {};

    public static MessageLoader getInstance(){
        if(instance == null){
            instance = new MessageLoader();
        }
        return instance;
    }

    protected static void reset() {
       instance = null;
    }

    public OmniMessages getOmniMessages(){
        // Mode is read only here, once; a later mode change takes effect only after reset lets a
        // new loader be built.
        if (omniMessages == null) {
            if (ContainerHelper.isContainerMode()) {
                omniMessages = I18N.get(OmniSaasMessages.class);
            } else {
                omniMessages = I18N.get(OmniOnPremMessages.class);
            }
        }
        return omniMessages;
    }

}
