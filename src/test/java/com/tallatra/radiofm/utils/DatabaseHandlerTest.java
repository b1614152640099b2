/*
 * Exercises DatabaseHandler's two tables, favourites and recent stations, on Robolectric's SQLite.
 * Each test stores stations built by radio(id), whose every field is derived from the id, so
 * assertRadio can confirm that all five columns survive a round trip. Together the tests expect
 * reads in newest-first order, duplicate ids kept as separate rows, removal by id alone, and an
 * upgrade that empties both tables but leaves them writable.
 */
package com.tallatra.radiofm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallatra.radiofm.models.ItemRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * JUnit creates a new test instance for each test method, so each test builds its own handler
     * on the Robolectric application.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Every field is the id with a fixed prefix, e.g. radio("2") has name "name2" and url "url2",
     * so assertRadio can check a row knowing only its id.
     */
    private static ItemRadio radio(String id) {
        return new ItemRadio(id, "name" + id, "image" + id, "url" + id, "category" + id);
    }

    private static void assertRadio(String id, ItemRadio item) {
        assertEquals(id, item.getRadio_id());
        assertEquals("name" + id, item.getRadio_name());
        assertEquals("image" + id, item.getRadio_image());
        assertEquals("url" + id, item.getRadio_url());
        assertEquals("category" + id, item.getCategory_name());
    }

    @Test
    public void favouritesReadBackNewestFirstAndRemoveEveryRowOfAnId() {
        db.AddtoFavorite(radio("1"));
        db.AddtoFavorite(radio("2"));
        // The same id is added twice; the size of 3 below shows duplicates are stored as extra
        // rows, not merged.
        db.AddtoFavorite(radio("2"));

        List<ItemRadio> all = db.getAllData();
        assertEquals(3, all.size());
        // Index 0 holds the last station added and index 2 the first, so the list comes back
        // newest first.
        assertRadio("2", all.get(0));
        assertRadio("1", all.get(2));
        assertRadio("1", db.getFavRow("1").get(0));
        assertTrue(db.checkFav("2"));

        // An ItemRadio carrying only the id is enough to remove; both "2" rows go, which leaves
        // the single "1" row.
        db.RemoveFav(new ItemRadio("2"));
        assertFalse(db.checkFav("2"));
        assertEquals(0, db.getFavRow("2").size());
        assertEquals(1, db.getAllData().size());
    }

    @Test
    public void recentStationsReadBackNewestFirstAndClear() {
        db.AddtoLatest(radio("1"));
        db.AddtoLatest(radio("2"));
        db.AddtoLatest(radio("3"));

        List<ItemRadio> all = db.getAllLatestData();
        assertEquals(3, all.size());
        assertRadio("3", all.get(0));
        assertRadio("1", all.get(2));
        assertRadio("2", db.getLatestRow("2").get(0));
        // the favourites table is a separate one
        assertEquals(0, db.getAllData().size());

        db.RemoveLatest(new ItemRadio("3"));
        assertEquals(0, db.getLatestRow("3").size());
        db.RemoveAllLatest();
        assertEquals(0, db.getAllLatestData().size());
    }

    @Test
    public void anUpgradeStartsBothTablesAfresh() {
        db.AddtoFavorite(radio("1"));
        db.AddtoLatest(radio("2"));
        // Called directly with versions 1 to 2; afterwards both tables must be empty and still
        // accept inserts, as the last two lines check.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getAllData().size());
        assertEquals(0, db.getAllLatestData().size());
        db.AddtoLatest(radio("3"));
        assertRadio("3", db.getLatestRow("3").get(0));
    }
}
