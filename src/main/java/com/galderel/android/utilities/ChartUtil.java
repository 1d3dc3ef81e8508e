/*
 * Turns report data into on-screen charts and legends using the HoloGraph widgets, and reads a
 * stored report list configuration. Each build method makes the given chart view visible, converts
 * the rows of a data object into bars, slices or a gauge, and attaches the caller's click listener
 * where the chart type takes one. Row color strings go through getParsedColor, which falls back to
 * green when a string can't be parsed. getReportDataListConfig reads a JSON file beside the SQL
 * database and returns its sorted and selected report lists keyed by name. All members are static
 * and the class can't be instantiated.
 */
package com.galderel.android.utilities;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.data.ChartLegend;
import com.galderel.android.entities.data.ColumnChartData;
import com.galderel.android.entities.data.GaugeChartData;
import com.galderel.android.entities.data.PieChartData;
import com.galderel.android.repository.RepositoryProvider;
import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.Gauge;
import com.echo.holographlibrary.GaugeGraph;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.google.gson.stream.JsonReader;
import com.sap.fsm.R;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import utilities.Trace;

public final class ChartUtil {

    private final static String TAG = ChartUtil.class.getSimpleName();
    /**
     * Fallback colors for bars, pie slices and legend swatches when a row's color string can't be
     * parsed.
     */
    private static final int DEFAULT_BAR_COLUMN_COLOR = Color.GREEN;
    private static final int DEFAULT_PIE_CHART_SLICE_COLOR = Color.GREEN;
    private static final int DEFAULT_LEGEND_COLOR = Color.GREEN;

    private ChartUtil() {
        // private ctor
    }

    /**
     * Returns a map with up to two keys, "sorted_reports" and "selected_reports", each mapped to
     * the string array stored under that name in the top-level JSON object. The map is empty when
     * the repository isn't initialized or the file doesn't exist, and a key is absent when the
     * file lacks it.
     */
    public static HashMap<String, ArrayList<String>> getReportDataListConfig() {
        HashMap<String, ArrayList<String>> result = new HashMap<>();
        if (RepositoryProvider.isInitialized()) {
            // The configuration file sits in the directory the SQL repository reports as its
            // database path.
            final File file = new File(RepositoryProvider.getSqlRepository().getDatabasePath(), "reportdatalist_config.dat");
            if (file.exists()) {
                JsonReader reader = null;
                try {
                    reader = new JsonReader(new FileReader(file));
                    reader.beginObject();
                    result = new HashMap<>();
                    while (reader.hasNext()) {
                        final String name = reader.nextName();
                        // Both known keys are read the same way, as an array of strings kept in
                        // file order.
                        if ("sorted_reports".equals(name)) {
                            final ArrayList<String> list = new ArrayList<>();
                            reader.beginArray();
                            while (reader.hasNext()) {
                                list.add(reader.nextString());
                            }
                            reader.endArray();
                            result.put(name, list);
                        } else if ("selected_reports".equals(name)) {
                            final ArrayList<String> list = new ArrayList<>();
                            reader.beginArray();
                            while (reader.hasNext()) {
                                list.add(reader.nextString());
                            }
                            reader.endArray();
                            result.put(name, list);
                        } else {
                            // Unknown entries, including nested objects or arrays, are skipped
                            // whole so that the loop lands on the next name.
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } catch (IOException e) {
                    Trace.e(TAG, "Failed to get report data list configuration", e);
                } finally {
                    // Once opened, the reader is closed on every path through the finally block; a
                    // close failure is only logged.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Trace.e(TAG, "Failed to close JsonReader", e);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adds one inflated row per non-null legend item to legendLayout, showing its trimmed name and
     * value and, when the item has a color, a colored swatch. It then shows the localized creation
     * date or hides that text view. Rows are appended without removing earlier ones, so the caller
     * must clear legendLayout before rebuilding the legend.
     */
    public static void buildLegend(final LayoutInflater inflater, final ViewGroup legendLayout, final TextView createDateTextView,
                                    final ArrayList<ChartLegend> legend, final String createDate) {
        if (legend != null) {
            for (ChartLegend legendItem : legend) {
                if (legendItem != null) {
                    final View view = inflater.inflate(R.layout.activity_reportdata_detail_legend_list_item, null);
                    final TextView nameTextView = view.findViewById(R.id.nameTextView);
                    nameTextView.setText(trimString(legendItem.getName()));

                    final TextView valueTextView = view.findViewById(R.id.valueTextView);
                    valueTextView.setText(trimString(legendItem.getStringValue()));

                    final String color = legendItem.getColor();
                    // The swatch keeps its layout's default visibility unless a non-empty color is
                    // given. An unparsable color still shows the swatch, in the green default.
                    if (color != null && !"".equals(color)) {
                        try {
                            view.findViewById(R.id.colorView).setBackgroundColor(getParsedColor(color, DEFAULT_LEGEND_COLOR));
                            view.findViewById(R.id.colorView).setVisibility(View.VISIBLE);
                        } catch (Exception ignored) {}
                    }
                    legendLayout.addView(view);
                }
            }
        }

        // The date is trimmed before ISO 8601 parsing. Whenever the formatted result is null or
        // empty, the label is hidden instead of showing the prefix alone.
        final String createDateTrimmed = trimString(createDate);
        String createDateAsString = TimeUtil.toLocalDateTimeString(TimeUtil.fromISO8601ToLong(createDateTrimmed, true));
        if (JavaUtils.isNotNullNorEmptyString(createDateAsString)) {
            createDateAsString = Language.trans(R.string.Report_CreatedOn) + " " + createDateAsString;
            createDateTextView.setText(createDateAsString);
            createDateTextView.setVisibility(View.VISIBLE);
        } else {
            createDateTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Null-tolerant trim: null becomes the empty string, so callers can pass the result straight
     * to setText.
     */
    public static String trimString(final String str) {
        if (str == null) {
            return "";
        }
        return str.trim();
    }

    /**
     * Prepends '#' to a color given without one and parses it, so "00FF00" becomes "#00FF00". Any
     * string Color.parseColor rejects yields defaultColor, including null, which concatenates to
     * "#null".
     */
    private static int getParsedColor(final String color, final int defaultColor) {
        int res = defaultColor;
        try {
            res = Color.parseColor('#' + color);
        } catch (IllegalArgumentException ignored) {
            // could not parse color; the default color is used
        }
        return res;
    }

    /**
     * Builds one group of bars per column title, each group holding one bar per data row, so 2
     * titles and 3 rows give 2 groups of 3 bars. Bar i of group c takes row i's color, series
     * prefix and the value at index c. With null data or null rows the chart is still shown, with
     * an empty bar list.
     */
    public static void buildColumnChart(final BarGraph chartView, final ColumnChartData data, final Resources resources,
                                        final BarGraph.OnBarClickedListener listener) {
        chartView.setVisibility(View.VISIBLE);
        final ArrayList<Bar[]> bars = new ArrayList<>();
        if (data != null && data.getDataRows() != null) {
            for (int columnIndex = 0; columnIndex < data.getTitles().size(); columnIndex++) {
                final String columnTitle = data.getTitles().get(columnIndex);
                final ArrayList<Bar> rowBars = new ArrayList<>();
                for (int row = 0; row < data.getDataRows().size(); row++) {
                    final ColumnChartData.ColumnChartRow item = data.getDataRows().get(row);
                    final Bar barItem = new Bar();
                    barItem.setColor(getParsedColor(item.getColor(), DEFAULT_BAR_COLUMN_COLOR));
                    barItem.setSelectedColor(resources.getColor(R.color.UILIBCustomizationThemeAppMainColor));
                    barItem.setName(columnTitle);
                    barItem.setLabelColor(Color.GRAY);
                    // Each row's column list must have at least as many entries as there are
                    // titles, or get(columnIndex) throws.
                    barItem.setValue(item.getColumns().get(columnIndex));
                    barItem.setValuePrefix(item.getSerie());
                    rowBars.add(barItem);
                }
                final Bar[] barArray = new Bar[rowBars.size()];
                rowBars.toArray(barArray);
                bars.add(barArray);
            }
        }
        // The listener is set even when no bars were built.
        chartView.setBars(bars);
        chartView.setOnBarClickedListener(listener);
    }

    /**
     * Appends one slice per data row with the row's parsed color, value and name, then sets the
     * listener. A null data object leaves the chart visible with only the listener set.
     */
    public static void buildPieChart(final PieGraph chartView, final PieChartData data, final Resources resources,
                                     final PieGraph.OnSliceClickedListener listener) {
        chartView.setVisibility(View.VISIBLE);
        if (data != null) {
            // getDataRows() must not be null here, since only data itself is checked.
            for (PieChartData.PieChartRow row : data.getDataRows()) {
                final PieSlice slice = new PieSlice();
                slice.setColor(getParsedColor(row.getColor(), DEFAULT_PIE_CHART_SLICE_COLOR));
                slice.setSelectedColor(resources.getColor(R.color.UILIBCustomizationThemeAppMainColor));
                slice.setValue(row.getValue());
                slice.setTitle(row.getName());
                chartView.addSlice(slice);
            }
        }
        chartView.setOnSliceClickedListener(listener);
    }

    /**
     * Builds a single gauge from the data's one row. With null data, the gauge is set with its
     * fields left at whatever a new Gauge holds.
     */
    public static void buildGaugeChart(final GaugeGraph chartView, final GaugeChartData data, final Resources resources) {
        chartView.setVisibility(View.VISIBLE);
        final Gauge gauge = new Gauge();
        if (data != null) {
            // A colorOrder of 1 selects one fixed three-color sequence; any other value selects
            // the same colors in reverse order.
            if (data.getRow().getColorOrder() == 1) {
                gauge.colors = new int[]{-5042176, -1067008, -11825152};
            } else {
                gauge.colors = new int[]{-11825152, -1067008, -5042176};
            }
            gauge.value = data.getRow().getValue();
            // The two range boundaries become the gauge's sweeps; getRow() must be non-null
            // whenever data is.
            gauge.sweeps = new float[]{data.getRow().getFromRange1(), data.getRow().getFromRange2()};
        }
        chartView.setGauge(gauge);
    }
}
