/*
 * Time-task helpers: a translated sort clause by name, a check for permission to read all time
 * tasks, and a test of whether a subtask belongs to a task.
 */
package com.galderel.android.entities.util;

import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.permission.Permission;

public final class DtoTimeTaskUtils {
    private DtoTimeTaskUtils() {
    }

    public static String fetchSortByNameStmts() {
        // Passes the name column and a case-insensitive ascending order suffix to the translation
        // updater, which returns the sort statement.
        return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation("name", "COLLATE NOCASE ASC");
    }

    // checking permission for read all
    public static boolean hasPermissionReadForAll() {
        return GalderelApplication.getPermissions()
                .hasPermissionsForReadWithValueALL(Permission.Target.TIMETASK);
    }

    public static boolean isUnrelatedSubTask(@Nullable DTOTimeTask task,
                                             @Nullable DTOTimeSubTask subtask) {
        // if subtask not null then it must has task id
        boolean isUnrelated = task == null || task.realGuid() == null ||
                subtask == null || subtask.getTask() == null || subtask.getTask().realGuid() == null;
        // Returns true when any of the task guids is missing or they differ, and false only when
        // both are present and equal. For example, task t1 with a subtask whose task is t2 gives
        // true, while t1 on both gives false.
        return !(!isUnrelated &&
                (task == null || subtask == null ||
                        subtask.getTask().realGuid().equals(task.realGuid())));
    }
}
