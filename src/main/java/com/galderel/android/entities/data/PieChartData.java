/*
 * Builds a pie chart model from an XML string with a pull parser, walking events until the closing
 * report tag or the end of the document. A report start tag creates the model. The definition,
 * pieChart and legend sections go to their own loops or to the static parsers of ChartDefinition,
 * PieChartRow and ChartLegend. These advance the same parser, so the outer loop carries on from
 * wherever they stopped. Sections met before a report tag are ignored, and parser and I/O failures
 * are rethrown as GalderelException with XML or IO error kinds.
 */
package com.galderel.android.entities.data;

import com.galderel.android.GalderelException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PieChartData extends BaseChartData {

    /**
     * Package-visible list of slices, filled only while parseXML reads a pieChart section.
     */
    ArrayList<PieChartRow> dataRows;

    public static PieChartData parseXML(String xmlString) throws GalderelException {
        final XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();

            XmlPullParser parser = factory.newPullParser();

            // Stays null if no report tag appears, and that null is returned.
            PieChartData pieChart = null;
            String currentTag;
            boolean stop = false;

            StringReader sreader = new StringReader(xmlString);
            parser.setInput(sreader);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Tested before the next event is read, so once the closing report tag sets stop,
                // the parser stays on that tag.
                if (stop) {
                    break;
                }
                // getName is null for text events, but only the two tag branches use currentTag.
                currentTag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (currentTag.equals("report")) {
                            pieChart = new PieChartData();
                        } else if (currentTag.equals("definition")) {
                            if (pieChart != null) {
                                final ChartDefinition definition = ChartDefinition.parseXML(parser);
                                pieChart.chartDefinition = definition;
                            }
                        } else if (currentTag.equals("pieChart")) {
                            if (pieChart != null) {
                                ArrayList<PieChartRow> dataRows;
                                // Steps past the pieChart start tag, then the inner loop runs
                                // until the closing data tag.
                                eventType = parser.next();
                                boolean dataStop = false;

                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    if (dataStop) {
                                        break;
                                    }
                                    currentTag = parser.getName();
                                    switch (eventType) {
                                        case XmlPullParser.START_TAG:
                                            if (currentTag.equals("data")) {
                                                // Created on the data start tag, so a data section
                                                // with no rows yields an empty list, not null. Rows
                                                // met before any data tag are dropped because the
                                                // list is still null.
                                                if (pieChart.dataRows == null) {
                                                    pieChart.dataRows = new ArrayList<>();
                                                }
                                            } else if (currentTag.equals("row")) {

                                                // The row parser starts on the row start tag and
                                                // returns on the row end tag, and the next() below
                                                // moves past it.
                                                PieChartRow pivotData = PieChartRow.parseXML(parser);

                                                dataRows = pieChart.dataRows;
                                                if (dataRows != null) {
                                                    dataRows.add(pivotData);
                                                }
                                            }
                                            break;
                                        case XmlPullParser.END_TAG:
                                            if (currentTag.equals("data")) {
                                                dataStop = true;
                                            }
                                        default:
                                            break;
                                    }
                                    // Once stopped, no next() is called here, so the outer loop's
                                    // own next() steps past the closing data tag.
                                    if (!dataStop) {
                                        eventType = parser.next();
                                    }
                                }
                            }
                        } else if (currentTag.equals("legend")) {
                            if (pieChart != null) {
                                if (pieChart.legends == null) {
                                    pieChart.legends = new ArrayList<>();
                                }

                                // Unlike the pieChart loop, this one starts on the legend start
                                // tag itself. Each event before the closing legend tag is offered
                                // to ChartLegend.parseXML, and only non-null results are kept.
                                eventType = parser.getEventType();
                                boolean legendStop = false;

                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    if (legendStop) {
                                        break;
                                    }
                                    currentTag = parser.getName();
                                    if (eventType == XmlPullParser.END_TAG) {
                                        if (currentTag.equals("legend")) {
                                            legendStop = true;
                                        }
                                    }

                                    if (!legendStop) {
                                        ChartLegend legend = ChartLegend.parseXML(parser);
                                        if (legend != null) {
                                            pieChart.legends.add(legend);
                                        }
                                        eventType = parser.next();
                                    }
                                }
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // The closing report tag sets stop, so parsing ends there even if more XML
                        // follows.
                        if (currentTag.equals("report")) {
                            stop = true;
                        }
                        break;
                }

                if (!stop) {
                    eventType = parser.next();
                }
            }
            sreader.close();
            return pieChart;
        } catch (XmlPullParserException e) {
            throw new GalderelException(GalderelException.Error.XMLException,
                    "XmlPullParserException", e.getMessage());
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
        }
    }

    public ArrayList<PieChartRow> getDataRows() {
        return dataRows;
    }

    /**
     * One slice of the chart: a name, a colour string and a float value, read from a row element.
     */
    public static class PieChartRow {

        private String color;
        private String name;
        private float value;

        /**
         * Expects the parser on or before a row start tag, and tags seen before it are ignored.
         * Child name, color and value tags are read with nextText. It stops on the row end tag
         * without advancing, so the caller's next() moves on, and it returns null if no row start
         * tag is found.
         */
        public static PieChartRow parseXML(XmlPullParser parser) throws GalderelException {
            try {
                int eventType = parser.getEventType();
                String currentTag;
                boolean stop = false;
                PieChartRow data = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (stop) {
                        break;
                    }

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            currentTag = parser.getName();
                            if (currentTag.equals("row")) {
                                data = new PieChartRow();
                            } else if (currentTag.equals("name")) {
                                if (data != null) {
                                    data.name = parser.nextText();
                                }
                            } else if (currentTag.equals("color")) {
                                if (data != null) {
                                    data.color = parser.nextText();

                                }
                            } else if (currentTag.equals("value")) {
                                if (data != null) {
                                    try {
                                        // For example, "12.5" gives 12.5f, while "12,5" throws and
                                        // is swallowed, leaving 0 on a fresh row.
                                        data.value = Float.parseFloat(parser.nextText());
                                    } catch (Exception e) {
                                        // invalid value is ignored, the field keeps its previous value
                                    }
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Child end tags are passed over, and only the row end tag ends the
                            // loop.
                            if (parser.getName().equals("row")) {
                                stop = true;
                            }
                            break;
                    }
                    if (!stop) {
                        eventType = parser.next();
                    }
                }
                return data;
            } catch (XmlPullParserException e) {
                throw new GalderelException(GalderelException.Error.XMLException,
                        "XmlPullParserException", e.getMessage());
            } catch (IOException e) {
                throw new GalderelException(GalderelException.Error.IOException,
                        "IOException", e.getMessage());
            }
        }

        public String getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

        public float getValue() {
            return value;
        }
    }
}
