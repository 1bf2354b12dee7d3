/*
 * Stand-in for Oracle Spatial's oracle.spatial.geometry.JGeometry (sdoapi.jar), which Maven Central
 * does not serve. It reads an SDO_GEOMETRY value from its STRUCT form (SDO_GTYPE, SDO_SRID,
 * SDO_POINT, SDO_ELEM_INFO, SDO_ORDINATES). The pickled binary form is not read: load(byte[])
 * throws SQLException, and callers fall back to the STRUCT form. Only the members the project calls.
 */
package oracle.spatial.geometry;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.sql.STRUCT;

public class JGeometry {

    private final int m_gtype;
    private final int[] m_elemInfo;
    private final double[] m_ordinates;

    private JGeometry(int gtype, int[] elemInfo, double[] ordinates) {
        m_gtype = gtype;
        m_elemInfo = elemInfo;
        m_ordinates = ordinates;
    }

    public static JGeometry load(byte[] image) throws SQLException {
        if (image == null || image.length == 0) {
            return null;
        }
        throw new SQLException("The pickled SDO_GEOMETRY image is not readable here; use the STRUCT form");
    }

    public static JGeometry load(STRUCT struct) throws SQLException {
        if (struct == null) {
            return null;
        }
        Object[] attrs = struct.getAttributes();
        int gtype = ((Number) attrs[0]).intValue();
        int[] elemInfo;
        double[] ordinates;
        if (attrs[3] == null && attrs[2] != null) {
            // a point held in SDO_POINT (X, Y, Z)
            Object[] point = ((Struct) attrs[2]).getAttributes();
            int dims = gtype / 1000 > 0 ? gtype / 1000 : 2;
            ordinates = new double[dims];
            for (int i = 0; i < dims; i++) {
                ordinates[i] = point[i] == null ? Double.NaN : ((Number) point[i]).doubleValue();
            }
            elemInfo = new int[] {1, 1, 1};
        } else {
            Object[] ei = (Object[]) ((Array) attrs[3]).getArray();
            elemInfo = new int[ei.length];
            for (int i = 0; i < ei.length; i++) {
                elemInfo[i] = ((Number) ei[i]).intValue();
            }
            Object[] ord = attrs[4] == null ? new Object[0] : (Object[]) ((Array) attrs[4]).getArray();
            ordinates = new double[ord.length];
            for (int i = 0; i < ord.length; i++) {
                ordinates[i] = ((BigDecimal) ord[i]).doubleValue();
            }
        }
        return new JGeometry(gtype, elemInfo, ordinates);
    }

    /** The geometry type: the last two digits of SDO_GTYPE (1 point ... 7 multipolygon). */
    public int getType() {
        return m_gtype % 100;
    }

    /** The number of dimensions: the first digit of SDO_GTYPE. */
    public int getDimensions() {
        return m_gtype / 1000;
    }

    public int[] getElemInfo() {
        return m_elemInfo;
    }

    public double[] getOrdinatesArray() {
        return m_ordinates;
    }
}
