/*
 * Checks that, outside container mode, the loader hands out on-premises messages whose templates
 * fill in their arguments in order.
 */
package norrabex.omniutils.i18n;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MessageLoaderTest {

    @AfterEach
    void resetLoader() {
        // The property and the cached singleton are both cleared so neither carries over into
        // later tests.
        System.clearProperty("container.mode");
        MessageLoader.reset();
    }

    @Test
    void onPremiseMessageIsFormattedWithItsArguments() {
        OmniMessages messages = MessageLoader.getInstance().getOmniMessages();
        assertInstanceOf(OmniOnPremMessagesImpl.class, messages);
        assertEquals("07/01 to timestamp yyyy conversion error: x",
                messages.timeStampConversion(new Object[] {"07/01", "yyyy", "x"}));
        assertEquals("Commit success: 3", messages.commitSuccess(new Object[] {3}));
    }
}
