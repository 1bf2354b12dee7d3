/*
 * Produces parts rows: each generateRow call writes city, price, weight, amount, color, part name
 * and a sequential part number, with the last field unterminated.
 */
package norrabex.oe.applier.load.test;

public class PartsGenerator extends Generator
{
    private static final String [] CITIES =
        { "Calcutta", "Boston", "New York", "London", "Paris", "Bombay" };

    private static final String [] COLOR =
        { "green", "yellow", "orange", "red", "black",
          "maroon", "pink", "cyan" };

    private static final String [] PNAME =
        { "wheel", "chassis", "hub", "trunk", "lights",
          "axle", "hood", "gears" };

    /**
     * Part numbers start at 100000; the inherited key offset is added once on the first row and
     * then cleared, so an offset of 50 gives 100050, 100051, and so on.
     */
    private int m_nPno = 100000;

    void generateRow(RowWriter writer)
    {
        if ( m_nKeyOffset != 0 )
        {
            m_nPno += m_nKeyOffset;
            m_nKeyOffset = 0;
        }

        String sCity = CITIES[m_random.nextInt(CITIES.length)];
        // Adding an int to 50.25 yields a double, so the price prints with a fraction, e.g. 53.25.
        String sPrice = String.valueOf(50.25 + m_random.nextInt(10));
        String sWeight = String.valueOf(100 + m_random.nextInt(20));
        String sAmt = String.valueOf(m_random.nextInt(17));
        String sColor = COLOR[m_random.nextInt(COLOR.length)];
        String sPart = PNAME[m_random.nextInt(PNAME.length)];
        String sPno = String.valueOf(m_nPno++);

        writer.writeField(sCity, ",")
              .writeField(sPrice, ",");
        writer.writeField(sWeight, ",")
              .writeField(sAmt, ",");
        writer.writeField(sColor, ",")
              .writeField(sPart, ",");
        writer
              .writeField(sPno);
    }
}
