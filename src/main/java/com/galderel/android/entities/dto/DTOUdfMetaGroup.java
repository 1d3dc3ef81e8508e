/*
 * Reads a group of user-defined fields from the sync stream: its name, its title, its title
 * translations as full key/value objects, and its member fields as id-only DTOUdfMeta references.
 * Each list is wrapped in a LazyLoadingDtoListImpl.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOUdfMetaGroupData;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOUdfMetaGroup extends DTOUdfMetaGroupData {
    private static final long serialVersionUID = 2L;

    public DTOUdfMetaGroup() {
    }

    public DTOUdfMetaGroup(String id) {
        super(id);
    }

    protected DTOUdfMetaGroup(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<DTOUdfMetaGroup> CREATOR = new Parcelable.Creator<DTOUdfMetaGroup>() {
        public DTOUdfMetaGroup createFromParcel(Parcel parcel) {
            return new DTOUdfMetaGroup(parcel);
        }

        public DTOUdfMetaGroup[] newArray(int size) {
            return new DTOUdfMetaGroup[size];
        }
    };

    @Override
    public boolean readFromStream(SyncStreamReader jr, String tag) throws GalderelException
    {
        try {
            jr.beginObject();
            while (jr.hasNext())
            {
                String name = jr.nextName();
                if (!super.readFromStream(jr, name)) {
                    if (name.equals("name")) {
                        setName((jr.nextString()));
                    } else if (name.equals("title")) {
                        setTitle((jr.nextString()));
                    } else if (name.equals("titleTranslations")) {
                        // Translations arrive as complete KeyValueHolder objects, not as
                        // references.
                        setTitleTranslations(new LazyLoadingDtoListImpl<>(jr.nextDTOList(KeyValueHolder.class)));
                    } else if (name.equals("udfMetas")) {
                        // Member fields are read only as ids, so each DTOUdfMeta here carries an
                        // id and nothing more until it is loaded elsewhere.
                        setUdfMetas(new LazyLoadingDtoListImpl<>(jr.nextDTOListAsId(DTOUdfMeta.class)));
                    } else {
                        jr.skipValue();
                    }
                }
            }
            jr.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }

        return true;
    }
}
