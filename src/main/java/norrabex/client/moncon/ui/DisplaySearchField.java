/*
 * Accepts a character only if it is defined, not a control character and not whitespace; Enter,
 * Tab and space fail.
 */
package norrabex.client.moncon.ui;

/**
 * Tells whether a typed key can be shown in the search field.
 */
public class DisplaySearchField {

    public boolean isSearchFieldDisplayable(char c) {
        return c != java.awt.event.KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)
                && !Character.isWhitespace(c);
    }
}
