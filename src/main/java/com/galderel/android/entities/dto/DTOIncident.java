/*
 * Represents an incident record that moves between the sync stream, Android parcels and the local
 * database. readFromStream and writeToStream let the base class handle its own keys first and then
 * map the incident's named fields onto the inherited data properties; on write, zero dates and
 * null strings are left out. Static helpers build SQL where-clauses for incident lists. Instance
 * queries fetch related defects and check for a service call, and the service-call answer is
 * cached in a nullable flag that also travels through the parcel. getCreationInstance decides how
 * a new object is created: through a reflective instance's create activity, or as a fresh default
 * incident, optionally with a saved contact.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dtoData.DTOIncidentData;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.incident.IncidentDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.ContactTools;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class DTOIncident extends DTOIncidentData {

	/**
	 * Keys of the sync stream object. readFromStream compares each incoming name to these with
	 * case-sensitive equals, so a key spelled any other way is skipped rather than read.
	 */
	public static final String BREAKDOWN_STRING = "breakdown";
	public static final String BUSINESSPARTNER_STRING = "businessPartner";
	public static final String CODEGROUP_STRING = "codeGroup";
	public static final String EQUIPMENT_STRING = "equipment";
	public static final String MALFUNCTIONFROM_TIME_STRING = "malfunctionFrom";
	public static final String MALFUNCTIONFROM_TIME_ZONE_STRING = "malfunctionFromTimeZone";
	public static final String MALFUNCTIONTO_TIME_STRING = "malfunctionTo";
	public static final String MALFUNCTIONTO_TIME_ZONE_STRING = "malfunctionToTimeZone";
	public static final String RESPONSIBLE_STRING = "responsible";
	public static final String SUBJECT_STRING = "subject";
	public static final String STARTFROM_TIME_STRING = "startFrom";
	public static final String STARTFROM_TIME_ZONE_STRING = "startFromTimeZone";
	public static final String ENDTO_TIME_STRING = "endTo";
	public static final String ENDTO_TIME_ZONE_STRING = "endToTimeZone";
	public static final String TYPE_STRING = "type";

	public static final String CONTACT_STRING = "contact";

	public static final String CODE_STRING = "code";
	public static final String DESCRIPTION_STRING = "description";
	public static final String PRIORITY_STRING = "priority";

	public static final String PURCHASEORDER_NO_STRING = "purchaseOrderNo";
	public static final String PURCHASEORDER_TIME_STRING = "purchaseOrderDate";
	public static final String PURCHASEORDER_TIME_ZONE_STRING = "purchaseOrderDateZone";

	/**
	 * Tri-state cache for hasServiceCall(): null means the database has not been asked yet, and
	 * true or false is the stored answer.
	 */
	private Boolean hasServiceCall;

	private static final long serialVersionUID = 2L;

	public DTOIncident() {
		super();
	}

	public DTOIncident(String guid) {
		super(guid);
	}

	/**
	 * Reads in the same order that writeToParcel writes: the base fields first, then the cached
	 * flag. readValue can restore null, so an unqueried cache stays unqueried after the trip.
	 */
	protected DTOIncident(@NotNull Parcel in) {
		super(in);
		hasServiceCall = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	@NotNull
	public static String predicateForIncidentsByEquipment(@NotNull String equipmentId) {
		// quotes are doubled so the id cannot end the SQL literal
		String escapedId = equipmentId == null ? null : equipmentId.replace("'", "''");
		// Builds a where-clause for live incidents of one equipment. For example, the id a'b gives
		// equipment = 'a''b' and isDeleted = 0.
		return new StringBuilder().append("equipment").append(" = '").append(escapedId)
				.append("' and ").append("isDeleted").append(" = 0").toString();
	}

	@NotNull
	public static String predicateForIncidentsWithoutSC() {
		// Selects live incidents whose id appears in no service call's incident column. The is not
		// null filter matters: with NOT IN, one null in the subquery would make every comparison
		// unknown and the clause would match no rows.
		return new StringBuilder().append("id").append(" not in (select ").append("incident")
				.append(" from ").append(DBUtilities.getReguarTableName(DTOServiceCall.class)).append(" where ").append("incident")
				.append(" is not null)").append(" and ").append("isDeleted").append(" = 0").toString();
	}

	@Override
	public boolean readFromStream(@NotNull SyncStreamReader streamReader, String remoteName) throws GalderelException {
		// Stays true on every path that returns; a read failure leaves by exception instead.
		boolean ret = true;
		try {
			streamReader.beginObject();

			// Each name is first offered to the base class, which returns true when it consumed
			// the value. Only the names it declines reach the chain below, and unknown names have
			// their value skipped so the reader stays aligned on the next name.
			while (streamReader.hasNext()) {
				String name = streamReader.nextName();
				if (!super.readFromStream(streamReader, name)) {
					if (name.equals(BUSINESSPARTNER_STRING)) {
						// References arrive as ids only, so related objects are created as stubs
						// holding that guid rather than as loaded records.
						this.setBusinessPartner(new DTOBusinessPartner(streamReader.readId()));
					} else if (name.equals(CONTACT_STRING)) {
						this.setContact(new DTOContact(streamReader.readId()));
					} else if (name.equals(ENDTO_TIME_STRING)) {
						// Dates from the stream carry no zone, so each date's zone field is set to
						// 0 together with the date.
						this.setEndTo(streamReader.readNextDate());
						this.setEndToTimeZone(0);
					} else if (name.equals(EQUIPMENT_STRING)) {
						this.setEquipment(new DTOEquipment(streamReader.readId()));
					} else if (name.equals(MALFUNCTIONFROM_TIME_STRING)) {
						this.setMalfunctionFrom(streamReader.readNextDate());
						this.setMalfunctionFromTimeZone(0);
					} else if (name.equals(MALFUNCTIONTO_TIME_STRING)) {
						this.setMalfunctionTo(streamReader.readNextDate());
						this.setMalfunctionToTimeZone(0);
					} else if (name.equals(RESPONSIBLE_STRING)) {
						this.setResponsible(streamReader.nextString());
					} else if (name.equals(STARTFROM_TIME_STRING)) {
						this.setStartFrom(streamReader.readNextDate());
						this.setStartFromTimeZone(0);
					} else if (name.equals(SUBJECT_STRING)) {
						this.setSubject(streamReader.nextString());
					} else if (name.equals(TYPE_STRING)) {
						this.setType(streamReader.nextString());
					} else if (name.equals(BREAKDOWN_STRING)) {
						this.setBreakdown(streamReader.nextBoolean());
					} else if (name.equals(CODE_STRING)) {
						this.setCode(streamReader.nextString());
					} else if (name.equals(CODEGROUP_STRING)) {
						this.setCodeGroup(streamReader.nextString());
					} else if (name.equals(DESCRIPTION_STRING)) {
						this.setDescription(streamReader.nextString());
					} else if (name.equals(PURCHASEORDER_TIME_STRING)) {
						this.setPurchaseOrderDate(streamReader.readNextDate());
						this.setPurchaseOrderDateZone(0);
					} else if (name.equals(PURCHASEORDER_NO_STRING)) {
						this.setPurchaseOrderNo(streamReader.nextString());
					} else if (name.equals(PRIORITY_STRING)) {
						this.setPriority(streamReader.nextLong());
					} else {
						streamReader.skipValue();
					}
				}
			}
            streamReader.endObject();
        } catch (IOException e) {
            // Any I/O or parse failure from the reader is rethrown as a JSON error carrying the
            // original message. Fields set before the failure stay set on this object.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        return ret;
    }

    @Override public void writeToStream(@NotNull IStreamWriter streamWriter) throws GalderelException {
		try {
			streamWriter.beginObject();
			// The base class writes its fields into the object opened above, so its fields and the
			// ones below share one stream object.
			super.writeToStream(streamWriter);
			// A reference is written only when it is present and holds a non-empty guid, and it is
			// written as that guid alone.
			if ((this.getBusinessPartner() != null) && (StringExtensions.isNotNullOrEmpty(this.getBusinessPartner().realGuid()))) {
				streamWriter.name(BUSINESSPARTNER_STRING).writeId(this.getBusinessPartner().realGuid());
			}
			if ((this.getContact() != null) && (StringExtensions.isNotNullOrEmpty(this.getContact().realGuid()))) {
				streamWriter.name(CONTACT_STRING).writeId(this.getContact().realGuid());
			}
			// A date of 0 counts as unset and is left out of the stream.
			if (this.getEndTo() != 0) {
				streamWriter.name(ENDTO_TIME_STRING).writeDate(this.getEndTo());
			}
			if ((this.getEquipment() != null) && (StringExtensions.isNotNullOrEmpty(this.getEquipment().realGuid()))) {
				streamWriter.name(EQUIPMENT_STRING).writeId(this.getEquipment().realGuid());
			}
			if (this.getMalfunctionFrom() != 0) {
				streamWriter.name(MALFUNCTIONFROM_TIME_STRING).writeDate(this.getMalfunctionFrom());
			}
			if (this.getMalfunctionTo() != 0) {
				streamWriter.name(MALFUNCTIONTO_TIME_STRING).writeDate(this.getMalfunctionTo());
			}
			if (this.getResponsible() != null) {
				streamWriter.name(RESPONSIBLE_STRING).value(this.getResponsible());
			}
			if (this.getStartFrom() != 0) {
				streamWriter.name(STARTFROM_TIME_STRING).writeDate(this.getStartFrom());
			}
			if (this.getSubject() != null) {
				streamWriter.name(SUBJECT_STRING).value(this.getSubject());
			}
			if (this.getType() != null) {
				streamWriter.name(TYPE_STRING).value(this.getType());
			}

			// Unlike the nullable strings around it, this flag is written every time, so false is
			// sent explicitly.
			streamWriter.name(BREAKDOWN_STRING).value(this.getBreakdown());
			if (this.getCode() != null) {
				streamWriter.name(CODE_STRING).value(this.getCode());
			}
			if (this.getCodeGroup() != null) {
				streamWriter.name(CODEGROUP_STRING).value(this.getCodeGroup());
			}
			if (this.getDescription() != null) {
				streamWriter.name(DESCRIPTION_STRING).value(this.getDescription());
			}

			// A priority of 0 counts as unset and is omitted.
			if (this.getPriority() != 0) {
				streamWriter.name(PRIORITY_STRING).value(this.getPriority());
			}

			streamWriter.endObject();
		} catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

    @SuppressWarnings("unchecked")
    @Override public  <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> clazz, String params) {
        // There are three cases. A class with non-empty params is created reflectively through its
        // String constructor, and its create activity is returned. Params without a class build a
        // default incident plus a contact. Anything else, including a class with empty params or a
        // reflective failure, returns a plain default incident.
        if (clazz != null && StringExtensions.isNotNullOrEmpty(params)) {
            try {
                final Constructor<?> constructor = clazz.getConstructor(String.class);
                DTOSyncObject instance = (DTOSyncObject) constructor.newInstance(params);
                // The returned object is the result of pickCreateActivity, not the instance
                // itself. The cast to T is unchecked, so a wrong type shows up only where the
                // caller uses the result.
                return ((T) ((Persistent) instance).pickCreateActivity());
            } catch (Exception e) {
                // falls back to a default incident below
            }
        } else if (!TextUtils.isEmpty(params)) {
            // create an incident together with a contact built from the given device data
            DTOIncident incident = createDefaultIncident();
            DTOContact contact = ContactTools.createContatFromDervice(params, incident.getId());
            // Only the contact is saved here; the incident is returned unsaved, with the contact
            // already pointing at its id.
            RepositoryProvider.getRepository().newOrUpdateObj(contact);
            return ((T) incident);
        }

        return (T) createDefaultIncident();
    }

	private DTOIncident createDefaultIncident() {
		DTOIncident  incident = new DTOIncident();
		// Each default incident gets a newly generated id, and its creation stamp is the current
		// time with the default ISO 8601 zone.
		incident.setId(IDHelper.generateNew());
		incident.setCreateDateTime(TimeUtil.getCurrentTime());
		incident.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
		// The type is stored as text, the enum constant's name LEAD.
		incident.setType(DTOBusinessPartner.BusinessPartnerType.LEAD.name());
		// The creating person is a stub holding the logged-in profile's ERP user id.
		incident.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
		ArrayList<String> responsibles = new ArrayList<>();
		String salesPerson = DTOPersonUtils.fetchSalesPerson();
		if (GalderelApplication.profileObject != null && StringExtensions.isNotNullOrEmpty(salesPerson)) {
			responsibles.add(salesPerson);
		}
		return incident;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must mirror the Parcel constructor: base fields first, then the flag.
		// writeValue is used so that a null cache survives the round trip.
		super.writeToParcel(dest, flags);
		dest.writeValue(this.hasServiceCall);
	}

	@NonNull @Override public Class<? extends Activity> pickDetailContainer() {
		return IncidentDetailContainer.class;
	}

	public List<DTODefect> fetchAllDefects() {
		// The incident id is bound as a query argument rather than placed into the SQL text.
		String sql = "select * from " + DBUtilities.getReguarTableName(DTODefect.class) + " where " + "incident" + " =?";
		String[] args = {getId()};
		return DBUtilitiesKt.getListOfDTOsFromRequest(DTODefect.class, sql, args);
	}

	public boolean hasServiceCall() {
		// Queries only on the first call; limit 1 stops at the first matching service call, since
		// only existence matters. After that, the cached answer is returned for the life of this
		// object, including after parceling.
		if (hasServiceCall == null) {
			String sql = "select " + "code" +
					" from " + DBUtilities.getReguarTableName(DTOServiceCall.class) +
					" where " + "incident" + "=? limit 1";
			hasServiceCall = DBUtilitiesKt.isRequestResultNotEmpty(sql, new String[]{getId()});
		}
		return hasServiceCall;
	}

	/**
	 * Required by Parcelable so Android can rebuild incidents, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<DTOIncident> CREATOR = new Parcelable.Creator<DTOIncident>() {
		@Override public DTOIncident createFromParcel(Parcel source) {
			return new DTOIncident(source);
		}

		@Override public DTOIncident[] newArray(int size) {
			return new DTOIncident[size];
		}
	};
}
