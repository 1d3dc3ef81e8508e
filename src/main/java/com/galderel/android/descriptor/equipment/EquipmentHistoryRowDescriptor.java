/*
 * Renders one activity from an equipment's history as a row in the equipment_history_row layout.
 * The constructor prepares a detail-screen UserInfo for the activity and creates an image loader
 * that belongs to this row alone. bindData fills the subject, start date, responsible picture and
 * initials, and code into the given view, and dims the row when the activity is closed. onDestroy
 * cancels that loader.
 */
package com.galderel.android.descriptor.equipment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.CustomLayoutRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.attachment.AttachmentImageLoader;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.sap.components.display.ImageLoadingData;
import com.sap.fsm.R;

import java.util.Locale;

class EquipmentHistoryRowDescriptor extends CustomLayoutRowDescriptor<DTOActivity> {

    /**
     * The alpha applied to the whole row view when the activity is closed.
     */
    private static final float CLOSED_ASSIGNMENT_OPACITY = 0.6f;

    private final AttachmentImageLoader responsibleImageLoader;

    EquipmentHistoryRowDescriptor(int id, @NonNull DTOActivity dtoActivity) {
        super(R.layout.equipment_history_row, dtoActivity);

        this.responsibleImageLoader = new AttachmentImageLoader();
        // This ReflectArgs has a null setter name and carries the activity's realGuid; it goes
        // into a detail UserInfo for ActivityDetailContainer along with DTOEquipment.class.
        ReflectArgs[] args = {new ReflectArgs(null, DTOActivity.class, dtoActivity.realGuid())};
        this.mUserInfo = UserInfo.getDetailUserInfo(ActivityDetailContainer.class, dtoActivity.pickModuleTitle(), 1,
                args, DTOEquipment.class, null, false);
        this.id = id;
    }

    @Override
    public void bindData(View view) {
        // The code field shows empty text when the code is null or empty; otherwise it is prefixed
        // with "#" using Locale.ENGLISH, so a code "A17" becomes "#A17".
        DTOActivity dtoActivity = getData();
        ((CustomFontTextView) view.findViewById(R.id.activitySubject)).setText(dtoActivity.getSubject());
        ((CustomFontTextView) view.findViewById(R.id.activityStartDate)).setText(
                        TimeUtil.getDateDescription(dtoActivity.getStartDateTime())
                );

        ImageView activityResponsibleImage = view.findViewById(R.id.responsiblePicture);
        final DTOAttachment dtoAttachment = DTOActivityUtils.fetchResponsibleImageAttachment(dtoActivity);
        // The picture loads through this row's own loader with ImageLoadingData.create(true, 0),
        // and the responsible person's initials are set in a separate text view.
        responsibleImageLoader.load(activityResponsibleImage, dtoAttachment,
                ImageLoadingData.create(true, 0));

        ((CustomFontTextView) view.findViewById(R.id.responsibleFirstLetter)).setText(
                        DTOActivityUtils.getFirstLettersOfResponsibleFirstNameAndLastName(dtoActivity));
        ((CustomFontTextView) view.findViewById(R.id.activityCode)).setText(
                        TextUtils.isEmpty(dtoActivity.getCode()) ? "" : String.format(Locale.ENGLISH, "#%s", dtoActivity.getCode())
                );

        // Dimming is applied only when DTOActivityUtils reports the activity as closed.
        if (DTOActivityUtils.isActivityClosed(dtoActivity)) {
            view.setAlpha(CLOSED_ASSIGNMENT_OPACITY);
        }
    }

    /**
     * Cancels any load still pending on this row's loader, which was created in the constructor
     * and is not shared with other rows.
     */
    public void onDestroy() {
        this.responsibleImageLoader.cancel();
    }


}
