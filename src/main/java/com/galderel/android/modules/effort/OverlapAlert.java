/*
 * Builds the alert dialogs shown when a time range overlaps existing ones. A shared message helper
 * formats the first overlap as a local date-time range and appends it to translated overlap text.
 * The error builder offers only an OK button. The warning builder always offers Cancel. It adds
 * Keep and Adjust only when setAllowKeep or setAllowAdjust ran before build(). Keep saves as is;
 * Adjust rechecks the single overlap at click time, trims the target range, then saves, or shows
 * an impossible-adjustment error.
 */
package com.galderel.android.modules.effort;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.util.TimeRangeAdjustable;
import com.galderel.android.modules.DtoSaver;
import com.galderel.android.utilities.dialogs.MessageDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.galderel.android.components.translation.Language.trans;
import static com.galderel.android.utilities.TimeUtil.toLocalDateTimeString;
import static com.galderel.extensions.LongExtensions.isInRange;
import static com.sap.fsm.R.string.General_Cancel_QA;
import static com.sap.fsm.R.string.General_Error_M;
import static com.sap.fsm.R.string.General_OK_L;
import static com.sap.fsm.R.string.General_Warning_L;
import static com.sap.fsm.R.string.TimeBooking_FirstOverlap;
import static com.sap.fsm.R.string.TimeBooking_Overlap;
import static com.sap.fsm.R.string.TimeBooking_interval_overlap_details;
import static com.sap.fsm.R.string.TimeRec_Adjust_M;
import static com.sap.fsm.R.string.TimeRec_ImpossibleAdjustment_M;
import static com.sap.fsm.R.string.TimeRec_Keep_M;

final class OverlapAlert
{
    /**
     * Produces the translated details text followed by the first overlap formatted as "start -
     * end". With two or more overlaps the first-overlap wording is used, and with exactly one the
     * single-overlap wording, so only the first range ever appears in the text.
     */
    @NonNull
    private static String getOverlapMessage(@NonNull List<Overlap> overlaps)
    {
        final String firstOverlapTimeRange;
        {
            // Callers must pass at least one overlap, since get(0) on an empty list throws instead
            // of producing a message.
            final Overlap firstOverlap = overlaps.get(0);
            String startTime = toLocalDateTimeString(firstOverlap.getStartDateTime());
            String endTime = toLocalDateTimeString(firstOverlap.getEndDateTime());
            firstOverlapTimeRange = String.format("%s - %s", startTime, endTime);
        }

        final StringBuilder message = new StringBuilder(trans(TimeBooking_interval_overlap_details));
        if (overlaps.size() > 1)
        {
            message.append(trans(TimeBooking_FirstOverlap, firstOverlapTimeRange));
        }
        else
        {
            message.append(trans(TimeBooking_Overlap, firstOverlapTimeRange));
        }
        return message.toString();
    }

    /**
     * Error variant offers no choice. Its only button closes the dialog, and setCancelable(true)
     * also lets the back key dismiss it.
     */
    static final class ErrorDialogBuilder
    {
        private final List<Overlap> overlaps;

        ErrorDialogBuilder(@NonNull List<Overlap> overlaps)
        {
            this.overlaps = overlaps;
        }

        /**
         * Takes the context per call, unlike the warning builder, which holds its context from
         * construction.
         */
        AlertDialog build(@NonNull Context context)
        {
            final String message = getOverlapMessage(overlaps);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(trans(General_Error_M))
                    .setMessage(message)
                    .setCancelable(true);
            builder.setNegativeButton(trans(General_OK_L), new OnOkClicked());

            return builder.create();
        }

        private static final class OnOkClicked implements DialogInterface.OnClickListener
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }
    }

    static final class WarningDialogBuilder
    {
        /**
         * Held weakly so the builder does not keep the context reachable; get() returns null once
         * it has been collected.
         */
        private final WeakReference<Context> context;
        private final List<Overlap> overlaps;
        /**
         * Both listeners stay null until setAllowKeep or setAllowAdjust runs, and build() omits
         * the matching button while null, so those setters must be called before build().
         */
        private DialogInterface.OnClickListener onKeepClicked;
        private DialogInterface.OnClickListener onAdjustClicked;

        WarningDialogBuilder(@NonNull Context context, @NonNull List<Overlap> overlaps)
        {
            this.context = new WeakReference<>(context);
            this.overlaps = overlaps;
        }

        void setAllowAdjust(@NonNull DtoSaver dtoSaver, @NonNull TimeRangeAdjustable targetDto)
        {
            // Captures the context as it is at this call, together with the overlaps and the
            // target, for the adjust attempt made when the button is pressed.
            this.onAdjustClicked = new OnAdjustClicked(dtoSaver, overlaps, targetDto, context.get());
        }

        void setAllowKeep(@Nullable DtoSaver dtoSaver)
        {
            this.onKeepClicked = new OnKeepClicked(dtoSaver);
        }

        AlertDialog build()
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context.get());

            final String message = getOverlapMessage(overlaps);
            builder.setTitle(trans(General_Warning_L))
                    .setMessage(message)
                    .setCancelable(true);

            if (onKeepClicked != null)
            {
                builder.setNegativeButton(trans(TimeRec_Keep_M), onKeepClicked);
            }

            // Cancel is always added; its null listener means pressing it only dismisses the
            // dialog.
            builder.setNeutralButton(trans(General_Cancel_QA), null);

            if (onAdjustClicked != null)
            {
                builder.setPositiveButton(trans(TimeRec_Adjust_M), onAdjustClicked);
            }

            return builder.create();
        }

        /**
         * Returns the one overlap worth adjusting, else null. Example: with an allowed interval of
         * 300 s (300000 ms), an overlap length of 200000 ms returns null, while 600000 ms returns
         * the overlap.
         */
        @Nullable
        private static Overlap getAdjustment(List<Overlap> overlaps, TimeRangeAdjustable targetDto)
        {
            // adjust possible only if there is only one overlap dto
            if (overlaps == null || overlaps.size() != 1)
            {
                return null;
            }

            final Overlap overlap;
            final long overlapTime;
            {
                final long intervalOverlapping =
                        GalderelApplication.getCompanySettings().getIntervalOverlapping(); // in sec
                overlap = overlaps.get(0);
                // Length of the overlap between the stored range and the target's current range,
                // compared against milliseconds below.
                overlapTime = OverlappingDtoChecker.adjustOverlappingTime(overlap.getStartDateTime(),
                        overlap.getEndDateTime(),
                        targetDto.provideStartDate(),
                        targetDto.provideEndDate());
                // adjustment only when the overlap is longer than the allowed overlapping interval
                if (overlapTime <= 0 || overlapTime <= TimeUnit.SECONDS.toMillis(intervalOverlapping))
                {
                    return null;
                }
            }
            return overlap;
        }

        /**
         * Adjust action: trims the target so it no longer covers the overlap, then saves through
         * the given DtoSaver.
         */
        private static final class OnAdjustClicked implements DialogInterface.OnClickListener
        {
            private final DtoSaver onAdjust;
            private final List<Overlap> overlaps;
            private final TimeRangeAdjustable targetDto;
            private final WeakReference<Context> context;

            private OnAdjustClicked(DtoSaver onAdjust, List<Overlap> overlaps, TimeRangeAdjustable targetDto, Context context)
            {
                this.onAdjust = onAdjust;
                this.overlaps = overlaps;
                this.targetDto = targetDto;
                this.context = new WeakReference<>(context);
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Recomputed at click time from the target's current start and end, not from the
                // state when the dialog was built.
                final Overlap adjustment = getAdjustment(overlaps, targetDto);
                // The else branch covers both no adjustable overlap and a target lying wholly
                // inside the overlap.
                if (adjustment != null
                        && !(isInRange(targetDto.provideStartDate(), adjustment.getStartDateTime(), adjustment.getEndDateTime())
                        && isInRange(targetDto.provideEndDate(), adjustment.getStartDateTime(), adjustment.getEndDateTime())))
                {
                    final Long overlapStart = adjustment.getStartDateTime();
                    final Long overlapEnd = adjustment.getEndDateTime();
                    // A start inside the overlap moves to the overlap's end, and an end inside it
                    // moves to the overlap's start; if both fall inside, no adjustment is possible
                    // and the error message is shown.
                    if (isInRange(targetDto.provideStartDate(), overlapStart, overlapEnd))
                    {
                        // Example: target 09:00–11:00, overlap 10:00–12:00. The start 09:00 is
                        // outside, but the end 11:00 is inside, so the end becomes 10:00 and the
                        // saved range is 09:00–10:00.
                        targetDto.setStartDateTime(overlapEnd);
                    }
                    if (isInRange(targetDto.provideEndDate(), overlapStart, overlapEnd))
                    {
                        targetDto.setEndDateTime(overlapStart);
                    }
                    // Saves only after the target's times have been changed in place above.
                    onAdjust.onDefaultSavedAction();
                }
                else
                {
                    new MessageDialog.Builder()
                            .setTitle(trans(General_Error_M))
                            .setMessage(trans(TimeRec_ImpossibleAdjustment_M))
                            .build().show(context.get(), null);
                }
            }
        }

        /**
         * Keep action runs the saver's default action without touching any of the target's times.
         */
        private static final class OnKeepClicked implements DialogInterface.OnClickListener
        {
            private final DtoSaver onKeep;

            private OnKeepClicked(@NonNull DtoSaver onKeep)
            {
                this.onKeep = onKeep;
            }

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                onKeep.onDefaultSavedAction();
            }
        }
    }
}
