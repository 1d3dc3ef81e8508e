/*
 * Gets a status definition's icon through DTOIcon.loadDrawable and its display name from its
 * translations, both on worker threads.
 */
@file:JvmName("DTOServiceAssignmentStatusDefinitionExtensions")

package com.galderel.android.entities.dto.extensions

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.Nullable
import androidx.annotation.WorkerThread

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition

import utilities.Trace

private const val TAG = "DTOServiceAssignmentStatusDefinitionExtensions"

@WorkerThread
@Nullable
fun DTOServiceAssignmentStatusDefinition?.loadIcon(context: Context): Drawable? {
	// A null definition and a definition without an icon both take the else branch, which logs and
	// returns null.
	return if (this?.icon != null) {
		icon.loadDrawable(context)
	} else {
		Trace.i(TAG, "Workflow step or workflow step icon is null, no icon available")
		null
	}
}

@WorkerThread
fun DTOServiceAssignmentStatusDefinition.fetchLocalizedName(): String {
	// Falls back to an empty string when Language.trans returns null, so the result is never null.
	return Language.trans(this.nameTranslations, this.originalName) ?: ""
}
