/*
 * Produces one comma-separated row of synthetic claim data per generateRow call. Values are drawn
 * from the inherited m_random source and from the constant tables at the end of the class, then
 * handed to the RowWriter in a fixed column order. Claim numbers come from a counter that starts
 * at 1 and rises by one per row, shifted once by the inherited m_nKeyOffset when that is nonzero.
 * Policy numbers are built from the initials of the chosen name, padded with random digits, and
 * accident dates and vehicle identifiers are assembled from random digits. Every value draws on
 * the same random source, so the order of the calls in generateRow fixes which value each draw
 * feeds.
 */
package norrabex.oe.applier.load.test;

import java.util.StringTokenizer;

class ClaimsLiteGenerator extends Generator {
   /**
    * Next claim number to hand out. It persists across rows so that each row gets a new number,
    * and it is bumped by the key offset before its first use after that offset is set.
    */
   private int m_nNextClaimNo = 1;

   /**
    * Writes exactly thirteen fields for one row. The first twelve are each followed by a comma,
    * and the last is written without a separator, which ends the row's field list. Draws are made
    * in declaration order, so reordering the local variables changes the values produced for the
    * same random sequence.
    */
   @Override
   void generateRow(RowWriter writer) {
      // Variables
      int nClaimNo = getClaimNumber();
      // The status is the same literal on every row; only the other columns vary.
      String sClaimStatus = "OPEN";
      // Offsets the character code of 'A' by nextInt(26), so a draw of 0 to 25 gives a single
      // letter from 'A' to 'Z'.
      char cClaimType = (char)((int)'A' + m_random.nextInt(26));
      // The index is drawn against NAMES.length, so the table can grow or shrink without changing
      // this line; the same name also feeds the policy number below.
      String sClaimee = NAMES[m_random.nextInt(NAMES.length)];
      // Gives a number from 20000 to 22999 when nextInt(3000) returns 0 to 2999.
      int nDriverInvolved = 20000 + m_random.nextInt(3000);
      String sLocation = LOCATIONS[m_random.nextInt(LOCATIONS.length)];
      String sMiscDesc = MISC_DESC[m_random.nextInt(MISC_DESC.length)];
      // Derived from the chosen name rather than drawn on its own, so rows with the same name
      // share the same leading letters.
      String sPolicyNumber = getPolicyNumber (sClaimee);
      // Returned as an int in yyyymmdd form, for example 19980307, and written out with
      // String.valueOf.
      int nAccidentDate = getAccidentDate ();
      String sVinInvolved = getVinInvolved ();
      // Drawn independently of sMiscDesc, so the weather column and the description column are not
      // tied to each other.
      String sWeather = WEATHER[m_random.nextInt(WEATHER.length)];

      // Write the fields
      writer.writeField(String.valueOf(nClaimNo), ",");
      writer.writeField(sClaimStatus, ",");
      writer.writeField(String.valueOf(cClaimType), ",");
      writer.writeField(sClaimee, ",");
      writer.writeField(String.valueOf(nDriverInvolved), ",");
      writer.writeField(sLocation, ",");
      writer.writeField(sMiscDesc, ",");
      writer.writeField(sPolicyNumber, ",");
      // Fixed columns: a literal zero and an empty string take positions nine and ten in every
      // row.
      writer.writeField("0", ",");
      writer.writeField("", ",");
      writer.writeField(String.valueOf(nAccidentDate), ",");
      writer.writeField(sVinInvolved, ",");
      // Uses the single-argument writeField so that no separator follows the last column.
      writer.writeField(sWeather);
   }

   /**
    * Builds a policy number from the first letter of each space-separated word of sName and then
    * appends random digits until there are at least six characters. For "ANDREW T FORD" the
    * letters are "ATF", and three digits follow, giving for example "ATF402". A name with six or
    * more words would yield only letters, and more than six words would give a longer result,
    * since nothing truncates the buffer.
    */
   private String getPolicyNumber (String sName) {
      // The default StringTokenizer delimiters are whitespace characters, so runs of spaces
      // between words do not produce empty tokens.
      StringTokenizer st = new StringTokenizer (sName);

      // Take the first letter of each name part
      StringBuffer policyBuffer = new StringBuffer (6);
      while (st.hasMoreTokens()) {
         String sToken = st.nextToken();
         // substring(0,1) is safe here because StringTokenizer never returns an empty token.
         policyBuffer.append (sToken.substring(0,1));
      }

      //Add random numbers if not enough chars
      while (policyBuffer.length() < 6) {
         // nextInt(10) is appended as an int, so each pass adds one decimal digit character for
         // draws of 0 to 9.
         policyBuffer.append (m_random.nextInt (10));
      }

      return policyBuffer.toString();
   }

   /**
    * Builds a date number from a year of 1997 or 1998, a month of 1 to 12 and a day of 1 to 29.
    * Capping the day at 29 keeps every month valid, including February in a non-leap year. The
    * pieces are joined as text, with months and days below ten zero-padded, then parsed back to an
    * int. For example, year 1998, month 3 and day 7 become "19980307" and then 19980307.
    */
   private int getAccidentDate () {
      // Draws are made in the order year, month, day, and this order decides which random values
      // each part uses.
      int nYear = 1997 + m_random.nextInt (2);
      int nMonth = 1 + m_random.nextInt (12);
      int nDay = 1 + m_random.nextInt (29);

      String sAccidentDate = Integer.toString (nYear);
      // Zero padding keeps the string at eight digits, so the parsed number sorts in date order.
      if (nMonth < 10) sAccidentDate += "0";
      sAccidentDate += Integer.toString (nMonth);
      if (nDay < 10) sAccidentDate += "0";
      sAccidentDate += Integer.toString (nDay);

      // An eight-digit value below 20000000 always fits in an int, so parseInt cannot overflow
      // here.
      return Integer.parseInt (sAccidentDate);
   }
   
   /**
    * Builds a ten-character identifier: one letter followed by nine decimal digits, for example
    * "K402918375". The nine digits are drawn first into an array and the letter last, although the
    * letter is placed first in the string, so the digits consume the earlier random values.
    */
   private String getVinInvolved () {
      // Holds the digits drawn before the letter, so that the draw order can differ from the
      // output order.
      int nums[] = new int[9];
      for (int i=0; i<9; i++) {
         nums[i] = m_random.nextInt(10);
      }

      // Create VIN
      StringBuffer vinBuffer = new StringBuffer (10);
      // 65 is the character code of 'A', so adding nextInt(26) gives a letter from 'A' to 'Z'.
      vinBuffer.append ((char) (65 + m_random.nextInt(26))); //Add first letter
      for (int i=0; i<9; i++) {
         vinBuffer.append (nums[i]);
      }

      return vinBuffer.toString();
   }

   /**
    * Returns the current claim number and advances the counter by one. When m_nKeyOffset is
    * nonzero, it is first added to the counter and then cleared, so it shifts the sequence only
    * once. For example, with the counter at 1 and an offset of 1000, this call returns 1001 and
    * leaves the counter at 1002; the following call returns 1002.
    */
   private int getClaimNumber() {
      // If !(0), adjust first
      if (m_nKeyOffset != 0) {
         // Clearing the offset right after applying it stops later rows from adding it again.
         m_nNextClaimNo += m_nKeyOffset;
         m_nKeyOffset = 0;
      }

      // The post-increment returns the current value and then moves the counter to the next
      // number.
      return (m_nNextClaimNo++);
   }

   //-----------------------------------------
   // Declare values for random field creation
   //-----------------------------------------

   // Random names
      private static final String NAMES[] = {
         "ANDREW T FORD",
         "TONY D COX",
         "PETER F EBERSOLE",
         "PATRICK U FITZPATRICK",
         "CAROL B LIST",
         "SYLVIA P RUGER",
         "JONAH O ROBINSON",
         "MAURICE G WASHINGTON",
         "ELISE T BUCKLEY",
         "MARGARET H RARICK",
         "DAVID K HANDLER",
         "SAMUEL Q MOORE",
         "SYLVIA D CROSBY",
         "NICKOLAS X LUDLOW",
         "ANNA M ROBINSON",
         "ADAM D PASTRONE",
         "FRED N TACKABERRY",
         "ELLIOT K OHLWEILER",
         "DAVID S WILSON",
         "HEATHER V KANE",
         "BETH T DAVID",
         "PAUL G NOVAK",
         "GEORGE X REDFORD",
         "DYLAN F HANDLER",
         "CYLDE J GREENBAUM",
         "BRIAN H NIXDORF",
         "PATRICK U ZIMMERMAN",
         "CHARLES Z BENSON",
         "JAMES S SEIDMAN",
         "ALAN W SHAW",
         "JAMES P SIMS",
         "JANE F SUSKOWSKI",
         "RICHARD J GISH",
         "MICHAEL S CARMAN",
         "PATTY M KELLER",
         "ADAM J CLINTON",
         "MICHAEL L KUSCERIK",
         "ROBIN W JOHNSON",
         "DIANE P SHAW",
         "DANIEL L HANDLER",
         "COLE K BUSH",
         "SCOTT I FORD",
         "JANE E EVERETT",
         "MARILYN A BROWNING",
         "HELENE N CLINTON",
         "DAVID R SNYDER",
         "JOSIAH R JOHANNEN",
         "PAUL A SHEA",
         "JAMES H KAUFMAN",
         "ROSEMARY N RUGER",
         "JOSEPH K RARICK",
         "SCOTT S SHAW",
         "SUSAN O NOVAK",
         "ALAN I MCCARTHY",
         "HELEN C HANDLER",
         "NEIL L CARMAN",
         "COREY H CARMAN",
         "NED N DOOLEY",
         "NED U PULSIFER",
         "JONAH F BROWN",
         "MARYANNE H RUGER",
         "TIMOTHY E IDLEMAN",
         "HELEN J REDFORD",
         "JOSEPH E HARRISON",
         "JENNIFER L GISH",
         "TILDEN M HILGENDORFF",
         "BILL N WASHINGTON",
         "THURSTON O HOWDEN",
         "JUSTIN N BROWNING",
         "ADAM N HOFFMAN",
         "JOAN Q NIXDORF",
         "ANITA C OHLWEILER",
         "ELIAS N CORBIN",
         "KEVIN G HARRISON",
         "JUSTIN N KAUFMAN",
         "VICTOR P STILLMAN",
         "ULYSSES W STOCKER",
         "BETTY C LIST",
         "MAX V JEFFERSON",
         "BERNARD E HOWDEN",
         "JONATHAN T RUGER",
         "ULYSSES Q FRENCH",
         "GEORGE E CARTER",
         "JUSTIN M DISSTON",
         "WILLIAM Q GREENE",
         "JASON H SHELLEY",
         "JOAN I RICHARDSON",
         "DYLAN W WEISS",
         "NED G SHELLEY",
         "TILDEN F WILSON",
         "SONNY B GISH",
         "SARAH S FRENCH",
         "JONATHAN R DISSTON",
         "JOSIAH H ROBINSON",
         "CHRISTINE Y JOHNSON",
         "KATHRYN Z STILLMAN",
         "HEATHER X RARICK",
         "PAUL J RARICK",
         "BRIAN D HOFFMAN",
         "GRACE U SPENSER",
         "DANIEL K MOONEY",
         "LUCY F SCHWEIKERT",
         "FRED M KELLER",
         "SHERRY P HAMMOND",
         "KATE X STILLMAN",
         "ANITA E SANDLER",
         "REBECCA V MCDONALD",
         "ELIAS C PASTRONE",
         "ELLIOT A FRIAR",
         "COLIN R WAXMAN",
         "MARY F MCCARTHY",
         "HELEN I SCHULTZEL",
         "HELEN X JOHANNEN",
         "JANE I KENNEDY",
         "TILDEN F JEFFERSON",
         "JAMES Z SMITH",
         "NICKOLAS F FRIAR",
         "BRIAN E LEE",
         "JOAN I SHEA",
         "SAMUEL Z LEE",
         "TILDEN O WEISS",
         "JOAN B WAXMAN",
         "JULIETTE M SEIDMAN",
         "PAUL N COX",
         "ROSEMARY G SHAW",
         "GEORGE F POLLOCK",
         "SCOTT M JOHANNEN",
         "ALEXANDER R MONROE",
         "JULIETTE V RICHARDSON",
         "KEVIN F WAXMAN",
         "COLE T KUSCERIK",
         "HELEN U NEWMAN",
         "NED A STOCKER",
         "MAX F HYAMS",
         "THOMAS W SANDLER",
         "ULYSSES R HYAMS",
         "JONAH O HOFFMAN",
         "GRAYDON P RODRIGUEZ",
         "JOHN R SMITH",
         "LUKE P SEIDMAN",
         "SHERRY I SMITH",
         "MAURICE F FORD",
         "PATTY O KEATING",
         "JANE U SMITH",
         "LISA H SHELLEY",
         "CHARLES X GREENBAUM",
         "TILDEN I KELLER",
         "HELENE N SEIDMAN",
         "HELEN U CORINTHOS",
         "MAURICE M GREENE",
         "THOMAS X RUGER",
         "HELENE I KEATS",
         "ADAM Y NOVAK",
         "PATRICIA E KELLER",
         "KATHRYN A PASTRONE",
         "COLIN S DOOLEY",
         "CYLDE M KENNEDY",
         "DAVID X CROSBY",
         "ADAM A COHEM",
         "MATTHEW K PASTRONE",
         "ELIAS F MURPHEY",
         "SYLVIA E BROWNING",
         "JOSEPH L ROBINSON",
         "COLE L KOWALSKI",
         "MAURICE I STOVER",
         "MARILYN H BEANE",
         "JACK F CROSBY",
         "BARTON E SPENSER",
         "CHRISTINE C GREENE",
         "SAMUEL D VAIL",
         "JUSTIN R DOHERTY",
         "LISA M BUCKLEY",
         "TILDEN Q TYLER",
         "CARLTON K TITUS",
         "SETH R BENSON",
         "PATTY G DARGAN",
         "SONNY R SHOTWELL",
         "TONY N WAXMAN",
         "IVAN I KOWALSKI",
         "GRACE I BUSH",
         "BURT T KAUFMAN",
         "CYLDE J CARTER",
         "ANTHONY S GRIEBEL",
         "KATE T ZIMMERMAN",
         "DYLAN P OBRIEN",
         "HUGO Z WILSON",
         "MICHAEL M KENNEDY",
         "BERNARD B RICHARDSON",
         "MEGAN F MONROE",
         "CYLDE M SHOTWELL",
         "MEGAN I CROSBY",
         "JENNIFER G STAUFFER",
         "TILDEN H CLINTON",
         "KAREN K NELSON",
         "EVAN M ZIMMERMAN",
         "JIM A HOFFMAN",
         "ANITA W STOVER",
         "BRIAN R BEANE",
         "SYLVIA F NEWMAN",
         "JACK B SUSKOWSKI",
         "BARBARA H MOORE",
         "HELEN O MOYER",
         "BRADLEY X HYAMS",
         "PAUL V TITUS",
         "MARYANNE C SOLOMON",
         "JOSIAH X CORINTHOS",
         "CHARLES X ZIMMERMAN",
         "JANET B PULSIFER",
         "KATHY C RUGER",
         "SEAN K FITZPATRICK",
         "ROSEMARY Y CORBIN",
         "WILLIAM A TACKABERRY",
         "JASON R OHLWEILER",
         "ANN Y CLARK",
         "ALEXANDER U HARRISON",
         "CHRISTINE J STOCKER",
         "SCOTT F BUSH",
         "STEVE U SIMS",
         "JANET C CORBIN",
         "HERMAN X NELSON",
         "JENNIFER Z NELSON",
         "EVAN S BUSH",
         "STEVE D CARMAN",
         "VICTOR Q HOFFMAN",
         "ALICE M SNYDER",
         "LISA B RODRIGUEZ",
         "HELENE H BEANE",
         "HEATHER U SHOTWELL",
         "PAUL K SCHULTZEL",
         "SARAH A FRIAR",
         "BRADLEY V KAUFMAN",
         "HUGO Y BUCKLEY",
         "BETTY N EVERETT",
         "TILDEN I TACKABERRY",
         "ANDREW L MCDONALD",
         "BRIAN R TACKABERRY",
         "TONY I HYAMS",
         "CAROL O SPENSER",
         "HEATHER S CROSBY",
         "LINUS H GARSIDE",
         "ANNA Q RICHARDSON",
         "CHRIS K DOOLEY",
         "ULYSSES X MARONEY",
         "COREY Z KELLER",
         "KATHY I GISH",
         "MARYANNE E SEIDMAN",
         "MARY C DUDLEY",
         "HUGH E COX",
         "BURT M CHAN",
         "ANN H TYLER",
         "WILLIAM F EBERSOLE",
         "SARAH B MURPHEY",
         "TIMOTHY S RODRIGUEZ",
         "ANITA H GARSIDE",
         "JUSTIN D HOWDEN",
         "NEIL R SANDLER",
         "RICHARD S FRENCH",
         "CYLDE X JEFFERSON",
         "ANDREW J FRENCH",
         "VICTORIA E RODRIGUEZ",
         "LUCY Y ROOT",
         "MARGARET H OBRIEN",
         "GRAYDON S FRENCH",
         "GRAYDON D SMITH",
         "ANTHONY I CORBIN",
         "SHANNON I POLLOCK",
         "DEDRIC F WAXMAN",
         "ROBERT N FREED",
         "GEORGE G LUDLOW",
         "JOSIAH Q BROWNING",
         "HELEN X DUDLEY",
         "PATRICIA G KEATING",
         "CYLDE U NELSON",
         "ELISE J DOHERTY",
         "BRUCE O IDLEMAN",
         "BURT T GRIEBEL",
         "JAMES V ROOT",
         "CHRISTINA Z FRIAR",
         "DAVID H FRIAR",
         "NED X MAHONEY",
         "KATE F CHUBB",
         "BURT P RUGER",
         "DYLAN J MCCARTHY",
         "HERMAN I GARSIDE",
         "ELLIOT C KEATING",
         "RICHARD O GREENE",
         "KERRIE Q JOHNSON",
         "CARLTON P KAUFMAN",
         "BETH W PULSIFER",
         "ANN R BEANE",
         "NICKOLAS D FRIAR",
         "ELIAS Z WILSON",
         "JONATHAN S COX",
         "ALAN T HANDLER",
         "KATHY L DOOLEY",
         "SONNY F BEANE",
         "ANN G CORBIN",
         "LINUS W MADISON",
         "MAURICE S SUSKOWSKI",
         "BRUCE L HOFFMAN",
         "KATHRYN Q MOYER",
         "KATHRYN K MADISON",
         "WENDY Q HOFFMAN",
         "NED B NELSON",
         "JOSEPH F HAMMOND",
         "ROBERT B NIXDORF",
         "KIRK Z DUDLEY",
         "CHRISTINE K BEANE",
         "MATTHEW G CARMAN",
         "HELENE Y KANE",
         "GWENDOLYN O LUDLOW",
         "BARTON Q MADISON",
         "MAURICE M CHUBB",
         "SAMUEL P HOFFMAN",
         "BETH G GRIEBEL",
         "SOPHIA C DISSTON",
         "RICHARD N POLLOCK",
         "ANITA I SMITH",
         "ERIC E JACKSON",
         "PATRICIA C CLINTON",
         "ANNA L RODRIGUEZ",
         "KIRK Y GISH",
         "HELENE I HILGENDORFF",
         "THURSTON A HARRISON",
         "BERNARD N GRIEBEL",
         "MAX M GISH",
         "ANNA H MCCARTHY",
         "CARLTON G HARRISON",
         "SETH G CHUBB",
         "JAMES C NIXDORF",
         "BRUCE U SPENSER",
         "ANITA X KEATING",
         "MARGARET U SNYDER",
         "HUGO I TACKABERRY",
         "DANIEL T FITZPATRICK",
         "NICKOLAS B OBRIEN",
         "CHRISTINE J KUSCERIK",
         "BETH I TACKABERRY",
         "MICHAEL Z CROSBY",
         "VICTOR W FORD",
         "CHRISTINE O GREENBAUM",
         "KERRIE M NIXDORF",
         "KAREN E FITZPATRICK",
         "LUCY T RICHARDSON",
         "ELISE O FREED",
         "CHARLES Q WAXMAN",
         "JOAN Q CARTER",
         "PATTY L WEISS",
         "PATRICK J ROOT",
         "SALLY M BENSON",
         "IVAN M SUSKOWSKI",
         "KATHY U LUDLOW",
         "ALEXANDER Q FRENCH",
         "MEGAN W NELSON",
         "SOPHIA P KELLER",
         "ELLIOT V EBERSOLE",
         "ROSEMARY X CROSBY",
         "RHIANNON Z TACKABERRY",
         "KERRIE T CORINTHOS",
         "BRUCE D RIORDAN",
         "CARLTON W SPENSER",
         "GRACE M MOORE",
         "PAUL U OHLWEILER",
         "STEVE J STOVER",
         "BRUCE H SHAW",
         "CYLDE H POLLOCK",
         "ALICE N TITUS",
         "REBECCA L MCDONALD",
         "BRIAN C SPENSER",
         "KERRIE G KAUFMAN",
         "LUCY Z POLLOCK",
         "COLE E WEISS",
         "REBECCA P TACKABERRY",
         "HEATHER P HYAMS",
         "ELISE R OHLWEILER",
         "LUCY Z GREENBAUM",
         "BRADLEY R SHEA",
         "IVAN B MURPHEY",
         "TONY B GREENE",
         "COREY H KAUFMAN",
         "JONAH N CARTER",
         "ALAN I SHEA",
         "ELLIOT I EVERETT",
         "MARY I MONROE",
         "LUCY I WASHINGTON",
         "JACK A BROWNING",
         "GEORGE S HANDLER",
         "MAURICE G NIXDORF",
         "MARYANNE V DAVID",
         "NEIL F JOHNSON",
         "MARILOU A BEANE",
         "BRUCE A OHLWEILER",
         "JOSIAH G GISH",
         "MARGARET J IDLEMAN",
         "COLE F MCCARTHY",
         "MAX G KENNEDY",
         "JANE D HYAMS",
         "KATE V FRIAR",
         "JONATHAN L NIXDORF",
         "CHRISTINE V OBRIEN",
         "BARTON H CORBIN",
         "GRAYDON H CARMAN",
         "THOMAS C FITZPATRICK",
         "ANNA Z KENNEDY",
         "BRADLEY U WARD",
         "ALICE Z MAHONEY",
         "COLIN M SHEA",
         "LUCY M SANDLER",
         "HUGO E ROOT",
         "JOSIAH A MCCARTHY",
         "SHANNON I NIXDORF",
         "NED I DISSTON",
         "HUGH L MCDONALD",
         "THURSTON Z GREENBAUM",
         "MARYANNE Y LIST",
         "MAX C BEANE",
         "ELLIOT H MAHONEY",
         "LUKE J FREED",
         "CHRIS W JACKSON",
         "TONY L STOCKER",
         "COREY Z COHEM",
         "CHARLES C KAUFMAN",
         "SHANNON X MONROE",
         "SETH T SHELLEY",
         "CHARLES S CLINTON",
         "SEAN L NELSON",
         "ELLIOT R JOHANNEN",
         "RICHARD M MONROE",
         "ELIAS K MCDONALD",
         "TIMOTHY L DARGAN",
         "KERRIE C MOONEY",
         "GEORGE B SANDLER",
         "ERIC T SPENSER",
         "ANN N GARSIDE",
         "RHIANNON H SNYDER",
         "JIM J RIORDAN",
         "MARY B NELSON",
         "CYLDE N SNYDER",
         "KAREN U SANDLER",
         "ANDREW G BROWNING",
         "HUGH R WAXMAN",
         "JOSIAH L ROBINSON",
         "ANNA O COHEM",
         "GRACE M OBRIEN",
         "GEORGE K MURPHEY",
         "HEATHER O ZIMMERMAN",
         "JOSIAH W NELSON",
         "HELEN U FORD",
         "COLE U VAIL",
         "CHRISTINA P JOHNSON",
         "IVAN J MADISON",
         "KATE P GISH",
         "VICTORIA C JEFFERSON",
         "ELLIOT E ZIMMERMAN",
         "BILL F KOWALSKI",
         "TIMOTHY D SHOTWELL",
         "JOHN E TYLER",
         "HELENE U WILSON",
         "CHRISTINE I BROWN",
         "ALICE L IDLEMAN",
         "TILDEN W CLINTON",
         "CHRIS U SCHULTZEL",
         "KATE N COX",
         "CHRISTINE F MARONEY",
         "PATTY Q FRENCH",
         "EVAN I WARD",
         "SHERRY H KEATING",
         "WENDY I KELLER",
         "MARILOU O COHEM",
         "ROSEMARY K NELSON",
         "BRADLEY Y MCDONALD",
         "PATRICIA E CORINTHOS",
         "DANIEL S MCDONALD",
         "CHRIS T WEISS",
         "VICTORIA M DISSTON",
         "LUCY N HAMMOND",
         "CYLDE L HARRISON",
         "JOHN J CHAN",
         "ROBIN D CORBIN",
         "DANIEL J MAHONEY",
         "NED Q KEATS",
         "RHIANNON R DAVID",
         "KATE C RODRIGUEZ",
         "TIMOTHY H KENNEDY",
         "SCOTT G HANDLER",
         "BRIAN Y WILSON",
         "CHRISTINE I SUSKOWSKI",
         "ALICE U SHAW",
         "JACK A KANE",
         "GWENDOLYN S BEANE",
         "NICKOLAS Z SMITH",
         "ELIAS A CORINTHOS",
         "TILDEN B RODRIGUEZ",
         "CHRIS W DUDLEY",
         "MARGARET I TACKABERRY",
         "ROSEMARY T CORBIN",
         "PETER F REDFORD",
         "BARBARA R OHLWEILER",
         "KATE J SHOTWELL",
         "BRIAN X MCCARTHY"
   };

      // Random locations
   private static final String LOCATIONS[] =
   {
      "ME",
      "NH",
      "VT",
      "MA",
      "RI",
      "CT",
      "NY",
      "NJ",
      "PA",
      "MD",
      "DC",
      "VA",
      "NC",
      "SC",
      "GA",
      "FL",
   };

      // Random Misc Descriptions
   private static final String MISC_DESC[] =
   {
      "Snow/Ice resulting in skidding",
      "Heavy fog resulting in lack of visibility",
      "Black ice resulting in skidding",
      "Heavy rain causing loss of control of vehicle",
   };

   /**
    * Has four entries, the same count as MISC_DESC, and both tables are indexed by separate draws
    * in generateRow. Unlike the other tables, this one is declared without private.
    */
   final static String WEATHER [] = {
      "Snow/Ice",
      "Fog",
      "Snow/Ice",
      "Rain"
   };
}
