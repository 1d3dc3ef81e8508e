/*
 * String constants for the activity batch action screens, exposed to Java through the JvmName
 * class. The action values select the list's filter and selection mode; the others name an attach
 * target and reassignment results.
 */
@file:JvmName("ActivityBatchActionModuleContainerKt")

package com.galderel.android.modules.act

/**
 * The only action that gives single selection and keeps every row.
 */
const val SELECT_ACTIVITY_ATTACH_TO = "select_activity_attach_to"
const val ATTACH_TO_ACTIVITY_ID = "attach_to_activity_id"
const val TAKEOVER_REASSIGNMENT_ACTION = "takeover_reassignment_action"
const val TEAM_HANDOVER_REASSIGNMENT_ACTION = "team_handover_reassignment_action"
const val PERSON_HANDOVER_REASSIGNMENT_ACTION = "person_handover_reassignment_action"
const val PRINT_AND_SEND_ACTION = "print_and_send_action"
const val REASSIGNMENT_ACTION = "reassignment_action"
const val REASSIGNMENT_RESULT_SUCCESS_COUNT = "reassignment_result_success_count"
const val REASSIGNMENT_RESULT_ALL_COUNT = "reassignment_result_all_count"
const val REASSIGNMENT_RESULT_MESSAGE = "reassignment_result_message"
