/*
 * Describes version 4.0 of the protocol named CLiP, offering the SSLA and SSLE features, with
 * PROTOTYPE as a shared instance.
 */
package norrabex.protocol.CLiP;

import norrabex.meta2.model.ProtocolImpl;

public class CLiP extends ProtocolImpl {
    /**
     * The constructor reads only compile-time constants, which are inlined, so creating PROTOTYPE
     * ahead of their declarations still sees their values.
     */
    public static final CLiP PROTOTYPE = new CLiP();

    public static final String NAME = "CLiP";
    public static final int MAJOR = 4;
    public static final int MINOR = 0;

    public static final String FEATURE_SSLA = "SSLA";
    public static final String FEATURE_SSLE = "SSLE";
    public static final String FEATURE_CERTIFICATE = "CERT";

    public static final String URL_SCHEME = "clip://";
    public static final int DEFAULT_PORT = 51701;

    public CLiP() {
        setName(NAME);
        setMajorVersion(MAJOR);
        setMinorVersion(MINOR);
        addToOfferedFeatures(FEATURE_SSLA);
        addToOfferedFeatures(FEATURE_SSLE);
    }
}
