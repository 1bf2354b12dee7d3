package norrabex.client.moncon.ui;

/**
 *  Search Callback interface
 */
public interface SearchIF
{
    /**
     * Called with the search box text after each typed key, Backspace or Delete, and on Enter.
     */
    public void search(String strSearch);  
}
