/*
 * Tests GPX loading through the app's exporter under Robolectric. A sample file must keep its
 * waypoints, its route points per route and its track points per segment in document order. A
 * non-gpx root, broken XML or a non-numeric coordinate must fail with WrongFileTypeException. A
 * file named points.txt must fail only when the type check is on. Each load blocks on its single
 * result.
 */
package com.teltanex.gpsjoystick.data;

import android.net.Uri;

import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.ui.utils.exception.WrongFileTypeException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gpxparser.Gpx;
import gpxparser.GpxTrack;
import gpxparser.GpxWaypoint;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GpxExporterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Blocks until the load gives its one value; an error comes back as an exception from this
     * call, which assertWrongType relies on.
     */
    private Gpx load(File file, boolean checkFileType) {
        return App.getInstance().getGpxExporter().load(Uri.fromFile(file), checkFileType).toBlocking().value();
    }

    /**
     * Creates the file in the rule's temporary folder, which JUnit removes after each test, and
     * writes the content as UTF-8 bytes.
     */
    private File write(String name, String content) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Passes only if the load throws WrongFileTypeException; any other exception still fails the
     * test.
     */
    private void assertWrongType(File file, boolean checkFileType) {
        try {
            load(file, checkFileType);
            fail(file.getName() + " loaded");
        } catch (WrongFileTypeException expected) {
            // not a GPX file
        }
    }

    @Test
    public void pointsStayInTheirRoutesAndTrackSegmentsInDocumentOrder() {
        // The sample has a .gpx name, so it passes the type check that is turned on here.
        Gpx gpx = load(new File("src/test/resources/sample.gpx"), true);

        assertEquals(3, gpx.getWaypoints().size());
        // Index 1 is the second waypoint in the file; the third has no name element, so its name
        // is null.
        GpxWaypoint louvre = gpx.getWaypoints().get(1);
        assertEquals("Louvre", louvre.getName());
        assertEquals("Rue de Rivoli", louvre.getDescription());
        assertEquals(2.337644, louvre.getLongitude(), 1e-9);
        assertEquals(38.5, louvre.getElevation(), 1e-9);
        assertNull(gpx.getWaypoints().get(2).getName());

        assertEquals("River walk", gpx.getRoutes().get(0).getName());
        assertEquals("Along the Seine", gpx.getRoutes().get(0).getDescription());
        assertEquals(3, gpx.getRoutes().get(0).getRoutePoints().size());
        assertEquals(2, gpx.getRoutes().get(1).getRoutePoints().size());

        GpxTrack track = gpx.getTracks().get(0);
        assertEquals(1, gpx.getTracks().size());
        assertEquals(3, track.getTrackSegments().get(0).getWaypoints().size());
        assertEquals(2, track.getTrackSegments().get(1).getWaypoints().size());
        assertEquals(62, track.getTrackSegments().get(0).getWaypoints().get(2).getElevation(), 1e-9);
    }

    @Test
    public void otherRootBrokenXmlBadCoordinateOrPickedNonGpxNameIsWrongFileType() throws IOException {
        // With the name check off, each fails for its content alone: a kml root, an unclosed wpt
        // tag, and a latitude that is not a number.
        assertWrongType(write("a.gpx", "<kml><Placemark/></kml>"), false);
        assertWrongType(write("b.gpx", "<gpx><wpt lat=\"1\""), false);
        assertWrongType(write("c.gpx", "<gpx><wpt lat=\"north\" lon=\"2\"/></gpx>"), false);

        // The same valid content under a .txt name fails only when the type check is on; with it
        // off, its one waypoint loads.
        File named = write("points.txt", "<gpx><wpt lat=\"1\" lon=\"2\"/></gpx>");
        assertWrongType(named, true);
        assertEquals(1, load(named, false).getWaypoints().size());
    }
}
