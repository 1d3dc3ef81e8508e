/*
 * Builds a column chart model from a complete XML document string: a report element holding a
 * chart definition, a columnChart element with column titles and data rows, and a legend element
 * with rows. One outer pull-parser loop walks the document and hands each section to
 * ChartDefinition.parseXML, ColumnChartRow.parseXML or ChartLegend.parseXML. Each helper starts at
 * the parser's current event and leaves it on the section's closing tag, so the outer loop's
 * next() continues right after it. The definition and legends are stored in fields inherited from
 * BaseChartData.
 */
package com.galderel.android.entities.data;

import com.galderel.android.GalderelException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ColumnChartData extends BaseChartData {

    private ArrayList<String> titles;
    private ArrayList<ColumnChartRow> dataRows;

    /**
     * Returns null if the document has no report start tag, and stops at </report>, ignoring
     * anything after it. Parser and I/O failures are rethrown as GalderelException with
     * XMLException or IOException codes.
     */
    public static ColumnChartData parseXML(String xmlData) throws GalderelException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            StringReader reader = new StringReader(xmlData);
            parser.setInput(reader);

            int eventType = parser.getEventType();
            ColumnChartData chartData = null;

            boolean done = false;
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                // Read before the switch because both cases need it; for text events it is null,
                // but it is only used in the tag cases.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Sections seen before the report start tag are skipped, since each branch
                        // below checks chartData first.
                        if (name.equals("report")) {
                            chartData = new ColumnChartData();
                        } else if (name.equals("definition")) {
                            if (chartData != null) {
                                // The helper returns on </definition>, so the outer next() moves
                                // straight past it.
                                chartData.chartDefinition = ChartDefinition.parseXML(parser);
                            }
                        } else if (name.equals("columnChart")) {
                            if (chartData != null) {
                                // Within columnChart, titles are expected first and data second.
                                // The first loop reads up to </titles>, then the second loop
                                // resumes right after it and reads up to </data>.
                                int iEvent = parser.next();
                                boolean iDone = false;
                                while (iEvent != XmlPullParser.END_DOCUMENT && !iDone) {
                                    String iName = parser.getName();
                                    switch (iEvent) {
                                        case XmlPullParser.START_TAG:
                                            // Column names are collected only after a titles start
                                            // tag has created the list, so column tags seen
                                            // earlier are dropped.
                                            if (iName.equals("titles")) {
                                                if (chartData.titles == null) {
                                                    chartData.titles = new ArrayList<String>();
                                                }
                                            } else if (iName.equals("column")) {
                                                if (chartData.titles != null) {
                                                    chartData.titles.add(parser.nextText());
                                                }
                                            }
                                            break;

                                        case XmlPullParser.END_TAG:
                                            if (iName.equals("titles")) {
                                                iDone = true;
                                            }
                                            break;
                                    }

                                    if (!iDone) {
                                        iEvent = parser.next();
                                    }
                                }

                                // Steps off </titles> so the data scan starts on the following
                                // event.
                                iEvent = parser.next();
                                iDone = false;
                                while (iEvent != XmlPullParser.END_DOCUMENT && !iDone) {
                                    String iName = parser.getName();
                                    switch (iEvent) {
                                        case XmlPullParser.START_TAG:
                                            if (iName.equals("data")) {
                                                if (chartData.dataRows == null) {
                                                    chartData.dataRows = new ArrayList<ColumnChartRow>();
                                                }
                                            } else if (iName.equals("row")) {
                                                if (chartData.dataRows != null) {
                                                    // ColumnChartRow.parseXML is called with the parser
                                                    // on this row start tag and returns on </row>; the
                                                    // loop's next() then continues to the next row or to
                                                    // </data>.
                                                    chartData.dataRows.add(ColumnChartRow.parseXML(parser));
                                                }
                                            }
                                            break;

                                        case XmlPullParser.END_TAG:
                                            if (iName.equals("data")) {
                                                iDone = true;
                                            }
                                            break;
                                    }

                                    if (!iDone) {
                                        iEvent = parser.next();
                                    }
                                }
                            }
                        } else if (name.equals("legend")) {
                            if (chartData != null) {
                                // The list is created on the first legend element and reused by
                                // any later one, so all legend rows end up in a single list.
                                if (chartData.legends == null) {
                                    chartData.legends = new ArrayList<ChartLegend>();
                                }

                                // This loop drives the outer eventType directly. On entry it still
                                // holds the legend start tag, so the first ChartLegend.parseXML
                                // call runs before any end tag is checked and skips forward to the
                                // first row; the legend is therefore expected to hold at least one
                                // row. Example: <legend><row>…</row><row>…</row></legend> yields
                                // two ChartLegend entries, and the loop ends with eventType on
                                // </legend>, which the outer next() then passes.
                                boolean iDone = false;
                                while (eventType != XmlPullParser.END_DOCUMENT && !iDone) {
                                    String iName = parser.getName();
                                    switch (eventType) {
                                        case XmlPullParser.END_TAG:
                                            if (iName.equals("legend")) {
                                                iDone = true;
                                            }
                                            break;
                                    }

                                    if (!iDone) {
                                        chartData.legends.add(ChartLegend.parseXML(parser));
                                        // Advances past the closing "row" tag and any whitespace
                                        // after it. The new event is then checked for the closing
                                        // "legend" tag.
                                        eventType = parser.next();
                                        while (eventType == XmlPullParser.TEXT && parser.isWhitespace()) {
                                            eventType = parser.next();
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Only </report> ends the outer loop; closing tags such as </columnChart>
                        // fall through unhandled.
                        if (name.equals("report")) {
                            done = true;
                        }
                        break;
                }
                if (!done) {
                    eventType = parser.next();
                }
            }

            reader.close();

            return chartData;
        } catch (XmlPullParserException e) {
            throw new GalderelException(GalderelException.Error.XMLException, "XmlPullParserException",
                    e.getMessage());
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
        }
    }

    public ArrayList<ColumnChartRow> getDataRows() {
        return dataRows;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    @Override
    public String toString() {
        // Appends the title list's own text form, e.g. ", [Jan, Feb]", after the BaseChartData
        // text; without titles the result ends in ", ".
        StringBuilder sb = new StringBuilder();
        if (titles != null) {
            sb.append(titles.toString());
        }
        return super.toString() + ", " + sb.toString();
    }

    /**
     * One data series of a column chart: its name, its color and the numeric value of each column,
     * in document order.
     */
    public static class ColumnChartRow {
        private String serie;
        private String color;
        private ArrayList<Float> columns;

        /**
         * Same positioning contract as ChartLegend.parseXML: it may start on the row start tag or
         * before it. It returns on </row> without advancing, and returns null if the document ends
         * before a row starts.
         */
        public static ColumnChartRow parseXML(XmlPullParser parser) throws GalderelException {
            try {
                int eventType = parser.getEventType();
                ColumnChartRow row = null;
                boolean done = false;
                while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                    String name;
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            name = parser.getName();
                            if (name.equals("row")) {
                                row = new ColumnChartRow();
                            } else if (name.equals("serie")) {
                                if (row != null) {
                                    row.serie = parser.nextText();
                                }
                            } else if (name.equals("color")) {
                                if (row != null) {
                                    row.color = parser.nextText();
                                }
                            } else if (name.equals("column")) {
                                if (row != null) {
                                    // The list is created lazily, so a row without any column tags
                                    // keeps columns as null rather than empty.
                                    if (row.columns == null) {
                                        row.columns = new ArrayList<Float>();
                                    }

                                    try {
                                        // Values that fail to parse leave no gap: columns "1.5",
                                        // "x", "3" give [1.5, 3.0], so positions can then differ
                                        // from the titles list.
                                        float floatValue = Float.parseFloat(parser.nextText());
                                        row.columns.add(floatValue);
                                    } catch (Exception e) {
                                        // unreadable column values are skipped
                                    }
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            name = parser.getName();
                            if (name.equals("row")) {
                                done = true;
                            }
                            break;
                    }

                    if (!done) {
                        eventType = parser.next();
                    }
                }
                return row;
            } catch (XmlPullParserException e) {
                throw new GalderelException(GalderelException.Error.XMLException, "XmlPullParserException",
                        e.getMessage());
            } catch (IOException e) {
                throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
            }
        }

        public String getColor() {
            return color;
        }

        public ArrayList<Float> getColumns() {
            return columns;
        }

        public String getSerie() {
            return serie;
        }
    }
}
