/*
 * Names keys under the global segment: the base key 'global.' makes DIR.getPropertyKey() return
 * 'global.dir', which KeyTypeIf.getDefaultDirKey hands out.
 */
package norrabex.configuration;

public enum GlobalType implements KeyTypeIf<GlobalType> {
    DIR("dir"),
    UNKNOWN("unknown"),
    ;


    private String m_sGlobalType;

    GlobalType(String globalType) {
        m_sGlobalType = globalType;
    }

    @Override
    public String getText() {
        return m_sGlobalType;
    }

    @Override
    public String getBaseKey() {
        return ApplicationType.GLOBAL.getPropertyKey() + ".";
    }
}
