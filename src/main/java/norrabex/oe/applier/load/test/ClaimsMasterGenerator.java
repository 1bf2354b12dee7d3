/*
 * Builds one synthetic insurance-claim row per generateRow call and passes its fields, in a fixed
 * order, to a RowWriter. Claim numbers come from a per-instance counter that the inherited key
 * offset shifts once. Names, state, car make, weather text, amounts, dates and a VIN-like code are
 * drawn from the inherited m_random and the constant tables. Several drawn values are written to
 * more than one column, so the same license number, policy number, VIN and state appear in every
 * column that repeats them. Many other columns are fixed literals.
 */
package norrabex.oe.applier.load.test;

public class ClaimsMasterGenerator extends Generator
{
    /**
     * Next claim number to hand out; it starts at 1 and only grows, so numbers are unique within
     * one instance.
     */
    private int m_nNextClaimNo = 1;

    private static final String [] FIRST_NAMES =
        { "ANDREW", "TONY", "PETER", "PATRICK", "CAROL",
          "SYLVIA", "JONAH", "MAURICE", "MARGARET", "ELISE",
          "DAVID", "SAMUEL", "ADAM", "ANNA", "FRED",
          "BRIAN", "DEAN", "CLYDE", "MICHAEL", "DANIEL",
          "SCOTT", "BARBARA", "NED", "COREY", "SARAH",
          "DYLAN" };

    private static final String [] MIDDLE_NAMES =
        { "A", "B", "C", "D", "E", "F", "G", "H", "I",
          "J", "K", "L", "M", "N", "O", "P", "Q", "R",
          "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private static final String [] LAST_NAMES =
        { "FORD", "COX", "PAGE", "NELSON", "WASHINGTON",
          "RUGER", "LUDLOW", "CROSBY", "MOORE", "ROBINSON",
          "BUCKLEY", "LIST", "EBERSOLE", "HANDLER", "RICHBURG",
          "NASSER", "SHAW", "ZIMMERMAN", "CLINTON", "JOHNSON",
          "BUSH", "GREENBAUM", "BROWNING", "SNYDER", "HOWDEN",
          "REDFORD" };

    private static final String [] LOCATIONS =
        { "ME", "NH", "VT", "MA", "RI", "CT", "NY",
          "NJ", "PA", "MD", "DC", "VA", "NC", "SC", "GA", "FL" };

    private static final String [] MAKES =
        { "Toyota", "Honda", "Nissan", "Mercedes Benz",
          "Saab", "Saturn", "Oldsmobile", "Buick", "GM", "Volvo" };

    private static final String [] MISC_DESC =
        { "Snow/Ice resulting in skidding",
         "Heavy fog resulting in lack of visibility",
         "Black ice resulting in skidding",
         "Heavy rain causing loss of control of vehicle" };

    /**
     * Indexed by a separate draw from MISC_DESC, so a row's weather need not match its description
     * text.
     */
    private static final String [] WEATHER =
        { "Snow/Ice", "Fog", "Snow/Ice", "Rain" };


    void generateRow(RowWriter writer)
    {
        String sClaimNo = String.valueOf(getNewClaimNumber());
        String sRestrict = "There are many restrictions applicable to this policy; we cannot list them all";
        String sClaimStatus = "OPEN";
        // Adds a draw from nextInt(26) to 'A', so a result of 0 gives "A" and 25 gives "Z".
        String sClaimType = String.valueOf((char)('A' + m_random.nextInt(26)));
        String sFirstName = FIRST_NAMES[m_random.nextInt(FIRST_NAMES.length)];
        String sMiddleName = MIDDLE_NAMES[m_random.nextInt(MIDDLE_NAMES.length)];
        String sLastName = LAST_NAMES[m_random.nextInt(LAST_NAMES.length)];
        String sMake = MAKES[m_random.nextInt(MAKES.length)];
        // A five-digit value from 20000 to 22999, reused for columns 15, 17 and 39.
        String sDriverInvolved = String.valueOf(20000 + m_random.nextInt(3000));
        String sLocation = LOCATIONS[m_random.nextInt(LOCATIONS.length)];
        // Settlement amount from 1000 to 4999.
        String sSettlementAmt = String.valueOf(1000 + m_random.nextInt(4000));
        // Only the year of this fixed accident date is used; see getSettlementDate.
        String sSettlementDate = String.valueOf(getSettlementDate(20010612));
        String sWeather = WEATHER[m_random.nextInt(WEATHER.length)];
        String sMiscDesc = MISC_DESC[m_random.nextInt(MISC_DESC.length)];
        // Policy number from 0 to 102455, unpadded, so it can have one to six digits; written to
        // columns 19 and 40.
        String sPolicyNumber = String.valueOf(m_random.nextInt(102456));
        // Drawn once so columns 25 and 41 carry the same value.
        String sVinInvolved = getVinInvolved();
        String sCol46 = String.valueOf(m_random.nextInt(12345));

        writer.writeField(sClaimNo, ",");  //1
        writer.writeField("OPEN", ",");  //2 Status
        writer.writeField(sFirstName, ",");  // 3 FirstName
        writer.writeField(sLastName, ",");   // 4 LastName
        writer.writeField(sMiddleName, ",");  // 5 MiddleInit
        writer.writeField("63072000", ",");  // 6 Policy Issued Date
        writer.writeField("111223333", ",");  // 7 SSN
        writer.writeField("M", ",");         // 8 Sex
        writer.writeField("Married", ",");  // 9 Marriage
        writer.writeField("6793567938 Main Street", ",");  // 10 Address
        writer.writeField("Apartment Number 634", ",");  // 11 Addendum
        writer.writeField(sLocation, ",");  // 12 State
        writer.writeField("12345", ",");     // 13 ZIP Code
        writer.writeField("home", ",");      // 14
        writer.writeField( sDriverInvolved, ",");           // 15 Driver's License
        writer.writeField(sRestrict, ",");  // 16 Restrictions
        writer.writeField(sDriverInvolved, ",");             // 17 Driver In accident
        // Built from the same drawn first and last names as columns 3 and 4.
        writer.writeField(sFirstName+" "+sLastName, ","); // 18 Driver Involved
        writer.writeField(sPolicyNumber, ",");               // 19
        writer.writeField("Jimmy Agentmann", ",");  // 20 Agent
        writer.writeField(sMake, ",");      // 21 Car Make
        writer.writeField("Unknown", ",");  // 22 Car Model
        writer.writeField("99", ",");    // 23 Car Age
        writer.writeField("purple", ",");  // 24 Car Color
        writer.writeField(sVinInvolved, ",");  // 25 VIN
        writer.writeField("A", ",");   // 26 Assign Unit
        writer.writeField("BC", ",");  // 27 Assign Agent
        writer.writeField("500", ",");  // 28 Amount of premium owed
        writer.writeField("500", ",");  // 29 Deductible amount
        writer.writeField("250", ",");  // 30 Total amount previous claim
        writer.writeField("Y", ",");  // 31 Error report Y/N
        writer.writeField("1000", ",");  // 32 Liability Limit
        writer.writeField("2000", ",");  // 33 Property Limit
        writer.writeField("3000", ",");  // 34 Uninsured Motorist Limit
        writer.writeField(sClaimType, ",");   // 35 Claim type
        writer.writeField(sMiscDesc, ",");  // 36 Miscellaneous
        writer.writeField(sWeather, ",");  // 37 Weather condition
        writer.writeField(sLocation, ",");  // 38 Location
        writer.writeField(sDriverInvolved, ","); // 39
        writer.writeField(sPolicyNumber, ",");   // 40
        writer.writeField(sVinInvolved, ",");  // 41
        writer.writeField(sSettlementAmt, ",");  // 42
        writer.writeField(sSettlementDate, ",");  // 43 Settlement date
        writer.writeField("34", ",");   // 44
        writer.writeField("7.546", ",");  // 45 Amount col 45
        writer.writeField("93876", ",");  // 46 Travelled amt
        writer.writeField(sCol46, ",");  // 47 weekly amt
        writer.writeField("20958.03036", ",");
        writer.writeField("4504658.866", ",");
        writer.writeField("-85879.0405", ",");
        writer.writeField("theend");           // last col has no terminator
    }


    // Claim numbers begin at 1 and increment,
    // accounting for the offset.
    private int getNewClaimNumber()
    {
        // The offset is applied on the first call only and then cleared, so it shifts the whole
        // sequence once: with an offset of 1000 the calls return 1001, 1002, 1003 and so on.
        if ( m_nKeyOffset != 0 )
        {
            m_nNextClaimNo += m_nKeyOffset;
            m_nKeyOffset = 0;
        }
        // Post-increment returns the current value and leaves the next one ready.
        return m_nNextClaimNo++;
    }

    private int getSettlementDate(int nAccidentDate)
    {
        // Integer division keeps the leading year: 20010612 / 10000 = 2001, which becomes 2002;
        // the month and day of the input are dropped.
        int nYear = (nAccidentDate / 10000) ;
        nYear ++;

        int nMonth = 1 + m_random.nextInt(12);
        // Day ranges from 1 to 29 in every month.
        int nDay   = 1 + m_random.nextInt(29);

        StringBuffer sDate = new StringBuffer(24);
        sDate.append(nYear);
        // Zero-padding keeps month and day at two digits each, so the result is always eight
        // digits: year 2002, month 3, day 7 gives "20020307" rather than "200237".
        if ( nMonth < 10 )
        {
            sDate.append("0");
        }
        sDate.append(nMonth);
        if ( nDay < 10 )
        {
            sDate.append("0");
        }
        sDate.append(nDay);

        // Returned as an int; generateRow turns it back into a string for the settlement date
        // column.
        return Integer.parseInt(sDate.toString());
    }

    private String getVinInvolved()
    {
        // The nine digits are drawn before the letter, so they take values from m_random ahead of
        // it.
        int [] nums = new int[9];
        for ( int i = 0; i < 9; i++ )
        {
            nums[i] = m_random.nextInt(10);
        }
        // The result is one letter followed by the nine digits, ten characters in all, e.g.
        // "K048213975".
        StringBuffer vinBuffer = new StringBuffer(10);
        vinBuffer.append( (char) ('A' + m_random.nextInt(26)) );
        for ( int i = 0; i < 9; i++ )
        {
            vinBuffer.append(nums[i]);
        }
        return vinBuffer.toString();
    }
}
