/*
 * Regex for ${NAME.FIELD} placeholder tokens, and the prefix marking checklist instance fields.
 */
@file:JvmName("ChecklistVariableProcessorKt")

package com.sap.checklists.utilities

const val VARIABLE_PATTERN = "\\$\\{[0-9a-zA-Z._]+\\}" //variables are : ${VAR_1.FIELD1}
const val VARIABLE_CHECKLISTINSTANCE_PATTERN = "checklistInstance."
