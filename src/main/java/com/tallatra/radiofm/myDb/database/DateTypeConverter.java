/*
 * Room converters that map a Date to epoch milliseconds stored as INTEGER and back, passing null
 * through unchanged in both directions.
 */
package com.tallatra.radiofm.myDb.database;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateTypeConverter {

    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }


    @TypeConverter
    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }
}
