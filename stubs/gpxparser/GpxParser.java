// Stand-in for an unavailable GPX library's parser: reads GPX 1.0/1.1 (or un-namespaced) XML with DOM
// into the Gpx model, matching elements by local name and keeping document order.
package gpxparser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class GpxParser {
    public static Gpx parse(InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            try { f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); } catch (ParserConfigurationException ignored) { }
            root = f.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException("Cannot read GPX: " + e.getMessage(), e);
        }
        if (root == null || !"gpx".equals(name(root))) throw new IOException("Not a GPX document");
        Gpx gpx = new Gpx();
        for (Element e : children(root, null)) {
            String n = name(e);
            if ("wpt".equals(n)) {
                gpx.waypoints.add(point(e));
            } else if ("rte".equals(n)) {
                GpxRoute r = new GpxRoute();
                r.name = text(e, "name");
                r.description = text(e, "desc");
                for (Element p : children(e, "rtept")) r.routePoints.add(point(p));
                gpx.routes.add(r);
            } else if ("trk".equals(n)) {
                GpxTrack t = new GpxTrack();
                t.name = text(e, "name");
                t.description = text(e, "desc");
                for (Element s : children(e, "trkseg")) {
                    GpxTrackSegment seg = new GpxTrackSegment();
                    for (Element p : children(s, "trkpt")) seg.waypoints.add(point(p));
                    t.trackSegments.add(seg);
                }
                gpx.tracks.add(t);
            }
        }
        return gpx;
    }

    private static GpxWaypoint point(Element e) throws IOException {
        GpxWaypoint w = new GpxWaypoint();
        try {
            w.latitude = Double.parseDouble(e.getAttribute("lat").trim());
            w.longitude = Double.parseDouble(e.getAttribute("lon").trim());
            String ele = text(e, "ele");
            w.elevation = ele == null || ele.isEmpty() ? 0 : Double.parseDouble(ele);
        } catch (NumberFormatException ex) {
            throw new IOException("Bad coordinate in <" + name(e) + ">: " + ex.getMessage(), ex);
        }
        w.name = text(e, "name");
        w.description = text(e, "desc");
        return w;
    }

    private static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(name(n)))) out.add((Element) n);
        }
        return out;
    }

    private static String text(Element parent, String localName) {
        List<Element> found = children(parent, localName);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }
}
