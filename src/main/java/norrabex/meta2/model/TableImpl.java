/*
 * Builds a table's qualified name from catalog, schema and table using the owning server's
 * separators, caches it, and appends the server label to make a server-wide key. The nested Name
 * class works both ways: one constructor takes the parts and toString joins them, while the other
 * splits a written name from the right into its parts and honours double-quoted parts. hashCode
 * mixes the host label, the server label and that name.
 */
package norrabex.meta2.model;

import norrabex.meta2.model.generated.impl.TableImplBase;
import norrabex.util.Assert;

public class TableImpl
    extends TableImplBase
{
    /**
     * Cached result of getName; it stays null until the first call.
     */
    private String mName = null;

    @Override
    public String getName() {
        if (mName==null) {
            // Built once from the separators of mServer, so mServer must be set before the first
            // call, and later calls return the cached string.
            mName = new Name(mCatalog,mServer.getCatalogSep(),mSchema,mServer.getSchemaSep(),mTable).toString();
        }
        return mName;
    }

    @Override
    public String getNameWithServer() {
        // For example, name s.t on a server labelled srv gives s.t@srv.
        return getName() + "@" + mServer.getLabel();
    }
    
    public static String normalizeName(String aName)
    {
        // no quotes
        return aName.replace("\"", "");
    }

    @Override
    public int hashCode()
    {
        // The host and server labels must be non-null, and this call computes and caches getName
        // if that has not happened yet.
        return mServer.getHost().getLabel().hashCode() ^ mServer.getLabel().hashCode() ^ getName().hashCode();
    }

    public static class Name
    {
        /**
         * Holds catalog, schema and table in that order; a part that is absent stays null.
         */
        String[] mComponent;

        char mCatalogSeparator;

        char mSchemaSeparator;

        /**
         * Parses right to left, with i counting down from table (2) to catalog (0) and pos1
         * marking the end of the text not yet parsed. Example: s."t.x" takes t.x from the quotes
         * as the table and sets the schema separator to '.', then finds no further separator, so s
         * becomes the schema and the catalog stays null.
         */
        public Name(String aName)
        {
            mComponent = new String[3];
            int pos1 = aName.length();
            int firstPos = 0;
            for (int i = 2; i >= 0 && pos1 >= firstPos; --i)
            {
                if (pos1 > firstPos && aName.charAt(pos1 -1) == '"')
                {
                    int pos2 = findLastOf(aName, new char[]{'"'}, pos1 - 1);
                    Assert._assert(pos2 >= firstPos);
                    // When the closing quote at the end matches an opening quote at the very
                    // start, the quotes wrap the whole name: both are dropped and the table step
                    // is retried on the inner text.
                    if (i == 2 && pos2 == firstPos)
                    {
                        ++firstPos;
                        --pos1;
                        ++i;
                    }
                    else
                    {
                        mComponent[i] = aName.substring(pos2 + 1, pos1 - 1);
                        if (pos2 == 0)
                        {
                            mCatalogSeparator = aName.charAt(pos1);
                        }
                        else if (i == 2)
                        {
                            mSchemaSeparator = aName.charAt(pos2 - 1);
                        }
                        pos1 = pos2;
                        if (i > 0)
                        {
                            // Steps over the separator in front of the opening quote so that the
                            // next part ends there.
                            --pos1;
                        }
                    }
                }
                else
                {
                    if (i == 0)
                    {
                        mComponent[i] = aName.substring(firstPos, pos1);
                        pos1 = -1;
                    }
                    else
                    {
                        char[] separator = null;
                        if (i == 2)
                        {
                            separator = new char[]{'.'};
                        }
                        else
                        {
                            // Between catalog and schema, ':' is accepted as well as '.'.
                            separator = new char[]{'.',':'};
                        }
                        int pos2 = findLastOf(aName, separator, pos1);
                        if (pos2 >= firstPos)
                        {
                            mComponent[i] = aName.substring(pos2 + 1, pos1);
                            pos1 = pos2;
                            if (i == 1) {
                                mCatalogSeparator = aName.charAt(pos1);
                            } else {
                                mSchemaSeparator = aName.charAt(pos1);
                            }
                        }
                        else
                        {
                            mComponent[i] = aName.substring(firstPos, pos1);
                            pos1 = -1;
                        }
                    }
                }
            }
        }

        public Name(
            String catalog, char aCatalogSeparator,
            String schema, char aSchemaSeparator,
            String table) {
            mComponent = new String[] {catalog, schema, table};
            mCatalogSeparator = aCatalogSeparator;
            mSchemaSeparator = aSchemaSeparator;
        }

        public String[] getComponents()
        {
            return mComponent;
        }

        @Override
        public String toString()
        {
            // Each present part is followed by its separator and the table by nothing, so a null
            // catalog drops its separator as well; quotes are not put back.
            String[] separator = new String[]{"" + mCatalogSeparator, "" + mSchemaSeparator, ""};
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < mComponent.length; ++i)
            {
                String c = mComponent[i];
                if (c != null)
                {
                    buf.append(c);
                    buf.append(separator[i]);
                }
            }
            return buf.toString();
        }

        /**
         * Scans backward from pos-1 to the start and returns the index of the last character found
         * in c, or -1; it ignores firstPos, so callers check the result against it.
         */
        private int findLastOf(String s, char[] c, int pos)
        {
            --pos;
            for (; pos >= 0; --pos) {
                char ca = s.charAt(pos);
                for (int i = 0; i < c.length; i++) {
                    if (c[i] == ca)
                        return pos;
                }
            }
            return -1;
        }
    }

}
