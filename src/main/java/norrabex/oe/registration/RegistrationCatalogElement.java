/*
 * Holds one registration catalog entry. The entry records a database object's name and owner, the
 * name and owner of its table, a numeric object type, an owner type, a validity flag and optional
 * trigger text. The constructor checks both type codes and copies the names out of the entity-name
 * objects as strings, so those fields stay fixed afterwards. Only the validity flag and the
 * trigger text can change later. Trigger text is accepted only for a trigger whose owner type is
 * original.
 */
package norrabex.oe.registration;

import norrabex.metadata.DbmsEntityName;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class defines a single entry in the registration catalogs. Instances of
 * this class are not serialized, so it does not have to be serializable.
 *
 */
class RegistrationCatalogElement
{
    /**
     * Builds the localized text of the exceptions thrown by the constructor and by
     * setUserTriggerText.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * OBJECT_TYPE_MIN and OBJECT_TYPE_MAX bound the range the constructor accepts, so a new type
     * code above 6 also needs OBJECT_TYPE_MAX raised.
     */
    static final int OBJECT_TYPE_MIN = 1;

    static final int OBJECT_TYPE_STORED_PROC = 1;

    static final int OBJECT_TYPE_TRIGGER = 2;

    static final int OBJECT_TYPE_SHAD_TRIGGER = 3;

    static final int OBJECT_TYPE_PACKAGE = 4;

    static final int OBJECT_TYPE_SYNONYM = 5;

    static final int OBJECT_TYPE_LOG_GROUP = 6;

    static final int OBJECT_TYPE_MAX = 6;

    /**
     * Owner type codes; the constructor accepts only these two exact values.
     */
    static final int OWNER_TYPE_ORIGINAL = 1;

    static final int OWNER_TYPE_REP_USER = 2;

    final String m_sObjectName;

    final String m_sObjectOwner;

    final String m_sTableName;

    final String m_sTableOwner;

    final int m_nObjectType;

    final int m_nObjectOwnerType;

    /**
     * Starts true and is set true again by the constructor; only setValid changes it afterwards.
     */
    boolean m_bValid = true;

    /* only used for triggers owned by the original owner */
    String m_sUserTriggerText = null;


    RegistrationCatalogElement(DbmsEntityName objectName,
                               DbmsEntityName tableName,
                               int nObjectType,
                               int nObjectOwnerType)
    {
        // Rejects any type outside 1 to 6, for example 0 or 7, and passes the offending value into
        // the localized message.
        if (OBJECT_TYPE_MIN > nObjectType || OBJECT_TYPE_MAX < nObjectType)
        {
            Object[] arg = { new Integer(nObjectType) };
            throw new IllegalArgumentException(omniMessages.catInvalidObjectType(arg));
        }

        // Owner type is not checked as a range: any value other than exactly 1 or 2, such as 3, is
        // rejected.
        if (OWNER_TYPE_ORIGINAL != nObjectOwnerType &&
            OWNER_TYPE_REP_USER != nObjectOwnerType)
        {
            Object[] arg = { new Integer(nObjectOwnerType) };
            throw new IllegalArgumentException(omniMessages.catInvalidOwnerType(arg));
        }

        // Only the name strings are kept, not the entity-name objects; each owner comes from
        // getFullOwner.
        m_sObjectName = objectName.getName();
        m_sObjectOwner = objectName.getFullOwner();
        m_sTableName = tableName.getName();
        m_sTableOwner = tableName.getFullOwner();
        m_nObjectType = nObjectType;
        m_nObjectOwnerType = nObjectOwnerType;

        m_bValid = true;

        return;
    }


    String getObjectName()
    {
        return m_sObjectName;
    }


    String getObjectOwner()
    {
        return m_sObjectOwner;
    }


    String getTableName()
    {
        return m_sTableName;
    }


    String getTableOwner()
    {
        return m_sTableOwner;
    }


    int getObjectType()
    {
        return m_nObjectType;
    }


    int getObjectOwnerType()
    {
        return m_nObjectOwnerType;
    }


    void setValid(boolean bValid)
    {
        m_bValid = bValid;
    }


    boolean isValid()
    {
        return m_bValid;
    }


    void setUserTriggerText(String sText)
    {
        // A trigger with owner type OWNER_TYPE_REP_USER, or any non-trigger type such as a shadow
        // trigger, causes IllegalStateException here.
        if (m_nObjectType != OBJECT_TYPE_TRIGGER ||
            m_nObjectOwnerType != OWNER_TYPE_ORIGINAL)
        {
            throw new IllegalStateException(omniMessages.catNonUserTrigger());
        }

        m_sUserTriggerText = sText;
        return;
    }


    String getUserTriggerText()
    {
        return m_sUserTriggerText;
    }


    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer(256);

        sb.append("RegistrationCatalogElement: ");
        sb.append("ObjectName = " + m_sObjectName);
        sb.append("; ObjectOwner = " + m_sObjectOwner);
        sb.append("; ObjectTable = " + m_sTableName);
        sb.append("; ObjectTableOwner = " + m_sTableOwner);
        sb.append("; ObjectType = " + getObjectTypeString(m_nObjectType));
        sb.append("; OwnerType = " + getOwnerTypeString(m_nObjectOwnerType));
        sb.append("; Valid = " + (m_bValid ? "TRUE" : "FALSE"));

        return sb.toString();
    }


    /**
     * Maps a type code to a label for toString; a code with no matching case stays Unknown.
     */
    private static String getObjectTypeString(int nObjType)
    {
        String sObjType = "Unknown";

        switch (nObjType)
        {
            case OBJECT_TYPE_STORED_PROC :
                sObjType = "StoredProc";
                break;

            case OBJECT_TYPE_TRIGGER :
                sObjType = "Trigger";
                break;

            case OBJECT_TYPE_SHAD_TRIGGER :
                sObjType = "ShadowTrigger";
                break;

            case OBJECT_TYPE_PACKAGE :
                sObjType = "Package";
                break;

            case OBJECT_TYPE_SYNONYM :
                sObjType = "Synonym";
                break;
        }

        return sObjType;
    }


    private static String getOwnerTypeString(int nOwnerType)
    {
        String sOwnerType = "Unknown";

        switch (nOwnerType)
        {
            case OWNER_TYPE_ORIGINAL :
                sOwnerType = "Original";
                break;

            case OWNER_TYPE_REP_USER :
                sOwnerType = "RepUser";
                break;
        }

        return sOwnerType;
    }
}
