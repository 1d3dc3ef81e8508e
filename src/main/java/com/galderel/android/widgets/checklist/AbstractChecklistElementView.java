/*
 * Displays one checklist element as a RelativeLayout. initialize inflates the subclass layout and
 * adds an attachment thumbnail group on the right, and it must run before any other call, because
 * every other method reads the element, the listeners or the attachment group that it sets.
 * Value-stream emissions, related-element changes, checklist status changes and resets all lead to
 * notifyDataChanged. It builds an IChecklistElementData snapshot in a background job and then
 * applies labels, colours, backgrounds, the validation message and attachment visibility on the UI
 * side. Jobs run in a per-view coroutine scope that is cancelled on detach and recreated on
 * attach, and a stored download request blocks further attachment loads while it is set.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galderel.android.GalderelException;
import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.images.ImageProcessor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.validation.ChecklistElementValidator;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.event.RelatedChecklistElementChangedEvent;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.modules.checklistInstance.ChecklistElementContainerCallback;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.PathCallback;
import com.galderel.android.net.client.HttpResponse;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.widgets.checklist.ChecklistElementViewUtils;
import com.galderel.android.widgets.ClearableImageLayout;
import com.sap.checklists.widgets.ChecklistElementData;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.checklists.widgets.IChecklistElementData;
import com.sap.components.swipenavigation.ISwipeGestureComponent;
import com.sap.components.swipenavigation.ViewSwipeGestureComponent;
import com.sap.fsm.R;

import java.io.File;
import java.util.Collection;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * The Class AbstractChecklistElementView.
 *
 * @param <T> the generic type for the dataset the ChecklistElementView is based upon
 */
@SuppressWarnings({"RedundantSuppression", "unused", "EmptyMethod"})
public abstract class AbstractChecklistElementView<T extends AbstractChecklistElement> extends RelativeLayout
        implements View.OnClickListener, IChecklistElementViewChangedListener, Observer<String> {

    // Created in the constructor; initSwipeListener binds it to this view before handing it to the
    // container.
    private final ISwipeGestureComponent viewSwipeListener;
    // Created in initialize, so showAttachmentPicker and the download callbacks need initialize to
    // have run first.
    private ClearableImageLayout attachmentBtn;
    @ColorInt
    private int labelColor;
    @ColorInt
    private int errorColor;
    @ColorInt
    private int enabledColor;
    // Used both as the square size of the attachment group's layout params and as the target size
    // passed when loading the image bitmap.
    private int attachmentSize;
    protected IChecklistElementAttribute onElementsAttributesListener;
    protected IChecklistElementClickListener onElementClickListener;
    private T element;
    protected int elementIndex;
    // Original backgrounds of the detail views, keyed by view id. Captured on the first
    // notifyDataChanged and used by updateUiState to restore them after a closed state has removed
    // them.
    private SparseArray<Drawable> detailViewDrawables;
    // Non-null while an attachment download is running. Set from the background step of
    // showAttachmentPicker, and cleared by the download callbacks or on detach.
    private RequestInformation attachmentDownloadRequest;
    // Each view owns this scope; it is cancelled on detach, which drops any pending background/ui
    // jobs started through it, and a new one is created when the view is attached again.
    private CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());

    // Only the swipe component is created here; the view has no layout, element or listeners until
    // initialize is called.
    public AbstractChecklistElementView(Context context) {
        super(context);
        viewSwipeListener = new ViewSwipeGestureComponent();
    }

    // Stores the element and listeners, inflates the subclass layout into this view and appends
    // the attachment group. The group is added after inflation, so child index 0 is the first
    // inflated child.
    public void initialize(@NonNull IChecklistElementClickListener onElementClickListener, @NonNull IChecklistElementAttribute onElementsAttributesListener,

                           @NonNull T element, int elementIndex) {

        this.onElementsAttributesListener = onElementsAttributesListener;
        this.onElementClickListener = onElementClickListener;
        this.element = element;
        this.elementIndex = elementIndex;

        // Prepare Layout
        View.inflate(getContext(), getLayoutResId(), this);

        // Colours are resolved once here and reused by the label update methods on every refresh.
        labelColor = ContextCompat.getColor(getContext(), R.color.checklist_element_label);
        enabledColor = ContextCompat.getColor(getContext(), R.color.checklist_element_description);
        errorColor = ContextCompat.getColor(getContext(), R.color.red_500);

        // The content description is taken from the element's tag name.
        setContentDescription(element.getTagName());

        attachmentSize = getResources().getDimensionPixelSize(R.dimen.checklist_image_attachment_size);

        // Both listeners point back to this view, and onClick tells the attachment and clear
        // actions apart by view id. The id set here is the anchor for the LEFT_OF rule below.
        attachmentBtn = new ClearableImageLayout(getContext());
        attachmentBtn.setId(R.id.mChecklistAttachmentGroup);
        attachmentBtn.setOnClearListener(this);
        attachmentBtn.setOnImageClickListener(this);
        // Starts hidden; showAttachmentPicker and its background result decide whether it becomes
        // visible.
        attachmentBtn.setVisibility(GONE);

        // The group is a square of attachmentSize, centred vertically, pinned to the right edge,
        // with the same medium padding as left and right margin.
        LayoutParams params = new LayoutParams(attachmentSize, attachmentSize);
        params.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = params.leftMargin = getResources().getDimensionPixelSize(R.dimen.padding_medium);

        addView(attachmentBtn, params);

        // Keep the inflated content to the left of the attachment group
        View firstChild = getChildAt(0); // by convention the first child is not the attachment view
        // The class check is exact, so a plain ImageView root is skipped while ImageView
        // subclasses still get the rule. The cast works because every direct child of this
        // RelativeLayout carries RelativeLayout.LayoutParams.
        if ((firstChild != null) && (!firstChild.getClass().equals(ImageView.class))) {
            LayoutParams layoutParams = (LayoutParams) firstChild.getLayoutParams();
            layoutParams.addRule(LEFT_OF, R.id.mChecklistAttachmentGroup);
            firstChild.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAttachmentVisibility(boolean visible) {
        // Example: with visible true but canAttachPicture false, showAttachmentPicker(false) runs.
        // An existing cached attachment is still shown by its background step; only the camera
        // placeholder is suppressed.
        showAttachmentPicker(visible && ChecklistElementViewUtils.canAttachPicture(element, onElementsAttributesListener));
    }

    /**
     * @return the layoutResId for the concrete implementation
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * @return the view shown for internal elements (if any)
     */
    @Nullable
    protected abstract View getInternalView();

    /**
     * @return all views to set the label on
     */
    @NonNull
    protected abstract Collection<TextView> getTitleViews();

    /**
     * @return all views to set the detail label on
     */
    @NonNull
    protected abstract Collection<TextView> getDetailViews();

    /**
     * Binds the container's swipe actions to this view.
     *
     * @param callback the callback
     */
    public void initSwipeListener(ChecklistElementContainerCallback callback) {
        // The component is bound to this view first, and then the container attaches its swipe
        // actions to it with both flags set to true.
        viewSwipeListener.bind(this);
        callback.bindSwipeActions(viewSwipeListener, true, true);
    }

    public void observeValueChanges(@NonNull LifecycleOwner owner) {
        // Each emission calls onChanged, which ignores the string and re-reads the whole element.
        // Observation stops with the owner's lifecycle.
        element.getValueStream().observe(owner, this);
    }

    // Subclasses return false to leave the detail views' enabled state untouched; title views are
    // toggled either way.
    protected boolean canBeDisabledOrEnabled() {
        return true;
    }

    public final void setElementClickable(boolean clickable) {
        // isClickableInternal is evaluated only now, so a later change in edit rights or read-only
        // state has no effect until this is called again. Passing null removes the listener.
        setOnClickListener((clickable && isClickableInternal()) ? this : null);
    }

    protected boolean isClickableInternal() {
        // Reads the attributes listener without a null check, so this depends on initialize having
        // set it.
        return onElementsAttributesListener.canBeEdited()
               && !element.isReadOnly();
    }

    // After a detach and reattach this returns a new scope instance, so a caller that keeps an
    // older reference holds a cancelled scope.
    protected @NonNull CoroutineScope getUiScope() {
        return uiScope;
    }

    @Override
    public void onClick(View view) {
        // Before initialize both listeners are null and every click is ignored.
        if (onElementClickListener != null && onElementsAttributesListener != null) {
            int viewId = view.getId();
            // The attachment button asks the element for pick-object user info. On a closed
            // checklist the attachment description is added as an extra entry before it is
            // dispatched.
            if (viewId == R.id.mChecklistAttachmentBtn) {
                // start attachment action
                UserInfo info = element.getPickObjectAttachmentUserInfo(onElementsAttributesListener.canBeEdited(),
                                                                         false);
                // A null info means no attachment action is offered, and nothing is dispatched.
                if (info != null) {
                    if (onElementsAttributesListener.isClosed()) {
                        info.putInfo("general_target_activity_titile",
                                      element.fetchAttachmentDescription());
                    }
                    onElementClickListener.onElementClick(info);
                }
            } else if (viewId == R.id.mChecklistClearBtn) {
                // delete attachment action
                onElementClickListener.onDeleteObjectAttachment(element);
            } else {
                // Any other id, including this view itself when setElementClickable registered it,
                // opens the element's picker.
                invokePickingItemAction(element.getPickerUserInfo(onElementsAttributesListener.canBeEdited()));
            }
        }
    }

    protected final void invokePickingItemAction(@Nullable UserInfo info) {
        if (info != null) {
            // The series absolute id is written twice: into the nested fragment info through
            // UserInfoUtils and into the top-level info.
            UserInfoUtils.appendToFragmentUserInfo(info, "checklist_element_absolute_id",
                                                    element.getSeriesAbsoluteId());
            info.putInfo("checklist_element_absolute_id",
                          element.getSeriesAbsoluteId());
            onElementClickListener.onElementClick(info);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the field initializer's scope is still active and is kept. After
        // onDetachedFromWindow has cancelled it, a fresh main-dispatcher scope replaces it.
        if (!CoroutineScopeKt.isActive(uiScope)) {
            uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The request is cancelled and cleared before the scope. Clearing it lets
        // showAttachmentPicker run again after a reattach instead of returning early forever.
        if (attachmentDownloadRequest != null) {
            attachmentDownloadRequest.cancel();
            attachmentDownloadRequest = null;
        }
        // Cancelling the scope drops pending background and ui steps, so no result is applied to a
        // detached view.
        ScopeProvider.INSTANCE.cancel(uiScope);
        super.onDetachedFromWindow();
    }

    public void showAttachmentPicker(boolean isEnabled) {
        // While a download is in flight its callbacks own the attachment button; a new load would
        // start a second request and race them, so calls are ignored until onSuccess, onFail or
        // detaching clears the field.
        if (attachmentDownloadRequest != null) {
            return;
        }

        // Captured by the background step, where it only decides whether the camera placeholder is
        // used when no attachment exists.
        final boolean visible = isEnabled;

        // This is only a first setting: the ui step later sets visibility again from whether a
        // drawable was produced.
        attachmentBtn.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The background step picks a drawable and a clearable flag; the ui step applies them.
        // Both are tied to uiScope, so detaching cancels the job.
        new SimpleAsyncUIJob<CallbackData>().run(new SimpleAsyncUIJob.Delegate<CallbackData>() {
            @Override
            public @NotNull CoroutineScope getScope() {
                return uiScope;
            }

            @Override
            public CallbackData background() {
                // get the attachment DTO
                Drawable attachmentDrawable = null;
                DTOAttachment attachmentDTO = element.fetchAttachment(false);

                // With no attachment, or one whose DTO is not available, control falls through to
                // the placeholder branch below.
                if (attachmentDTO != null && attachmentDTO.getDTOAvailable()) {
                    String bitmapFilePath = attachmentDTO.fetchAttachmentCachedFilePath();
                    String mimeType = attachmentDTO.fetchMIMEType();
                    // Cached file present: a non-TIF image becomes a scaled bitmap and a video
                    // becomes a micro thumbnail. Any other or empty MIME type leaves the drawable
                    // null, so the ui step hides the button.
                    if (FileUtil.isFileExist(bitmapFilePath)) {
                        if (JavaUtils.isNotNullNorEmptyString(mimeType)) {
                            // TIF is excluded by testing whether the MIME type string contains the
                            // TIF extension.
                            if (mimeType.startsWith("image") && !mimeType.contains(
                            EnumAttachmentType.TIF.getExtension())) {
                                Bitmap bitmap = ImageProcessor.loadBitmap(new File(bitmapFilePath),
                                                                                      attachmentSize);
                                attachmentDrawable = new BitmapDrawable(getResources(), bitmap);
                            } else if (mimeType.startsWith("video")) {
                                Bitmap bitmapThumbnail = ThumbnailUtils.createVideoThumbnail(bitmapFilePath,
                                                                                             MediaStore.Images.Thumbnails.MICRO_KIND);
                                attachmentDrawable = new BitmapDrawable(getResources(), bitmapThumbnail);
                            }
                        }

                        // A thumbnail built from the cache can be cleared only while the checklist
                        // is not closed.
                        boolean isClearable = !onElementsAttributesListener.isClosed();
                        return new CallbackData(attachmentDrawable, isClearable);
                    } else {
                        // File missing: a download starts and a loading drawable is shown, not
                        // clearable. On success the field is cleared and
                        // showAttachmentPicker(true) runs again, which now finds the file; this
                        // holds even if the first call passed false.
                        attachmentDownloadRequest = downloadAttachment(getContext(),
                                                                                attachmentDTO, bitmapFilePath,
                                                                                new DownloadAttachmentCallback() {

                                                                                    @Override
                                                                                    public void onSuccess() {
                                                                                        attachmentDownloadRequest =
                                                                                                null;
                                                                                        showAttachmentPicker(true);
                                                                                    }

                                                                                    @Override
                                                                                    public void onFail() {
                                                                                        attachmentDownloadRequest =
                                                                                                null;
                                                                                        // On failure a warning icon replaces the loading
                                                                                        // drawable, and clearing is turned off.
                                                                                        attachmentBtn.setImageResource(R.drawable.warning);
                                                                                        attachmentBtn.setClearable(false);
                                                                                    }
                                                                                });
                        attachmentDrawable = ContextCompat.getDrawable(getContext(), com.galderel.coresuitemobile.R.drawable.module_list_loading_bg_black);
                        return new CallbackData(attachmentDrawable, false);
                    }
                }
                // Example: with no attachment and visible true, the camera icon is shown; with
                // visible false the drawable stays null and the ui step hides the button.
                if (visible) {
                    attachmentDrawable = ContextCompat.getDrawable(getContext(), R.drawable.camera);
                }
                return new CallbackData(attachmentDrawable, false);
            }

            @Override
            public void ui(@Nullable CallbackData data) {
                // A null result changes nothing. Otherwise the button is visible exactly when a
                // drawable was produced.
                if (data != null) {
                    attachmentBtn.setVisibility(data.drawable != null ? VISIBLE : GONE);
                    attachmentBtn.setImageDrawable(data.drawable);
                    attachmentBtn.setClearable(data.isClearable);
                }
            }
        });
    }

    // Issues a GET for the attachment's id using the shared access-token provider. The
    // PathCallback writes the response to filePath, and the returned request lets callers cancel
    // it.
    public static @NonNull RequestInformation downloadAttachment(@NonNull final Context context,
                                                                 @NonNull final DTOAttachment attachment,
                                                                 @NonNull final String filePath,
                                                                 @NonNull final DownloadAttachmentCallback callback) {

        String url = UrlProvider.getDownloadAttachmentMicroserviceUrl(attachment.getId());
        RequestInformation requestInfo = new RequestInformation(url, "GET",
                                                                       AccessTokenProvider.INSTANCE);
        final PathCallback callbackResponse =
                (PathCallback) new PathCallback(new OAuthExceptionHandler()) {
                    @NonNull
                    @Override
                    public Context getContext() {
                        return context;
                    }

                    @Override
                    protected @Nullable String onPositiveResponse(@NonNull HttpResponse response,
                                                                   @Nullable IProgressListener progressListener) throws GalderelException {
                        // The superclass produces the saved file path. Only when a path comes back
                        // is the attachment's cache version updated.
                        final String returnedFilePath = super.onPositiveResponse(response,
                                                                                        progressListener);
                        if (returnedFilePath != null) {
                            DTOAttachmentUtilsKt.updateAttachmentCacheVersion(attachment.id);
                        }
                        return returnedFilePath;
                    }

                    @Override
                    protected boolean onFailure(@Nullable GalderelException ex,
                                                 boolean isParse) {
                        // Parse failures do not reach callback.onFail; only other failures do. The
                        // superclass result is returned unchanged.
                        boolean isFailure = super.onFailure(ex, isParse);
                        if (!isParse) {
                            callback.onFail();
                        }
                        return isFailure;
                    }

                    @Override
                    public void onCallback(String filePath) {
                        // The path argument is ignored; the caller re-reads the cached file path
                        // from the attachment DTO.
                        callback.onSuccess();
                    }
                }.setFilePath(filePath);
        requestInfo.setCallback(callbackResponse);
        requestInfo.execute();
        return requestInfo;
    }

    @Override
    public void onChanged(String s) {
        // The emitted string is not used; the refresh reads everything from the element again.
        notifyDataChanged();
    }

    @Override
    public final void onElementChanged(AbstractChecklistElement relatedElement) {
        // Only related elements trigger work: this view refreshes, and the event is posted on the
        // default EventBus for other subscribers.
        if (element.checkIfRelated(relatedElement)) {
            notifyDataChanged();
            EventBus.getDefault().post(new RelatedChecklistElementChangedEvent(relatedElement));
        }
    }

    @CallSuper
    public void notifyDataChanged() {
        // Initialize background only once
        if (!getDetailViews().isEmpty() && detailViewDrawables == null) {
            // Runs once, on the first call where detail views exist. Later background changes made
            // by updateUiState are therefore not captured as originals.
            detailViewDrawables = new SparseArray<>(getDetailViews().size());
            for (TextView view : getDetailViews()) {
                detailViewDrawables.put(view.getId(), view.getBackground());
            }
        }
        // An element hidden by condition becomes GONE and starts no job, so its labels stay stale
        // until it is visible again.
        final boolean visible = !element.isInvisibleByCondition();
        setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // update the elements on another thread
            new SimpleAsyncUIJob<IChecklistElementData>().run(
                    new SimpleAsyncUIJob.Delegate<IChecklistElementData>() {
                        @Override
                        public @NotNull CoroutineScope getScope() {
                            return uiScope;
                        }

                        @NonNull
                        @Override
                        public IChecklistElementData background() {
                            // The snapshot is built in the background step so that element getters
                            // are not called in the ui step.
                            return createDataContainer(element, onElementsAttributesListener);
                        }

                        @Override
                        public void ui(@NonNull IChecklistElementData dataContainer) {
                            // The ui step applies labels first, then colours and enabled state,
                            // then attachment visibility.
                            updateElement(dataContainer);
                        }
                    });
        }
    }

    private void updateElement(@NonNull IChecklistElementData dataContainer) {
        setElementLabels(dataContainer);
        // The error flag passed on is the element error OR a failed validation.
        updateUiState(dataContainer.getInstanceValue(), dataContainer.isFilled(),
                dataContainer.isInternal(), dataContainer.isReadOnlyOrChecklistClosed(),
                dataContainer.isRequired(),
                dataContainer.isError() || dataContainer.isValidationError());

        onAttachmentVisibility(dataContainer.isShowAttachmentPicker());
    }

    // Static, so it reads only its arguments. With a null listener the element's own read-only
    // flag is kept, the picker is hidden and closed is false. Example: an element that is not
    // read-only while canBeEdited returns false becomes read-only here. filled means a non-null,
    // non-empty value.
    @NotNull
    static IChecklistElementData createDataContainer(@NonNull final AbstractChecklistElement element,
                                                     @Nullable IChecklistElementAttribute onElementsAttributesListener) {
        @Nullable String instanceValue = element.getValueFromInstance();
        boolean isReadOnly = element.isReadOnly();
        boolean isShowAttachmentPicker = false;
        boolean isClosed = false;
        if (onElementsAttributesListener != null) {
            isReadOnly |= !onElementsAttributesListener.canBeEdited();
            isShowAttachmentPicker = onElementsAttributesListener.isShownAttachmentPicker();
            isClosed = onElementsAttributesListener.isClosed();
        }
        return new ChecklistElementData(instanceValue,
                                                 JavaUtils.isNotNullNorEmptyString(instanceValue),
                                                 element.isInternal(),
                                                 isReadOnly,
                                                 element.isRequired(),
                                                 element.isError(), isShowAttachmentPicker, isClosed,
                                                 !element.isValidationPassed());
    }

    private void setElementLabels(@NonNull IChecklistElementData dataContainer) {
        // The detail label's required flag is the template flag, not the snapshot's isRequired.
        boolean isRequiredFromTemplate = element.isRequiredFromTemplate();
        setDetailLabel(dataContainer.getInstanceValue(),
                dataContainer.isFilled(),
                dataContainer.isInternal(),
                dataContainer.isReadOnlyOrChecklistClosed(),
                isRequiredFromTemplate,
                dataContainer.isError());

        // Example: label "Temp" with required-from-template gives "Temp *"; an empty or null label
        // gives "" even when required.
        String requiredTitleString = element.getLabel();
        StringBuilder requiredTitleBuilder = new StringBuilder();
        if (JavaUtils.isNotNullNorEmptyString(requiredTitleString)) {
            requiredTitleBuilder.append(requiredTitleString);
            if (isRequiredFromTemplate) {
                requiredTitleBuilder.append(" *");
            }
        }
        // The title receives the snapshot's isRequired, but the base setTitleLabel ignores every
        // flag; subclasses may use them.
        setTitleLabel(requiredTitleBuilder.toString(),
                dataContainer.isFilled(),
                dataContainer.isInternal(),
                dataContainer.isReadOnlyOrChecklistClosed(),
                dataContainer.isRequired(),
                dataContainer.isError());

        setValidationMessage(dataContainer.isValidationError());
    }

    private void setValidationMessage(boolean shouldShowMessage) {
        // The message is always parsed, using the id-to-element map of the element's translation
        // listener, but it is passed on only when there is a validation error; otherwise null is
        // passed to hide it.
        String parsedMessage = ChecklistElementValidator.INSTANCE
                .parseValidationMessage(element, element.getOnTranslationListener()
                        .getIdToElementsMap());

        String message = shouldShowMessage ? parsedMessage : null;
        AndroidUtils.setTextOrHideIfEmpty(message, getValidationErrorMessageView());
    }

    // The base version sets the same text on every non-null title view and leaves state handling
    // to updateUiState.
    protected void setTitleLabel(@Nullable String label,
                                 boolean isValueSet, boolean isInternal, boolean isClosed,
                                 boolean isRequired, boolean isError) {
        Collection<TextView> titleViews = getTitleViews();

        for (TextView view : titleViews) {
            if (view != null) {
                view.setText(label);
            }
        }
    }

    // Returns null by default; subclasses that show validation text return their view here.
    protected @Nullable TextView getValidationErrorMessageView() {
        return null;
    }

    protected void setDetailLabel(@Nullable String value,
                                  boolean isValueSet, boolean isInternal, boolean isClosed,
                                  boolean isRequired, boolean isError) {
        // The value argument is unused here. The detail text is the element's own detail label
        // with an asterisk.
        StringBuilder builder = new StringBuilder();

        String detailLabel = element.getDetailLabel();
        if (JavaUtils.isNotNullNorEmptyString(detailLabel)) {
            builder.append(detailLabel);
            // Example: a detail label "Units" becomes "Units *" when required, in error or needing
            // validation. An empty detail label yields "" whatever the flags are.
            if (isRequired || isError || element.isValidationRequired()) {
                builder.append(" *");
            }
        }

        for (TextView view : getDetailViews()) {
            if (view != null) {
                view.setText(builder.toString());
            }
        }
    }

    @CallSuper
    protected void updateUiState(@Nullable String value,
                                 boolean isValueSet, boolean isInternal, boolean isClosed,
                                 boolean isRequired, boolean isError) {
        // Order: internal marker, then title state, then detail state, then detail backgrounds.
        updateInternalViewVisibility(isInternal);
        updateUiStateOfTitleLabels(isClosed, isError);
        updateUiStateOfDetailLabels(isClosed, isError);

        // A closed checklist removes detail backgrounds; otherwise the backgrounds captured in
        // notifyDataChanged are restored by view id. This depends on that capture having run
        // first.
        for (TextView view : getDetailViews()) {
            view.setBackground(isClosed ? null : detailViewDrawables.get(view.getId()));
        }
    }

    private void updateUiStateOfDetailLabels(boolean isClosed, boolean isError) {
        // Example: an error or a failed validation turns the text red only while the checklist is
        // open; a closed checklist always uses the normal colour.
        int textColor = enabledColor;
        if ((isError || !element.isValidationPassed()) && !isClosed) {
            textColor = errorColor;
        }

        for (TextView view : getDetailViews()) {
            if (view != null) {
                view.setTextColor(textColor);
                // The enabled state of detail views is left alone when the subclass returns false
                // from canBeDisabledOrEnabled.
                if (canBeDisabledOrEnabled()) {
                    view.setEnabled(!isClosed);
                }
            }
        }
    }

    private void updateUiStateOfTitleLabels(boolean isClosed, boolean isError) {
        // Same colour rule as for the detail labels, but with the label colour as the default;
        // title views are always enabled or disabled.
        int textColor = labelColor;
        if ((isError || !element.isValidationPassed()) && !isClosed) {
            textColor = errorColor;
        }

        for (TextView view : getTitleViews()) {
            if (view != null) {
                view.setEnabled(!isClosed);
                view.setTextColor(textColor);
            }
        }
    }

    private void updateInternalViewVisibility(boolean isInternal) {
        // INVISIBLE rather than GONE keeps the marker's space in the layout, so the surrounding
        // content does not shift.
        AndroidUtils.setVisibilityIfDifferent(getInternalView(),
                                               isInternal ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onChecklistStatusChanged(boolean checklistClosed) {
        // The flag is ignored; the closed state is read from the attributes listener during the
        // refresh.
        notifyDataChanged();
    }
    
    public T getElement() {
        return element;
    }

    @Override
    public void onValuesReset() {
        notifyDataChanged();
    }

    // Implemented by callers of downloadAttachment. onSuccess fires from onCallback, and onFail
    // fires only for failures that are not parse failures.
    protected interface DownloadAttachmentCallback {
        void onSuccess();

        void onFail();
    }

    // Result of the attachment background step; a null drawable hides the button in the ui step.
    private class CallbackData {
        Drawable drawable;
        boolean isClearable;

        CallbackData(Drawable drawable, boolean isClearable) {
            this.drawable = drawable;
            this.isClearable = isClearable;
        }
    }
}
