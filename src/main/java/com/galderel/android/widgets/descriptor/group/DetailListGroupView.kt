package com.galderel.android.widgets.descriptor.group

import android.content.Context
import android.util.AttributeSet
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.inline.ListGroupFooterCallBack
import com.galderel.android.descriptor.inline.ListGroupFooterDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import kotlin.math.min

class DetailListGroupView : DetailGroupView {

    /**
     * Full row list taken from the descriptor at initialize; notifyDataChanged rewrites the
     * descriptor's rows from this copy, so it must not be read back from the descriptor.
     */
    private var allRowDescriptors: List<BaseRowDescriptor>? = null

    /**
     * Controls `show more` button click.
     */
    private var canExpand = true

    /**
     * When `show more` button is tapped, collapses or expands list and lets other notify
     * listener receive updated group descriptor.
     */
    private val showMoreCallBack: ListGroupFooterCallBack = object : ListGroupFooterCallBack {
        override fun onClick() {
            // True means the list is currently collapsed and the next tap expands it; false means
            // fully shown with a collapse footer.
            canExpand = !canExpand
            // Notify update to descriptor.
            notifyDataChanged()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun initialize(
        baseGroupDescriptor: BaseGroupDescriptor?,
        onRowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        super.initialize(baseGroupDescriptor, onRowActionListener, onVisibilityChangedListener, isErpErrorDetail)

        // Captured after super.initialize and before any collapse trims the descriptor's rows, so
        // later toggles can restore every row.
        baseGroupDescriptor?.let { this.allRowDescriptors = it.rowDescriptors }
    }

    override fun notifyDataChanged(): Boolean {
        // With no captured rows or no descriptor, rows are left untouched and only the base
        // refresh runs.
        allRowDescriptors?.let { all ->
            getDescriptor()?.let { descriptor ->
                // Case :1 `if`. If show more is always true and there are available rows, add either
                // list or button/textview depending on `canExpand` flag.
                // Case 2 `if`. Show more is false but still available rows are more than limit; add
                // either list or button / text view depending on `canExpand` flag.
                if (descriptor.isShowMoreAlwaysAvailable || all.size > descriptor.collapseModeSize) {
                    // Example: 7 rows with collapseModeSize 3 shows rows 0..2 plus the show-more
                    // footer; 2 rows with show-more always available shows both rows plus the
                    // footer.
                    if (canExpand) {
                        // Restrict rows to the limit count.
                        val result: MutableList<BaseRowDescriptor?> = ArrayList(
                            all.subList(0, min(descriptor.collapseModeSize, all.size))
                        )

                        // Show more descriptor.
                        result.add(getShowMoreDescriptor())
                        // The result may hold a null footer, which is why the list type allows
                        // nulls.
                        descriptor.rowDescriptors = result
                    } else {
                        // Return all available rows.
                        val result = ArrayList(all)

                        // Show / hide descriptor.
                        val footerDescriptor = ListGroupFooterDescriptor(descriptor.collapseLabelResId)
                        footerDescriptor.showMoreCallBack = showMoreCallBack
                        // The collapse footer always uses the toggle callback, unlike the
                        // show-more footer.
                        result.add(footerDescriptor)
                        descriptor.rowDescriptors = result
                    }
                }
            }
        }

        // Runs after the rows are swapped so the base view renders the trimmed or full list.
        return super.notifyDataChanged()
    }

    /**
     * Returns null only when no descriptor is attached.
     */
    private fun getShowMoreDescriptor(): ListGroupFooterDescriptor? {
        val descriptor = getDescriptor()
        var showMoreDescriptor: ListGroupFooterDescriptor? = null

        if (descriptor != null) {
            showMoreDescriptor = ListGroupFooterDescriptor(descriptor.expandLabelResId)

            // Use the descriptor's show-more user info when set, otherwise the callback.
            descriptor.showMoreUserInfo?.let {
                // With user info set, the footer carries that info and gets no toggle callback, so
                // tapping it does not flip canExpand here.
                showMoreDescriptor.setUserInfo(it)
            } ?: run {
                showMoreDescriptor.showMoreCallBack = showMoreCallBack
            }
        }

        return showMoreDescriptor
    }
}
