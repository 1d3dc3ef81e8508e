/*
 * Wraps either a group view descriptor or a plain list of row descriptors, so callers never have
 * to handle a null list. Callers build instances through the two newInstance factories, which hand
 * back the shared EMPTY sentinel for null input. Callers then read rows through
 * getUnmodifiableBaseRowDescriptors. The static filter method reads the same rows and keeps those
 * the predicate accepts. A group-backed container has its group's rows replaced in place, while a
 * list-backed one is swapped for a new container.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A container for handling certain scenarios to avoid nullability for {@link List} of {@link BaseRowDescriptor}.
 */
public final class DescriptorListContainer {

    /**
     * Shared sentinel returned for null input. isEmptyInstance and filter recognise it by
     * identity, so a separately built empty container is not treated as empty.
     */
    public static final DescriptorListContainer EMPTY = new DescriptorListContainer();

    /**
     * At most one of these two fields is non-null; EMPTY has neither.
     */
    private final GroupViewDescriptor groupViewDescriptor;
    private final List<BaseRowDescriptor> descriptors;

    private DescriptorListContainer() {
        groupViewDescriptor = null;
        descriptors = null;
    }

    private DescriptorListContainer(GroupViewDescriptor groupViewDescriptor) {
        this.groupViewDescriptor = groupViewDescriptor;
        descriptors = null;
    }

    private DescriptorListContainer(List<BaseRowDescriptor> descriptors) {
        groupViewDescriptor = null;
        this.descriptors = descriptors;
    }

    @NonNull
    public static DescriptorListContainer newInstance(@Nullable List<BaseRowDescriptor> list) {
        return list != null ? new DescriptorListContainer(list) : EMPTY;
    }

    @NonNull
    public static DescriptorListContainer newInstance(@Nullable GroupViewDescriptor viewDescriptor) {
        return viewDescriptor != null ? new DescriptorListContainer(viewDescriptor) : EMPTY;
    }

    /**
     * The class does not override equals, so this is an identity check: it is true only for EMPTY,
     * never for a container built from an empty list.
     */
    public boolean isEmptyInstance() {
        return EMPTY.equals(this);
    }

    @VisibleForTesting
    public interface Filter {

        boolean apply(BaseRowDescriptor descriptor);
    }

    @Nullable
    public GroupViewDescriptor getGroupViewDescriptor() {
        return groupViewDescriptor;
    }

    public boolean hasGroupViewDescriptor() {
        return groupViewDescriptor != null;
    }

    /**
     * Rows of the group win when BaseGroupDescriptor.isNotEmptyAndHasElements accepts it.
     * Otherwise the plain list is used, or an empty list when that is null, as for a group without
     * rows. The result is a read-only view, so later changes to the backing list still show
     * through it.
     */
    @NonNull
    public List<BaseRowDescriptor> getUnmodifiableBaseRowDescriptors() {
        final List<BaseRowDescriptor> unmodifiableList;
        if (BaseGroupDescriptor.isNotEmptyAndHasElements(getGroupViewDescriptor())) {
            unmodifiableList = Collections.unmodifiableList(groupViewDescriptor.getRowDescriptors());
        } else {
            unmodifiableList = descriptors != null ? Collections.unmodifiableList(descriptors) : Collections.emptyList();
        }
        return unmodifiableList;
    }

    /**
     * An item is kept when apply returns true. EMPTY comes back untouched. For a group-backed
     * container the group descriptor itself is mutated, so every holder of that group sees the
     * filtered rows, and the same container is returned.
     */
    @NonNull
    public static DescriptorListContainer filter(@NonNull DescriptorListContainer descriptorListContainer, @NonNull Filter predicate) {
        DescriptorListContainer container = descriptorListContainer;
        if (!container.isEmptyInstance()) {
            final List<BaseRowDescriptor> unmodifiableBaseRowDescriptors = container.getUnmodifiableBaseRowDescriptors();
            final List<BaseRowDescriptor> filteredList = new ArrayList<>();
            for (BaseRowDescriptor item : unmodifiableBaseRowDescriptors) {
                if (predicate.apply(item)) {
                    filteredList.add(item);
                }
            }
            if (container.hasGroupViewDescriptor()) {
                container.groupViewDescriptor.setRowDescriptors(filteredList);
            } else {
                container = new DescriptorListContainer(filteredList);
            }
        }
        return container;
    }
}
