/*
 * A ModelUserRole whose isAdmin check always answers false.
 */
package norrabex.metadata;

public class UserModelUserRole extends ModelUserRole {

    @Override
    public boolean isAdmin() {
        return false;
    }

}
