/*
 * Shows a checklist report as a PDF and lays the checklist's element views over it, positioned to
 * match each page. The hosting activity supplies the elements, as a map keyed by page, and
 * receives page changes and close requests. When the viewer opens a page, the previous page's
 * views are destroyed. When a page is drawn, the scale factor is fixed on first use and the page's
 * elements are placed using the viewer's zoom and offsets. Element state changes from the
 * checklist are passed through notifyElementChanged and notifyChecklistStatusChanged, which
 * refresh only views that are already initialized.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.galderel.android.BaseFragment;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.modules.checklistInstance.ChecklistChapterFragmentVisibleEvent;
import com.galderel.android.modules.checklistInstance.ChecklistElementContainerCallback;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceElementContainer;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.widgets.checklist.IChecklistElementClickListener;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;
import com.sap.pdf.IPdfView;
import com.sap.pdf.IPdfViewListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import utilities.Trace;

public final class ChecklistInstanceReportViewFragment extends BaseFragment implements ChecklistInstanceElementContainer, IPdfViewListener {

    private static final String TAG = ChecklistInstanceReportViewFragment.class.getSimpleName();
    private static final String REPORT_PATH_KEY = "report-path";
    private static final String INITIAL_PAGE_KEY = "initial_page";
    /**
     * Width of the coordinate space used by element attributes; a page drawn 2000 px wide gives a
     * scale factor of 2000 / 1000 = 2.0.
     */
    private static final int KM_PDF_WIDTH_PX = 1000;

    @Nullable
    private ViewGroup elementsContainer;
    @Nullable
    private IPdfView pdfView;
    private IChecklistElementAttribute onElementAttributesListener;
    private IChecklistElementClickListener onElementClickListener;
    private ChecklistReportViewElementContainerCallback onReportElementListener;
    private ChecklistElementContainerCallback onElementListener;
    /**
     * -1 means no page has been opened yet; onPageOpened and onResume check for it before using
     * the previous or current page.
     */
    private int currentPage = -1;
    private float pdfToDeviceScaleFactor;
    /**
     * Cleared on configuration change so the next drawn page recomputes the factor from its new
     * width.
     */
    private boolean isScaleFactorInitialized;
    private File reportFile;
    private int initialPage;

    public ChecklistInstanceReportViewFragment() {
        // required empty constructor
    }

    /**
     * The file path and starting page travel in the arguments bundle so they are restored when the
     * framework recreates the fragment.
     */
    public static ChecklistInstanceReportViewFragment newInstance(@NonNull String filePath, int initialPageNumber) {
        Bundle args = new Bundle();
        ChecklistInstanceReportViewFragment fragment = new ChecklistInstanceReportViewFragment();
        args.putString(REPORT_PATH_KEY, filePath);
        args.putInt(INITIAL_PAGE_KEY, initialPageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Expects the arguments set by newInstance; without a path string the File constructor
            // receives null and throws.
            reportFile = new File(arguments.getString(REPORT_PATH_KEY));
            initialPage = arguments.getInt(INITIAL_PAGE_KEY);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement all four callback interfaces, otherwise the casts
        // throw ClassCastException during attach.
        onReportElementListener = (ChecklistReportViewElementContainerCallback) context;
        onElementClickListener = (IChecklistElementClickListener) context;
        onElementAttributesListener = (IChecklistElementAttribute) context;
        onElementListener = (ChecklistElementContainerCallback) context;
    }

    @Override
    public void onDetach() {
        onReportElementListener = null;
        onElementClickListener = null;
        onElementAttributesListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((FragmentHolder) getActivity()).setCurrentFragment(this);
        View rootView = inflater.inflate(R.layout.fragment_checklist_report_view, null);
        elementsContainer = rootView.findViewById(R.id.root);
        // The PDF view sits inside elementsContainer, and element views are added to and removed
        // from that same container, so they appear over the page.
        pdfView = elementsContainer.findViewById(R.id.pdf_view);
        pdfView.setListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // An IOException is only logged, so the fragment remains on screen without a report.
            pdfView.open(reportFile, initialPage, false);
        } catch (IOException e) {
            Trace.e(TAG, String.format(Locale.ENGLISH, "Error opening checklist report view from %s file", reportFile.getPath()), e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.post(new ChecklistChapterFragmentVisibleEvent());
    }

    @Override
    public void onStop() {
        // Element views are removed from the container on stop; onResume draws the current page's
        // elements again once the scale factor is known.
        removeAllElementViews();
        super.onStop();
    }

    /**
     * Walks every page's element list and destroys each view in the container; does nothing before
     * onCreateView has set the container, and skips pages whose list is null.
     */
    public void removeAllElementViews() {
        if (elementsContainer != null) {
            final SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> elements = onReportElementListener.getReportViewElements();

            for (int i = 0, size = elements.size(); i < size; i++) {
                final int key = elements.keyAt(i);
                final List<ReportViewElement<AbstractChecklistElement>> elementViews = elements.get(key);

                if (elementViews != null) {
                    for (ReportViewElement<AbstractChecklistElement> element : elementViews) {
                        element.destroy(elementsContainer);
                    }
                }
            }
        }
    }

    /**
     * Checks every element on every page, not only the visible one, so off-screen elements also
     * get the new data before they are drawn.
     */
    @Override
    public void notifyElementChanged(AbstractChecklistElement checklistElement) {
        final SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> elements = onReportElementListener.getReportViewElements();

        for (int i = 0, size = elements.size(); i < size; i++) {
            final int key = elements.keyAt(i);
            final List<ReportViewElement<AbstractChecklistElement>> elementViews = elements.get(key);
            
            if (elementViews != null) {
                for (ReportViewElement reportElement : elementViews) {
                    // An element counts as affected if its current data reports a relation to the
                    // changed element.
                    boolean isChangedOrRelated = reportElement.getChecklistElement().checkIfRelated(checklistElement);
                    // A tag matching the changed element's relative id (case-insensitive) means
                    // this view shows that element, so the view gets the new object.
                    if (checklistElement.getRelativeElementId().equalsIgnoreCase(reportElement.getAttributes().getTag())) {
                        reportElement.setChecklistElement(checklistElement);
                        isChangedOrRelated = true;
                    }
                    // Views that were never initialized have nothing to refresh; they pick up the
                    // element's data when first drawn.
                    if (isChangedOrRelated && reportElement.isInitialized()) {
                        reportElement.onChanged(false);
                    }
                }
            }
        }
    }

    @Override
    public void notifyAttachmentVisibility(boolean visibility) {
        // do nothing
    }

    /**
     * Every element gets the new enabled state, but only initialized ones are refreshed.
     */
    @Override
    public void notifyChecklistStatusChanged(boolean isReadOnly) {
        final SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> elements = onReportElementListener.getReportViewElements();

        for (int i = 0, size = elements.size(); i < size; i++) {
            final int key = elements.keyAt(i);
            final List<ReportViewElement<AbstractChecklistElement>> elementViews = elements.get(key);

            if (elementViews != null) {
                for (ReportViewElement<AbstractChecklistElement> element : elementViews) {
                    element.setEnabled(!isReadOnly);
                    if (element.isInitialized()) {
                        element.onChanged(false);
                    }
                }
            }
        }
    }

    /**
     * True once onCreateView has found the PDF view.
     */
    @Override
    public boolean isContainerReady() {
        return pdfView != null;
    }

    /**
     * The element map is keyed by pageNumber + 1, so page 0's elements live under key 1.
     */
    @Override
    public void onPageOpened(int pageNumber) {
        if (currentPage != -1) {
            // Destroys the views of the page being left so they do not stay on screen over the new
            // page.
            final List<ReportViewElement<AbstractChecklistElement>> previousPageElements = onReportElementListener.getReportViewElements().get(currentPage + 1);
            if (previousPageElements != null) { // hide elements from the previous page
                for (ReportViewElement<AbstractChecklistElement> element : previousPageElements) {
                    element.destroy(elementsContainer);
                }
            }
        }
        currentPage = pageNumber;
        onReportElementListener.onReportViewPageChanged(pageNumber);
    }

    @Override
    public void onClick() {
        // do nothing
    }

    /**
     * Swiping past the last page closes the checklist, but only if the activity reports that it
     * can be finished.
     */
    @Override
    public void onSwipeToLeftAtLastPage() {
        Trace.i(TAG, "#onSwipeToLeftAtLastPage");
        if (onElementListener != null && onElementListener.canFinishChecklist()) {
            onElementListener.tryToCloseChecklist();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // restore currently visible elements
        if (currentPage != -1 && isScaleFactorInitialized) {
            // Redraws the current page's elements, which onStop removed.
            drawPageElements(currentPage);
        }
    }

    /**
     * Fixes the scale factor from the first drawn width, then positions that page's elements.
     */
    @Override
    public void onPageDrawn(int pageNumber, float width, float height) {
        initScaleFactor(width);
        drawPageElements(pageNumber);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A rotation changes the drawn page width, so the factor must be recomputed on the next
        // onPageDrawn.
        isScaleFactorInitialized = false;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only the first call after creation or a configuration change has an effect; later widths are
     * ignored until the flag is cleared.
     */
    public void initScaleFactor(float width) {
        if (!isScaleFactorInitialized) {
            pdfToDeviceScaleFactor = width / KM_PDF_WIDTH_PX;
            isScaleFactorInitialized = true;
        }
    }

    /**
     * Maps each element's attribute rectangle to screen pixels: value × scale factor × zoom, plus
     * the viewer's current offset for positions. For example, factor 2.0, zoom 1.5, x = 100 and
     * xOffset −50 give left = 100 × 3.0 − 50 = 250.
     */
    public void drawPageElements(int page) {
        final float zoom = pdfView.getZoom();
        final float scaleFactor = pdfToDeviceScaleFactor * zoom;
        final float xOffset = pdfView.getCurrentXOffset();
        final float yOffset = pdfView.getCurrentYOffset();

        final List<ReportViewElement<AbstractChecklistElement>> reportViewElements = onReportElementListener.getReportViewElements().get(page + 1);

        if (reportViewElements != null) { // show elements for a page in the viewport
            for (ReportViewElement<AbstractChecklistElement> element : reportViewElements) {
                ReportViewElementAttributes attributes = element.getAttributes();
                // The int casts truncate toward zero, so fractional pixels are dropped.
                final int left = (int) (attributes.getX() * scaleFactor + xOffset);
                final int top = (int) (attributes.getY() * scaleFactor + yOffset);
                final int height = (int) (attributes.getHeight() * scaleFactor);
                final int width = (int) (attributes.getWidth() * scaleFactor);

                // Views are created lazily on the first draw of their page, inside
                // elementsContainer.
                if (!element.isInitialized()) {
                    element.initialize(getActivity(),
                            elementsContainer,
                            onElementClickListener,
                            onElementAttributesListener);
                }

                View rootView = element.getView();

                // The flag accumulates with |=, so once one property differs, every later property
                // is written as well, and one requestLayout follows.
                boolean hasLayoutChanged = rootView.getLayoutParams().width != width;
                if (hasLayoutChanged) {
                    rootView.getLayoutParams().width = width;
                }
                hasLayoutChanged |= rootView.getLayoutParams().height != height;
                if (hasLayoutChanged) {
                    rootView.getLayoutParams().height = height;
                }
                hasLayoutChanged |= rootView.getX() != left;
                if (hasLayoutChanged) {
                    rootView.setX(left);
                }
                hasLayoutChanged |= rootView.getY() != top;
                if (hasLayoutChanged) {
                    rootView.setY(top);
                }
                // Font size is adjusted on every draw because the zoom can change without any
                // change to the layout.
                ReportViewElementUtilsKt.adjustViewFontSize(element.getView(), element, zoom);
                if (hasLayoutChanged) {
                    rootView.requestLayout();
                }
            }
        }
    }

    public void showPage(int page) {
        pdfView.showPage(page, true);
    }
}
