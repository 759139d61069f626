/*
 * Tests marker type storage in the import service. Ids of added types follow the two built-in ones
 * and are not reused after a delete. Downloaded custom types are listed only once the
 * CUSTOM_MARKERS_ENABLED preference is set, and each download replaces the one before.
 */
package com.teltanex.gpsjoystick.data;

import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.core.PreferenceKey;
import com.teltanex.gpsjoystick.model.MarkerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImportServiceTest {

    private final ImportService service = App.getInstance().getImportService();

    private List<MarkerType> all() {
        return service.getAllMarkerTypes().toBlocking().value();
    }

    @Test
    public void newTypeIdsNeverReuseBuiltInOrDeletedIds() {
        // With the built-in types holding ids 1 and 2, the first added type gets 3; after deleting
        // it, the next gets 4, not 3 again.
        MarkerType first = service.addMarkerType("First", "").toBlocking().value();
        service.deleteMarkerType(first).toBlocking().value();
        MarkerType second = service.addMarkerType("Second", "").toBlocking().value();

        assertEquals(3, first.getId());
        assertEquals(4, second.getId());
        // all() is fetched anew for each index; after the delete the list holds ids 1, 2 and 4 in
        // that order.
        assertEquals(Arrays.asList(1, 2, 4), Arrays.asList(all().get(0).getId(), all().get(1).getId(), all().get(2).getId()));
    }

    @Test
    public void downloadedTypesShowOnlyOnceEnabledAndReplaceTheEarlierDownload() {
        // await blocks until the replace completes; with custom markers still disabled, only the
        // two built-in types are listed.
        service.replaceCustomMarkerTypes(Arrays.asList(
                MarkerType.builder().name("A").iconUrl("a").build(),
                MarkerType.builder().name("B").iconUrl("b").build())).await();
        assertEquals(2, all().size());

        App.getInstance().getLocationProvider().put(PreferenceKey.CUSTOM_MARKERS_ENABLED, true);
        // Two built-in types plus the downloads A and B.
        assertEquals(4, all().size());

        // Replacing with C drops A and B: 2 built-in + 1 = 3, with C listed last.
        service.replaceCustomMarkerTypes(Arrays.asList(MarkerType.builder().name("C").build())).await();
        List<MarkerType> types = all();
        assertEquals(3, types.size());
        assertEquals("C", types.get(2).getName());
    }
}
