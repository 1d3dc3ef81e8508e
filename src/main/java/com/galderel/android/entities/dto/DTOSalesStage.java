/*
 * Represents an opportunity sales stage and offers static lookups over the locally stored stages.
 * Every query skips cancelled rows and orders by stageNumber ascending through fetchSortStmt, so
 * callers see stages in stage order. The same field-name constants serve as JSON keys when
 * streaming and as column names in SQL. Instances are parsed from and written to sync JSON, with
 * the parent handling the shared fields first.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.dtoData.DTOSalesStageData;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.List;

import net.sqlcipher.Cursor;

/** Contains all SalesStage information */
public class DTOSalesStage extends DTOSalesStageData {

  /**
   * These keys are used both as JSON field names and as database column names in the queries
   * below.
   */
  public static final String CANCELLED_STRING = "cancelled";
  public static final String CLOSINGPERCENTAGE_STRING = "closingPercentage";
  public static final String CODE_STRING = "code";
  public static final String NAME_STRING = "name";
  public static final String STAGENUMBER_STRING = "stageNumber";

  private static final long serialVersionUID = 1L;

  public static final Parcelable.Creator<DTOSalesStage> CREATOR =
      new Parcelable.Creator<DTOSalesStage>() {
        @Override
        public DTOSalesStage createFromParcel(Parcel source) {
          return new DTOSalesStage(source);
        }

        @Override
        public DTOSalesStage[] newArray(int i) {
          return new DTOSalesStage[i];
        }
      };

  /**
   * Builds a filter expression requiring cancelled = "0"; any deletion condition is added by the
   * FilterUtils helper.
   */
  public static String predicateValidFiterStmt() {
    return FilterUtils.getEqualExpressionWithDeleteCheck(
        CANCELLED_STRING, "0");
  }

  @NonNull
  public static List<DTOSalesStage> fetchAllAvalibleStages() {
    String repName = DBUtilities.getReguarTableName(DTOSalesStage.class);
    String requestStmt =
        "select * from "
            + repName
            + " WHERE "
            + DTOSalesStage.CANCELLED_STRING
            + " = '0'  order by "
            + DTOSalesStage.fetchSortStmt();
    // Returns every non-cancelled stage, ordered by stage number.
    return DBUtilitiesKt.getListOfDTOsFromRequest(DTOSalesStage.class, requestStmt, null);
  }

  /**
   * Returns the first non-cancelled stage with the given number, or null when none matches.
   */
  public static DTOSalesStage fetchStageByNumber(int number) {
    DTOSalesStage result = null;
    // fetch the DTO from regular table
    String repName = DBUtilities.getReguarTableName(DTOSalesStage.class);
    String requestStmt =
        "select * from "
            + repName
            + " WHERE "
            + DTOSalesStage.CANCELLED_STRING
            + " = '0' AND "
            + DTOSalesStage.STAGENUMBER_STRING
            + "=? ORDER BY "
            + DTOSalesStage.fetchSortStmt();
    Cursor cursor =
        RepositoryProvider.getRepository()
            .queryObjs(requestStmt, new String[] {String.valueOf(number)});
    if (cursor.moveToFirst()) {
      result = new DTOSalesStage();
      DBUtilities.setValuesOfObj(result, cursor);
    }
    cursor.close();
    return result;
  }

  /**
   * Walks the non-cancelled stages in ascending order and returns the first number greater than
   * the argument, or -1 when none exists. Example: with stages 1, 3 and 5, an input of 3 gives 5
   * and an input of 5 gives -1.
   */
  static int fetchNextStageNumberAfter(int number) {
    int result = -1;
    // fetch the DTO from regular table
    String repName = DBUtilities.getReguarTableName(DTOSalesStage.class);
    String requestStmt =
        "select * from "
            + repName
            + " WHERE "
            + DTOSalesStage.CANCELLED_STRING
            + " = '0'  ORDER BY "
            + DTOSalesStage.fetchSortStmt();
    Cursor cursor = RepositoryProvider.getRepository().queryObjs(requestStmt);
    while (cursor.moveToNext()) {
      int newStageNumber =
          cursor.getInt(cursor.getColumnIndex(DTOSalesStage.STAGENUMBER_STRING));
      if (newStageNumber > number) {
        result = newStageNumber;
        break;
      }
    }

    DBUtilities.closeCursor(cursor);

    return result;
  }

  /**
   * True when at least one non-cancelled stage row exists locally.
   */
  public static boolean hasStagesRepository() {
    boolean result = false;
    String sql =
        "SELECT id FROM "
            + DBUtilities.getReguarTableName(DTOSalesStage.class)
            + " WHERE "
            + DTOSalesStage.CANCELLED_STRING
            + " = '0'";
    Cursor c = RepositoryProvider.getRepository().queryObjs(sql);
    if (c.getCount() > 0) {
      result = true;
    } else {
      result = false;
    }
    c.close();

    return result;
  }

  public DTOSalesStage() {
    super();
  }

  public DTOSalesStage(String id) {
    super(id);
  }

  protected DTOSalesStage(Parcel parcel) {
    super(parcel);
  }

  @Override
  public boolean readFromStream(SyncStreamReader reader, String name)
      throws GalderelException {
    try {
      reader.beginObject();
      while (reader.hasNext()) {
        name = reader.nextName();
        // Stage-specific fields are tried only when the parent did not consume the name, and
        // unknown names are skipped. Any exception, not just an IOException, is wrapped as a
        // JsonException.
        if (!super.readFromStream(reader, name)) {
          if (CANCELLED_STRING.equalsIgnoreCase(name)) {
            setCancelled(reader.nextBoolean());
          } else if (CLOSINGPERCENTAGE_STRING.equalsIgnoreCase(name)) {
            setClosingPercentage(reader.nextBigDecimal());
          } else if (CODE_STRING.equalsIgnoreCase(name)) {
            setCode(reader.nextString());
          } else if (NAME_STRING.equalsIgnoreCase(name)) {
            setName(reader.nextString());
          } else if (STAGENUMBER_STRING.equalsIgnoreCase(name)) {
            setStageNumber(reader.nextInt());
          } else {
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      return true;
    } catch (Exception e) {
      throw new GalderelException(
          GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
    }
  }

  @Override
  public void writeToStream(IStreamWriter writer) throws GalderelException {
    try {
      writer.beginObject();
      // The parent's fields are written first in the same object. Cancelled and stageNumber are
      // always written, closingPercentage only when non-null, and code and name only when
      // non-empty.
      super.writeToStream(writer);
      // cancelled
      writer.name(CANCELLED_STRING).value(getCancelled());
      // closingPercentage
      if (getClosingPercentage() != null) {
        writer.name(CLOSINGPERCENTAGE_STRING).value(getClosingPercentage());
      }
      // code
      if (StringExtensions.isNotNullOrEmpty(getCode())) {
        writer.name(CODE_STRING).value(getCode());
      }
      // name
      if (StringExtensions.isNotNullOrEmpty(getName())) {
        writer.name(NAME_STRING).value(getName());
      }
      // stageNumber
      writer.name(STAGENUMBER_STRING).value(getStageNumber());

      writer.endObject();
    } catch (IOException e) {
      throw new GalderelException(
          GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
    }
  }

  @Nullable
  @Override
  public String fetchDescriptionName() {
    return getName();
  }

  @Nullable
  @Override
  public String fetchDescriptionCode() {
    return getCode();
  }

  @Override
  public String fetchDisplayName() {
    return Language.trans(R.string.Opportunity_Stage);
  }

  @Override
  public boolean canBeDeleted() {
    return super.canBeDeleted();
  }

  @Override
  public boolean canBeEdited() {
    return super.canBeEdited();
  }

  @Override
  public String fetchDetailDescribe() {

    // Falls back to a single space rather than an empty string when the stage has no name.
    if (StringExtensions.isNotNullOrEmpty(getName())) {
      return getName();
    } else {
      return " ";
    }
  }

  @SuppressWarnings("rawtypes")
  public static String fetchSortStmt() {
    return DTOSalesStage.STAGENUMBER_STRING + " ASC";
  }
}
