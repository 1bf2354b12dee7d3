/*
 * List cell renderer that lets MonConListRenderer style the cell, then swaps in the display name
 * for model locators.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.JList;

import norrabex.client.generic.model.ModelLocatorIF;

/**
 * List renderer that shows a model locator by its display name.
 */
public class ModelLocatorRenderer extends MonConListRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Any other value keeps the text the superclass gave it.
        if (value instanceof ModelLocatorIF) {
            setText(((ModelLocatorIF) value).getDisplay());
        }
        return this;
    }
}
