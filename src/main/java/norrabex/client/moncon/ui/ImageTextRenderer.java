/*
 * Table cell renderer that shows an alert message with an icon picked from its log4j level.
 * Default rendering is applied first, then TypeMessage values get their message text and level
 * icon, while any other value keeps the default text with no icon.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.logging.log4j.Level;

/**
 * Renders an alert message with the icon of its level.
 */
public class ImageTextRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Clears the icon left by the previous cell, since one renderer instance paints every
        // cell.
        setIcon(null);
        if (value instanceof TypeMessage) {
            TypeMessage typeMessage = (TypeMessage) value;
            setText(typeMessage.getMessage());
            setIcon(FetchIcon.getIcon(getIconKey(typeMessage.getLevel())));
        }
        return this;
    }

    private static String getIconKey(Level level) {
        // Tests run from most to least severe because isMoreSpecificThan also holds for equal
        // levels; e.g. ERROR fails the FATAL test and passes the ERROR one, while DEBUG and TRACE
        // fall through to the debug icon.
        if (level.isMoreSpecificThan(Level.FATAL)) {
            return MonConConstants.FATAL_ICON;
        }
        if (level.isMoreSpecificThan(Level.ERROR)) {
            return MonConConstants.ERROR_ICON;
        }
        if (level.isMoreSpecificThan(Level.WARN)) {
            return MonConConstants.WARNING_ICON;
        }
        if (level.isMoreSpecificThan(Level.INFO)) {
            return MonConConstants.INFORMATION_ICON;
        }
        return MonConConstants.DEBUG_ICON;
    }
}
