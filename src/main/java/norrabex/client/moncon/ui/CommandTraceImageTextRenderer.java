/*
 * Table cell renderer that shows a command trace line with an icon chosen by its reply type. It
 * first lets DefaultTableCellRenderer set the colours, border and text, then replaces the text and
 * icon for CommandResponseText values; any other value keeps the default rendering.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import norrabex.client.generic.controller.HostController;

/**
 * Renders a command trace line with an icon for the kind of reply: error, timeout or OK. Sent
 * commands and unknown replies show no icon.
 */
public class CommandTraceImageTextRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // One renderer paints every cell, so the icon left by the previous cell is cleared first;
        // otherwise rows that should have no icon would show a stale one.
        setIcon(null);
        if (value instanceof CommandResponseText) {
            CommandResponseText response = (CommandResponseText) value;
            // Replaces the text the superclass took from the value's toString with the message
            // alone.
            setText(response.getMessage());
            // Timeouts take the warning icon and OK replies the information icon.
            switch (response.getType()) {
                case HostController.CommandTracer.RESPONSE_ERROR:
                    setIcon(FetchIcon.getIcon(MonConConstants.ERROR_ICON));
                    break;
                case HostController.CommandTracer.RESPONSE_TIMEOUT:
                    setIcon(FetchIcon.getIcon(MonConConstants.WARNING_ICON));
                    break;
                case HostController.CommandTracer.RESPONSE_OK:
                    setIcon(FetchIcon.getIcon(MonConConstants.INFORMATION_ICON));
                    break;
                default:
                    break;
            }
        }
        return this;
    }
}
