/*
 * Names the interval units YEAR through FRACTION, with one shared instance per name.
 * getTimeUnitObject maps an exact, case-sensitive name to its shared instance and returns null for
 * anything else; a null name throws NullPointerException. The is-checks compare by identity, so
 * only the shared instances answer true. A unit made with the public constructor matches none of
 * them, even when it has the same name.
 */
package norrabex.metadata;

public class TimeUnit {

    public static final String YEAR = "YEAR";
    public static final String MONTH = "MONTH";
    public static final String DAY = "DAY";
    public static final String HOUR = "HOUR";
    public static final String MINUTE = "MINUTE";
    public static final String SECOND = "SECOND";
    public static final String FRACTION = "FRACTION";

    /**
     * These shared instances are what getTimeUnitObject hands out and what the is-checks compare
     * against.
     */
    public static final TimeUnit TU_YEAR = new TimeUnit(YEAR);
    public static final TimeUnit TU_MONTH = new TimeUnit(MONTH);
    public static final TimeUnit TU_DAY = new TimeUnit(DAY);
    public static final TimeUnit TU_HOUR = new TimeUnit(HOUR);
    public static final TimeUnit TU_MINUTE = new TimeUnit(MINUTE);
    public static final TimeUnit TU_SECOND = new TimeUnit(SECOND);
    public static final TimeUnit TU_FRACTION = new TimeUnit(FRACTION);

    private String m_sTimeUnit;

    public TimeUnit(String sTimeUnit) {
        m_sTimeUnit = sTimeUnit;
    }

    public String getTimeUnitString() {
        return m_sTimeUnit;
    }

    public boolean isYear() {
        return this == TU_YEAR;
    }

    public boolean isMonth() {
        return this == TU_MONTH;
    }

    public boolean isDay() {
        return this == TU_DAY;
    }

    public boolean isHour() {
        return this == TU_HOUR;
    }

    public boolean isMinute() {
        return this == TU_MINUTE;
    }

    public boolean isSecond() {
        return this == TU_SECOND;
    }

    public boolean isFraction() {
        return this == TU_FRACTION;
    }

    /**
     * The names are all distinct, so the order of the checks does not change the result; "MINUTE"
     * returns TU_MINUTE and "minute" returns null.
     */
    public static final TimeUnit getTimeUnitObject(String sTimeUnit) {

        if (sTimeUnit.equals(YEAR)) {
            return TU_YEAR;
        }
        if (sTimeUnit.equals(MONTH)) {
            return TU_MONTH;
        }
        if (sTimeUnit.equals(DAY)) {
            return TU_DAY;
        }
        if (sTimeUnit.equals(HOUR)) {
            return TU_HOUR;
        }
        if (sTimeUnit.equals(MINUTE)) {
            return TU_MINUTE;
        }
        if (sTimeUnit.equals(SECOND)) {
            return TU_SECOND;
        }
        if (sTimeUnit.equals(FRACTION)) {
            return TU_FRACTION;
        }
        return null;
    }

    public boolean equals(TimeUnit timeUnitToCompare) {
        return m_sTimeUnit == timeUnitToCompare.getTimeUnitString();
    }

    @Override
    public String toString() {

        return "Time Unit: " + m_sTimeUnit + "\n";
    }
}
