package norrabex.install.guix;

/**
 * class is for passing object between Java screens
 */
class ExchangeObject {

    /**
     * This is one static slot shared by all screens. Each set overwrites the previous object, and
     * a get before any set returns null.
     */
    private static Object m_exchangeObject;

    /**
     * The class is used only through its static methods.
     */
    private ExchangeObject() {
        // no implementation
    }

    /**
     * Set object that should be exchanged
     * @param a_exchangeObject - exchange object
     */
    static void setObjectToExchange( Object a_exchangeObject ) {
        m_exchangeObject = a_exchangeObject;
    }

    /**
     * Get exchange object
     * @return Exchange object
     */
    static Object getObjectToExchange() {
        return m_exchangeObject;
    }

}
