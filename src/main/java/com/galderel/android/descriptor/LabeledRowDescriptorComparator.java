package com.galderel.android.descriptor;

import androidx.annotation.Nullable;

import com.galderel.android.utilities.JavaUtils;

import java.util.Comparator;

/**
 * Basic tool to compare objects that solely extend from {@link LabeledRowDescriptor}.
 */
public final class LabeledRowDescriptorComparator implements Comparator<LabeledRowDescriptor> {

    private static final Comparator<LabeledRowDescriptor> self = new LabeledRowDescriptorComparator();

    private LabeledRowDescriptorComparator() {
    }

    public static Comparator getInstance() {
        return self;
    }

    /**
     * Case-insensitive label order. A null descriptor or label sorts before any non-null label; two
     * nulls compare equal, so they keep their relative position in a stable sort.
     */
    @Override
    public int compare(@Nullable LabeledRowDescriptor left, @Nullable LabeledRowDescriptor right) {
        String leftLabel = left != null ? left.getLabel() : null;
        String rightLabel = right != null ? right.getLabel() : null;

        if (JavaUtils.areNotNull(leftLabel, rightLabel)) {
            return leftLabel.compareToIgnoreCase(rightLabel);
        }

        return leftLabel == null ? (rightLabel == null ? 0 : -1) : 1;
    }

}
