package com.galderel.android.descriptor.factory;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.utilities.JavaUtils;

import com.galderel.android.database.itf.DTOList;
import java.util.List;

/**
 * Chooses the row shape by how many related objects there are, so a single object gets a direct
 * link instead of a one-entry list.
 */
public abstract class SizeAwareDescriptorFactory<T extends DTOSyncObject> {

    @IdRes
    protected final int descriptorId;

    @DrawableRes
    protected final int descriptorIconRes;

    protected SizeAwareDescriptorFactory(@IdRes int descriptorId) {
        // An icon value of 0 means no drawable is set.
        this(descriptorId, 0);
    }

    protected SizeAwareDescriptorFactory(@IdRes int descriptorId, @DrawableRes int descriptorIconRes) {
        this.descriptorId = descriptorId;
        this.descriptorIconRes = descriptorIconRes;
    }

    /**
     * Create {@link BaseRowDescriptor} based on size of the {@link List} of {@link DTOSyncObject}
     * If the list is empty/null returns null.
     * If the list contains only 1 item calls {@link SizeAwareDescriptorFactory#onCreateSingleItemDescriptor(DTOSyncObject)}.
     * If the list contains more than 1 item calls {@link SizeAwareDescriptorFactory#onCreateItemsDescriptor()}.
     *
     * @param objectList list of objects, may be null or empty
     * @return {@link BaseRowDescriptor} created out of the list
     */
    public final BaseRowDescriptor createSizeAwareDescriptor(List<T> objectList) {
        BaseRowDescriptor descriptor = null;

        // A null or empty list returns null, so callers must expect no row at all; for example, 1
        // item gives a single-item row and 3 give the list row.
        if (JavaUtils.isNotEmpty(objectList)) {
            final int listSize = objectList.size();
            descriptor = listSize == 1 ?
                    onCreateSingleItemDescriptor(objectList.get(0)) :
                    objectList instanceof DTOList ? onCreateItemsDescriptor((DTOList<T>) objectList) :
                    onCreateItemsDescriptor();
        }

        return descriptor;
    }

    /**
     * Descriptor/row where the id of it is the one of this instance
     * @return descriptor id
     */
    public int getDescriptorId() {
        return descriptorId;
    }

    /**
     * Creates {@link BaseRowDescriptor} which is used when list has only one element
     *
     * @param singleItem instance (not null)
     * @return {@link BaseRowDescriptor}
     */
    protected abstract BaseRowDescriptor onCreateSingleItemDescriptor(T singleItem);

    /**
     * Creates {@link BaseRowDescriptor} which is used when list has more than one element
     * @return {@link BaseRowDescriptor}
     */
    protected BaseRowDescriptor onCreateItemsDescriptor() {
        return null;
    }

    /**
     * As {@link #onCreateItemsDescriptor()}, for factories whose row needs the items themselves.
     */
    protected BaseRowDescriptor onCreateItemsDescriptor(DTOList<T> sublist) {
        return onCreateItemsDescriptor();
    }
}
