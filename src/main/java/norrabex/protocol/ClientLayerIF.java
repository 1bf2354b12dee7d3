package norrabex.protocol;

import java.io.IOException;

/**
 * interface supported by a protocol client layer
 */
public interface ClientLayerIF extends TransportIF {
    /**
     * attach this protocol-helper to a transport layer. throws on errors.
     */
    void attach(TransportIF aLayer) throws IOException;

    /**
     * detach this protocol-helper from its transport layer
     */
    TransportIF detach();
}
