/*
 * Implements User over the base fields mName, mRole and mEPass. It checks passwords against the
 * decoded stored value and tests roles by comparing mRole, case-sensitively, with fixed names.
 */
package norrabex.meta2.model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import norrabex.meta2.model.generated.impl.UserImplBase;
import norrabex.msg.OmniLogger;
import norrabex.security.Scramble;

public class UserImpl
    extends UserImplBase
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(UserImpl.class);

    @Override
    public boolean verifyPassword(String sPassword)
    {
        // The stored value is decoded back to text before the comparison; a null candidate is
        // rejected only after this decode has run.
        byte[] b = Scramble.toScrambledByteArray(mEPass);
        String p = Scramble.unScrambleFromBA(b);
        byte[] expected = p.getBytes(StandardCharsets.UTF_8);
        if (sPassword == null)
        {
            return false;
        }
        // Compares the UTF-8 bytes of both strings.
        return MessageDigest.isEqual(expected, sPassword.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getNameAndRole()
    {
        return mName + " (" + mRole + ")";
    }

    @Override
    public boolean isAdmin()
    {
        // mRole must be non-null, since every role test calls equals on it.
        return mRole.equals("Admin");
    }

    @Override
    public boolean isUser()
    {
        return mRole.equals("User");
    }

    @Override
    public boolean isModeler()
    {
        return mRole.equals("Modeler");
    }

    @Override
    public boolean isMonitor()
    {
        return mRole.equals("Monitor");
    }

    @Override
    public boolean isLoadable()
    {
        // Modeler is the only named role that is not loadable.
        return isAdmin() || isUser() || isMonitor();
    }

    @Override
    public int getRoleinInt()
    {
        int iRole = 0;

        if (isAdmin())
        {
            iRole = MetaConstants.ROLE_ADMIN;
        }
        else if (isUser())
        {
            iRole = MetaConstants.ROLE_USER;
        }
        else if (isMonitor())
        {
            iRole = MetaConstants.ROLE_MONITOR;
        }
        else
        {
            // Any role other than Admin, User or Monitor, including an unknown string, maps to
            // ROLE_MODELER.
            iRole = MetaConstants.ROLE_MODELER;
        }

        return iRole;
    }

}
