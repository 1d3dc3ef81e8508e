/*
 * Carries one object's approval state: whether approval applies, its decision status and its
 * remarks. Values come from a parcel, from a status string alone, or from fetch, which looks up
 * the first matching approval row by object id. writeToParcel and the Parcel constructor copy the
 * three fields in the same order.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dto.ApprovalStatus;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.extensions.StringExtensions;

import java.io.Serializable;

import net.sqlcipher.Cursor;

public class DTOApprovalProxy implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    private boolean hasApprovalActivated;
    @ApprovalStatus
    private String decisionStatus;
    private String decisionRemarks;

    /**
     * Mirrors writeToParcel: a byte is turned back into the flag by testing for non-zero, then
     * status and remarks are read. The status goes through DTOApproval.pickDecisionStatus before
     * being stored.
     */
    private DTOApprovalProxy(Parcel in){
        hasApprovalActivated = in.readByte()!=0;
        decisionStatus = DTOApproval.pickDecisionStatus(in.readString());
        decisionRemarks = in.readString();
    }

    public static final Creator<DTOApprovalProxy> CREATOR = new Creator<DTOApprovalProxy>() {
        @Override
        public DTOApprovalProxy createFromParcel(Parcel in) {
            return new DTOApprovalProxy(in);
        }

        @Override
        public DTOApprovalProxy[] newArray(int size) {
            return new DTOApprovalProxy[size];
        }
    };

    public DTOApprovalProxy() {
        hasApprovalActivated = false;
        decisionStatus = null;
        decisionRemarks = null;
    }

    /**
     * The flag is set only when StringExtensions.isNotNullNorEmpty accepts the status, so null or
     * "" give false, and remarks stay null.
     */
    public DTOApprovalProxy(@Nullable String decisionStatus){
        this.hasApprovalActivated = StringExtensions.isNotNullNorEmpty(decisionStatus);
        this.decisionStatus = decisionStatus;
    }

    public boolean hasApprovalActivated() {
        return hasApprovalActivated;
    }

    public String getDecisionRemarks() {
        return decisionRemarks;
    }

    @ApprovalStatus
    public String getDecisionStatus() {
        return decisionStatus;
    }

    /**
     * Uses a bound parameter for objectId and reads at most one row. When the cursor is null or
     * empty, all three fields keep their previous values, and the cursor is closed in both
     * outcomes.
     */
    public void fetch(String objectId) {
        String sql = "select decisionStatus, decisionRemarks from " + DBUtilities.getReguarTableName(DTOApproval.class) + " where objectId = ? LIMIT 1";
        Cursor careCursor = RepositoryProvider.getRepository().queryObjs(sql, new String[]{objectId});
        if (careCursor != null && careCursor.moveToFirst()) {
            hasApprovalActivated = true;
            decisionStatus = DTOApproval.pickDecisionStatus(careCursor.getString(careCursor.getColumnIndex("decisionStatus")));
            decisionRemarks = careCursor.getString(careCursor.getColumnIndex("decisionRemarks"));
        }
        DBUtilities.closeCursor(careCursor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasApprovalActivated?1:0));
        dest.writeString(decisionStatus);
        dest.writeString(decisionRemarks);
    }
}
