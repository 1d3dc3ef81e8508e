/*
 * Reads one chart definition element from an XML pull parser that the caller has already
 * positioned, and exposes the six values it found. The parse consumes the child elements
 * isDefaultHomeScreenChart, category, title, subtitle, date and code. It stops on the closing
 * definition tag so the caller's own loop can continue from there.
 */
package com.galderel.android.entities.data;

import com.galderel.android.GalderelException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChartDefinition {
    boolean isDefaultHomeScreenChart;
    String category;
    String title;
    String subtitle;
    String date;
    String code;

    /**
     * Starts from the parser's current event, so it may be called while sitting on the definition
     * start tag. Child tags met before that start tag are ignored because no instance exists yet.
     * Returns null if the document ends without a definition start tag.
     */
    public static ChartDefinition parseXML(XmlPullParser parser) throws GalderelException {
        try {
            int eventType = parser.getEventType();
            ChartDefinition definition = null;
            boolean done = false;
            // Stops without calling next() once the closing tag is seen, leaving the parser on
            // </definition>; a caller such as ColumnChartData.parseXML then advances past it
            // itself.
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                String name;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equals("definition")) {
                            definition = new ChartDefinition();
                        } else if (name.equals("isDefaultHomeScreenChart")) {
                            if (definition != null) {
                                // nextText consumes the element's text and its end tag;
                                // Boolean.parseBoolean yields true only for "true" in any letter
                                // case, so "yes" or "1" become false.
                                definition.isDefaultHomeScreenChart = Boolean.parseBoolean(parser.nextText());
                            }
                        } else if (name.equals("category")) {
                            if (definition != null) {
                                definition.category = parser.nextText();
                            }
                        } else if (name.equals("title")) {
                            if (definition != null) {
                                definition.title = parser.nextText();
                            }
                        } else if (name.equals("subtitle")) {
                            if (definition != null) {
                                definition.subtitle = parser.nextText();
                            }
                        } else if (name.equals("date")) {
                            if (definition != null) {
                                definition.date = parser.nextText();
                            }
                        } else if (name.equals("code")) {
                            if (definition != null) {
                                definition.code = parser.nextText();
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equals("definition")) {
                            done = true;
                        }
                        break;
                }
                if (!done) {
                    eventType = parser.next();
                }
            }
            return definition;
        } catch (XmlPullParserException e) {
            throw new GalderelException(GalderelException.Error.XMLException, "XmlPullParserException", e.getMessage());
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Null fields print as "null", e.g. a definition with only the title "Sales" gives "Sales
        // - null - null - null - null".
        return title + " - " + subtitle + " - " + category + " - " + code + " - " + date;
    }

    public boolean isDefaultHomeScreenChart() {
        return isDefaultHomeScreenChart;
    }

    public String getCateogry() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDate() {
        return date;
    }

    public String getCode() {
        return code;
    }
}
