// Stand-in for Oracle Spatial's oracle.spatial.geometry.JGeometry (sdoapi), which is not on Maven
// Central. Only what SpatialColumnRetriever calls: an SDO_GEOMETRY read from its JDBC STRUCT
// (SDO_GTYPE, SDO_SRID, SDO_POINT, SDO_ELEM_INFO, SDO_ORDINATES) and its type, dimensions,
// element info and ordinates. Oracle's own binary pickle form is not read: load(byte[]) reports
// it as an SQLException, so callers fall back to the STRUCT form.
package oracle.spatial.geometry;

import java.sql.Array;
import java.sql.SQLException;
import java.sql.Struct;

public class JGeometry {

    private final int gtype;
    private final int[] elemInfo;
    private final double[] ordinates;

    private JGeometry(int gtype, int[] elemInfo, double[] ordinates) {
        this.gtype = gtype;
        this.elemInfo = elemInfo;
        this.ordinates = ordinates;
    }

    public static JGeometry load(byte[] image) throws SQLException {
        if (image == null || image.length == 0) {
            return null;
        }
        throw new SQLException("binary geometry image not supported, read the SDO_GEOMETRY structure");
    }

    public static JGeometry load(Struct st) throws SQLException {
        if (st == null) {
            return null;
        }
        Object[] attrs = st.getAttributes();
        int gtype = ((Number) attrs[0]).intValue();
        int[] elemInfo = null;
        double[] ordinates = null;
        if (attrs.length > 4 && attrs[3] != null && attrs[4] != null) {
            Object[] info = (Object[]) ((Array) attrs[3]).getArray();
            elemInfo = new int[info.length];
            for (int i = 0; i < info.length; i++) {
                elemInfo[i] = ((Number) info[i]).intValue();
            }
            Object[] ords = (Object[]) ((Array) attrs[4]).getArray();
            ordinates = new double[ords.length];
            for (int i = 0; i < ords.length; i++) {
                ordinates[i] = ((Number) ords[i]).doubleValue();
            }
        } else if (attrs.length > 2 && attrs[2] != null) {
            // A point kept in SDO_POINT(x, y, z): one point element over its ordinates.
            Object[] pt = ((Struct) attrs[2]).getAttributes();
            int dims = Math.max(2, gtype / 1000);
            ordinates = new double[dims];
            for (int i = 0; i < dims; i++) {
                ordinates[i] = pt[i] == null ? 0 : ((Number) pt[i]).doubleValue();
            }
            elemInfo = new int[] {1, 1, 1};
        }
        return new JGeometry(gtype, elemInfo, ordinates);
    }

    // Geometry type, the last two digits of SDO_GTYPE (1 point, 2 line, 3 polygon, 4 collection, ...).
    public int getType() {
        return gtype % 100;
    }

    // Number of dimensions, the first digit of SDO_GTYPE (2 when not given).
    public int getDimensions() {
        int dims = gtype / 1000;
        return dims == 0 ? 2 : dims;
    }

    public int[] getElemInfo() {
        return elemInfo;
    }

    public double[] getOrdinatesArray() {
        return ordinates;
    }
}
