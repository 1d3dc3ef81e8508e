/*
 * Shows a checklist attachment-picker element as a horizontal row of attachments fed by an
 * AttachmentPickerItemsAdapter, and passes the adapter's view, edit, delete and new-attachment
 * callbacks on to the element click listener. initialize builds the adapter over the shared
 * attachments list. showInitAttachmentFromInstance refills that list from the element each time
 * the detail label is set and after a delete. updateUiState uses the adapter to set add and
 * read-only modes, so it depends on initialize having created the adapter first.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement;
import com.galderel.android.entities.dto.DTOAttachment;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class AttachmentPickerChecklistElementView extends AbstractChecklistElementView<AttachmentPickerChecklistElement>
        implements IAttachmentPickerItemsAdapterCallback {

    /**
     * The base view gets no detail text views for this element; the list is immutable, so nothing
     * may be added to it.
     */
    private final Collection<TextView> detailViews = Collections.emptyList();
    /**
     * Holds only the label view added in initialize.
     */
    private final Collection<TextView> titleViews = new ArrayList<>(1);
    private View internalView;
    private AttachmentPickerItemsAdapter attachmentsAdapter;
    /**
     * The list passed to the adapter; being final, it is only cleared and refilled in place, so
     * the instance handed over in initialize stays the one that is updated.
     */
    private final ArrayList<String> attachments = new ArrayList<>();

    public AttachmentPickerChecklistElementView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_attachment_picker_element_item_v2;
    }

    @Override
    public void initialize(@NonNull IChecklistElementClickListener onElementClickListener,
                           @NonNull IChecklistElementAttribute onElementsAttributesListener,
                           @NonNull AttachmentPickerChecklistElement element,
                           int position) {
        super.initialize(onElementClickListener, onElementsAttributesListener, element, position);
        final TextView labelView = findViewById(R.id.label);
        internalView = findViewById(R.id.detail_internal_image);
        // The adapter starts with the current UI scope; onAttachedToWindow passes it the new one
        // after a reattach.
        attachmentsAdapter = new AttachmentPickerItemsAdapter(getUiScope(), getContext(),
                attachments, this);
        final RecyclerView recyclerView = findViewById(R.id.attachments_recycler);
        // Horizontal and not reversed, so attachments lay out left to right in one row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(attachmentsAdapter);
        titleViews.add(labelView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The base view makes a new scope when it is attached again; the adapter binds in it too.
        if (attachmentsAdapter != null) {
            attachmentsAdapter.setUiScope(getUiScope());
        }
    }

    @Override
    protected void setDetailLabel(@Nullable String value, boolean canBeEdited, boolean isDeleted, boolean isAlInternal, boolean isValidEntry, boolean isHttpActive) {
        super.setDetailLabel(value, canBeEdited, isDeleted, isAlInternal, isValidEntry, isHttpActive);
        // Runs after the base label update so the row reflects the element's current attachments
        // every time the label is refreshed.
        showInitAttachmentFromInstance();
    }

    @NonNull
    @Override
    protected Collection<TextView> getDetailViews() {
        return this.detailViews;
    }

    @NonNull
    @Override
    protected Collection<TextView> getTitleViews() {
        return this.titleViews;
    }

    @Nullable
    @Override
    protected View getInternalView() {
        return internalView;
    }

    @Override
    protected void updateUiState(@Nullable String value, boolean canBeEdited, boolean isDeleted, boolean isAlInternal, boolean isValidEntry, boolean isHttpActive) {
        super.updateUiState(value, canBeEdited, isDeleted, isAlInternal, isValidEntry, isHttpActive);
        // Adding stays possible when the element accepts multiple attachments or has none yet; for
        // example, a single-attachment element that already holds one gives false.
        attachmentsAdapter.setCanAddMoreAttachments(getElement().isAllowMultiple()
                || getElement().getAttachments().isEmpty());
        // Internal elements make the adapter read-only.
        attachmentsAdapter.setReadOnly(isAlInternal);
    }

    private void showInitAttachmentFromInstance() {
        // Clear, refill from the element and then rebind everything, so the row exactly mirrors
        // the element's list, including when it is now empty.
        attachments.clear();
        attachments.addAll(getElement().getAttachments());
        attachmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteAttachment(@NonNull DTOAttachment dtoAttachment) {
        // Without a click listener nothing happens, and the element keeps the attachment as well.
        if (onElementClickListener != null) {
            // The element is changed first so that the refresh below reads the list without the
            // deleted attachment.
            getElement().removeAttachment(dtoAttachment);
            onElementClickListener.onRemoveAttachmentPickerElement();

            showInitAttachmentFromInstance();
            // update view
            notifyDataChanged();
        }
    }

    @Override
    public void onViewAttachment(@NonNull DTOAttachment attachment) {
        if (onElementClickListener != null) {
            // The view request is built from the attachment's real GUID; when the checklist is
            // closed, the attachment description is added under the title key.
            UserInfo userInfo = getElement().getViewAttachmentInfo(attachment.realGuid());
            if (onElementsAttributesListener != null && onElementsAttributesListener.isClosed()) {
                userInfo.putInfo("general_target_activity_titile", attachment.getDescription());
            }
            onElementClickListener.onElementClick(userInfo);
        }
    }

    @Override
    public void onEditAttachment(@NonNull DTOAttachment attachment) {
        if (onElementClickListener != null) {
            UserInfo userInfo = getElement().createEditAttachmentPickerInfo(attachment.realGuid(), true,
                    attachments.indexOf(attachment.realGuid()));
            if (onElementsAttributesListener != null && onElementsAttributesListener.isClosed()) {
                userInfo.putInfo("general_target_activity_titile", attachment.getDescription());
            }
            onElementClickListener.onElementClick(userInfo);
        }
    }

    @Override
    public void onNewAttachment() {
        if (onElementClickListener != null) {
            // No existing GUID is passed, and the edit flag is false when there is no attributes
            // listener.
            UserInfo info = getElement()
                                  .createNewAttachmentPickerInfo(null,
                                          onElementsAttributesListener != null &&
                                                  onElementsAttributesListener
                                                          .canBeEdited());
            onElementClickListener.onElementClick(info);
        }
    }

    @Override
    public void showAttachmentPicker(boolean show) {
        // Intentionally empty.
    }
}
