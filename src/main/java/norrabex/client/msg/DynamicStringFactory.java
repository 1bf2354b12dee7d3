package norrabex.client.msg;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

/**
 * Factory creates strings based on resources.  The resource string keys can include parameters.
 * Also, allows the locale to change.
 *  
 */

public class DynamicStringFactory
implements Observer
{
    private String mResourceName;
    private ResourceBundle mResource;

    /**
     * Constructor for factory.
     * @param aResourceName     	name of resource bundle
     * @param aLocale           	Locale to use for strings
     */
    public DynamicStringFactory(String aResourceName, Locale aLocale)
    {
        // Assigned before setLocale because the bundle is loaded by this name.
        mResourceName = aResourceName;
        setLocale(aLocale);
    }

    /**
     * Returns string based on key, no parameters.
     * @param aKey              Key for resource string
     */
    public DynamicString getString(String aKey)
    {
        // The lookup is deferred to toString, so the text follows whatever locale is current when
        // it is printed.
        return new SimpleString(aKey);
    }

    /**
     * Returns string based on key with parameters.
     * @param aKey              Key for resource string
     * @param aArg              Parameters to substitute
     */
    public DynamicString getString(String aKey, Object[] aArg)
    {
        // With no arguments the resource text skips MessageFormat, so quote escapes stay as
        // written: "It''s" comes back as is, not as "It's".
        if (aArg == null || aArg.length == 0)
        {
            return new SimpleString(aKey);
        }
        return new ParameterizedString(aKey, aArg);
    }

    /**
     * Tell factory to set correct locale. 
     * @param aLocale   locale
     */
    public void setLocale(Locale aLocale)
    {
        // Reloads only when no bundle is loaded yet or its locale differs, so repeated updates
        // with the same locale reuse the loaded bundle.
        if (mResource == null || !mResource.getLocale().equals(aLocale))
        {
            mResource = ResourceBundle.getBundle(mResourceName, aLocale);
        }
    }

    /**
     * Return the locale in effect for this factory
     * @return current locale
     */
    public Locale getLocale()
    {
        return mResource.getLocale();
    }

    /** Update method called by observing object.
     * @param o         observable object
     * @param arg       optional argument
     */
    public void update(Observable o, Object arg)
    {
        // Any other notification argument, including null, is ignored.
        if (arg instanceof Locale)
        {
            setLocale((Locale)arg);
        }
    }

    /**
     * String created from resource including parameter substitution.
     */
    class ParameterizedString
    implements DynamicString
    {
        private String mKey;
        private Object[] mArg;

        /**
         * Parameter needs a key and arguments 
         * @param aKey
         * @param aArg
         */
        ParameterizedString(String aKey, Object[] aArg)
        {
            mKey = aKey;
            mArg = aArg;
        }

        /** Convert to string, only now look up the resource and do the formatting.
         * @return String value of object.
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            // ResourceBundle.getString throws MissingResourceException if the key is absent from
            // the current bundle.
            String s = mResource.getString(mKey);
            MessageFormat mf = new MessageFormat(s);
            StringBuffer buf = new StringBuffer();
            mf.format(mArg, buf, null);
            return buf.toString();
        }
    }

    /**
     * String created from resource without any parameters.
     */
    class SimpleString
    implements DynamicString
    {
        private String mKey;

        /**
         * Constructor needs just the key for this object
         * @param aKey      key for resource item
         */
        SimpleString(String aKey)
        {
            mKey = aKey;
        }

        /** Convert to string, only now look up the resource and return value.
         * @return value of resource item
         * @see java.lang.Object#toString()
         */
        public String toString()
        {
            return mResource.getString(mKey);
        }
    }

    /**
     * Interface defines an object that returns a formatted string when toString is invoked.
     */
    public interface DynamicString
    {
        public String toString();
    }
}
