/*
 * Checks that ISO8601DateParser reads UTC, offset, zone-less and date-only forms with fractions,
 * and that parse reads back what getDate writes.
 */
package com.cybebex.datetime;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class ISO8601DateParserTest {

    static final long INSTANT = 1330837567000L; // 2012-03-04T05:06:07Z

    @Test
    public void parsesTheFormsTheServiceSends() throws Exception {
        assertEquals(INSTANT, ISO8601DateParser.parse("2012-03-04T05:06:07Z").getTime());
        assertEquals(INSTANT, ISO8601DateParser.parse("2012-03-04T07:06:07+02:00").getTime());
        assertEquals(INSTANT, ISO8601DateParser.parse("2012-03-04T00:06:07-05:00").getTime());
        // No zone is read as UTC.
        assertEquals(INSTANT, ISO8601DateParser.parse("2012-03-04T05:06:07").getTime());
        // Seven fraction digits keep only the milliseconds, 123.
        assertEquals(INSTANT + 123, ISO8601DateParser.parse("2012-03-04T05:06:07.1234567Z").getTime());
        // .5 is a fraction of a second, 500 ms, not 5 ms.
        assertEquals(INSTANT + 500, ISO8601DateParser.parse("2012-03-04T07:06:07.5+02:00").getTime());
        // Subtracting 05:06:07 gives midnight UTC, so a bare date parses as the start of its day
        // in UTC.
        assertEquals(INSTANT - 5 * 3600000 - 6 * 60000 - 7000, ISO8601DateParser.parse("2012-03-04").getTime());
    }

    @Test
    public void getDateWritesWhatParseReadsBack() throws Exception {
        Date date = new Date(INSTANT + 45);
        // Written in UTC with Z and three millisecond digits, 45 becoming .045.
        assertEquals("2012-03-04T05:06:07.045Z", ISO8601DateParser.getDate(date));
        assertEquals(date, ISO8601DateParser.parse(ISO8601DateParser.getDate(date)));
    }
}
