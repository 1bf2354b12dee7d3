package norrabex.client.moncon.config;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import norrabex.client.generic.model.CacheModelLocator;
import norrabex.client.generic.model.ModelCache;
import norrabex.client.generic.model.ModelLocatorIF;

/**
 * <b>Monitor Console System Preferences</b><br>
 * File History
 */

public class FileHistory {

    private static final int MAX_ITEM_LEN = 100;

    private static final String FILE_SEPARATOR_STR = System.getProperty("file.separator");

    private static String historySerFile;

    private static int max_itemnames;

    private IFileHistory caller;

    private ModelCache mCache;

    private JMenu fileMenu;
    
    private MenuItemWithFixedTooltip m_miModelMore;
    
    /**
     * Interface implemented by the caller which maintains the File Menu
     *
     */
	public interface IFileHistory {

		public JMenu getFileMenu();

		public Dimension getSize();

		public JFrame getFrame();

		public void loadCachedModel(CacheModelLocator aCachedModel);

		public void showMoreModels(ActionEvent ae);		
	}

    /**
     * The file menu is fetched once here; initFileMenuHistory fills it later.
     */
    public FileHistory(IFileHistory aFileHistoryCaller, ModelCache aModelCache) {

        caller = aFileHistoryCaller;

        mCache = aModelCache;

        // Static, so every new FileHistory resets the cap shared by all instances.
        max_itemnames = 10;

        fileMenu = caller.getFileMenu();
    }

    /**
     * Initializes the file menu
     */
    public final void initFileMenuHistory() {

        Iterator<ModelLocatorIF> iter = mCache.getModelList().iterator();

        int itemnameCount = mCache.getModelList().size();

        int actualitemnameCount;

        // Clearing first lets repeated calls rebuild the menu instead of appending to it.
        fileMenu.removeAll();

        // If no items, display default "None"
        if (!iter.hasNext()) {
            // With an empty cache the menu shows a single disabled "None" entry.
            final MenuItemWithFixedTooltip item = new MenuItemWithFixedTooltip("None");
            item.setEnabled(false);
            fileMenu.add(item);
        }
        // we have at least one item in the model cache to show
        else {
        	// Caps the listed models; with 14 cached models, 10 items are listed and "More..." is
        	// added.
        	actualitemnameCount = ((itemnameCount <= max_itemnames) ? itemnameCount : max_itemnames);

            mCache.getModelList();
            String s;
            for (int i = 0; (i < actualitemnameCount && iter.hasNext()); i++) {

                final CacheModelLocator cml = (CacheModelLocator) iter.next();
                // Getting model display
                s = cml.getDisplay();
                // Labels are numbered from 1, for example "3: name"; the tooltip holds the display
                // text without the number.
                final MenuItemWithFixedTooltip item = new MenuItemWithFixedTooltip((i + 1) + ": " + s);
                item.setToolTipText(s);

                // Each listener keeps its own locator, so choosing an item loads that model.
                item.addActionListener(new ItemListener(cml));
                fileMenu.add(item);
            }
            
            // if we have more models then those shown - give the option to see all
    		if ( itemnameCount > max_itemnames) {
                m_miModelMore = new MenuItemWithFixedTooltip("More...");
                m_miModelMore.setToolTipText("More...");
                m_miModelMore.addActionListener(
                	new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							caller.showMoreModels(e);
						}
                	});
                fileMenu.add(m_miModelMore);    			
    		}
        }
    }

    /**
     * <b>Monitor Console System Preferences</b><br>
     * Specialized JMenuItem with fixed Tooltip
     * 
     */
    private final class MenuItemWithFixedTooltip extends JMenuItem {

        /**
         * Specaialized Menu Item with fixed Tooltip
         */
        public MenuItemWithFixedTooltip(String text) {

            super(text);
        }

        /**
         * Provides override getToolTipLocation which controls the point where
         * tooltip is shown
         */
        @Override
        public Point getToolTipLocation(MouseEvent e) {

            final Graphics g = getGraphics();

            final FontMetrics metrics = g.getFontMetrics(g.getFont());

            // The width of "88: " reserves room for a two-digit number prefix, so the tooltip
            // starts after it at x = 20 + that width, y = 0.
            final int prefixWidth = metrics.stringWidth("88: ");
            // set default point of where the caption is shown
            final int x = 20 + prefixWidth;

            return new Point(x, 0);
        }
    }

    private final class ItemListener implements ActionListener {

        CacheModelLocator mCml;

        ItemListener(CacheModelLocator cml) {
            mCml = cml;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        	caller.loadCachedModel(mCml);
        }
    }
}

// end of class FileHistory
