/*
 * Immutable holder for the outcome of loading one element: the persisted object, its group view
 * descriptors, extra menu actions, report templates and a save-enabled flag. The constructor
 * stores the passed lists directly without copying. Changes the caller later makes to those lists
 * therefore show through here, and the final fields fix only the references, not the lists'
 * contents.
 */
package com.galderel.android.async.details;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.menuactions.ExtraMenuAction;

import java.util.ArrayList;
import java.util.List;

public class DBElementLoadingResult<T extends Persistent> {
	public final T                        persistedObject;
	public final List<BaseGroupDescriptor> groupViewDescriptors;

	public final ArrayList<ExtraMenuAction> extraMenuActions;
	public final ArrayList<DTOReportTemplate> reportTemplates;

	public final boolean                  isSaveEnabled;


	public DBElementLoadingResult(T persistedObject,
								  List<BaseGroupDescriptor> groupViewDescriptors,
								  ArrayList<ExtraMenuAction> extraMenuActions, ArrayList<DTOReportTemplate> reportTemplates,
								  boolean isSaveEnabled) {
		this.persistedObject = persistedObject;
		this.groupViewDescriptors = groupViewDescriptors;
		this.extraMenuActions = extraMenuActions;
		this.reportTemplates = reportTemplates;
		this.isSaveEnabled = isSaveEnabled;
	}
}
