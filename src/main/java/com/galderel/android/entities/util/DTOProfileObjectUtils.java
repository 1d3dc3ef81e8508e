package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOProfileObject;
import com.galderel.extensions.StringExtensions;

public final class DTOProfileObjectUtils {

    private DTOProfileObjectUtils() {
    }

    @NonNull
    public static String getEmailAddress(@Nullable final DTOProfileObject profileObject) {
        // A null profile or a null email gives "", never null.
        final String emailAddress = profileObject != null ?
                toDtoPerson(profileObject).getEmailAddress() :
                "";
        return emailAddress != null ? emailAddress : "";
    }

    /**
     * Creates a {@link DTOPerson} for the employee id of the given profile object.
     * A blank employee id gives a new empty {@link DTOPerson}.
     *
     * @param profileObj to be mapped to {@link DTOPerson}, must not be null.
     * @return the mapped instance.
     */
    @NonNull
    public static DTOPerson toDtoPerson(@NonNull DTOProfileObject profileObj) {
        final String id = profileObj.getEmployeeId();
        // A blank id gives a new person with no id instead of one keyed by a blank id.
        return StringExtensions.isNullOrBlank(id) ? new DTOPerson() : new DTOPerson(id);
    }

    @NonNull
    public static String getFullUserName(@Nullable final DTOProfileObject profileObject, @NonNull final String defaultUserName) {
        String fullUserName = profileObject != null ?
                profileObject.getFirstName() : "";

        String secondUserName = profileObject != null ?
                profileObject.getLastName() : "";

        // Joins first and last name with one space only when both are non-blank; if neither is,
        // defaultUserName is returned.
        if (StringExtensions.isNullOrBlank(fullUserName)) {
            fullUserName = secondUserName;
        } else {
            if (!StringExtensions.isNullOrBlank(secondUserName)) {
                fullUserName = String.format("%s %s", fullUserName, secondUserName);
            }
        }

        return StringExtensions.isNullOrBlank(fullUserName) ? defaultUserName : fullUserName;
    }
}
