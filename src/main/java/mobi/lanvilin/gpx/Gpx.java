/*
 * Reads a GPX file into track points. read parses the file with a DOM parser, collects every trkpt
 * element and turns each into a TrackPoint through readPoint, which takes strings from text and
 * converts them with number and date. An absent value or blank element text becomes null. A
 * malformed number or time, or XML the parser rejects, ends the read with an IOException.
 */
package mobi.lanvilin.gpx;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The track points of a GPX 1.0/1.1 file, in file order: lat/lon attributes, ele, time, sat, and
 * speed and course (GPX 1.0 elements, also accepted inside extensions).
 */
public class Gpx {

    private final List<TrackPoint> trackPoints;

    private Gpx(List<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public static Gpx read(File file) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // external entities and DTDs resolve to nothing
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = builder.parse(file);
            // The search spans the whole tree, so points of all tracks and segments form one flat
            // list in document order.
            NodeList nodes = document.getElementsByTagName("trkpt");
            List<TrackPoint> points = new ArrayList<>(nodes.getLength());
            for (int i = 0; i < nodes.getLength(); i++) {
                points.add(readPoint((Element) nodes.item(i)));
            }
            return new Gpx(points);
        } catch (ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new IOException("not a GPX file: " + file, e);
        }
    }

    public List<TrackPoint> getTrackPoints() {
        return Collections.unmodifiableList(trackPoints);
    }

    private static TrackPoint readPoint(Element element) throws IOException {
        TrackPoint point = new TrackPoint();
        // For a missing attribute getAttribute returns an empty string, which number maps to null.
        point.setLatitude(number(element.getAttribute("lat")));
        point.setLongitude(number(element.getAttribute("lon")));
        point.setHeight(number(text(element, "ele")));
        point.setSpeed(number(text(element, "speed")));
        point.setDirection(number(text(element, "course")));
        // sat is read as a double and truncated, so "7.9" gives 7.
        Double sat = number(text(element, "sat"));
        point.setSattelites(sat == null ? null : sat.intValue());
        String time = text(element, "time");
        point.setTime(time == null ? null : date(time));
        return point;
    }

    private static String text(Element element, String tag) {
        // Descendants at any depth match, which is why speed and course inside extensions are
        // found; the first match wins.
        NodeList nodes = element.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        Node node = nodes.item(0);
        String text = node.getTextContent();
        // Whitespace-only text counts as missing: "  12.5 " gives "12.5" and "   " gives null.
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    private static Double number(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            throw new IOException("bad number in GPX: " + text, e);
        }
    }

    /**
     * UTC times as GPX writes them, with or without fractions of a second.
     */
    private static Date date(String text) throws IOException {
        // Neither pattern has a zone field, so the Z is cut off and the UTC zone set on the format
        // stands in for it.
        String value = text.endsWith("Z") ? text.substring(0, text.length() - 1) : text;
        String pattern = value.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS" : "yyyy-MM-dd'T'HH:mm:ss";
        if (value.contains(".")) {
            // keep milliseconds only
            int dot = value.indexOf('.');
            // SSS reads a count of milliseconds, so the fraction is padded and then cut to three
            // digits. ".5" becomes "500" rather than 5 ms, and ".123456" becomes "123".
            String fraction = (value.substring(dot + 1) + "000").substring(0, 3);
            value = value.substring(0, dot + 1) + fraction;
        }
        // Built per call, so no SimpleDateFormat, which is not thread-safe, is shared between
        // reads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            throw new IOException("bad time in GPX: " + text, e);
        }
    }
}
