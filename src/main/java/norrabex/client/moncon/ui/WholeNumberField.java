/*
 * Numeric text field whose document refuses any insertion, typed or pasted, that holds a
 * non-digit.
 */
package norrabex.client.moncon.ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts digits only.
 */
public class WholeNumberField extends JTextField {

    public WholeNumberField() {
        super();
    }

    public WholeNumberField(int columns) {
        super(columns);
    }

    protected Document createDefaultModel() {
        // JTextField's constructors obtain their document from this method, so every instance gets
        // the filtering document.
        return new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str == null) {
                    return;
                }
                // One bad character rejects the whole string, so pasting "12a" inserts nothing and
                // beeps. Removals are not checked.
                for (int i = 0; i < str.length(); i++) {
                    if (!Character.isDigit(str.charAt(i))) {
                        getToolkit().beep();
                        return;
                    }
                }
                super.insertString(offs, str, a);
            }
        };
    }
}
