/*
 * Tests HoroscopeRepository's forecast cache against the servers rule. The test loads the forecast
 * for a seeded sign and records every status its LiveData emits until SUCCESS. It then asks for a
 * refresh into a separate holder. The refresh should end with the original LiveData emitting
 * SUCCESS again, while the refresh holder keeps LOADING.
 */
package com.brirovia.fortune.face.feature.engine.scan;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.brirovia.fortune.face.feature.StandInServers;
import com.brirovia.fortune.face.feature.ChosenSign;
import com.brirovia.fortune.face.feature.Wait;
import com.brirovia.fortune.face.feature.entity.model.Resource;
import com.brirovia.fortune.face.feature.entity.model.Status;
import com.brirovia.fortune.face.feature.entity.model.horoscope.ArticleContainer;
import com.brirovia.fortune.face.feature.entity.model.horoscope.HoroscopeEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForecastCacheTest {

    @Rule
    public final StandInServers servers = new StandInServers();

    /**
     * A refresh saves today's forecast row under the same key (date, sign) again: the row is
     * replaced and the cached forecast comes back once more, rather than the refresh failing.
     */
    @Test
    public void refreshReplacesTodaysCachedForecast() throws Exception {
        // Index 2 of the seeded signs picks one sign. Only its id and entity are used.
        HoroscopeEntity sign = ChosenSign.seed().get(2);
        HoroscopeRepository repository = HoroscopeRepository.getInstance();
        final List<Status> today = new ArrayList<>();
        LiveData<Resource<ArticleContainer>> forecast = repository.loadForecast(sign);
        // Statuses are kept in arrival order, so the last one shows how the refresh ended.
        forecast.observeForever(resource -> today.add(resource.status));
        Wait.until(() -> today.contains(Status.SUCCESS));

        final MutableLiveData<Resource<ArticleContainer>> refresh = new MutableLiveData<>();
        refresh.observeForever(resource -> { });
        // Clearing the list means only statuses emitted after the refresh can satisfy the wait.
        today.clear();
        repository.refresh(sign.getHoroscopeId(), refresh);
        // The wait also ends on an ERROR in the refresh holder, so a failed refresh stops it early
        // and then fails the LOADING check below.
        Wait.until(() -> today.contains(Status.SUCCESS) || refresh.getValue().status == Status.ERROR);
        // The refreshed forecast arrives through the original LiveData rather than the refresh
        // holder.
        assertEquals(Status.LOADING, refresh.getValue().status);
        assertEquals(Status.SUCCESS, today.get(today.size() - 1));
    }
}
