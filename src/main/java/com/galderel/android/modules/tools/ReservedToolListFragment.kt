package com.galderel.android.modules.tools

import com.galderel.android.modules.equipment.EquipmentListFragment

/**
 * The reserved tools tab of an activity: the tools booked for it (tool assignments) that are not
 * used yet. The tab's user info joins the tool assignments and filters them for the activity.
 */
class ReservedToolListFragment : EquipmentListFragment()
