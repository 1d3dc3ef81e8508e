/*
 * Records when the current user last synced, keeping one persisted confirmation row per creating
 * person and exchanging it through the sync stream. initValues must run off the main thread. It
 * queries the local repository for the row whose creator is the profile's getErpUserId() value and
 * loads that row into this instance, or assigns a fresh id, create time and creator. It then
 * stamps lastUserSync and saves through the SQL repository. readFromStream and writeToStream leave
 * known keys to the parent and handle only the lastUserSync timestamp themselves.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.dtoData.DTOUserSyncConfirmationData;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.TimeUtil;
import com.sap.fsm.R;

import java.io.IOException;

import net.sqlcipher.Cursor;

public class DTOUserSyncConfirmation extends DTOUserSyncConfirmationData {

    private static final long serialVersionUID = 0x2l;
    public static final String LASTUSERSYNC_STRING = "lastUserSync";
    public static final Parcelable.Creator<DTOUserSyncConfirmation> CREATOR = new Parcelable.Creator<DTOUserSyncConfirmation>() {
        public DTOUserSyncConfirmation createFromParcel(Parcel in) {
            return new DTOUserSyncConfirmation(in);
        }

        public DTOUserSyncConfirmation[] newArray(int size) {
            return new DTOUserSyncConfirmation[size];
        }
    };

    public DTOUserSyncConfirmation() {
    }

    protected DTOUserSyncConfirmation(Parcel in) {
        super(in);
    }

    @WorkerThread
    public void initValues(boolean syncNow, long lastUserSync) {
        // Requires GalderelApplication.profileObject to be non-null, since it is dereferenced
        // without a check.
        String createPersonId = GalderelApplication.profileObject.getErpUserId();

        // reuse the current user's stored confirmation, or start a new one
        String whereExpr = "select * from " + DBUtilities.getReguarTableName(DTOUserSyncConfirmation.class) + " where createPerson=?";
        // The person id goes in as a bound parameter rather than being concatenated into the SQL
        // text.
        Cursor objs = RepositoryProvider.getRepository().queryObjs(whereExpr, new String[]{createPersonId});
        // With no stored row, identity and creation data are assigned here so the object is
        // complete before it is saved.
        if (objs.getCount() == 0) {
            setCreateDateTime(TimeUtil.getCurrentTime());

            setId(IDHelper.generateNew());
            setCreatePerson(new DTOPerson(createPersonId));
        } else if (objs.moveToNext()) {
            DBUtilities.setValuesOfObj(this, objs);
        }
        objs.close();

        // Set after the stored values are loaded, so the caller's timestamp overwrites whatever
        // the row held.
        setLastUserSync(lastUserSync);
        // syncNow is forwarded unchanged to newOrUpdateObj.
        RepositoryProvider.getSqlRepository().newOrUpdateObj(this, syncNow);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String fieldKey) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (!super.readFromStream(reader, key)) {
                    if (key.equals(LASTUSERSYNC_STRING)) {
                        // The same false flag is passed to writeDateTime in writeToStream, which
                        // keeps reading and writing of this field symmetric.
                        setLastUserSync(reader.readNextDateTime(false));
                    } else {
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            // A zero timestamp means unset and is left out entirely; reading such a stream never
            // calls setLastUserSync, so the field keeps its existing value.
            if (getLastUserSync() != 0) {
                writer.name(LASTUSERSYNC_STRING).writeDateTime(getLastUserSync(), false);
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.UserSyncConfirmation_Title_L);
    }
}
