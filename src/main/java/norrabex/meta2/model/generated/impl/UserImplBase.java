/*
 * Holds the common state of a user model object: its model, name, EPass string and role string,
 * with getters, setters and a text dump. Password checking, the name-and-role text, the role tests
 * and the integer role value are left to subclasses.
 */
package norrabex.meta2.model.generated.impl;

import norrabex.meta2.model.generated.Model;
import norrabex.meta2.model.generated.User;

public abstract class UserImplBase
    implements User
{
    protected Model mModel;
    protected String mName;
    protected String mEPass;
    protected String mRole;
    
    @Override
    public Model getModel() { return mModel; }
    
    @Override
    public String getName() { return mName; }
    
    @Override
    public String getEPass() { return mEPass; }
    
    @Override
    public String getRole() { return mRole; }
    
    @Override
    public String toString()
    {
        // Produces text like { Model Model = ...; String Name = "x"; ... }, quoting each set
        // string, EPass included, and writing bare null for unset ones.
        final StringBuffer result = new StringBuffer("{ ");
        
        // The model is shown only by class name and identity hash, not by its own toString.
        result.append("Model Model = " + ( mModel == null ? "null" : mModel.getClass().getName() + "@" + System.identityHashCode(mModel) ) + "; ");
        result.append("String Name = " + ( mName == null ? "null" : "\"" + mName + "\"" ) + "; ");
        result.append("String EPass = " + ( mEPass == null ? "null" : "\"" + mEPass + "\"" ) + "; ");
        result.append("String Role = " + ( mRole == null ? "null" : "\"" + mRole + "\"" ) + "; ");
        result.append("}");
        
        return result.toString();
    }
    
    /**
     * All fields start as null, so getName, getEPass and getRole return null until set.
     */
    protected UserImplBase()
    {
        mModel = null;
        mName = null;
        mEPass = null;
        mRole = null;
    }
	
    protected UserImplBase(
            Model aModel,
            String aName,
            String aEPass,
            String aRole
        )
    {
    	mModel = aModel;
    	mName = aName;
    	mEPass = aEPass;
    	mRole = aRole;
    }
    
    // Mutators
    
    public void setModel(Model aModel) { mModel = aModel; }
    public void setName(String aName) { mName = aName; }
    public void setEPass(String aEPass) { mEPass = aEPass; }
    public void setRole(String aRole) { mRole = aRole; }

    /**
     * Subclasses decide how a given password is checked and how the role string maps to the role
     * tests below and to an int.
     */
    @Override
    public abstract boolean verifyPassword(String pass);
    @Override
    public abstract String getNameAndRole();
    @Override
    public abstract boolean isAdmin();
    @Override
    public abstract boolean isUser();
    @Override
    public abstract boolean isModeler();
    @Override
    public abstract boolean isMonitor();
    @Override
    public abstract boolean isLoadable();
    @Override
    public abstract int getRoleinInt();
}
