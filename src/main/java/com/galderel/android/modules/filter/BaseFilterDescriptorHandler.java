/*
 * Handles descriptor actions on a filter screen and treats the subclass's sort-by row specially.
 * An icon click on that row flips the entity between ascending and descending order. A picker
 * result for that row stores the chosen sort column. Actions on any other view id go to
 * ViewDescriptorHandler.
 */
package com.galderel.android.modules.filter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.UserInfo;

public abstract class BaseFilterDescriptorHandler<T extends BaseFilterEntity> extends ViewDescriptorHandler<T> {

    public BaseFilterDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener handlerListener, T filterEntity) {
        super(context, handlerListener, filterEntity);
    }

    @Override
    protected boolean onIconActionClicked(@IdRes int resId) {
        // A null id means the screen has no sort row, so every click goes to super; the Integer is
        // unboxed only after the null check.
        Integer sortByTypeViewId = getSortByTypeViewId();
        boolean handled = sortByTypeViewId != null && sortByTypeViewId == resId;
        if (handled) {
            T filterEntity = getReflectObject();
            filterEntity.toggleSortType();
        } else {
            handled = super.onIconActionClicked(resId);
        }
        return handled;
    }

    @Override
    protected boolean onActivityResultOk(int requestCode, int resultCode, Intent data, int resId, UserInfo userInfo) {
        // super always runs first, even for the sort row; when resId matches, the result is forced
        // to true and the picked String is read from the "SELECTED_PICKER_ITEM_KEY" extra.
        boolean handled = super.onActivityResultOk(requestCode, resultCode, data, resId, userInfo);
        Integer sortByTypeViewId = getSortByTypeViewId();
        if (sortByTypeViewId != null && sortByTypeViewId == resId) {
            T filterEntity = getReflectObject();
            filterEntity.setSortByType((String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY"));
            handled = true;
        }
        return handled;
    }

    protected abstract Integer getSortByTypeViewId();

}
