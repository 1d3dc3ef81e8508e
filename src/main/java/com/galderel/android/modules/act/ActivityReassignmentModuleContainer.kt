package com.galderel.android.modules.act

/**
 * Intent or bundle keys shared by the reassignment screens.
 */
const val REASSIGNMENT_ACTION = "reassignment_action"
const val TAKEOVER_REASSIGNMENT_ACTION = "takeover_reassignment_action"
const val TEAM_HANDOVER_REASSIGNMENT_ACTION = "team_handover_reassignment_action"
const val PERSON_HANDOVER_REASSIGNMENT_ACTION = "person_handover_reassignment_action"
/**
 * These keys carry the counts and message of a reassignment result.
 */
const val REASSIGNMENT_RESULT_ALL_COUNT = "reassignment_result_all_count"
const val REASSIGNMENT_RESULT_SUCCESS_COUNT = "reassignment_result_success_count"
const val REASSIGNMENT_RESULT_MESSAGE = "reassignment_result_message"
