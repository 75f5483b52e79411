/*
 * Robolectric tests of the history database alone: adding rows, removing by id, clearing, and
 * reloading into an AdapterHistory. Each test opens a new DatabaseHistory on the test application.
 * The reload helper fills a new adapter and idles the main looper so that the loaded rows arrive
 * before the test reads them.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelravo.moderncalculatorfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHistoryTest {

    private DatabaseHistory database;

    @Before
    public void open() {
        // AsyncTask work runs inline on the calling thread, so each database call is done by the
        // time it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        database = new DatabaseHistory(RuntimeEnvironment.getApplication());
    }

    private AdapterHistory reload() {
        AdapterHistory adapter = new AdapterHistory(RuntimeEnvironment.getApplication(), R.layout.fragment_history_item, null);
        database.fillAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    private ModelHistory add(String result, String expression) {
        // The item is built with id 0, and the assertions below expect add to set its real id.
        ModelHistory item = new ModelHistory(0, result, expression);
        database.add(item);
        return item;
    }

    @Test
    public void addGivesEachRowItsOwnIdAndReloadsNewestFirst() {
        ModelHistory first = add("2", "1 + 1");
        ModelHistory second = add("4", "2 + 2");
        assertTrue(first.getID() > 0);
        assertNotEquals(first.getID(), second.getID());

        AdapterHistory adapter = reload();
        assertEquals(2, adapter.getCount());
        // Reloading puts the newest row first, so the second add comes out at position 0.
        assertEquals("4", adapter.getItem(0).getResult());
        assertEquals(second.getID(), adapter.getItemId(0));
        assertEquals(first.getID(), adapter.getItemId(1));
    }

    @Test
    public void removeDeletesOnlyTheRowWithThatIdAndClearDeletesAll() {
        ModelHistory first = add("2", "1 + 1");
        ModelHistory second = add("4", "2 + 2");

        database.remove(first);
        AdapterHistory adapter = reload();
        assertEquals(1, adapter.getCount());
        // Removing the first item leaves only the row whose id matches the second.
        assertEquals(second.getID(), adapter.getItemId(0));

        database.clear();
        assertEquals(0, database.getCount());
        assertEquals(0, reload().getCount());
    }
}
