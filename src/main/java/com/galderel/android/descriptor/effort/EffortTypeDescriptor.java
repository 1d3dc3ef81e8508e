/*
 * Row descriptor for an effort's time task ("effort type"). In pick mode it looks up the tasks
 * related to the effort. When exactly one comes back, it assigns that task directly; otherwise it
 * sets up a task list picker with the same filter and sort. In every mode the row's detail label
 * is set from the effort's current task.
 */
package com.galderel.android.descriptor.effort;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.util.DtoTimeTaskUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.timeTask.TimeTaskListFragment;
import com.galderel.android.modules.timeTask.TimeTaskModuleContainer;
import com.sap.fsm.R;

import java.util.List;

public class EffortTypeDescriptor extends NormalRowDescriptor {

    /**
     * Passed to predicateForRelatedAllTimeTasks, so it changes which tasks count as related to the
     * effort.
     */
    private final boolean multipleResponsiblesEnabled;

    /**
     * Starts with an empty detail; setup fills it.
     */
    EffortTypeDescriptor(boolean multipleResponsiblesEnabled) {
        super(Language.trans(R.string.effort_type), "");
        this.multipleResponsiblesEnabled = multipleResponsiblesEnabled;
    }

    /**
     * Reads getMode(), so the mode must be set before setup is called; in any mode other than
     * MODE_PICK only the label is refreshed.
     */
    public void setup(@NonNull DTOTimeEffort effort) {
        id = R.id.mEffortTask;
        if (getMode() == IDescriptor.ActionModeType.MODE_PICK) {
            // Deleted tasks are excluded from the related-task predicate. The same filter and sort
            // are later passed to the list fragment, so the picker shows the same tasks as this
            // query.
            String filter = FilterUtils.addExcludeDeletedDtosFilter(effort.predicateForRelatedAllTimeTasks(multipleResponsiblesEnabled));
            String sort = DtoTimeTaskUtils.fetchSortByNameStmts();
            List<DTOTimeTask> timeTasks = DTOValueTranslationUtils.getDtoListWithTranslationSupport(DTOTimeTask.class,
                                                filter,sort, 2);
            // With exactly one candidate, the task is written straight onto the effort and
            // mUserInfo is cleared, so no picker info is attached. With zero or several
            // candidates, the picker is configured instead.
            if (timeTasks.size() == 1) {
                effort.setTask(timeTasks.get(0));
                mUserInfo = null;
            } else {
                ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOTimeTask.class)};
                mUserInfo = UserInfo.getActivityUserInfo(TimeTaskModuleContainer.class, Language.trans(R.string.TimeTasks_Tasks_T), reflectArgs);
                mUserInfo.addModuleListFragmentUserInfo(TimeTaskListFragment.class,
                        Language.trans(R.string.General_All_L),
                        reflectArgs,
                        sort,
                        filter);
            }
            // The second flag comes from the read-for-all permission check, and the current mode
            // is passed through.
            configBaseParams(true, DtoTimeTaskUtils.hasPermissionReadForAll(), true, getMode());
        }
        // Set after any auto-assignment above, so the label reflects a task that was just set.
        setDetailLabel(IDescriptor.getDetailLabel(effort.getTask()));
    }
}
