/*
 * Writes pick results from the filter screen back into the CheckListTemplateFilterEntity, keyed by
 * the row id that produced them. Category and tags are read from the UserInfo serialized in the
 * returned intent. The creator is read from a separate response object. A missing result clears
 * the field to null instead of keeping the old value.
 */
package com.galderel.android.descriptor.checklist;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dto.DTOChecklistTag;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.CheckListTemplateFilterEntity;
import com.sap.fsm.R;

import java.util.List;

public class ChecklistTemplateFilterDescriptorHandler extends BaseFilterDescriptorHandler<CheckListTemplateFilterEntity> {
    public ChecklistTemplateFilterDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, CheckListTemplateFilterEntity object) {
        super(context, listener, object);
    }

    @Override
    protected Integer getSortByTypeViewId() {
        // The checklist template filter has no sort-by row, so no view id is supplied.
        return null;
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int viewId, Intent intent, boolean otherChecker) {
        CheckListTemplateFilterEntity checkListTemplateFilterEntity = getReflectObject();
        // Without an entity, nothing is written and the caller's flag is returned unchanged.
        if (checkListTemplateFilterEntity != null) {
            boolean isHandled = false;
            // Shared by the category and tags cases; the creator case ignores it and reads
            // "responseObject" instead.
            UserInfo userInfo = (UserInfo) intent.getSerializableExtra("general_user_info_key");

            switch (viewId) {
                case R.id.mChecklistTemplateFilterCategory:
                    isHandled = true;
                    DTOChecklistCategory dtoChecklistCategory = null;
                    // When no UserInfo came back, the category is set to null, clearing any
                    // previous choice.
                    if (userInfo != null) {
                        ReflectArgs[] args = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
                        // The category is rebuilt from the first value of the first bind arg,
                        // which must be a String, or the cast fails.
                        dtoChecklistCategory = new DTOChecklistCategory((String) args[0].values.get(0));
                    }
                    checkListTemplateFilterEntity.setCategory(dtoChecklistCategory);
                    break;

                case R.id.mChecklistTemplateFilterCreatePerson:
                    isHandled = true;
                    // The person is taken from the intent extra "responseObject" as a DTOPerson
                    // and stored directly, including null.
                    checkListTemplateFilterEntity.setCreatePerson(
                            DescriptorHandlerUtils.<DTOPerson>getObjectFromIntent(intent, "responseObject", DTOPerson.class)
                    );
                    break;

                case R.id.mChecklistTemplateFilterTags:
                    isHandled = true;
                    List<DTOChecklistTag> tags = null;
                    if (userInfo != null) {
                        ReflectArgs args = ((ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args"))[0];
                        // The unchecked cast expects the first value of the first bind arg to be
                        // the list of selected tags.
                        tags = (List<DTOChecklistTag>) args.values.get(0);
                    }
                    checkListTemplateFilterEntity.setTags(tags);
                    break;
            }
            // Returns true for the three filter rows and false for any other id, whatever
            // otherChecker was.
            return isHandled;
        } else {
            return otherChecker;
        }
    }
}
