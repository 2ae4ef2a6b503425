/*
 * Groups two unrelated static helpers: j rewrites a dd/MM/yyyy date into another pattern, and u
 * runs a query on a Room database.
 */
package okio;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers merged into one class: the date of a bill parameter in the operator's pattern,
 * and Room's query call. As a type it also stands for a grpc subchannel picker (library code).
 */
public class t_2 {

    /**
     * A date parameter's value, typed as dd/MM/yyyy by the date picker, in the operator's pattern
     * (the parameter's bill_fetch or bill_pay, a SimpleDateFormat pattern such as yyyy-MM-dd). An
     * empty pattern, or a value that is not such a date, leaves the value as it is.
     */
    public static String j(String pattern, String value) {
        // A null value becomes the empty string, so j never returns null.
        if (value == null) {
            return "";
        }
        if (pattern == null || pattern.trim().isEmpty()) {
            return value;
        }
        try {
            // New formatters are made on each call because SimpleDateFormat is not thread-safe and
            // can't be shared between callers.
            SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
            // Strict parsing rejects a day 32 or a month 13 instead of rolling it into the next
            // month or year.
            input.setLenient(false);
            Date date = input.parse(value.trim());
            // For example 05/03 with a four-digit year Y and the pattern yyyy-MM-dd comes out as
            // Y-03-05.
            return new SimpleDateFormat(pattern.trim()).format(date);
        } catch (ParseException | IllegalArgumentException e) {
            // A bad pattern throws IllegalArgumentException and an unparsable value throws
            // ParseException; both return the value unchanged.
            return value;
        }
    }

    /**
     * Runs the query on the database (Room's DBUtil.query without a cancellation signal).
     */
    public static Cursor u(RoomDatabase database, SupportSQLiteQuery query) {
        // The returned cursor belongs to the caller, who must close it.
        return database.query(query);
    }
}
