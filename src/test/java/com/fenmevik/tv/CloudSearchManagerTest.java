/*
 * Seeds the search service with three programme names. It then checks that CloudSearchManager
 * matches words regardless of case or surrounding spaces, returns matches in seeding order, and
 * ranks hot words by how often they were searched. It also checks that the manager returns null
 * when the service cannot be bound.
 */
package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;

import com.fenmevik.tv.common.ProgramInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/** Programme search and hot words of the cloud search service. */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchManagerTest {
    private TvServicesHost host;

    @Before
    public void setUp() throws Exception {
        host = TvServicesHost.install(RuntimeEnvironment.getApplication());
        for (String name : new String[] {"Morning Yoga", "Evening News", "Yoga for Kids"}) {
            ProgramInfo program = new ProgramInfo();
            program.setProgramName(name);
            host.search.putProgram(program);
        }
    }

    @Test
    public void searchFindsProgrammesAndRanksTheWordsSearched() {
        CloudSearchManager search = new CloudSearchManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
        // Both Yoga titles match the lower-case query, in the order they were put.
        assertEquals("Yoga for Kids", search.getSearchProgramList("yoga").get(1).getProgramName());
        assertEquals(1, search.getSearchProgramList("News").size());
        assertEquals(2, search.getSearchProgramList(" Yoga ").size());
        // yoga was searched twice, as "yoga" and as " Yoga ", and news once, so yoga ranks first;
        // both come back lower-cased.
        assertEquals(Arrays.asList("yoga", "news"), search.getHotWordsList());
    }

    @Test
    public void searchNeedsTheService() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                "com.fenmevik.tv.livetv", "com.fenmevik.service.data.epg.sourceplugin.hicloud.SearchService"));
        CloudSearchManager search = new CloudSearchManager(RuntimeEnvironment.getApplication());
        TvServicesHost.deliver();
        // null, not an empty list, marks the unbindable service.
        assertNull(search.getSearchProgramList("yoga"));
    }
}
