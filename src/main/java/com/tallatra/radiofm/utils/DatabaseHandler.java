/*
 * Stores radio stations in a local SQLite database with two tables that have the same columns:
 * favorites, and a history of recently played stations. Each public method opens the writable
 * database through the helper, runs one insert, query or delete, and closes it again, so calls
 * need nothing beyond a Context. Query results are mapped back into ItemRadio objects by column
 * position, which ties every read to the column order its table was created with. The nested enum
 * gives a single shared holder that keeps one connection open until it is closed.
 */
package com.tallatra.radiofm.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tallatra.radiofm.models.ItemRadio;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper uses this name for the database file, so changing it starts a fresh file
     * and leaves the old data unread.
     */
    private static final String DATABASE_NAME = "your_radio_app_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "tbl_radio_favorite";
    private static final String KEY_ID = "id";
    private static final String KEY_RADIO_ID = "radio_id";
    private static final String KEY_RADIO_NAME = "radio_name";
    private static final String KEY_RADIO_CATEGORY_NAME = "category_name";
    private static final String KEY_RADIO_IMAGE = "radio_image";
    private static final String KEY_RADIO_URL = "radio_url";

    //latest radio
    private static final String TABLE_LATEST = "tbl_radio_latest";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The history table puts category before image and url, unlike the favorites table below;
        // the history readers use indices 3 to 5 as category, image, url to match.
        String tb_radio_post = "CREATE TABLE " + TABLE_LATEST + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_RADIO_ID + " TEXT,"
                + KEY_RADIO_NAME + " TEXT,"
                + KEY_RADIO_CATEGORY_NAME + " TEXT,"
                + KEY_RADIO_IMAGE + " TEXT,"
                + KEY_RADIO_URL + " TEXT"
                + ")";


        db.execSQL(tb_radio_post);

        // Column order here is id, radio id, name, image, url, category, which getAllData and
        // getFavRow read back by index 0 to 5; reordering columns means changing those readers
        // too.
        String CREATE_FAV_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_RADIO_ID + " TEXT,"
                + KEY_RADIO_NAME + " TEXT,"
                + KEY_RADIO_IMAGE + " TEXT,"
                + KEY_RADIO_URL + " TEXT,"
                + KEY_RADIO_CATEGORY_NAME + " TEXT" + ")";

        db.execSQL(CREATE_FAV_TABLE);
    }


    /**
     * On a version bump, every saved favorite and the history are discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older tables if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LATEST);
        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts without checking for an existing row, so adding the same station twice leaves two
     * favorites; checkFav can be called first. The id column is left out and SQLite fills it.
     */
    public void AddtoFavorite(ItemRadio item) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_RADIO_ID, item.getRadio_id());
        values.put(KEY_RADIO_NAME, item.getRadio_name());
        values.put(KEY_RADIO_IMAGE, item.getRadio_image());
        values.put(KEY_RADIO_URL, item.getRadio_url());
        values.put(KEY_RADIO_CATEGORY_NAME, item.getCategory_name());


        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    /*
     * Getting All Data
     * */
    public List<ItemRadio> getAllData() {
        List<ItemRadio> data_list = new ArrayList<ItemRadio>();

        SQLiteDatabase db = this.getWritableDatabase();
        // Because id is an INTEGER PRIMARY KEY, SQLite fills it from the rowid, which normally
        // grows with each insert, so descending id lists the newest favorite first.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY id DESC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ItemRadio feedItem = new ItemRadio();
                // Column 0 is the integer id, read as text and parsed; the other columns are read
                // by position, so a table with a different order would swap fields silently.
                feedItem.setId(Integer.parseInt(cursor.getString(0)));
                feedItem.setRadio_id(cursor.getString(1));
                feedItem.setRadio_name(cursor.getString(2));
                feedItem.setRadio_image(cursor.getString(3));
                feedItem.setRadio_url(cursor.getString(4));
                feedItem.setCategory_name(cursor.getString(5));

                // Adding item to list
                data_list.add(feedItem);
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning data
        return data_list;
    }

    /*
     * Getting favorite rows by radio id
     * */
    public List<ItemRadio> getFavRow(String radioId) {
        List<ItemRadio> data = new ArrayList<ItemRadio>();
        String countQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_RADIO_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a parameter rather than concatenated, so quotes in it cannot change
        // the query; duplicate favorites come back as several rows.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(radioId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ItemRadio feedItem = new ItemRadio();
                feedItem.setId(Integer.parseInt(cursor.getString(0)));
                feedItem.setRadio_id(cursor.getString(1));
                feedItem.setRadio_name(cursor.getString(2));
                feedItem.setRadio_image(cursor.getString(3));
                feedItem.setRadio_url(cursor.getString(4));
                feedItem.setCategory_name(cursor.getString(5));

                // Adding item to list
                data.add(feedItem);
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning data
        return data;
    }


    public void RemoveFav(ItemRadio item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every favorite row with this radio id, so duplicates left by repeated adds go
        // together.
        db.delete(TABLE_NAME, KEY_RADIO_ID + " = ?", new String[]{String.valueOf(item.getRadio_id())});
        db.close(); // Closing database connection
    }

    public Boolean checkFav(String radio_id) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_RADIO_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(radio_id)});
        // True when at least one row matches; an empty table or an unknown id yields false.
        boolean favorite = cursor != null && cursor.getCount() > 0;
        cursor.close();
        db.close();
        return favorite;
    }

    // latest radio
    public void AddtoLatest(ItemRadio item) {

        // Each call appends a row even for a station already in history, so the list can repeat a
        // station, and nothing here trims old rows.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_RADIO_ID, item.getRadio_id());
        values.put(KEY_RADIO_NAME, item.getRadio_name());
        values.put(KEY_RADIO_CATEGORY_NAME, item.getCategory_name());
        values.put(KEY_RADIO_IMAGE, item.getRadio_image());
        values.put(KEY_RADIO_URL, item.getRadio_url());

        // Inserting Row
        Log.e("database", "AddtoLatest: " + values + "\n");
        // insert returns the new row id, or -1 when the insert fails; that value is only logged
        // and the method returns nothing either way.
        Log.e("database", "AddtoLatest:" + db.insert(TABLE_LATEST, null, values));
        db.close(); // Closing database connection
    }

    /*
     * Getting latest rows by radio id
     * */
    public List<ItemRadio> getLatestRow(String radioId) {
        List<ItemRadio> data = new ArrayList<ItemRadio>();
        String countQuery = "SELECT  * FROM " + TABLE_LATEST + " WHERE " + KEY_RADIO_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(radioId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ItemRadio feedItem = new ItemRadio();
                feedItem.setId(Integer.parseInt(cursor.getString(0)));
                feedItem.setRadio_id(cursor.getString(1));
                feedItem.setRadio_name(cursor.getString(2));
                // Indices follow the history table's order: category at 3, image at 4, url at 5.
                feedItem.setCategory_name(cursor.getString(3));
                feedItem.setRadio_image(cursor.getString(4));
                feedItem.setRadio_url(cursor.getString(5));

                // Adding item to list
                data.add(feedItem);
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning data
        return data;
    }

    /*
     * Getting All Data
     * */
    public List<ItemRadio> getAllLatestData() {
        // Unlike the other readers, any exception here, such as a failed open or a non-numeric id,
        // is printed and turned into an empty list, so this method never returns null.
        try {
            List<ItemRadio> data_list = new ArrayList<ItemRadio>();

            SQLiteDatabase db = this.getWritableDatabase();
            String selectQuery = "SELECT  * FROM " + TABLE_LATEST + " ORDER BY id DESC";

            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ItemRadio feedItem = new ItemRadio();
                    feedItem.setId(Integer.parseInt(cursor.getString(0)));
                    feedItem.setRadio_id(cursor.getString(1));
                    feedItem.setRadio_name(cursor.getString(2));
                    feedItem.setCategory_name(cursor.getString(3));
                    feedItem.setRadio_image(cursor.getString(4));
                    feedItem.setRadio_url(cursor.getString(5));

                    // Adding item to list
                    data_list.add(feedItem);
                } while (cursor.moveToNext());
            }

            // closing connection
            cursor.close();
            db.close();

            // returning data
            return data_list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<ItemRadio>();
        }
    }


    public void RemoveAllLatest() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the history in one statement; the table itself and the favorites stay.
        db.execSQL("delete from " + TABLE_LATEST);
        db.close(); // Closing database connection
    }

    public void RemoveLatest(ItemRadio item) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every history row for this station, not just the most recent play.
        db.delete(TABLE_LATEST, KEY_RADIO_ID + " = ?", new String[]{String.valueOf(item.getRadio_id())});
        db.close(); // Closing database connection
    }

    /**
     * An enum with one constant, so a single instance per process holds the shared helper and
     * connection.
     */
    public enum DatabaseManager {
        INSTANCE;

        DatabaseHandler dbHelper;
        private SQLiteDatabase db;
        /**
         * Starts true so the first init opens the database; it turns false while a connection is
         * held and true again after closeDatabase.
         */
        private boolean isDbClosed = true;

        /**
         * Builds a new helper on each call, but opens a connection only while the closed flag is
         * set, so repeated init calls keep the first connection.
         */
        public void init(Context context) {
            dbHelper = new DatabaseHandler(context);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        public void closeDatabase() {
            // Has no effect unless init opened a connection, so calling it twice or before init
            // does nothing.
            if (!isDbClosed && db != null) {
                isDbClosed = true;
                db.close();
                dbHelper.close();
            }
        }
    }
}
