/*
 * Builds a collapsible footer that shows a grand total of time and, in nested sections, the effort
 * split (chargeable and non-chargeable) plus work time. Each constructor calls initializeView,
 * which inflates the layout into this LinearLayout, binds the child views and makes this view the
 * click listener for both header rows. initializeData must come after that binding; it formats
 * each duration with TimeUtil and prefixes a translated label. onClick then opens or closes the
 * outer section or the inner effort section on its own and swaps that section's arrow icon.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.TimeUtil;
import com.sap.fsm.R;

public class EffortStatisticsView extends LinearLayout implements View.OnClickListener {

    /**
     * Header row for the whole footer; a click on it opens or closes
     * mEffortStatisticsEffortWorkLayout.
     */
    private View mEffortStatisticsLayout;
    private TextView mEffortStatisticsTotalLabel;
    private ImageView mEffortStatisticsTotalImg;
    /**
     * Container for the effort and work-time rows; the outer header toggles it between VISIBLE and
     * GONE.
     */
    private View mEffortStatisticsEffortWorkLayout;

    /**
     * Header row of the effort section; a click on it toggles mEffortStatisticsEffortTotalLayout
     * without touching the outer section.
     */
    private View mEffortStatisticsEffortLayout;
    private View mEffortStatisticsEffortTotalLayout;
    private TextView mEffortStatisticsEffortTotalLabel;
    private ImageView mEffortStatisticsEffortTotalImg;
    private TextView mEffortStatisticsEffortChargeableLabel;
    private TextView mEffortStatisticsEffortNonChargeableLabel;

    private TextView mEffortStatisticsWorktimeLabel;

    public EffortStatisticsView(Context context) {
        super(context);
        initializeView(context);
    }

    public EffortStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public EffortStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    private void initializeView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.footer_effort_statistics, this);

        this.mEffortStatisticsLayout = findViewById(R.id.mEffortStatisticsLayout);
        this.mEffortStatisticsLayout.setOnClickListener(this);

        this.mEffortStatisticsTotalLabel = findViewById(R.id.mEffortStatisticsTotalLabel);
        this.mEffortStatisticsTotalImg = findViewById(R.id.mEffortStatisticsTotalImg);
        this.mEffortStatisticsEffortWorkLayout = findViewById(R.id.mEffortStatisticsEffortWorkLayout);
        this.mEffortStatisticsEffortLayout = findViewById(R.id.mEffortStatisticsEffortLayout);
        this.mEffortStatisticsEffortTotalLayout = findViewById(R.id.mEffortStatisticsEffortTotalLayout);
        this.mEffortStatisticsEffortTotalLabel = findViewById(R.id.mEffortStatisticsEffortTotalLabel);
        this.mEffortStatisticsEffortTotalImg = findViewById(R.id.mEffortStatisticsEffortTotalImg);
        this.mEffortStatisticsEffortChargeableLabel = findViewById(R.id.mEffortStatisticsEffortChargeableLabel);
        this.mEffortStatisticsEffortNonChargeableLabel = findViewById(R.id.mEffortStatisticsEffortNonChargeableLabel);

        this.mEffortStatisticsWorktimeLabel = findViewById(R.id.mEffortStatisticsWorktimeLabel);

        this.mEffortStatisticsEffortLayout.setOnClickListener(this);

        // onClick pairs the down arrow with a section in the GONE state, so both arrows start in
        // that collapsed form.
        mEffortStatisticsTotalImg.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_down, DrawableProvider.DrawableMode.GRAY, DrawableProvider.DrawableMode.WHITE));
        mEffortStatisticsEffortTotalImg.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_down, DrawableProvider.DrawableMode.GRAY, DrawableProvider.DrawableMode.WHITE));
    }

    /**
     * The total adds all three values and the effort line adds the first two; for example 30, 15
     * and 60 give a total formatted from 105 and an effort line formatted from 45.
     */
    public void initializeData(int effortChargable, int effortnonChargable, int workTime) {
        this.mEffortStatisticsTotalLabel.setText(String.format(Language.trans(R.string.SalesOrder_Total_L) + ": %1$s", TimeUtil.formatHoursAndMinutes(effortChargable + effortnonChargable + workTime)));
        this.mEffortStatisticsEffortTotalLabel.setText(String.format(Language.trans(R.string.TimeRec_Effort_L) + ": %1$s", TimeUtil.formatHoursAndMinutes(effortChargable + effortnonChargable)));
        this.mEffortStatisticsEffortChargeableLabel.setText(String.format(Language.trans(R.string.ServiceCallReport_Chargeable) + ": %1$s", TimeUtil.formatHoursAndMinutes(effortChargable)));
        this.mEffortStatisticsEffortNonChargeableLabel.setText(String.format(Language.trans(R.string.ServiceCallReport_NonChargeable) + ": %1$s", TimeUtil.formatHoursAndMinutes(effortnonChargable)));
        this.mEffortStatisticsWorktimeLabel.setText(String.format(Language.trans(R.string.WorkTime_WorkTime_L) + ": %1$s", TimeUtil.formatHoursAndMinutes(workTime)));
    }

    @Override
    public void onClick(View v) {
        // A single listener serves both header rows, so the clicked view's id decides which
        // section toggles.
        int id = v.getId();
        if (id == R.id.mEffortStatisticsLayout) {
            // Only GONE counts as closed, so a section in any other state, INVISIBLE included, is
            // hidden on this click.
            if (mEffortStatisticsEffortWorkLayout.getVisibility() == GONE) {
                mEffortStatisticsEffortWorkLayout.setVisibility(View.VISIBLE);
                mEffortStatisticsTotalImg.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_up, DrawableProvider.DrawableMode.GRAY, DrawableProvider.DrawableMode.WHITE));
            } else {
                mEffortStatisticsEffortWorkLayout.setVisibility(View.GONE);
                mEffortStatisticsTotalImg.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_down, DrawableProvider.DrawableMode.GRAY, DrawableProvider.DrawableMode.WHITE));
            }
        } else if (id == R.id.mEffortStatisticsEffortLayout) {
            // The effort section toggles the same way, and its state is kept whether or not the
            // outer section is open.
            if (mEffortStatisticsEffortTotalLayout.getVisibility() == GONE) {
                mEffortStatisticsEffortTotalLayout.setVisibility(View.VISIBLE);
                mEffortStatisticsEffortTotalImg.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_up, DrawableProvider.DrawableMode.GRAY, DrawableProvider.DrawableMode.WHITE));
            } else {
                mEffortStatisticsEffortTotalLayout.setVisibility(View.GONE);
                mEffortStatisticsEffortTotalImg.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_down, DrawableProvider.DrawableMode.GRAY, DrawableProvider.DrawableMode.WHITE));
            }
        }
    }
}
