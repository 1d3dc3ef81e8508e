/*
 * Shows one dashboard report as a chart, with its title, subtitle, creation date and legend. The
 * framework calls onCreateView first, which inflates the layout and keeps the inflater. initViews
 * then binds the header text views and the legend container. initialize reads a "report_id" from
 * the "user_info" argument and loads that report's record. It picks a parser and a chart builder
 * by the record's chart type name, then fills the header and legend from the parsed chart
 * definition.
 */
package com.galderel.android.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galderel.android.BasePagerFragment;
import com.galderel.android.GalderelException;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseChartData;
import com.galderel.android.entities.data.ChartDefinition;
import com.galderel.android.entities.data.ColumnChartData;
import com.galderel.android.entities.data.GaugeChartData;
import com.galderel.android.entities.data.PieChartData;
import com.galderel.android.entities.dto.DTOReportData;
import com.galderel.android.entities.dtoData.DTOReportDataData;
import com.galderel.android.utilities.ChartUtil;
import com.echo.holographlibrary.BarGraph;
import com.echo.holographlibrary.GaugeGraph;
import com.echo.holographlibrary.PieGraph;
import com.sap.fsm.R;

import utilities.Trace;

public class HomeReportDetailFragment extends BasePagerFragment {

    private static final String TAG = HomeReportDetailFragment.class.getSimpleName();

    private TextView titleTextView, subtitleTextView, createDateTextView;
    private BaseChartData mChartData;
    private ViewGroup mLegendContainer;
    private LayoutInflater layoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because initialize(String) later passes it to
        // ChartUtil.buildLegend.
        layoutInflater = inflater;
        return inflater.inflate(R.layout.module_home_reportdata, container, false);
    }

    @Override
    protected void initViews(View itemView) {
        titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        subtitleTextView = (TextView) itemView.findViewById(R.id.subtitleTextView);
        createDateTextView = (TextView) itemView.findViewById(R.id.createdDateTextView);
        mLegendContainer = (ViewGroup) itemView.findViewById(R.id.legend_container);
    }

    @Override
    public void initialize() {
        // This assumes the arguments exist and hold a "user_info" parcelable; without a
        // "report_id" in it the method returns and nothing is drawn.
        final UserInfo argument = (UserInfo) getArguments().getParcelable("user_info");

        final String reportId = argument.getString("report_id");
        if(reportId == null) {
            return;
        }
        initialize(reportId);
    }
    private void initialize(String dtoId) {
        // Both the chart type and the raw report payload come from the record loaded by this id.
        DTOReportDataData data = new DTOReportData(dtoId);
        final String chartType = data.getChartType();
        final String reportData = data.getReportData();

        try {
            // The chart type is matched against enum constant names, so a null or unknown type
            // matches no branch: no chart is built, and mChartData keeps its earlier value (null
            // on the first call).
            if (DTOReportData.ChartType.PIE.name().equals(chartType)) {
                mChartData = PieChartData.parseXML(reportData);
                // getView() must already be non-null, so this can only run after onCreateView has
                // returned a view; each branch looks up only the graph view for its own type.
                ChartUtil.buildPieChart((PieGraph) getView().findViewById(R.id.piegraph), (PieChartData) mChartData, getResources(), null);
            } else if (DTOReportData.ChartType.COLUMN.name().equals(chartType)) {
                mChartData = ColumnChartData.parseXML(reportData);
                ChartUtil.buildColumnChart((BarGraph) getView().findViewById(R.id.bargraph), (ColumnChartData) mChartData, getResources(), null);
            } else if (DTOReportData.ChartType.GAUGE.name().equals(chartType)) {
                mChartData = GaugeChartData.parseXML(reportData);
                ChartUtil.buildGaugeChart((GaugeGraph) getView().findViewById(R.id.gaugegraph), (GaugeChartData) mChartData, getResources());
            }

            // The header and legend are filled only when parsing gave data that carries a chart
            // definition; otherwise they keep whatever they showed before.
            if (mChartData != null) {


                final ChartDefinition chartDefinition = mChartData.getChartDefinition();
                if (chartDefinition != null) {

                    titleTextView.setText(ChartUtil.trimString(chartDefinition.getTitle()));
                    subtitleTextView.setText(ChartUtil.trimString(chartDefinition.getSubtitle()));
                    // The chart definition's date is handed to buildLegend together with
                    // createDateTextView, so the date label is filled there rather than here.
                    ChartUtil.buildLegend(layoutInflater, mLegendContainer, createDateTextView, mChartData.getLegends(),
                            chartDefinition.getDate());

                }
            }
        } catch (GalderelException e) {
            // A GalderelException from parsing or building is logged and not rethrown, so a bad
            // payload leaves the page partly or wholly empty instead of crashing.
            Trace.e(TAG, "Failed to initialize", e);
        }
    }
}
