/*
 * Reads one legend entry, a row element with name, color and value children, from an XML pull
 * parser positioned by the caller, following the same pattern as ChartDefinition.parseXML.
 */
package com.galderel.android.entities.data;

import com.galderel.android.GalderelException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChartLegend {
    String name;
    String color;
    String stringValue;
    float value;

    /**
     * Begins at the parser's current event and creates the legend at the row start tag, so
     * ColumnChartData may call it while the parser sits on that tag or on any tag before it. It
     * returns as soon as </row> is reached, without advancing, and returns null if the document
     * ends first.
     */
    public static ChartLegend parseXML(XmlPullParser parser) throws GalderelException {
        try {
            int eventType = parser.getEventType();
            ChartLegend legend = null;
            boolean done = false;
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equals("row")) {
                            legend = new ChartLegend();
                        } else if (name.equals("name")) {
                            if (legend != null) {
                                legend.name = parser.nextText();
                            }
                        } else if (name.equals("color")) {
                            if (legend != null) {
                                legend.color = parser.nextText();
                            }
                        } else if (name.equals("value")) {
                            if (legend != null) {
                                // The value text is kept as a raw string; no number parsing
                                // happens here.
                                legend.stringValue = parser.nextText();
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        // Only the row end tag ends the loop; the closing tags of name, color and
                        // value are consumed by nextText.
                        if (name.equals("row")) {
                            done = true;
                        }
                        break;
                }
                if (!done) {
                    eventType = parser.next();
                }
            }
            return legend;
        } catch (XmlPullParserException e) {
            throw new GalderelException(GalderelException.Error.XMLException, "XmlPullParserException",
                    e.getMessage());
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getStringValue() {
        return stringValue;
    }

    public float getValue() {
        return value;
    }
}
