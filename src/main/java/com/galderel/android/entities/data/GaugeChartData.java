/*
 * Parses a report XML string into gauge chart data with one pull parser that every nested parseXML
 * call advances in turn. A <report> start tag creates the result, and <definition> is handed to
 * ChartDefinition.parseXML. The first <data> inside <gaugeChart> becomes the single row through
 * GaugeChartRow.parseXML, and the events of <legend> are collected through ChartLegend.parseXML.
 * Parsing ends at </report>, and tags seen before <report> are ignored because there is no result
 * to fill yet.
 */
package com.galderel.android.entities.data;

import com.galderel.android.GalderelException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GaugeChartData extends BaseChartData {

    /**
     * Holds only the first <data> block of a gauge chart; later blocks are skipped because the
     * field is already set.
     */
    GaugeChartRow row;

    public static class GaugeChartRow {

        /**
         * Fields default to 0 and stay 0 when their tag is missing or its text fails to parse.
         */
        double value;
        float fromRange1, fromRange2;
        int colorOrder;

        /**
         * Starts at the parser's current event and walks forward. A <row> tag creates the row, and
         * value, fromRange1, fromRange2 and colorOrder are read from their element text, but only
         * once a <row> has been seen. It returns at </row> without moving past it, or runs to the
         * end of the document, and it returns null when no <row> start tag appeared.
         */
        public static GaugeChartRow parseXML(XmlPullParser xpp) throws GalderelException {

            GaugeChartRow child = null;
            try {
                int eventType = xpp.getEventType();
                boolean stopParsing = false;
                while (eventType != XmlPullParser.END_DOCUMENT && !stopParsing) {

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tagName = xpp.getName();
                            if (tagName.equals("row"))
                                child = new GaugeChartRow();
                            else if (tagName.equals("fromRange1")) {
                                if (child != null)
                                    try {
                                        // nextText reads the element text and leaves the parser on
                                        // the matching end tag, so the next call to next moves
                                        // past the element.
                                        child.fromRange1 = Float.parseFloat(xpp.nextText());
                                    } catch (NumberFormatException e) {
                                        // malformed values are ignored
                                    }
                            } else if (tagName.equals("fromRange2")) {
                                if (child != null)
                                    try {
                                        child.fromRange2 = Float.parseFloat(xpp.nextText());
                                    } catch (NumberFormatException e) {
                                        // malformed values are ignored
                                    }
                            } else if (tagName.equals("colorOrder")) {
                                if (child != null)
                                    try {
                                        child.colorOrder = Integer.parseInt(xpp.nextText());
                                    } catch (Exception e) {
                                        // malformed values are ignored
                                    }
                            } else if (tagName.equals("value")) {
                                if (child != null)
                                    try {
                                        child.value = Double.parseDouble(xpp.nextText());
                                    } catch (Exception e) {
                                        // malformed values are ignored
                                    }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            String endTag = xpp.getName();
                            if (endTag.equals("row"))
                                stopParsing = true;
                            break;
                    }

                    // Not advancing after </row> leaves the caller positioned on that end tag.
                    if (!stopParsing)
                        eventType = xpp.next();
                }

            } catch (XmlPullParserException e) {
                // Parser and I/O failures surface as GalderelException with the XMLException or
                // IOException kind and the original message.
                throw new GalderelException(GalderelException.Error.XMLException, "XmlPullParserException", e.getMessage());

            } catch (IOException e) {
                throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
            }
            return child;
        }

        public int getColorOrder() {
            return colorOrder;
        }

        public double getValue() {
            return value;
        }

        public float getFromRange1() {
            return fromRange1;
        }

        public float getFromRange2() {
            return fromRange2;
        }
    }

    public static GaugeChartData parseXML(String source) throws GalderelException {

        GaugeChartData result = null;
        StringReader sr = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            sr = new StringReader(source);
            xpp.setInput(sr);

            int eventType = xpp.getEventType();
            boolean stopParsing = false;
            while (eventType != XmlPullParser.END_DOCUMENT && !stopParsing) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        if (tagName.equals("report"))
                            result = new GaugeChartData();
                        else if (tagName.equals("definition")) {
                            if (result != null)
                                result.chartDefinition = ChartDefinition.parseXML(xpp);
                        } else if (tagName.equals("gaugeChart")) {
                            if (result != null) {
                                // Moves past the <gaugeChart> start tag and scans until a </data>
                                // end tag, or to the end of the document if none appears.
                                eventType = xpp.next();
                                boolean rowParsed = false;
                                while (eventType != XmlPullParser.END_DOCUMENT && !rowParsed){

                                    switch (eventType) {
                                        case XmlPullParser.START_TAG:
                                            String gaugeDataTag = xpp.getName();
                                            if (gaugeDataTag.equals("data")) {
                                                if (result.row == null) {
                                                    // Steps off the <data> start tag before handing
                                                    // over, so the row parser begins on the next event.
                                                    // It returns on </row>, and this scan carries on to
                                                    // </data>.
                                                    eventType = xpp.next();
                                                    result.row = GaugeChartRow.parseXML(xpp);
                                                }
                                            }
                                            break;


                                        case XmlPullParser.END_TAG:
                                            if (xpp.getName().equals("data"))
                                                rowParsed = true;
                                            break;
                                    }
                                    if (!rowParsed)
                                        eventType = xpp.next();
                                }
                            }
                        } else if (tagName.equals("legend")) {
                            if (result != null) {
                                if (result.legends == null)
                                    result.legends = new ArrayList<ChartLegend>();

                                // The loop begins on the <legend> start tag itself and stops when
                                // it reaches </legend>. Each event before that, including the
                                // start tag, is passed to ChartLegend.parseXML and its result
                                // appended, after which the parser moves one event forward.
                                boolean readingLegends = false;
                                while (eventType != XmlPullParser.END_DOCUMENT && !readingLegends) {

                                    String tagName2 = xpp.getName();

                                    if (eventType == XmlPullParser.END_TAG && tagName2.equals("legend"))
                                        readingLegends = true;

                                    if (!readingLegends) {
                                        ChartLegend legend = ChartLegend.parseXML(xpp);
                                        result.legends.add(legend);
                                        eventType = xpp.next();
                                    }
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        String endTag = xpp.getName();
                        if (endTag.equals("report"))
                            stopParsing = true;
                        break;
                }

                // Stopping without advancing keeps the parser on </report>, and the outer loop
                // exits there.
                if (!stopParsing)
                    eventType = xpp.next();
            }

            sr.close();

        } catch (XmlPullParserException e) {
            throw new GalderelException(GalderelException.Error.XMLException, "XmlPullParserException", e.getMessage());

        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
        }

        // Null when the input had no <report> start tag.
        return result;
    }

    public GaugeChartRow getRow() {
        return row;
    }

}
