/*
 * Turns the characters read through SimpleCharStream into Token objects for the expression parser.
 * getNextToken skips blanks, tabs and line breaks, tries a small switch for one- and two-character
 * operators, and otherwise runs a table-driven automaton. The automaton tracks every live state
 * per character, keeps the longest match, and breaks ties at the same length by the lowest token
 * kind. All scanning state (current character, the double-buffered state set, round stamps,
 * matched kind and position) lives in static fields, so only one lexer can be active; the
 * constructor may run once, and ReInit points it at a new stream. Each matched kind is then
 * checked against the jjtoToken and jjtoSpecial masks: it is returned to the parser, kept as a
 * special token chained onto the next returned token, or dropped.
 */
package norrabex.expr;

public class ExprParserTokenManager implements ExprParserConstants {
    public  static java.io.PrintStream debugStream = System.out;

    /**
     * Replaces the shared debugStream; the field is static, so the change applies to every caller
     * of this lexer.
     */
    public static void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }

    /**
     * Gives the automaton state from which scanning should continue after pos characters of a
     * string literal have matched, or -1 when none applies. Bit b of active1 stands for kind 64 +
     * b, as the callers' 0x200 for kind 73 and 0x400 for kind 74 show. Only position 0 has
     * entries: a lone '.', '/' or '=' (kinds 75, 71 and 64) continues in states 414, 84 and 41,
     * where digits, a second '/' or '*', or a second '=' can extend the match.
     */
    private static final int jjStopStringLiteralDfa_0(int pos, long active0, long active1) {
        switch (pos) {
            case 0:
                if ((active1 & 0x800L) != 0L) {
                    return 414;
                }
                if ((active1 & 0x80L) != 0L) {
                    return 84;
                }
                if ((active1 & 0x1L) != 0L) {
                    return 41;
                }
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Hands over from the literal switch to the automaton: it picks the resume state through
     * jjStopStringLiteralDfa_0 and scans from position pos + 1, the character already in curChar.
     * A state of -1 matches no switch case in jjMoveNfa_0, so the scan ends after one round and
     * returns pos + 2, leaving whatever jjmatchedKind the caller already recorded.
     */
    private static final int jjStartNfa_0(int pos, long active0, long active1) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
    }

    /**
     * Records a finished literal of the given kind ending at pos and returns the count of
     * characters consumed, pos + 1; no further character is read, so nothing can extend it.
     * Example: ';' at position 0 sets kind 15 and returns 1.
     */
    private static int jjStopAtPos(int pos, int kind) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Dispatches on the first character of a token, which getNextToken has already placed in
     * curChar. Characters that only ever form a one-character literal end here through
     * jjStopAtPos. '+' and '-' record their single kind and then look for a doubled form. '.', '/'
     * and '=' record their single kind and pass to the automaton at a state that may extend them.
     * The return value is the number of characters read, which can exceed the match length;
     * getNextToken uses it to push back the overshoot.
     */
    private static int jjMoveStringLiteralDfa0_0() {
        switch (curChar) {
            case 37:
                return jjStopAtPos(0, 72);
            case 40:
                return jjStopAtPos(0, 61);
            case 41:
                return jjStopAtPos(0, 63);
            case 42:
                return jjStopAtPos(0, 70);
            case 43:
                // A lone '+' is kind 68; the 0x200 bit (kind 73) lets the next step upgrade it to
                // "++".
                jjmatchedKind = 68;
                return jjMoveStringLiteralDfa1_0(0x200L);
            case 44:
                return jjStopAtPos(0, 62);
            case 45:
                // A lone '-' is kind 69; the 0x400 bit (kind 74) lets the next step upgrade it to
                // "--".
                jjmatchedKind = 69;
                return jjMoveStringLiteralDfa1_0(0x400L);
            case 46:
                // A lone '.' is kind 75, but state 414 lets a following digit turn it into a
                // longer number match, so ".5" ends as kind 46 at position 1.
                return jjStartNfaWithStates_0(0, 75, 414);
            case 47:
                // A lone '/' is kind 71; state 84 continues with a second '/' or a '*' into the
                // forms handled by states 85 to 100.
                return jjStartNfaWithStates_0(0, 71, 84);
            case 58:
                return jjStopAtPos(0, 67);
            case 59:
                return jjStopAtPos(0, 15);
            case 61:
                // A lone '=' is kind 64; state 41 turns "==" into kind 29 at position 1.
                return jjStartNfaWithStates_0(0, 64, 41);
            case 123:
                return jjStopAtPos(0, 65);
            case 125:
                return jjStopAtPos(0, 66);
            default:
                // Every other character, including letters, digits, quotes, '<', '>', '!', '&' and
                // '|', starts the automaton in state 0 at position 0 with no match yet.
                // jjmatchedKind therefore keeps its sentinel unless some state accepts.
                return jjMoveNfa_0(0, 0);
        }
    }

    /**
     * Reads the character after '+' or '-' and completes "++" (kind 73) or "--" (kind 74) when
     * that kind's bit is set in active1. Otherwise the single-character kind set by the caller
     * stands, and jjStartNfa_0 runs one empty round that returns 2. Example: "+1" keeps kind 68 at
     * position 0 and returns 2, so getNextToken pushes the '1' back for the next token.
     */
    private static int jjMoveStringLiteralDfa1_0(long active1) {
        try {
            curChar = SimpleCharStream.readChar();
        } catch (java.io.IOException e) {
            // At end of input the single character is the whole match; the result of this call is
            // not used because the caller has already set jjmatchedKind, and returning 1 reports
            // one character consumed.
            jjStopStringLiteralDfa_0(0, 0L, active1);
            return 1;
        }
        switch (curChar) {
            case 43:
                if ((active1 & 0x200L) != 0L) {
                    return jjStopAtPos(1, 73);
                }
                break;
            case 45:
                if ((active1 & 0x400L) != 0L) {
                    return jjStopAtPos(1, 74);
                }
                break;
            default:
                break;
        }
        // Neither doubled form matched: the automaton gets the resume state chosen for active1 and
        // the current character at position 1.
        return jjStartNfa_0(0, 0L, active1);
    }

    /**
     * Records kind as matched at pos, then reads one more character and runs the automaton from
     * state. Any match found there lies at a later position and replaces this one at the commit
     * step in jjMoveNfa_0. If input ends, the recorded single-character match stands and pos + 1
     * characters are reported.
     */
    private static int jjStartNfaWithStates_0(int pos, int kind, int state) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try {
            curChar = SimpleCharStream.readChar();
        } catch (java.io.IOException e) {
            return pos + 1;
        }
        return jjMoveNfa_0(state, pos + 1);
    }

    /**
     * Bit tables for characters of code 128 and above, read only by jjCanMove_0 and jjCanMove_1;
     * each holds four 64-bit words, so a word is chosen by a byte value shifted right by 6 and a
     * bit by its low 6 bits.
     */
    static final long[] jjbitVec0 = {0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL};
    static final long[] jjbitVec2 = {0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL};

    /**
     * Runs the automaton from startState on curChar, which sits at position curPos of the token,
     * reading one character per round until no state survives or input ends. In each round every
     * live state tests the character, pushes its successors for the next round and may propose a
     * token kind. The smallest proposed kind wins the round and is stored with curPos in
     * jjmatchedKind and jjmatchedPos, so the last round with any proposal gives the longest match.
     * Returns the position after the last character read.
     */
    private static int jjMoveNfa_0(int startState, int curPos) {
        // startsAt and i bound the slice of jjstateSet read this round (indices startsAt to i -
        // 1). New states are written from jjnewStateCnt, which starts at 414, so the first round
        // reads the lower half and fills the upper half.
        int startsAt = 0;
        jjnewStateCnt = 414;
        int i = 1;
        jjstateSet[0] = startState;
        // 0x7fffffff means no kind proposed yet. Because each proposal keeps the minimum, a
        // smaller kind number beats a larger one at the same position. Example: for "if" the
        // keyword chain proposes 18 and the identifier state 68 proposes 55, so 18 is kept; for
        // "iff" only state 68 survives the third character, and the match becomes kind 55 at
        // position 2.
        int kind = 0x7fffffff;
        for (;;) {
            // jjround stamps the current round so that jjCheckNAdd adds a state at most once per
            // round. Before the counter could reach Integer.MAX_VALUE, the stamps are reset so
            // that no stale stamp can equal the live one.
            if (++jjround == 0x7fffffff) {
                ReInitRounds();
            }
            // Characters 0 to 63: l holds the one bit for curChar, so a test such as
            // (0x3ff000000000000L & l) checks membership in a set of characters. That mask has
            // bits 48 to 57 set, the digits '0' to '9', and it recurs below wherever a digit is
            // required.
            if (curChar < 64) {
                long l = 1L << curChar;
                do {
                    // Pops the next live state, walking the current slice from the top down to
                    // startsAt.
                    switch (jjstateSet[--i]) {
                        // Start state for the first character of a token. The first chain opens
                        // the sub-automata for a digit (every number path, through jjnextStates 6
                        // to 16), a single quote, '.', '<', '/', a double quote, '&', '>', '!' and
                        // '=', each adding the states that expect its next character.
                        case 0:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddStates(6, 16);
                            } else if (curChar == 39) {
                                jjCheckNAddStates(17, 21);
                            } else if (curChar == 46) {
                                jjCheckNAddStates(22, 24);
                            } else if (curChar == 60) {
                                jjAddStates(25, 26);
                            } else if (curChar == 47) {
                                jjAddStates(27, 29);
                            } else if (curChar == 34) {
                                jjCheckNAddTwoStates(70, 71);
                            } else if (curChar == 38) {
                                jjstateSet[jjnewStateCnt++] = 49;
                            } else if (curChar == 62) {
                                jjstateSet[jjnewStateCnt++] = 47;
                            } else if (curChar == 33) {
                                jjstateSet[jjnewStateCnt++] = 43;
                            } else if (curChar == 61) {
                                jjstateSet[jjnewStateCnt++] = 41;
                            }
                            // The second chain proposes kinds for the first character alone. Mask
                            // 0x3fe000000000000L is '1' to '9', which is kind 42 by itself and
                            // adds 363, 81, 364 and 365. A '0' is also kind 42 and adds 79, 82 and
                            // 81 for the 0x, leading-zero and suffix forms. A lone '>' is 32, '<'
                            // is 31 and '!' is 21.
                            if ((0x3fe000000000000L & l) != 0L) {
                                if (kind > 42) {
                                    kind = 42;
                                }
                                jjCheckNAddStates(30, 33);
                            } else if (curChar == 48) {
                                if (kind > 42) {
                                    kind = 42;
                                }
                                jjCheckNAddStates(34, 36);
                            } else if (curChar == 62) {
                                if (kind > 32) {
                                    kind = 32;
                                }
                            } else if (curChar == 60) {
                                if (kind > 31) {
                                    kind = 31;
                                }
                            } else if (curChar == 33 && kind > 21) {
                                kind = 21;
                            }
                            break;
                        // A second '=' proposes kind 29, so "==" ends here; the '=' case of the
                        // literal switch enters at this state.
                        case 41:
                            if (curChar == 61 && kind > 29) {
                                kind = 29;
                            }
                            break;
                        case 42:
                            if (curChar == 61) {
                                jjstateSet[jjnewStateCnt++] = 41;
                            }
                            break;
                        // '=' after '!' proposes kind 30, so "!=" matches the same kind as "<>",
                        // "ne" and "is not".
                        case 43:
                            if (curChar == 61 && kind > 30) {
                                kind = 30;
                            }
                            break;
                        case 44:
                            if (curChar == 33) {
                                jjstateSet[jjnewStateCnt++] = 43;
                            }
                            break;
                        case 45:
                            if (curChar == 60 && kind > 31) {
                                kind = 31;
                            }
                            break;
                        case 46:
                            if (curChar == 62 && kind > 32) {
                                kind = 32;
                            }
                            break;
                        // '=' after '>' proposes kind 34, making ">=" one token rather than '>'
                        // followed by '='.
                        case 47:
                            if (curChar == 61 && kind > 34) {
                                kind = 34;
                            }
                            break;
                        case 48:
                            if (curChar == 62) {
                                jjstateSet[jjnewStateCnt++] = 47;
                            }
                            break;
                        // A second '&' proposes kind 35, the same kind the words "and" and "AND"
                        // produce.
                        case 49:
                            if (curChar == 38 && kind > 35) {
                                kind = 35;
                            }
                            break;
                        case 50:
                            if (curChar == 38) {
                                jjstateSet[jjnewStateCnt++] = 49;
                            }
                            break;
                        // Identifier continuation for digits: each digit keeps the match at kind
                        // 55 and stays in 68. Letters and '_' are handled in the 64 to 127 range
                        // below, so after a first letter any run of letters, digits and
                        // underscores stays kind 55.
                        case 68:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 55) {
                                kind = 55;
                            }
                            jjstateSet[jjnewStateCnt++] = 68;
                            break;
                        case 69:
                            if (curChar == 34) {
                                jjCheckNAddTwoStates(70, 71);
                            }
                            break;
                        // Body of a double-quoted string for characters 0 to 63: the mask removes
                        // bits 0 to 31 and bit 34, so codes 32 to 63 other than the double quote
                        // keep 70 and 71 alive. Control characters, line breaks included, end the
                        // scan without a string match.
                        case 70:
                            if ((~0x4ffffffffL & l) != 0L) {
                                jjCheckNAddTwoStates(70, 71);
                            }
                            break;
                        // The closing double quote proposes kind 56; the match includes both
                        // quotes. Example: "ab" in quotes is kind 56 at position 3.
                        case 71:
                            if (curChar == 34 && kind > 56) {
                                kind = 56;
                            }
                            break;
                        // Same effect as a leading '0' in state 0: kind 42 on its own, with the
                        // 0x, leading-zero and suffix paths opened.
                        case 78:
                            if (curChar != 48) {
                                break;
                            }
                            if (kind > 42) {
                                kind = 42;
                            }
                            jjCheckNAddStates(34, 36);
                            break;
                        // Digits after "0x" keep kind 42 and leave suffix state 81 open; the
                        // letters 'a' to 'f' and 'A' to 'F' are accepted in the next range.
                        // Example: "0x1F" runs '0' to 79, 'x' to 80, then '1' and 'F' each propose
                        // 42. For "0x" followed by a space, the 'x' proposes nothing, so the match
                        // stays "0".
                        case 80:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 42) {
                                kind = 42;
                            }
                            jjCheckNAddTwoStates(80, 81);
                            break;
                        // Mask 0xff000000000000L is '0' to '7': after a leading '0', only these
                        // digits continue kind 42, so "017" is one kind 42 match and "018" stops
                        // after "01".
                        case 82:
                            if ((0xff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 42) {
                                kind = 42;
                            }
                            jjCheckNAddTwoStates(82, 81);
                            break;
                        case 83:
                            if (curChar == 47) {
                                jjAddStates(27, 29);
                            }
                            break;
                        // Reached after '/' through the literal switch. A second '/' enters the
                        // line form in states 85, 86 and 88. A '*' enters two block forms at once,
                        // 96/97 and 90/91, which then run side by side on the same input.
                        case 84:
                            if (curChar == 42) {
                                jjCheckNAddTwoStates(96, 97);
                            } else if (curChar == 47) {
                                jjCheckNAddStates(3, 5);
                            }
                            if (curChar == 42) {
                                jjCheckNAddTwoStates(90, 91);
                            }
                            break;
                        // Body of the slash-slash form: characters 0 to 63 other than LF and CR
                        // (mask 0x2400L is bits 10 and 13) stay in the body, while 86 and 88 wait
                        // for the line end.
                        case 85:
                            if ((~0x2400L & l) != 0L) {
                                jjCheckNAddStates(3, 5);
                            }
                            break;
                        // An LF or a CR ends the slash-slash form as kind 5, and the line break is
                        // part of the match.
                        case 86:
                            if ((0x2400L & l) != 0L && kind > 5) {
                                kind = 5;
                            }
                            break;
                        // An LF after a CR proposes kind 5 one position later, so a CR LF pair is
                        // consumed whole instead of leaving the LF for the next token.
                        case 87:
                            if (curChar == 10 && kind > 5) {
                                kind = 5;
                            }
                            break;
                        case 88:
                            if (curChar == 13) {
                                jjstateSet[jjnewStateCnt++] = 87;
                            }
                            break;
                        case 89:
                            if (curChar == 42) {
                                jjCheckNAddTwoStates(90, 91);
                            }
                            break;
                        // Body of the block form opened through 90/91: any character here other
                        // than '*' (bit 42) stays in 90, while 91 watches for a '*'.
                        case 90:
                            if ((~0x40000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(90, 91);
                            }
                            break;
                        // A '*' may begin the closing pair: 94 accepts a '/' as the next
                        // character, and 92 takes any other character back into the body.
                        case 91:
                            if (curChar == 42) {
                                jjAddStates(37, 38);
                            }
                            break;
                        case 92:
                            if ((~0x800000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(93, 91);
                            }
                            break;
                        case 93:
                            if ((~0x40000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(93, 91);
                            }
                            break;
                        // '/' after '*' closes the block form and proposes kind 6.
                        case 94:
                            if (curChar == 47 && kind > 6) {
                                kind = 6;
                            }
                            break;
                        case 95:
                            if (curChar == 42) {
                                jjCheckNAddTwoStates(96, 97);
                            }
                            break;
                        // Body of the second block form: any character other than '*' stays in 96,
                        // with 97 watching for a '*'.
                        case 96:
                            if ((~0x40000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(96, 97);
                            }
                            break;
                        // A '*' in the second block form adds 97 again for a run of stars, 98 for
                        // any other character, and 100 for a closing '/'.
                        case 97:
                            if (curChar == 42) {
                                jjCheckNAddStates(39, 41);
                            }
                            break;
                        // After a '*', any character other than '*' and '/' (bits 42 and 47) goes
                        // back to the body through 99 and 97.
                        case 98:
                            if ((~0x840000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(99, 97);
                            }
                            break;
                        case 99:
                            if ((~0x40000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(99, 97);
                            }
                            break;
                        // The closing '/' of the second block form proposes kind 7; state 94 is
                        // tested on the same character, and the minimum rule picks between their
                        // proposals.
                        case 100:
                            if (curChar == 47 && kind > 7) {
                                kind = 7;
                            }
                            break;
                        // A ';' after "end" or "END" (states 237 and 249) proposes kind 28, so
                        // that keyword includes its semicolon and "end" alone matches only as an
                        // identifier.
                        case 236:
                            if (curChar == 59 && kind > 28) {
                                kind = 28;
                            }
                            break;
                        // Exactly one space inside "is not": 275 takes the 's' after 'i', 274 the
                        // space, then 273, 272 and 271 take 'n', 'o', 't' for kind 30. Two spaces,
                        // or a tab, break the chain, leaving "is" as kind 29.
                        case 274:
                            if (curChar == 32) {
                                jjstateSet[jjnewStateCnt++] = 273;
                            }
                            break;
                        case 291:
                            if (curChar == 32) {
                                jjstateSet[jjnewStateCnt++] = 290;
                            }
                            break;
                        case 353:
                            if (curChar == 60) {
                                jjAddStates(25, 26);
                            }
                            break;
                        // '>' after '<' proposes kind 30, the same kind as "!=".
                        case 354:
                            if (curChar == 62 && kind > 30) {
                                kind = 30;
                            }
                            break;
                        // '=' after '<' proposes kind 33, the same kind as "le" and "LE".
                        case 355:
                            if (curChar == 61 && kind > 33) {
                                kind = 33;
                            }
                            break;
                        case 362:
                            if ((0x3fe000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 42) {
                                kind = 42;
                            }
                            jjCheckNAddStates(30, 33);
                            break;
                        // Further digits after a leading '1' to '9' keep kind 42, with 81 left
                        // open for a final 'l' or 'L'.
                        case 363:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 42) {
                                kind = 42;
                            }
                            jjCheckNAddTwoStates(363, 81);
                            break;
                        // Digits, then a '.' in 365 that proposes kind 46, then digits in 366 that
                        // keep kind 46. Example: "12.5" is kind 42 at positions 0 and 1, then 46
                        // at positions 2 and 3; "1." alone already ends as kind 46 at the '.'.
                        case 364:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(364, 365);
                            }
                            break;
                        case 365:
                            if (curChar != 46) {
                                break;
                            }
                            if (kind > 46) {
                                kind = 46;
                            }
                            jjCheckNAdd(366);
                            break;
                        case 366:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 46) {
                                kind = 46;
                            }
                            jjCheckNAdd(366);
                            break;
                        case 367:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddStates(6, 16);
                            }
                            break;
                        // A parallel digits-then-'.' path that any first digit can start, '0'
                        // included. "0.5" therefore reaches kind 46 through 368, 369 and 370, even
                        // though 364 is only opened by '1' to '9'.
                        case 368:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(368, 369);
                            }
                            break;
                        case 369:
                            if (curChar != 46) {
                                break;
                            }
                            if (kind > 46) {
                                kind = 46;
                            }
                            jjCheckNAdd(370);
                            break;
                        case 370:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 46) {
                                kind = 46;
                            }
                            jjCheckNAdd(370);
                            break;
                        // Digits, '.', optional digits in 373, then 'e' or 'E' in 374 (next
                        // range), an optional sign in 375, and exponent digits in 376 that propose
                        // kind 47. Example: "1.5e-3" is 46 at the '.' and the '5' through the
                        // other paths, nothing at 'e' and '-', then 47 at '3'. "1.5e" with nothing
                        // after falls back to "1.5".
                        case 371:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(371, 372);
                            }
                            break;
                        case 372:
                            if (curChar == 46) {
                                jjCheckNAddTwoStates(373, 374);
                            }
                            break;
                        case 373:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(373, 374);
                            }
                            break;
                        // Mask 0x280000000000L is '+' and '-': one optional sign directly after
                        // the exponent letter.
                        case 375:
                            if ((0x280000000000L & l) != 0L) {
                                jjCheckNAdd(376);
                            }
                            break;
                        // Each exponent digit proposes kind 47 and leaves 377 open, so a trailing
                        // 'd', 'D', 'f' or 'F' also belongs to the number.
                        case 376:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 47) {
                                kind = 47;
                            }
                            jjCheckNAddTwoStates(376, 377);
                            break;
                        // Digits, '.', then digits in 380, followed by either a 377 suffix or an
                        // exponent through 381, 382 and 383. Exponent digits on this path propose
                        // no kind themselves, so the match here comes from 377; for example,
                        // "2.0f" is kind 47 at the 'f'.
                        case 378:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(378, 379);
                            }
                            break;
                        case 379:
                            if (curChar == 46) {
                                jjCheckNAddStates(42, 44);
                            }
                            break;
                        case 380:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddStates(42, 44);
                            }
                            break;
                        case 382:
                            if ((0x280000000000L & l) != 0L) {
                                jjCheckNAdd(383);
                            }
                            break;
                        case 383:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(383, 377);
                            }
                            break;
                        // Digits with an exponent and no '.', as in "3e8": 385 takes 'e' or 'E',
                        // 386 an optional sign, and 387 the digits, each proposing kind 47.
                        case 384:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(384, 385);
                            }
                            break;
                        case 386:
                            if ((0x280000000000L & l) != 0L) {
                                jjCheckNAdd(387);
                            }
                            break;
                        case 387:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 47) {
                                kind = 47;
                            }
                            jjCheckNAddTwoStates(387, 377);
                            break;
                        // Digits followed directly by a 377 suffix, as in "5f" (kind 47 at
                        // position 1), or by an exponent through 389, 390 and 391 that still needs
                        // a suffix to propose a kind.
                        case 388:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddStates(45, 47);
                            }
                            break;
                        case 390:
                            if ((0x280000000000L & l) != 0L) {
                                jjCheckNAdd(391);
                            }
                            break;
                        case 391:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(391, 377);
                            }
                            break;
                        case 392:
                            if (curChar == 46) {
                                jjCheckNAddStates(22, 24);
                            }
                            break;
                        // Digits after a leading '.', as in ".25", each proposing kind 46.
                        case 393:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 46) {
                                kind = 46;
                            }
                            jjCheckNAdd(393);
                            break;
                        // A leading-'.' fraction with an exponent, as in ".5e2": 395 takes 'e' or
                        // 'E', 396 an optional sign, and 397 the digits that propose kind 47.
                        case 394:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(394, 395);
                            }
                            break;
                        case 396:
                            if ((0x280000000000L & l) != 0L) {
                                jjCheckNAdd(397);
                            }
                            break;
                        case 397:
                            if ((0x3ff000000000000L & l) == 0L) {
                                break;
                            }
                            if (kind > 47) {
                                kind = 47;
                            }
                            jjCheckNAddTwoStates(397, 377);
                            break;
                        // A leading-'.' fraction ending in a 377 suffix, or an exponent through
                        // 399, 400 and 401 that needs the suffix to propose a kind.
                        case 398:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddStates(0, 2);
                            }
                            break;
                        case 400:
                            if ((0x280000000000L & l) != 0L) {
                                jjCheckNAdd(401);
                            }
                            break;
                        case 401:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(401, 377);
                            }
                            break;
                        case 402:
                            if (curChar == 39) {
                                jjCheckNAddStates(17, 21);
                            }
                            break;
                        // Body of a single-quoted literal for characters 0 to 63: everything
                        // except the single quote, LF and CR (bits 39, 10 and 13) loops through
                        // 403, 404 and 406. The body may hold any number of characters before the
                        // closing quote.
                        case 403:
                            if ((~0x8000002400L & l) != 0L) {
                                jjCheckNAddStates(48, 50);
                            }
                            break;
                        // After a backslash, a double quote, a single quote or '0' here (bits 34,
                        // 39 and 48), or one of backslash, b, f, n, r or t in the next range,
                        // completes the escape and returns to the body.
                        case 405:
                            if ((0x1008400000000L & l) != 0L) {
                                jjCheckNAddStates(48, 50);
                            }
                            break;
                        // The closing single quote proposes kind 49. Example: a quoted 'a' is kind
                        // 49 at position 2.
                        case 406:
                            if (curChar == 39 && kind > 49) {
                                kind = 49;
                            }
                            break;
                        // Four hex digits after backslash-u: each of 408 to 411 takes a digit here
                        // or a letter 'a' to 'f' or 'A' to 'F' in the next range. The fourth digit
                        // re-adds 412 and 413, so another such escape or the closing quote may
                        // follow.
                        case 408:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjstateSet[jjnewStateCnt++] = 409;
                            }
                            break;
                        case 409:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjstateSet[jjnewStateCnt++] = 410;
                            }
                            break;
                        case 410:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjstateSet[jjnewStateCnt++] = 411;
                            }
                            break;
                        case 411:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(412, 413);
                            }
                            break;
                        // The closing single quote after one or more backslash-u escapes proposes
                        // kind 50. Example: quote, backslash, u, 0, 0, 4, 1, quote ends as kind 50
                        // at position 7.
                        case 413:
                            if (curChar == 39 && kind > 50) {
                                kind = 50;
                            }
                            break;
                        // Resume state after a leading '.': a digit starts all three leading-'.'
                        // paths at once (398/399/377, 394/395 and 393), and the last proposes kind
                        // 46 at once.
                        case 414:
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddStates(0, 2);
                            }
                            if ((0x3ff000000000000L & l) != 0L) {
                                jjCheckNAddTwoStates(394, 395);
                            }
                            if ((0x3ff000000000000L & l) != 0L) {
                                if (kind > 46) {
                                    kind = 46;
                                }
                                jjCheckNAdd(393);
                            }
                            break;
                    }
                } while (i != startsAt);
            } else if (curChar < 128) {
                // Characters 64 to 127: the bit index is curChar minus 64, taken by the & 63.
                // Example: 'a' (97) gives bit 33. Mask 0x7fffffe87fffffeL has bits 1 to 26, 31 and
                // 33 to 58, which are 'A' to 'Z', '_' and 'a' to 'z'.
                long l = 1L << (curChar & 63);
                do {
                    switch (jjstateSet[--i]) {
                        // A letter or '_' starts an identifier (kind 55, state 68); '|' opens 57
                        // for "||". Separately, the first letter of each keyword opens the chains
                        // listed in jjnextStates, mostly one set for the all-lowercase and one for
                        // the all-uppercase spelling. Keywords and the identifier path therefore
                        // run side by side, and the lower keyword kind wins when both end
                        // together.
                        case 0:
                            if ((0x7fffffe87fffffeL & l) != 0L) {
                                if (kind > 55) {
                                    kind = 55;
                                }
                                jjCheckNAdd(68);
                            } else if (curChar == 124) {
                                jjstateSet[jjnewStateCnt++] = 57;
                            }
                            if (curChar == 71) {
                                jjAddStates(51, 52);
                            } else if (curChar == 103) {
                                jjAddStates(53, 54);
                            } else if (curChar == 82) {
                                jjAddStates(55, 56);
                            } else if (curChar == 114) {
                                jjAddStates(57, 58);
                            } else if (curChar == 78) {
                                jjAddStates(59, 62);
                            } else if (curChar == 110) {
                                jjAddStates(63, 65);
                            } else if (curChar == 76) {
                                jjAddStates(66, 68);
                            } else if (curChar == 108) {
                                jjAddStates(69, 71);
                            } else if (curChar == 73) {
                                jjAddStates(72, 77);
                            } else if (curChar == 105) {
                                jjAddStates(78, 83);
                            } else if (curChar == 70) {
                                jjAddStates(84, 86);
                            } else if (curChar == 102) {
                                jjAddStates(87, 88);
                            } else if (curChar == 69) {
                                jjAddStates(89, 92);
                            } else if (curChar == 101) {
                                jjAddStates(93, 96);
                            } else if (curChar == 68) {
                                jjAddStates(97, 102);
                            } else if (curChar == 100) {
                                jjAddStates(103, 108);
                            } else if (curChar == 67) {
                                jjAddStates(109, 112);
                            } else if (curChar == 99) {
                                jjAddStates(113, 116);
                            } else if (curChar == 66) {
                                jjAddStates(117, 119);
                            } else if (curChar == 98) {
                                jjAddStates(120, 122);
                            } else if (curChar == 84) {
                                jjAddStates(123, 124);
                            } else if (curChar == 116) {
                                jjstateSet[jjnewStateCnt++] = 65;
                            } else if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 61;
                            } else if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 59;
                            } else if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 55;
                            } else if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 52;
                            } else if (curChar == 80) {
                                jjstateSet[jjnewStateCnt++] = 39;
                            } else if (curChar == 112) {
                                jjstateSet[jjnewStateCnt++] = 30;
                            } else if (curChar == 87) {
                                jjstateSet[jjnewStateCnt++] = 21;
                            } else if (curChar == 119) {
                                jjstateSet[jjnewStateCnt++] = 16;
                            } else if (curChar == 83) {
                                jjstateSet[jjnewStateCnt++] = 11;
                            } else if (curChar == 115) {
                                jjstateSet[jjnewStateCnt++] = 5;
                            }
                            break;
                        // States 5, 4, 3, 2, 1 follow an initial 's' with 'w', 'i', 't', 'c', 'h'
                        // and propose kind 24 on the 'h'. Each chain below is consumed from its
                        // highest-numbered state down to the one that proposes the kind.
                        case 1:
                            if (curChar == 104 && kind > 24) {
                                kind = 24;
                            }
                            break;
                        case 2:
                            if (curChar == 99) {
                                jjstateSet[jjnewStateCnt++] = 1;
                            }
                            break;
                        case 3:
                            if (curChar == 116) {
                                jjstateSet[jjnewStateCnt++] = 2;
                            }
                            break;
                        case 4:
                            if (curChar == 105) {
                                jjstateSet[jjnewStateCnt++] = 3;
                            }
                            break;
                        case 5:
                            if (curChar == 119) {
                                jjstateSet[jjnewStateCnt++] = 4;
                            }
                            break;
                        case 6:
                            if (curChar == 115) {
                                jjstateSet[jjnewStateCnt++] = 5;
                            }
                            break;
                        // Uppercase counterpart: 'S' leads to 11, then 'W', 'I', 'T', 'C', 'H'
                        // through 10 down to 7 for kind 24.
                        case 7:
                            if (curChar == 72 && kind > 24) {
                                kind = 24;
                            }
                            break;
                        case 8:
                            if (curChar == 67) {
                                jjstateSet[jjnewStateCnt++] = 7;
                            }
                            break;
                        case 9:
                            if (curChar == 84) {
                                jjstateSet[jjnewStateCnt++] = 8;
                            }
                            break;
                        case 10:
                            if (curChar == 73) {
                                jjstateSet[jjnewStateCnt++] = 9;
                            }
                            break;
                        case 11:
                            if (curChar == 87) {
                                jjstateSet[jjnewStateCnt++] = 10;
                            }
                            break;
                        case 12:
                            if (curChar == 83) {
                                jjstateSet[jjnewStateCnt++] = 11;
                            }
                            break;
                        // "while": 'w' leads to 16, then 'h', 'i', 'l', 'e' through 15, 14 and 13,
                        // which proposes kind 25.
                        case 13:
                            if (curChar == 101 && kind > 25) {
                                kind = 25;
                            }
                            break;
                        case 14:
                            if (curChar == 108) {
                                jjstateSet[jjnewStateCnt++] = 13;
                            }
                            break;
                        case 15:
                            if (curChar == 105) {
                                jjstateSet[jjnewStateCnt++] = 14;
                            }
                            break;
                        case 16:
                            if (curChar == 104) {
                                jjstateSet[jjnewStateCnt++] = 15;
                            }
                            break;
                        case 17:
                            if (curChar == 119) {
                                jjstateSet[jjnewStateCnt++] = 16;
                            }
                            break;
                        // "WHILE": 21 down to 18, proposing kind 25.
                        case 18:
                            if (curChar == 69 && kind > 25) {
                                kind = 25;
                            }
                            break;
                        case 19:
                            if (curChar == 76) {
                                jjstateSet[jjnewStateCnt++] = 18;
                            }
                            break;
                        case 20:
                            if (curChar == 73) {
                                jjstateSet[jjnewStateCnt++] = 19;
                            }
                            break;
                        case 21:
                            if (curChar == 72) {
                                jjstateSet[jjnewStateCnt++] = 20;
                            }
                            break;
                        case 22:
                            if (curChar == 87) {
                                jjstateSet[jjnewStateCnt++] = 21;
                            }
                            break;
                        // "procedure": 'p' leads to 30, and the eight letters after it run through
                        // 29 down to 23, which proposes kind 27.
                        case 23:
                            if (curChar == 101 && kind > 27) {
                                kind = 27;
                            }
                            break;
                        case 24:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 23;
                            }
                            break;
                        case 25:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 24;
                            }
                            break;
                        case 26:
                            if (curChar == 100) {
                                jjstateSet[jjnewStateCnt++] = 25;
                            }
                            break;
                        case 27:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 26;
                            }
                            break;
                        case 28:
                            if (curChar == 99) {
                                jjstateSet[jjnewStateCnt++] = 27;
                            }
                            break;
                        case 29:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 28;
                            }
                            break;
                        case 30:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 29;
                            }
                            break;
                        case 31:
                            if (curChar == 112) {
                                jjstateSet[jjnewStateCnt++] = 30;
                            }
                            break;
                        // "PROCEDURE": 39 down to 32, proposing kind 27.
                        case 32:
                            if (curChar == 69 && kind > 27) {
                                kind = 27;
                            }
                            break;
                        case 33:
                            if (curChar == 82) {
                                jjstateSet[jjnewStateCnt++] = 32;
                            }
                            break;
                        case 34:
                            if (curChar == 85) {
                                jjstateSet[jjnewStateCnt++] = 33;
                            }
                            break;
                        case 35:
                            if (curChar == 68) {
                                jjstateSet[jjnewStateCnt++] = 34;
                            }
                            break;
                        case 36:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 35;
                            }
                            break;
                        case 37:
                            if (curChar == 67) {
                                jjstateSet[jjnewStateCnt++] = 36;
                            }
                            break;
                        case 38:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 37;
                            }
                            break;
                        case 39:
                            if (curChar == 82) {
                                jjstateSet[jjnewStateCnt++] = 38;
                            }
                            break;
                        case 40:
                            if (curChar == 80) {
                                jjstateSet[jjnewStateCnt++] = 39;
                            }
                            break;
                        // "and": 'a' leads to 52, then 'n' and 'd' propose kind 35, the same kind
                        // as "&&".
                        case 51:
                            if (curChar == 100 && kind > 35) {
                                kind = 35;
                            }
                            break;
                        case 52:
                            if (curChar == 110) {
                                jjstateSet[jjnewStateCnt++] = 51;
                            }
                            break;
                        case 53:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 52;
                            }
                            break;
                        // "AND": 55 then 54, proposing kind 35.
                        case 54:
                            if (curChar == 68 && kind > 35) {
                                kind = 35;
                            }
                            break;
                        case 55:
                            if (curChar == 78) {
                                jjstateSet[jjnewStateCnt++] = 54;
                            }
                            break;
                        case 56:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 55;
                            }
                            break;
                        // A second '|' proposes kind 36, the same kind as the words "or" and "OR".
                        case 57:
                            if (curChar == 124 && kind > 36) {
                                kind = 36;
                            }
                            break;
                        case 58:
                            if (curChar == 124) {
                                jjstateSet[jjnewStateCnt++] = 57;
                            }
                            break;
                        // "or": 'o' leads to 59, and 'r' proposes kind 36; state 68 proposes 55 on
                        // the same character, so the keyword wins.
                        case 59:
                            if (curChar == 114 && kind > 36) {
                                kind = 36;
                            }
                            break;
                        case 60:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 59;
                            }
                            break;
                        // "OR": 'O' leads to 61, and 'R' proposes kind 36.
                        case 61:
                            if (curChar == 82 && kind > 36) {
                                kind = 36;
                            }
                            break;
                        case 62:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 61;
                            }
                            break;
                        // A shared final-'e' state proposing kind 54. It is reached from "tru"
                        // (64), "Tru" (76), "fals" (255) and "Fals" (264); state 73 plays the same
                        // role for "TRUE" and "FALSE".
                        case 63:
                            if (curChar == 101 && kind > 54) {
                                kind = 54;
                            }
                            break;
                        case 64:
                        case 76:
                            if (curChar == 117) {
                                jjCheckNAdd(63);
                            }
                            break;
                        case 65:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 64;
                            }
                            break;
                        case 66:
                            if (curChar == 116) {
                                jjstateSet[jjnewStateCnt++] = 65;
                            }
                            break;
                        // Identifier continuation for letters and '_': each keeps kind 55. Because
                        // keyword chains end without successors, a keyword followed by more
                        // letters becomes an identifier, as "trueish" does.
                        case 67:
                        case 68:
                            if ((0x7fffffe87fffffeL & l) == 0L) {
                                break;
                            }
                            if (kind > 55) {
                                kind = 55;
                            }
                            jjCheckNAdd(68);
                            break;
                        // For string bodies, every character from 64 to 126 keeps the string open;
                        // 127 is the only one in this range that ends it.
                        case 70:
                            if ((0x7fffffffffffffffL & l) != 0L) {
                                jjAddStates(125, 126);
                            }
                            break;
                        // 'T' opens both "TRUE" (75) and "True" (77).
                        case 72:
                            if (curChar == 84) {
                                jjAddStates(123, 124);
                            }
                            break;
                        case 73:
                            if (curChar == 69 && kind > 54) {
                                kind = 54;
                            }
                            break;
                        case 74:
                            if (curChar == 85) {
                                jjCheckNAdd(73);
                            }
                            break;
                        case 75:
                            if (curChar == 82) {
                                jjstateSet[jjnewStateCnt++] = 74;
                            }
                            break;
                        case 77:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 76;
                            }
                            break;
                        // Mask 0x100000001000000L is 'X' and 'x': after a leading '0' they lead to
                        // the hex digits in 80, proposing no kind themselves.
                        case 79:
                            if ((0x100000001000000L & l) != 0L) {
                                jjCheckNAdd(80);
                            }
                            break;
                        // Hex letters 'A' to 'F' and 'a' to 'f' (mask 0x7e0000007eL) continue a
                        // hex number as kind 42.
                        case 80:
                            if ((0x7e0000007eL & l) == 0L) {
                                break;
                            }
                            if (kind > 42) {
                                kind = 42;
                            }
                            jjCheckNAddTwoStates(80, 81);
                            break;
                        // Mask 0x100000001000L is 'L' and 'l': a single trailing suffix that keeps
                        // kind 42; no state follows, so a second suffix letter is not part of the
                        // number.
                        case 81:
                            if ((0x100000001000L & l) != 0L && kind > 42) {
                                kind = 42;
                            }
                            break;
                        // In the slash-slash body, every character from 64 to 127 continues the
                        // form.
                        case 85:
                            jjAddStates(3, 5);
                            break;
                        // In the block-form bodies, every character from 64 to 127 continues the
                        // body, since '*' and '/' both lie below 64.
                        case 90:
                            jjCheckNAddTwoStates(90, 91);
                            break;
                        case 92:
                        case 93:
                            jjCheckNAddTwoStates(93, 91);
                            break;
                        case 96:
                            jjCheckNAddTwoStates(96, 97);
                            break;
                        case 98:
                        case 99:
                            jjCheckNAddTwoStates(99, 97);
                            break;
                        case 101:
                            if (curChar == 98) {
                                jjAddStates(120, 122);
                            }
                            break;
                        // From an initial 'b': "break" (105 down to 102) proposes 8, "begin" (109
                        // down to 106) proposes 26, and "boolean" (115 down to 110) proposes 39.
                        case 102:
                            if (curChar == 107 && kind > 8) {
                                kind = 8;
                            }
                            break;
                        case 103:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 102;
                            }
                            break;
                        case 104:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 103;
                            }
                            break;
                        case 105:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 104;
                            }
                            break;
                        case 106:
                            if (curChar == 110 && kind > 26) {
                                kind = 26;
                            }
                            break;
                        case 107:
                            if (curChar == 105) {
                                jjstateSet[jjnewStateCnt++] = 106;
                            }
                            break;
                        case 108:
                            if (curChar == 103) {
                                jjstateSet[jjnewStateCnt++] = 107;
                            }
                            break;
                        case 109:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 108;
                            }
                            break;
                        case 110:
                            if (curChar == 110 && kind > 39) {
                                kind = 39;
                            }
                            break;
                        case 111:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 110;
                            }
                            break;
                        case 112:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 111;
                            }
                            break;
                        case 113:
                            if (curChar == 108) {
                                jjstateSet[jjnewStateCnt++] = 112;
                            }
                            break;
                        case 114:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 113;
                            }
                            break;
                        case 115:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 114;
                            }
                            break;
                        case 116:
                            if (curChar == 66) {
                                jjAddStates(117, 119);
                            }
                            break;
                        // Uppercase counterparts opened by 'B': "BREAK" (120 to 117) for 8,
                        // "BEGIN" (124 to 121) for 26, "BOOLEAN" (130 to 125) for 39.
                        case 117:
                            if (curChar == 75 && kind > 8) {
                                kind = 8;
                            }
                            break;
                        case 118:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 117;
                            }
                            break;
                        case 119:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 118;
                            }
                            break;
                        case 120:
                            if (curChar == 82) {
                                jjstateSet[jjnewStateCnt++] = 119;
                            }
                            break;
                        case 121:
                            if (curChar == 78 && kind > 26) {
                                kind = 26;
                            }
                            break;
                        case 122:
                            if (curChar == 73) {
                                jjstateSet[jjnewStateCnt++] = 121;
                            }
                            break;
                        case 123:
                            if (curChar == 71) {
                                jjstateSet[jjnewStateCnt++] = 122;
                            }
                            break;
                        case 124:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 123;
                            }
                            break;
                        case 125:
                            if (curChar == 78 && kind > 39) {
                                kind = 39;
                            }
                            break;
                        case 126:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 125;
                            }
                            break;
                        case 127:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 126;
                            }
                            break;
                        case 128:
                            if (curChar == 76) {
                                jjstateSet[jjnewStateCnt++] = 127;
                            }
                            break;
                        case 129:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 128;
                            }
                            break;
                        case 130:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 129;
                            }
                            break;
                        case 131:
                            if (curChar == 99) {
                                jjAddStates(113, 116);
                            }
                            break;
                        // From an initial 'c': "case" (134 down to 132) proposes 9 and "continue"
                        // (141 down to 135) proposes 10.
                        case 132:
                            if (curChar == 101 && kind > 9) {
                                kind = 9;
                            }
                            break;
                        case 133:
                            if (curChar == 115) {
                                jjstateSet[jjnewStateCnt++] = 132;
                            }
                            break;
                        case 134:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 133;
                            }
                            break;
                        case 135:
                            if (curChar == 101 && kind > 10) {
                                kind = 10;
                            }
                            break;
                        case 136:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 135;
                            }
                            break;
                        case 137:
                            if (curChar == 110) {
                                jjstateSet[jjnewStateCnt++] = 136;
                            }
                            break;
                        case 138:
                            if (curChar == 105) {
                                jjstateSet[jjnewStateCnt++] = 137;
                            }
                            break;
                        case 139:
                            if (curChar == 116) {
                                jjstateSet[jjnewStateCnt++] = 138;
                            }
                            break;
                        case 140:
                            if (curChar == 110) {
                                jjstateSet[jjnewStateCnt++] = 139;
                            }
                            break;
                        case 141:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 140;
                            }
                            break;
                        // State 142 is the shared final 'r' for kind 38, reached both from
                        // "characte" (149 down to 143) and from "cha" (151, 150). "character" and
                        // "char" are thus the same kind.
                        case 142:
                            if (curChar == 114 && kind > 38) {
                                kind = 38;
                            }
                            break;
                        case 143:
                            if (curChar == 101) {
                                jjCheckNAdd(142);
                            }
                            break;
                        case 144:
                            if (curChar == 116) {
                                jjstateSet[jjnewStateCnt++] = 143;
                            }
                            break;
                        case 145:
                            if (curChar == 99) {
                                jjstateSet[jjnewStateCnt++] = 144;
                            }
                            break;
                        case 146:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 145;
                            }
                            break;
                        case 147:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 146;
                            }
                            break;
                        case 148:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 147;
                            }
                            break;
                        case 149:
                            if (curChar == 104) {
                                jjstateSet[jjnewStateCnt++] = 148;
                            }
                            break;
                        case 150:
                            if (curChar == 97) {
                                jjCheckNAdd(142);
                            }
                            break;
                        case 151:
                            if (curChar == 104) {
                                jjstateSet[jjnewStateCnt++] = 150;
                            }
                            break;
                        case 152:
                            if (curChar == 67) {
                                jjAddStates(109, 112);
                            }
                            break;
                        // Uppercase 'C' chains: "CASE" for 9, "CONTINUE" for 10, and "CHARACTER"
                        // and "CHAR" sharing final state 163 for 38.
                        case 153:
                            if (curChar == 69 && kind > 9) {
                                kind = 9;
                            }
                            break;
                        case 154:
                            if (curChar == 83) {
                                jjstateSet[jjnewStateCnt++] = 153;
                            }
                            break;
                        case 155:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 154;
                            }
                            break;
                        case 156:
                            if (curChar == 69 && kind > 10) {
                                kind = 10;
                            }
                            break;
                        case 157:
                            if (curChar == 85) {
                                jjstateSet[jjnewStateCnt++] = 156;
                            }
                            break;
                        case 158:
                            if (curChar == 78) {
                                jjstateSet[jjnewStateCnt++] = 157;
                            }
                            break;
                        case 159:
                            if (curChar == 73) {
                                jjstateSet[jjnewStateCnt++] = 158;
                            }
                            break;
                        case 160:
                            if (curChar == 84) {
                                jjstateSet[jjnewStateCnt++] = 159;
                            }
                            break;
                        case 161:
                            if (curChar == 78) {
                                jjstateSet[jjnewStateCnt++] = 160;
                            }
                            break;
                        case 162:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 161;
                            }
                            break;
                        case 163:
                            if (curChar == 82 && kind > 38) {
                                kind = 38;
                            }
                            break;
                        case 164:
                            if (curChar == 69) {
                                jjCheckNAdd(163);
                            }
                            break;
                        case 165:
                            if (curChar == 84) {
                                jjstateSet[jjnewStateCnt++] = 164;
                            }
                            break;
                        case 166:
                            if (curChar == 67) {
                                jjstateSet[jjnewStateCnt++] = 165;
                            }
                            break;
                        case 167:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 166;
                            }
                            break;
                        case 168:
                            if (curChar == 82) {
                                jjstateSet[jjnewStateCnt++] = 167;
                            }
                            break;
                        case 169:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 168;
                            }
                            break;
                        case 170:
                            if (curChar == 72) {
                                jjstateSet[jjnewStateCnt++] = 169;
                            }
                            break;
                        case 171:
                            if (curChar == 65) {
                                jjCheckNAdd(163);
                            }
                            break;
                        case 172:
                            if (curChar == 72) {
                                jjstateSet[jjnewStateCnt++] = 171;
                            }
                            break;
                        case 173:
                            if (curChar == 100) {
                                jjAddStates(103, 108);
                            }
                            break;
                        // From an initial 'd': "declare" (179 down to 174) proposes 11.
                        case 174:
                            if (curChar == 101 && kind > 11) {
                                kind = 11;
                            }
                            break;
                        case 175:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 174;
                            }
                            break;
                        case 176:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 175;
                            }
                            break;
                        case 177:
                            if (curChar == 108) {
                                jjstateSet[jjnewStateCnt++] = 176;
                            }
                            break;
                        case 178:
                            if (curChar == 99) {
                                jjstateSet[jjnewStateCnt++] = 177;
                            }
                            break;
                        case 179:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 178;
                            }
                            break;
                        // "default" (185 down to 180) proposes 12.
                        case 180:
                            if (curChar == 116 && kind > 12) {
                                kind = 12;
                            }
                            break;
                        case 181:
                            if (curChar == 108) {
                                jjstateSet[jjnewStateCnt++] = 180;
                            }
                            break;
                        case 182:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 181;
                            }
                            break;
                        case 183:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 182;
                            }
                            break;
                        case 184:
                            if (curChar == 102) {
                                jjstateSet[jjnewStateCnt++] = 183;
                            }
                            break;
                        case 185:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 184;
                            }
                            break;
                        // "do" proposes 14 on the 'o'. "double" runs through its own chain (191
                        // down to 187) to kind 40, so for "double" the longer match replaces the
                        // kind 14 found at position 1.
                        case 186:
                            if (curChar == 111 && kind > 14) {
                                kind = 14;
                            }
                            break;
                        case 187:
                            if (curChar == 101 && kind > 40) {
                                kind = 40;
                            }
                            break;
                        case 188:
                            if (curChar == 108) {
                                jjstateSet[jjnewStateCnt++] = 187;
                            }
                            break;
                        case 189:
                            if (curChar == 98) {
                                jjstateSet[jjnewStateCnt++] = 188;
                            }
                            break;
                        case 190:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 189;
                            }
                            break;
                        case 191:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 190;
                            }
                            break;
                        // "decimal" (197 down to 192) and "dec" (199, 198) both propose kind 41,
                        // so either spelling gives the same kind.
                        case 192:
                            if (curChar == 108 && kind > 41) {
                                kind = 41;
                            }
                            break;
                        case 193:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 192;
                            }
                            break;
                        case 194:
                            if (curChar == 109) {
                                jjstateSet[jjnewStateCnt++] = 193;
                            }
                            break;
                        case 195:
                            if (curChar == 105) {
                                jjstateSet[jjnewStateCnt++] = 194;
                            }
                            break;
                        case 196:
                            if (curChar == 99) {
                                jjstateSet[jjnewStateCnt++] = 195;
                            }
                            break;
                        case 197:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 196;
                            }
                            break;
                        case 198:
                            if (curChar == 99 && kind > 41) {
                                kind = 41;
                            }
                            break;
                        case 199:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 198;
                            }
                            break;
                        case 200:
                            if (curChar == 68) {
                                jjAddStates(97, 102);
                            }
                            break;
                        // Uppercase 'D' chains: "DECLARE" 11, "DEFAULT" 12, "DO" 14, "DOUBLE" 40,
                        // and "DECIMAL" and "DEC" 41.
                        case 201:
                            if (curChar == 69 && kind > 11) {
                                kind = 11;
                            }
                            break;
                        case 202:
                            if (curChar == 82) {
                                jjstateSet[jjnewStateCnt++] = 201;
                            }
                            break;
                        case 203:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 202;
                            }
                            break;
                        case 204:
                            if (curChar == 76) {
                                jjstateSet[jjnewStateCnt++] = 203;
                            }
                            break;
                        case 205:
                            if (curChar == 67) {
                                jjstateSet[jjnewStateCnt++] = 204;
                            }
                            break;
                        case 206:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 205;
                            }
                            break;
                        case 207:
                            if (curChar == 84 && kind > 12) {
                                kind = 12;
                            }
                            break;
                        case 208:
                            if (curChar == 76) {
                                jjstateSet[jjnewStateCnt++] = 207;
                            }
                            break;
                        case 209:
                            if (curChar == 85) {
                                jjstateSet[jjnewStateCnt++] = 208;
                            }
                            break;
                        case 210:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 209;
                            }
                            break;
                        case 211:
                            if (curChar == 70) {
                                jjstateSet[jjnewStateCnt++] = 210;
                            }
                            break;
                        case 212:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 211;
                            }
                            break;
                        case 213:
                            if (curChar == 79 && kind > 14) {
                                kind = 14;
                            }
                            break;
                        case 214:
                            if (curChar == 69 && kind > 40) {
                                kind = 40;
                            }
                            break;
                        case 215:
                            if (curChar == 76) {
                                jjstateSet[jjnewStateCnt++] = 214;
                            }
                            break;
                        case 216:
                            if (curChar == 66) {
                                jjstateSet[jjnewStateCnt++] = 215;
                            }
                            break;
                        case 217:
                            if (curChar == 85) {
                                jjstateSet[jjnewStateCnt++] = 216;
                            }
                            break;
                        case 218:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 217;
                            }
                            break;
                        case 219:
                            if (curChar == 76 && kind > 41) {
                                kind = 41;
                            }
                            break;
                        case 220:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 219;
                            }
                            break;
                        case 221:
                            if (curChar == 77) {
                                jjstateSet[jjnewStateCnt++] = 220;
                            }
                            break;
                        case 222:
                            if (curChar == 73) {
                                jjstateSet[jjnewStateCnt++] = 221;
                            }
                            break;
                        case 223:
                            if (curChar == 67) {
                                jjstateSet[jjnewStateCnt++] = 222;
                            }
                            break;
                        case 224:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 223;
                            }
                            break;
                        case 225:
                            if (curChar == 67 && kind > 41) {
                                kind = 41;
                            }
                            break;
                        case 226:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 225;
                            }
                            break;
                        case 227:
                            if (curChar == 101) {
                                jjAddStates(93, 96);
                            }
                            break;
                        // From an initial 'e': "escape" (232 down to 228) proposes 13.
                        case 228:
                            if (curChar == 101 && kind > 13) {
                                kind = 13;
                            }
                            break;
                        case 229:
                            if (curChar == 112) {
                                jjstateSet[jjnewStateCnt++] = 228;
                            }
                            break;
                        case 230:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 229;
                            }
                            break;
                        case 231:
                            if (curChar == 99) {
                                jjstateSet[jjnewStateCnt++] = 230;
                            }
                            break;
                        case 232:
                            if (curChar == 115) {
                                jjstateSet[jjnewStateCnt++] = 231;
                            }
                            break;
                        // "else" (235 down to 233) proposes 16.
                        case 233:
                            if (curChar == 101 && kind > 16) {
                                kind = 16;
                            }
                            break;
                        case 234:
                            if (curChar == 115) {
                                jjstateSet[jjnewStateCnt++] = 233;
                            }
                            break;
                        case 235:
                            if (curChar == 108) {
                                jjstateSet[jjnewStateCnt++] = 234;
                            }
                            break;
                        // 'n' then 'd' lead to 236, which needs a ';' to propose kind 28.
                        case 237:
                            if (curChar == 100) {
                                jjCheckNAdd(236);
                            }
                            break;
                        case 238:
                            if (curChar == 110) {
                                jjstateSet[jjnewStateCnt++] = 237;
                            }
                            break;
                        // "eq" proposes kind 29, the same as "==".
                        case 239:
                            if (curChar == 113 && kind > 29) {
                                kind = 29;
                            }
                            break;
                        case 240:
                            if (curChar == 69) {
                                jjAddStates(89, 92);
                            }
                            break;
                        // Uppercase 'E' chains: "ESCAPE" 13, "ELSE" 16, "END;" through 250, 249
                        // and the shared 236 for 28, and "EQ" 29.
                        case 241:
                            if (curChar == 69 && kind > 13) {
                                kind = 13;
                            }
                            break;
                        case 242:
                            if (curChar == 80) {
                                jjstateSet[jjnewStateCnt++] = 241;
                            }
                            break;
                        case 243:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 242;
                            }
                            break;
                        case 244:
                            if (curChar == 67) {
                                jjstateSet[jjnewStateCnt++] = 243;
                            }
                            break;
                        case 245:
                            if (curChar == 83) {
                                jjstateSet[jjnewStateCnt++] = 244;
                            }
                            break;
                        case 246:
                            if (curChar == 69 && kind > 16) {
                                kind = 16;
                            }
                            break;
                        case 247:
                            if (curChar == 83) {
                                jjstateSet[jjnewStateCnt++] = 246;
                            }
                            break;
                        case 248:
                            if (curChar == 76) {
                                jjstateSet[jjnewStateCnt++] = 247;
                            }
                            break;
                        case 249:
                            if (curChar == 68) {
                                jjCheckNAdd(236);
                            }
                            break;
                        case 250:
                            if (curChar == 78) {
                                jjstateSet[jjnewStateCnt++] = 249;
                            }
                            break;
                        case 251:
                            if (curChar == 81 && kind > 29) {
                                kind = 29;
                            }
                            break;
                        case 252:
                            if (curChar == 102) {
                                jjAddStates(87, 88);
                            }
                            break;
                        // From an initial 'f': "for" (254, 253) proposes 17.
                        case 253:
                            if (curChar == 114 && kind > 17) {
                                kind = 17;
                            }
                            break;
                        case 254:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 253;
                            }
                            break;
                        // States 255 and 264 share the 's' step into final state 63, so "false"
                        // (from 257) and "False" (from 266) both propose kind 54.
                        case 255:
                        case 264:
                            if (curChar == 115) {
                                jjCheckNAdd(63);
                            }
                            break;
                        case 256:
                            if (curChar == 108) {
                                jjstateSet[jjnewStateCnt++] = 255;
                            }
                            break;
                        case 257:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 256;
                            }
                            break;
                        case 258:
                            if (curChar == 70) {
                                jjAddStates(84, 86);
                            }
                            break;
                        // 'F' opens "FOR" (260, 259) for 17, "FALSE" (263, 262, 261 into 73) and
                        // "False" (266 into 63), both kind 54.
                        case 259:
                            if (curChar == 82 && kind > 17) {
                                kind = 17;
                            }
                            break;
                        case 260:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 259;
                            }
                            break;
                        case 261:
                            if (curChar == 83) {
                                jjCheckNAdd(73);
                            }
                            break;
                        case 262:
                            if (curChar == 76) {
                                jjstateSet[jjnewStateCnt++] = 261;
                            }
                            break;
                        case 263:
                            if (curChar == 65) {
                                jjstateSet[jjnewStateCnt++] = 262;
                            }
                            break;
                        case 265:
                            if (curChar == 108) {
                                jjstateSet[jjnewStateCnt++] = 264;
                            }
                            break;
                        case 266:
                            if (curChar == 97) {
                                jjstateSet[jjnewStateCnt++] = 265;
                            }
                            break;
                        case 267:
                            if (curChar == 105) {
                                jjAddStates(78, 83);
                            }
                            break;
                        // From an initial 'i': "if" proposes 18, "in" 19 and "is" 29. "is not"
                        // continues through 275, and "integer" (281 down to 276) and "int" (283,
                        // 282) both propose 37.
                        case 268:
                            if (curChar == 102 && kind > 18) {
                                kind = 18;
                            }
                            break;
                        case 269:
                            if (curChar == 110 && kind > 19) {
                                kind = 19;
                            }
                            break;
                        case 270:
                            if (curChar == 115 && kind > 29) {
                                kind = 29;
                            }
                            break;
                        case 271:
                            if (curChar == 116 && kind > 30) {
                                kind = 30;
                            }
                            break;
                        case 272:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 271;
                            }
                            break;
                        case 273:
                            if (curChar == 110) {
                                jjstateSet[jjnewStateCnt++] = 272;
                            }
                            break;
                        case 275:
                            if (curChar == 115) {
                                jjstateSet[jjnewStateCnt++] = 274;
                            }
                            break;
                        // Shared final 'r' of "integer", proposing kind 37 like "int" at 282.
                        case 276:
                            if (curChar == 114 && kind > 37) {
                                kind = 37;
                            }
                            break;
                        case 277:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 276;
                            }
                            break;
                        case 278:
                            if (curChar == 103) {
                                jjstateSet[jjnewStateCnt++] = 277;
                            }
                            break;
                        case 279:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 278;
                            }
                            break;
                        case 280:
                            if (curChar == 116) {
                                jjstateSet[jjnewStateCnt++] = 279;
                            }
                            break;
                        case 281:
                            if (curChar == 110) {
                                jjstateSet[jjnewStateCnt++] = 280;
                            }
                            break;
                        case 282:
                            if (curChar == 116 && kind > 37) {
                                kind = 37;
                            }
                            break;
                        case 283:
                            if (curChar == 110) {
                                jjstateSet[jjnewStateCnt++] = 282;
                            }
                            break;
                        case 284:
                            if (curChar == 73) {
                                jjAddStates(72, 77);
                            }
                            break;
                        // Uppercase 'I' chains: "IF" 18, "IN" 19, "IS" 29, "IS NOT" 30 through 292
                        // down to 288, and "INTEGER" and "INT" 37.
                        case 285:
                            if (curChar == 70 && kind > 18) {
                                kind = 18;
                            }
                            break;
                        case 286:
                            if (curChar == 78 && kind > 19) {
                                kind = 19;
                            }
                            break;
                        case 287:
                            if (curChar == 83 && kind > 29) {
                                kind = 29;
                            }
                            break;
                        case 288:
                            if (curChar == 84 && kind > 30) {
                                kind = 30;
                            }
                            break;
                        case 289:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 288;
                            }
                            break;
                        case 290:
                            if (curChar == 78) {
                                jjstateSet[jjnewStateCnt++] = 289;
                            }
                            break;
                        case 292:
                            if (curChar == 83) {
                                jjstateSet[jjnewStateCnt++] = 291;
                            }
                            break;
                        case 293:
                            if (curChar == 82 && kind > 37) {
                                kind = 37;
                            }
                            break;
                        case 294:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 293;
                            }
                            break;
                        case 295:
                            if (curChar == 71) {
                                jjstateSet[jjnewStateCnt++] = 294;
                            }
                            break;
                        case 296:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 295;
                            }
                            break;
                        case 297:
                            if (curChar == 84) {
                                jjstateSet[jjnewStateCnt++] = 296;
                            }
                            break;
                        case 298:
                            if (curChar == 78) {
                                jjstateSet[jjnewStateCnt++] = 297;
                            }
                            break;
                        case 299:
                            if (curChar == 84 && kind > 37) {
                                kind = 37;
                            }
                            break;
                        case 300:
                            if (curChar == 78) {
                                jjstateSet[jjnewStateCnt++] = 299;
                            }
                            break;
                        case 301:
                            if (curChar == 108) {
                                jjAddStates(69, 71);
                            }
                            break;
                        // From an initial 'l': "like" (304 down to 302) proposes 20, "lt" 31 and
                        // "le" 33, matching '<' and "<=".
                        case 302:
                            if (curChar == 101 && kind > 20) {
                                kind = 20;
                            }
                            break;
                        case 303:
                            if (curChar == 107) {
                                jjstateSet[jjnewStateCnt++] = 302;
                            }
                            break;
                        case 304:
                            if (curChar == 105) {
                                jjstateSet[jjnewStateCnt++] = 303;
                            }
                            break;
                        case 305:
                            if (curChar == 116 && kind > 31) {
                                kind = 31;
                            }
                            break;
                        case 306:
                            if (curChar == 101 && kind > 33) {
                                kind = 33;
                            }
                            break;
                        case 307:
                            if (curChar == 76) {
                                jjAddStates(66, 68);
                            }
                            break;
                        // Uppercase 'L' chains: "LIKE" 20, "LT" 31, "LE" 33.
                        case 308:
                            if (curChar == 69 && kind > 20) {
                                kind = 20;
                            }
                            break;
                        case 309:
                            if (curChar == 75) {
                                jjstateSet[jjnewStateCnt++] = 308;
                            }
                            break;
                        case 310:
                            if (curChar == 73) {
                                jjstateSet[jjnewStateCnt++] = 309;
                            }
                            break;
                        case 311:
                            if (curChar == 84 && kind > 31) {
                                kind = 31;
                            }
                            break;
                        case 312:
                            if (curChar == 69 && kind > 33) {
                                kind = 33;
                            }
                            break;
                        case 313:
                            if (curChar == 110) {
                                jjAddStates(63, 65);
                            }
                            break;
                        // From an initial 'n': "not" (315, 314) proposes 21 like '!', "ne" 30 like
                        // "!=", and "null" (319, 318, 317) 53.
                        case 314:
                            if (curChar == 116 && kind > 21) {
                                kind = 21;
                            }
                            break;
                        case 315:
                            if (curChar == 111) {
                                jjstateSet[jjnewStateCnt++] = 314;
                            }
                            break;
                        case 316:
                            if (curChar == 101 && kind > 30) {
                                kind = 30;
                            }
                            break;
                        // Shared final 'l' for kind 53, reached from "nul" (318) and "Nul" (327).
                        case 317:
                            if (curChar == 108 && kind > 53) {
                                kind = 53;
                            }
                            break;
                        case 318:
                        case 327:
                            if (curChar == 108) {
                                jjCheckNAdd(317);
                            }
                            break;
                        case 319:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 318;
                            }
                            break;
                        case 320:
                            if (curChar == 78) {
                                jjAddStates(59, 62);
                            }
                            break;
                        // 'N' opens "NOT" 21, "NE" 30, "NULL" (326, 325, 324) and "Null" (328, 327
                        // into 317), both kind 53.
                        case 321:
                            if (curChar == 84 && kind > 21) {
                                kind = 21;
                            }
                            break;
                        case 322:
                            if (curChar == 79) {
                                jjstateSet[jjnewStateCnt++] = 321;
                            }
                            break;
                        case 323:
                            if (curChar == 69 && kind > 30) {
                                kind = 30;
                            }
                            break;
                        case 324:
                            if (curChar == 76 && kind > 53) {
                                kind = 53;
                            }
                            break;
                        case 325:
                            if (curChar == 76) {
                                jjstateSet[jjnewStateCnt++] = 324;
                            }
                            break;
                        case 326:
                            if (curChar == 85) {
                                jjstateSet[jjnewStateCnt++] = 325;
                            }
                            break;
                        case 328:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 327;
                            }
                            break;
                        case 329:
                            if (curChar == 114) {
                                jjAddStates(57, 58);
                            }
                            break;
                        // From an initial 'r': "return" (334 down to 330) proposes 22. "returns"
                        // (340 down to 335) proposes 23 one character later, and the longer match
                        // wins.
                        case 330:
                            if (curChar == 110 && kind > 22) {
                                kind = 22;
                            }
                            break;
                        case 331:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 330;
                            }
                            break;
                        case 332:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 331;
                            }
                            break;
                        case 333:
                            if (curChar == 116) {
                                jjstateSet[jjnewStateCnt++] = 332;
                            }
                            break;
                        case 334:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 333;
                            }
                            break;
                        case 335:
                            if (curChar == 115 && kind > 23) {
                                kind = 23;
                            }
                            break;
                        case 336:
                            if (curChar == 110) {
                                jjstateSet[jjnewStateCnt++] = 335;
                            }
                            break;
                        case 337:
                            if (curChar == 114) {
                                jjstateSet[jjnewStateCnt++] = 336;
                            }
                            break;
                        case 338:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 337;
                            }
                            break;
                        case 339:
                            if (curChar == 116) {
                                jjstateSet[jjnewStateCnt++] = 338;
                            }
                            break;
                        case 340:
                            if (curChar == 101) {
                                jjstateSet[jjnewStateCnt++] = 339;
                            }
                            break;
                        case 341:
                            if (curChar == 82) {
                                jjAddStates(55, 56);
                            }
                            break;
                        // Uppercase 'R' chains: "RETURN" 22 and "RETURNS" 23.
                        case 342:
                            if (curChar == 78 && kind > 22) {
                                kind = 22;
                            }
                            break;
                        case 343:
                            if (curChar == 82) {
                                jjstateSet[jjnewStateCnt++] = 342;
                            }
                            break;
                        case 344:
                            if (curChar == 85) {
                                jjstateSet[jjnewStateCnt++] = 343;
                            }
                            break;
                        case 345:
                            if (curChar == 84) {
                                jjstateSet[jjnewStateCnt++] = 344;
                            }
                            break;
                        case 346:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 345;
                            }
                            break;
                        case 347:
                            if (curChar == 83 && kind > 23) {
                                kind = 23;
                            }
                            break;
                        case 348:
                            if (curChar == 78) {
                                jjstateSet[jjnewStateCnt++] = 347;
                            }
                            break;
                        case 349:
                            if (curChar == 82) {
                                jjstateSet[jjnewStateCnt++] = 348;
                            }
                            break;
                        case 350:
                            if (curChar == 85) {
                                jjstateSet[jjnewStateCnt++] = 349;
                            }
                            break;
                        case 351:
                            if (curChar == 84) {
                                jjstateSet[jjnewStateCnt++] = 350;
                            }
                            break;
                        case 352:
                            if (curChar == 69) {
                                jjstateSet[jjnewStateCnt++] = 351;
                            }
                            break;
                        case 356:
                            if (curChar == 103) {
                                jjAddStates(53, 54);
                            }
                            break;
                        // From an initial 'g': "gt" proposes 32 like '>', and "ge" 34 like ">=".
                        case 357:
                            if (curChar == 116 && kind > 32) {
                                kind = 32;
                            }
                            break;
                        case 358:
                            if (curChar == 101 && kind > 34) {
                                kind = 34;
                            }
                            break;
                        case 359:
                            if (curChar == 71) {
                                jjAddStates(51, 52);
                            }
                            break;
                        // Uppercase 'G' chains: "GT" 32, "GE" 34.
                        case 360:
                            if (curChar == 84 && kind > 32) {
                                kind = 32;
                            }
                            break;
                        case 361:
                            if (curChar == 69 && kind > 34) {
                                kind = 34;
                            }
                            break;
                        // Mask 0x2000000020L is 'E' and 'e': the exponent letter, which adds the
                        // sign and digit states for its path; this mask is reused in 381 to 399.
                        case 374:
                            if ((0x2000000020L & l) != 0L) {
                                jjAddStates(127, 128);
                            }
                            break;
                        // Mask 0x5000000050L is 'D', 'F', 'd' and 'f': a trailing suffix that
                        // proposes kind 47 and ends the number.
                        case 377:
                            if ((0x5000000050L & l) != 0L && kind > 47) {
                                kind = 47;
                            }
                            break;
                        case 381:
                            if ((0x2000000020L & l) != 0L) {
                                jjAddStates(129, 130);
                            }
                            break;
                        case 385:
                            if ((0x2000000020L & l) != 0L) {
                                jjAddStates(131, 132);
                            }
                            break;
                        case 389:
                            if ((0x2000000020L & l) != 0L) {
                                jjAddStates(133, 134);
                            }
                            break;
                        case 395:
                            if ((0x2000000020L & l) != 0L) {
                                jjAddStates(135, 136);
                            }
                            break;
                        case 399:
                            if ((0x2000000020L & l) != 0L) {
                                jjAddStates(137, 138);
                            }
                            break;
                        // In a single-quoted body, every character from 64 to 127 except the
                        // backslash (bit 28, code 92) continues the body.
                        case 403:
                            if ((~0x10000000L & l) != 0L) {
                                jjCheckNAddStates(48, 50);
                            }
                            break;
                        // A backslash in the body opens the escape state 405.
                        case 404:
                            if (curChar == 92) {
                                jjstateSet[jjnewStateCnt++] = 405;
                            }
                            break;
                        // Mask 0x14404410000000L is backslash, 'b', 'f', 'n', 'r' and 't': the
                        // escape letters accepted in this range after a backslash.
                        case 405:
                            if ((0x14404410000000L & l) != 0L) {
                                jjCheckNAddStates(48, 50);
                            }
                            break;
                        // A 'u' after a backslash (from 412) starts the four-digit escape.
                        case 407:
                            if (curChar == 117) {
                                jjstateSet[jjnewStateCnt++] = 408;
                            }
                            break;
                        case 408:
                            if ((0x7e0000007eL & l) != 0L) {
                                jjstateSet[jjnewStateCnt++] = 409;
                            }
                            break;
                        case 409:
                            if ((0x7e0000007eL & l) != 0L) {
                                jjstateSet[jjnewStateCnt++] = 410;
                            }
                            break;
                        case 410:
                            if ((0x7e0000007eL & l) != 0L) {
                                jjstateSet[jjnewStateCnt++] = 411;
                            }
                            break;
                        case 411:
                            if ((0x7e0000007eL & l) != 0L) {
                                jjAddStates(139, 140);
                            }
                            break;
                        // A backslash just inside the opening single quote, or after a completed
                        // four-digit escape, leads to 407 for another backslash-u escape.
                        case 412:
                            if (curChar == 92) {
                                jjstateSet[jjnewStateCnt++] = 407;
                            }
                            break;
                    }
                } while (i != startsAt);
            } else {
                // Characters from 128 up: hiByte is the upper 8 bits. i1 and l1 give the word and
                // bit for hiByte, and i2 and l2 the word and bit for the low byte. Example:
                // character 233 gives hiByte 0, i1 0, i2 3 and bit 41 in l2. Only the states
                // listed in this switch can take such a character, so it ends any identifier,
                // number or keyword match.
                int hiByte = curChar >> 8;
                int i1 = hiByte >> 6;
                long l1 = 1L << (hiByte & 63);
                int i2 = (curChar & 0xFF) >> 6;
                long l2 = 1L << (curChar & 63);
                do {
                    switch (jjstateSet[--i]) {
                        case 70:
                            // String bodies test only the high byte through jjCanMove_0, while the
                            // comment and single-quoted bodies use jjCanMove_1, so the two groups
                            // can accept different ranges.
                            if (jjCanMove_0(hiByte, i1, i2, l1, l2)) {
                                jjAddStates(125, 126);
                            }
                            break;
                        case 85:
                            if (jjCanMove_1(hiByte, i1, i2, l1, l2)) {
                                jjAddStates(3, 5);
                            }
                            break;
                        case 90:
                            if (jjCanMove_1(hiByte, i1, i2, l1, l2)) {
                                jjCheckNAddTwoStates(90, 91);
                            }
                            break;
                        case 92:
                        case 93:
                            if (jjCanMove_1(hiByte, i1, i2, l1, l2)) {
                                jjCheckNAddTwoStates(93, 91);
                            }
                            break;
                        case 96:
                            if (jjCanMove_1(hiByte, i1, i2, l1, l2)) {
                                jjCheckNAddTwoStates(96, 97);
                            }
                            break;
                        case 98:
                        case 99:
                            if (jjCanMove_1(hiByte, i1, i2, l1, l2)) {
                                jjCheckNAddTwoStates(99, 97);
                            }
                            break;
                        case 403:
                            if (jjCanMove_1(hiByte, i1, i2, l1, l2)) {
                                jjAddStates(48, 50);
                            }
                            break;
                    }
                } while (i != startsAt);
            }
            // Commits this round's winner at position curPos. A proposal in any later round
            // replaces it, which is what makes the match the longest one, and kind is reset for
            // the next round.
            if (kind != 0x7fffffff) {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            // Swaps the halves of jjstateSet. Example: in the first round startsAt is 0 and states
            // were written from 414; i takes the new count (say 416), jjnewStateCnt returns to 0,
            // and startsAt becomes 414 - 0 = 414. If i then equals startsAt, no state was added
            // and the scan stops.
            curPos++;
            if ((i = jjnewStateCnt) == (startsAt = 414 - (jjnewStateCnt = startsAt))) {
                return curPos;
            }
            // On end of input, curPos already counts every character read, so getNextToken can
            // back up to the match.
            try {
                curChar = SimpleCharStream.readChar();
            } catch (java.io.IOException e) {
                return curPos;
            }
        }
    }

    /**
     * Flattened successor lists: jjAddStates and jjCheckNAddStates take an inclusive index range
     * into this array. Example: indices 6 to 16 hold 368, 369, 371, 372, 378, 379, 384, 385, 388,
     * 389 and 377, every number path a first digit starts. Indices 78 to 83 hold 268, 269, 270,
     * 275, 281 and 283 for an initial 'i'.
     */
    static final int[] jjnextStates = {
            398, 399, 377, 85, 86, 88, 368, 369, 371, 372, 378, 379, 384, 385, 388, 389,
            377, 403, 404, 406, 412, 413, 393, 394, 398, 354, 355, 84, 89, 95, 363, 81,
            364, 365, 79, 82, 81, 92, 94, 97, 98, 100, 380, 381, 377, 388, 389, 377,
            403, 404, 406, 360, 361, 357, 358, 346, 352, 334, 340, 322, 323, 326, 328, 315,
            316, 319, 310, 311, 312, 304, 305, 306, 285, 286, 287, 292, 298, 300, 268, 269,
            270, 275, 281, 283, 260, 263, 266, 254, 257, 245, 248, 250, 251, 232, 235, 238,
            239, 206, 212, 213, 218, 224, 226, 179, 185, 186, 191, 197, 199, 155, 162, 170,
            172, 134, 141, 149, 151, 120, 124, 130, 105, 109, 115, 75, 77, 70, 71, 375,
            376, 382, 383, 386, 387, 390, 391, 396, 397, 400, 401, 412, 413,
    };

    /**
     * Decides by the bit for hiByte in jjbitVec0 alone; only i1 and l1 take part in the test.
     */
    private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2) {
        return (jjbitVec0[i1] & l1) != 0L;
    }

    /**
     * For hiByte 0 (codes 128 to 255) the low-byte bit in jjbitVec2 decides; for any other high
     * byte the test is the same as in jjCanMove_0.
     */
    private static final boolean jjCanMove_1(int hiByte, int i1, int i2, long l1, long l2) {
        if (hiByte == 0) {
            return (jjbitVec2[i2] & l2) != 0L;
        } else return (jjbitVec0[i1] & l1) != 0L;
    }

    /**
     * Fixed images indexed by kind: jjFillToken uses the string here instead of the stream's text
     * for that kind, and null means the image is read from the input, as for identifiers, numbers
     * and quoted literals. Entry 0 serves the end-of-input token, which getNextToken builds with
     * kind 0.
     */
    public static final String[] jjstrLiteralImages = {
            "", null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, ";", null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, "(", ",", ")", "=", "{",
            "}", ":", "+", "-", "*", "/", "%", "++", "--", ".",};
    /**
     * The only lexical state, index 0; SwitchTo rejects every other index.
     */
    public static final String[] lexStateNames = {
            "DEFAULT",
    };
    /**
     * Bit k of word k >> 6 marks kind k as a token returned to the parser; getNextToken tests this
     * mask first.
     */
    static final long[] jjtoToken = {
            -2168826268206760191L, 0xfffL,
    };
    /**
     * Bits 1 to 7 mark kinds 1 to 7 as text to skip rather than return.
     */
    static final long[] jjtoSkip = {
            0xfeL, 0x0L,
    };
    /**
     * Bit 7 marks kind 7 as a special token: getNextToken keeps it and chains it onto the next
     * returned token, while other kinds outside jjtoToken are dropped.
     */
    static final long[] jjtoSpecial = {
            0x80L, 0x0L,
    };
    /**
     * Set by the constructor or ReInit; a non-null value is what refuses a second constructor
     * call. Characters are read through SimpleCharStream's static methods.
     */
    protected static SimpleCharStream input_stream;
    /**
     * Per-state stamp of the last round in which the state was added, one slot for each of the 414
     * states numbered 0 to 413.
     */
    private static final int[] jjrounds = new int[414];
    /**
     * Two halves of 414 slots: one holds the states live for the current character and the other
     * collects the states for the next; jjMoveNfa_0 swaps their roles each round.
     */
    private static final int[] jjstateSet = new int[2 * 414];
    /**
     * The character under examination, shared by every scanning method: getNextToken loads the
     * first one, and each step that reads on replaces it.
     */
    protected static char curChar;

    /**
     * Binds the static lexer to its stream. Because all state is static, a second construction
     * throws a TokenMgrError instead of silently sharing or overwriting the first lexer's state.
     */
    public ExprParserTokenManager(SimpleCharStream stream) {
        if (input_stream != null) {
            throw new TokenMgrError("ERROR: Second call to constructor of static lexer. You must use ReInit() to initialize the static variables.", 1);
        }
        input_stream = stream;
    }

    /**
     * Same as the one-argument constructor, then selects the lexical state; only 0 passes
     * SwitchTo.
     */
    public ExprParserTokenManager(SimpleCharStream stream, int lexState) {
        this(stream);
        SwitchTo(lexState);
    }

    /**
     * Points the lexer at a new stream and clears the match position, the state count and the
     * round stamps, so no state from an earlier scan counts as already added.
     */
    public static void ReInit(SimpleCharStream stream) {
        jjnewStateCnt = 0;
        jjmatchedPos = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }

    /**
     * Sets every stamp to Integer.MIN_VALUE and jjround to one above it, so no state counts as
     * added in the current round. jjMoveNfa_0 calls this when jjround would reach
     * Integer.MAX_VALUE, before the stamps could wrap around.
     */
    private static void ReInitRounds() {
        int i;
        jjround = 0x80000001;
        for (i = 414; i-- > 0; ) {
            jjrounds[i] = 0x80000000;
        }
    }

    /**
     * Same as ReInit(stream), then selects the lexical state, which must be 0.
     */
    public static void ReInit(SimpleCharStream stream, int lexState) {
        ReInit(stream);
        SwitchTo(lexState);
    }

    /**
     * Any state other than 0 is rejected with a TokenMgrError, and curLexState keeps its old
     * value.
     */
    public static void SwitchTo(int lexState) {
        if (lexState >= 1 || lexState < 0) {
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
        } else {
            curLexState = lexState;
        }
    }

    /**
     * Builds the Token for jjmatchedKind, taking begin and end line and column from the stream.
     * getNextToken backs up any overshoot first, so the stream's token end matches jjmatchedPos.
     */
    protected static Token jjFillToken() {
        final Token t;
        final String curTokenImage;
        final int beginLine;
        final int endLine;
        final int beginColumn;
        final int endColumn;
        // A fixed image from jjstrLiteralImages is used when one exists; otherwise the text the
        // stream collected since BeginToken is taken.
        String jjstrLiteralImage = jjstrLiteralImages[jjmatchedKind];
        curTokenImage = (jjstrLiteralImage == null) ? SimpleCharStream.GetImage() : jjstrLiteralImage;
        beginLine = SimpleCharStream.getBeginLine();
        beginColumn = SimpleCharStream.getBeginColumn();
        endLine = SimpleCharStream.getEndLine();
        endColumn = SimpleCharStream.getEndColumn();
        t = Token.newToken(jjmatchedKind, curTokenImage);

        t.beginLine = beginLine;
        t.endLine = endLine;
        t.beginColumn = beginColumn;
        t.endColumn = endColumn;

        return t;
    }

    /**
     * Only lexical state 0 exists, so this and defaultLexState stay 0 unless SwitchTo accepts
     * another value.
     */
    static int curLexState = 0;
    static int defaultLexState = 0;
    /**
     * Write index into jjstateSet for the states of the next round.
     */
    static int jjnewStateCnt;
    /**
     * Current round stamp, compared with jjrounds in jjCheckNAdd.
     */
    static int jjround;
    /**
     * Position within the token (0-based) of the last character of the best match so far.
     */
    static int jjmatchedPos;
    /**
     * Kind of the best match so far; 0x7fffffff means none.
     */
    static int jjmatchedKind;

    /**
     * Returns the next token for the parser. Each pass of EOFLoop starts a token, skips blanks,
     * runs the literal switch and the automaton, and pushes back characters read past the match.
     * It then returns the token, keeps it as a special token and scans again, or drops it and
     * scans again. If no kind matched, it throws a TokenMgrError that reports the position and the
     * text read so far.
     */
    public static Token getNextToken() {
        Token specialToken = null;
        Token matchedToken;
        int curPos = 0;

        EOFLoop:
        for (; ; ) {
            try {
                // BeginToken marks where the token starts and yields its first character. An
                // IOException here means input has ended, and kind 0 is returned with any pending
                // special tokens attached.
                curChar = SimpleCharStream.BeginToken();
            } catch (java.io.IOException e) {
                jjmatchedKind = 0;
                matchedToken = jjFillToken();
                matchedToken.specialToken = specialToken;
                return matchedToken;
            }
            try {
                // Skips space, tab, LF and CR (mask 0x100002600L has bits 9, 10, 13 and 32) one at
                // a time, restarting the token each time so blanks never enter an image. The
                // curChar <= 32 test keeps the shift within the mask's range.
                SimpleCharStream.backup(0);
                while (curChar <= 32 && (0x100002600L & (1L << curChar)) != 0L) {
                    curChar = SimpleCharStream.BeginToken();
                }
            } catch (java.io.IOException e1) {
                // Input ended while skipping blanks: the loop starts over, and the next BeginToken
                // decides between a token and the end-of-input token.
                continue EOFLoop;
            }
            // Clears the previous token's match before scanning, so the sentinel check below
            // reflects only this token.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            curPos = jjMoveStringLiteralDfa0_0();
            // No state accepted anything: the code after the loop reports a lexical error.
            if (jjmatchedKind == 0x7fffffff) {
                break;
            }
            // Gives back characters read past the match. Example: "0x " ends with jjmatchedPos 0
            // and curPos 3, so 2 characters, the 'x' and the space, are pushed back and the token
            // is "0".
            if (jjmatchedPos + 1 < curPos) {
                SimpleCharStream.backup(curPos - jjmatchedPos - 1);
            }
            // A token kind is returned to the parser, carrying the chain of special tokens found
            // before it.
            if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 63))) != 0L) {
                matchedToken = jjFillToken();
                matchedToken.specialToken = specialToken;
                return matchedToken;
            } else {
                // Special tokens are linked both ways: each new one points back through
                // specialToken to the previous one, and the previous one's next points forward.
                // specialToken ends at the most recent, which is the one attached to the returned
                // token.
                if ((jjtoSpecial[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 63))) != 0L) {
                    matchedToken = jjFillToken();
                    if (specialToken == null) {
                        specialToken = matchedToken;
                    } else {
                        matchedToken.specialToken = specialToken;
                        specialToken = (specialToken.next = matchedToken);
                    }
                }
                // Skipped kinds and special kinds both lead to a new scan; only a token kind or
                // the end of input leaves the loop.
                continue EOFLoop;
            }
        }
        // The error position starts at the stream's current token end and is moved one step
        // further below if input has ended.
        int error_line = SimpleCharStream.getEndLine();
        int error_column = SimpleCharStream.getEndColumn();
        String error_after = null;
        boolean EOFSeen = false;
        try {
            // Peeks one character and pushes it back to learn whether input continues after the
            // failing character.
            SimpleCharStream.readChar();
            SimpleCharStream.backup(1);
        } catch (java.io.IOException e1) {
            // At end of input the reported text is what the token had collected, or empty when no
            // more than one character was read. The column moves past curChar, or to column 0 of
            // the next line when curChar is a line break.
            EOFSeen = true;
            error_after = curPos <= 1 ? "" : SimpleCharStream.GetImage();
            if (curChar == '\n' || curChar == '\r') {
                error_line++;
                error_column = 0;
            } else {
                error_column++;
            }
        }
        // Input continues: the reported text is taken the same way, after one more step back in
        // the stream.
        if (!EOFSeen) {
            SimpleCharStream.backup(1);
            error_after = curPos <= 1 ? "" : SimpleCharStream.GetImage();
        }
        // Reports whether input ended, the lexical state, the position, the text so far and the
        // offending character.
        throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
    }

    /**
     * Adds state to the next round's set unless it already carries this round's stamp; this keeps
     * states reachable along several paths, such as 377 or 81, from being processed twice in one
     * round.
     */
    private static void jjCheckNAdd(int state) {
        if (jjrounds[state] != jjround) {
            jjstateSet[jjnewStateCnt++] = state;
            jjrounds[state] = jjround;
        }
    }

    /**
     * Pushes jjnextStates[start] through jjnextStates[end] inclusive, without checking or setting
     * stamps. The do-while makes even a range with start equal to end add one state.
     */
    private static void jjAddStates(int start, int end) {
        do {
            jjstateSet[jjnewStateCnt++] = jjnextStates[start];
        } while (start++ != end);
    }

    /**
     * Adds two states with the per-round duplicate check, as jjCheckNAdd does for one.
     */
    private static void jjCheckNAddTwoStates(int state1, int state2) {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }

    /**
     * Adds jjnextStates[start] through jjnextStates[end] inclusive, each with the per-round
     * duplicate check.
     */
    private static void jjCheckNAddStates(int start, int end) {
        do {
            jjCheckNAdd(jjnextStates[start]);
        } while (start++ != end);
    }

}
