/*
 * Maps a service assignment status definition, one step of the assignment workflow, from the sync
 * JSON stream into its data class and resolves the steps that can follow it. Reading hands each
 * key to the parent reader first. Links to other entities, such as time tasks, icon, workflow and
 * next steps, are stored as id-only instances or lazy lists, not loaded objects.
 * fetchNextStepDefinitions turns the inline list of next-step guids into full definitions by
 * querying the local database, ordered by ordinal. The translated name falls back to an extension
 * helper when the localized value is empty.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.GuidValue;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.dto.extensions.DTOServiceAssignmentStatusDefinitionExtensions;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusDefinitionData;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

import utilities.Trace;

public class DTOServiceAssignmentStatusDefinition extends DTOServiceAssignmentStatusDefinitionData {
	
	private static final long serialVersionUID = 6L;
	
	/**
	 * Log tag for the next-step query trace.
	 */
	private static final String TAG = DTOServiceAssignmentStatusDefinition.class.getSimpleName();
	
	public static final String SYNC_STATUS_IN_CLOUD = "IN_CLOUD";
	
	public static final String CHARGEABLE_STRING = "chargeable";
	
	public static final String CHANGEABLE_STRING = "changeable";
	public static final String COLOR_STRING = "color";
	public static final String EFFORTTYPE_STRING = "effortType";
	public static final String NAME_STRING = "name";
	public static final String NAMETRANSLATIONS_STRING = "nameTranslations";
	public static final String NEXTSTEPS_STRING = "nextSteps";
	public static final String NEXTSTEPSINMOREACTIONS_STRING = "nextStepsInMoreActions";
	public static final String ORDINAL_STRING = "ordinal";
	public static final String PERSONSTATUSTYPE_STRING = "personStatusType";
	public static final String TEXT_STRING = "text";
	public static final String TIMESUBTASK_STRING = "timeSubTask";
	public static final String TIMETASK_STRING = "timeTask";
	public static final String WORKFINISHED_STRING = "workFinished";
	public static final String WORKTIMETASK_STRING = "workTimeTask";
	public static final String DESCRIPTION_STRING = "description";
	public static final String NEXTMAINSTEP_STRING = "nextMainStep";
	public static final String NEXTALTERNATIVESTEP_STRING = "nextAlternativeStep";
	public static final String REQUIRESOBJECTRATING_STRING = "requiresObjectRating";
	public static final String REQUIRESSIGNATURE_STRING = "requiresSignature";
	public static final String PREVIEWREPORT_STRING = "previewReport";
	public static final String REPORTTEMPLATES_STRING = "reportTemplates";
	public static final String ICON_STRING = "icon";
	
	public static final String CONFIGURATION_STRING = "configuration";
	public static final String SERVICE_WORKFLOW_STRING = "serviceWorkflow";
    public static final String SCREEN_TYPE_STRING = "screenType";
    public static final String CHECKLIST_TEMPLATE_NAME = "checklistTemplateName";
    public static final String CHECKLIST_TEMPLATE_TAG = "checklistTemplateTag";
    public static final String CHECKLIST_CATEGORY_NAME = "checklistCategoryName";
	
	public static final Parcelable.Creator<DTOServiceAssignmentStatusDefinition> CREATOR = new Parcelable.Creator<DTOServiceAssignmentStatusDefinition>() {
		@Override
		public DTOServiceAssignmentStatusDefinition createFromParcel(Parcel in) {
			return new DTOServiceAssignmentStatusDefinition(in);
		}
		
		@Override
		public DTOServiceAssignmentStatusDefinition[] newArray(int size) {
			return new DTOServiceAssignmentStatusDefinition[size];
		}
	};
	
	/**
	 * Still used by fetchNextStepDefinitions to create empty instances that database rows are
	 * copied into.
	 */
	@Deprecated
	public DTOServiceAssignmentStatusDefinition() {
		super();
	}
	
	public DTOServiceAssignmentStatusDefinition(String uuid) {
		super(uuid);
	}
	
	protected DTOServiceAssignmentStatusDefinition(Parcel in) {
		super(in);
	}
	
	/**
	 * Consumes a whole JSON object. The name argument is unused, and keys that neither the parent
	 * nor the chain below recognises are skipped.
	 */
	@Override
	public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String sName = reader.nextName();
				// Parent-handled keys take precedence, so a key the parent claims never reaches
				// the branches below.
				if (!super.readFromStream(reader, sName)) {
					if (sName.equals(CHANGEABLE_STRING)) {
						setChangeable(reader.nextBoolean());
						
					} else if (sName.equals(COLOR_STRING)) {
						setColor(reader.nextString());
						
					} else if (sName.equals(EFFORTTYPE_STRING)) {
						setEffortType(reader.nextString());
						
					} else if (sName.equals(NAME_STRING)) {
						// The name is read as a translatable value, not a plain string;
						// fetchTranslatedName resolves it later.
						setName(reader.nextTranslatableString());
						
					} else if (sName.equals(NEXTSTEPS_STRING)) {
						// Next steps arrive as an embedded container of GuidValue entries, kept
						// inline and resolved only in fetchNextStepDefinitions.
						setNextSteps(reader.nextEmbeddedObject(GuidValue.class, GuidValue.class));
						
					} else if (sName.equals(ORDINAL_STRING)) {
						setOrdinal(reader.nextInt());
						
					} else if (sName.equals(PERSONSTATUSTYPE_STRING)) {
						setPersonStatusType(reader.nextString());
						
					} else if (sName.equals(TEXT_STRING)) {
						setText(reader.nextString());
						
					} else if (sName.equals(TIMESUBTASK_STRING)) {
						// Referenced time tasks, like the icon, workflow and next main or
						// alternative step, are built from their id alone. Callers must load them
						// before reading other fields.
						setTimeSubTask(new DTOTimeSubTask(reader.readId()));
						
					} else if (sName.equals(TIMETASK_STRING)) {
						setTimeTask(new DTOTimeTask(reader.readId()));
						
					} else if (sName.equals(WORKFINISHED_STRING)) {
						setWorkFinished(reader.nextBoolean());
						
					} else if (sName.equals(WORKTIMETASK_STRING)) {
						setWorkTimeTask(new DTOWorkTimeTask(reader.readId()));
					} else if (sName.equals(DESCRIPTION_STRING)) {
						setDescription(reader.nextString());
					} else if (sName.equals(NEXTMAINSTEP_STRING)) {
						setNextMainStep(new DTOServiceAssignmentStatusDefinition(reader.readId()));
					} else if (sName.equals(NEXTALTERNATIVESTEP_STRING)) {
						setNextAlternativeStep(new DTOServiceAssignmentStatusDefinition(reader.readId()));
					} else if (sName.equals(NEXTSTEPSINMOREACTIONS_STRING)) {
						// Lists of definitions and report templates are wrapped in
						// LazyLoadingDtoListImpl. Each element is created through the uuid
						// constructor reference, so elements start as id-only instances.
						setNextStepsInMoreActions(new LazyLoadingDtoListImpl<>(reader.readNextDTOList(DTOServiceAssignmentStatusDefinition::new)));
					} else if (sName.equals(PREVIEWREPORT_STRING)) {
						setPreviewReport(reader.nextBoolean());
					} else if (sName.equals(REPORTTEMPLATES_STRING)) {
						setReportTemplates(new LazyLoadingDtoListImpl<>(reader.readNextDTOList(DTOReportTemplate::new)));
					} else if (sName.equals(REQUIRESSIGNATURE_STRING)) {
						setRequiresSignature(reader.nextBoolean());
					} else if (sName.equals(REQUIRESOBJECTRATING_STRING)) {
						setRequiresObjectRating(reader.nextBoolean());
					} else if (sName.equals(CHARGEABLE_STRING)) {
						setChargeable(reader.nextBoolean());
					} else if (sName.equals(ICON_STRING)) {
						setIcon(new DTOIcon(reader.readId()));
					} else if (sName.equals(SCREEN_TYPE_STRING)) {
                        setScreenType(reader.nextString());
                    } else if (sName.equals(SERVICE_WORKFLOW_STRING)) {
                        setServiceWorkflow(new DTOServiceWorkflow(reader.readId()));
                    } else if (sName.equals(CHECKLIST_CATEGORY_NAME)) {
                        setChecklistCategoryName(reader.nextString());
                    } else if (sName.equals(CHECKLIST_TEMPLATE_NAME)) {
                        setChecklistTemplateName(reader.nextString());
                    } else if (sName.equals(CHECKLIST_TEMPLATE_TAG)) {
                        setChecklistTemplateTag(reader.nextString());
                    } else if (sName.equals(CONFIGURATION_STRING)) {
                        // Configuration is kept as raw JSON from nextJson rather than parsed into
                        // fields.
                        setConfiguration(reader.nextJson());
                    } else if (sName.equals(NAMETRANSLATIONS_STRING)) {
                        setNameTranslations(new LazyLoadingDtoListImpl<>(reader.nextDTOList(KeyValueHolder.class)));
					} else {
						reader.skipValue();
					}
				}
			}
			reader.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
		// Always reports the key as handled; errors leave only by the exception.
		return true;
	}
	
	/**
	 * Returns the localized value of the translatable name when it is non-empty; otherwise it
	 * delegates to the extension helper, which decides the fallback.
	 */
	@NonNull
	public String fetchTranslatedName() {
		// Checks the original name rather than getName() before dereferencing getName(), so both
		// accessors have to agree on whether a name exists.
		String name = getOriginalName() != null ? getName().getLocalized() : null;
		if (StringExtensions.isNotNullNorEmpty(name))
			return name;
		return DTOServiceAssignmentStatusDefinitionExtensions.fetchLocalizedName(this);
	}
	
	/**
	 * Returns an empty list when there are no next steps; the result is never null.
	 */
	@NonNull
	public List<DTOServiceAssignmentStatusDefinition> fetchNextStepDefinitions() {
		List<DTOServiceAssignmentStatusDefinition> assignmentDefinitionList = new ArrayList<>();
		
		InlineContainer nextSteps = this.getNextSteps();
		
		if (nextSteps != null && JavaUtils.isNotEmpty(nextSteps.getInline())) {
			// The inline list is read through a raw cast; its entries are assumed to be GuidValue
			// as written by readFromStream.
			List<GuidValue> nextAssignmentSteps = (List<GuidValue>) (List) nextSteps.getInline();
			List<String> ids = new ArrayList<>();
			for (GuidValue guidValue : nextAssignmentSteps) {
				ids.add(guidValue.getGuid());
			}
			// Matches every collected guid, sorted by ordinal. For example, next steps A with
			// ordinal 2 and B with ordinal 1 come back as B, then A, regardless of their order in
			// the inline list.
			final String stmt = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOServiceAssignmentStatusDefinition.class) + " WHERE " + DBUtilities.getSearchStmt(ids) + " ORDER BY " + ORDINAL_STRING + " ASC";
			Trace.i(TAG, "Querying next assignment workflow steps:" + stmt);
			Cursor cur = RepositoryProvider.getRepository().queryObjs(stmt);
			while (cur.moveToNext()) {
				// Each row fills a fresh instance, so results are new objects unconnected to any
				// cached copies.
				DTOServiceAssignmentStatusDefinition assignmentDefinition = new DTOServiceAssignmentStatusDefinition();
				DBUtilities.setValuesOfObj(assignmentDefinition, cur);
				assignmentDefinitionList.add(assignmentDefinition);
			}
			// Closed once all rows are copied; the returned definitions do not depend on the
			// cursor.
			cur.close();
		}

		return assignmentDefinitionList;
	}
	
	/**
	 * The detail description is the translated name, including its fallback.
	 */
	@Override
	public String fetchDetailDescribe() {
		return fetchTranslatedName();
	}
	
	/**
	 * Effort types a step can record. readFromStream stores effortType as a raw string, not as
	 * this enum.
	 */
	public enum EffortType {
		MILEAGE, NONE, TIMEEFFORT, WORKTIME
	}
	
}
