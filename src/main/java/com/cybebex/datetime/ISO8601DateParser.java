package com.cybebex.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads and writes xsd:dateTime / xsd:date text. parse accepts a date alone, fractions of a
 * second, and "Z" or a "+hh:mm" offset; a value without a zone is taken as UTC. getDate writes
 * UTC with milliseconds and "Z".
 */
public class ISO8601DateParser {

    public static Date parse(String input) throws ParseException {
        String text = input.trim();
        if (text.length() == 10)
            text += "T00:00:00";
        String zone = "+0000";
        if (text.endsWith("Z"))
            text = text.substring(0, text.length() - 1);
        else if (text.length() > 19 && text.matches(".*[+-]\\d\\d:\\d\\d$")) {
            zone = text.substring(text.length() - 6).replace(":", "");
            text = text.substring(0, text.length() - 6);
        }
        int millis = 0;
        int dot = text.indexOf('.');
        if (dot >= 0) {
            String fraction = (text.substring(dot + 1) + "000").substring(0, 3);
            millis = Integer.parseInt(fraction);
            text = text.substring(0, dot);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        return new Date(format.parse(text + zone).getTime() + millis);
    }

    public static String getDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
