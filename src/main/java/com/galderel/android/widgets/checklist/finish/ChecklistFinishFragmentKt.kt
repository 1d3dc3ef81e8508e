/*
 * Creates a ChecklistFinishFragment with no arguments.
 */
@file:JvmName("ChecklistFinishFragmentKt")

package com.galderel.android.widgets.checklist.finish

fun newInstance() = ChecklistFinishFragment()
