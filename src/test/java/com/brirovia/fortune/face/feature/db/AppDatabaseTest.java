/*
 * Saves the Leo sign through HoroscopeDao and reads all rows back. It checks the id, the name and
 * the rendering of the stored dates. Both calls run on one worker thread, and the test blocks on
 * the Future.
 */
package com.brirovia.fortune.face.feature.db;

import static org.junit.Assert.assertEquals;

import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void signWrittenThroughHoroscopeDaoReadsBack() throws Exception {
        final AppDatabase database = HoroscopeDatabaseHolder.getInstance().getDatabase();
        final HoroscopeEntity leo = new HoroscopeEntity();
        leo.setHoroscopeId(5);
        leo.setHoroscopeName("Leo");
        leo.setStartDate("07-23");
        // The dates are stored as MM-dd, and getDateRange renders them as "07/23 - 08/22".
        leo.setEndDate("08-22");
        // Room refuses queries on the main thread, which is the test's thread here.
        ExecutorService io = Executors.newSingleThreadExecutor();
        // The insert and the read share one Callable, so they run in order on the worker. get()
        // waits for both and rethrows any failure wrapped in an ExecutionException.
        List<HoroscopeEntity> all = io.submit(new Callable<List<HoroscopeEntity>>() {
            @Override
            public List<HoroscopeEntity> call() {
                database.horoscopeDao().insert(leo);
                return database.horoscopeDao().getAll();
            }
        }).get();
        io.shutdown();

        // Exactly one row is expected, so the database must start empty for this test.
        assertEquals(1, all.size());
        assertEquals(5, all.get(0).getHoroscopeId());
        assertEquals("Leo", all.get(0).getHoroscopeName());
        assertEquals("07/23 - 08/22", all.get(0).getDateRange());
    }
}
