/*
 * Builds the cause details in code, with no layout file: a vertical column of text views inside a
 * scroll view, one for each filled field of the cause passed in the arguments. newInstance stores
 * the cause in the fragment arguments, so it is read again when the fragment is recreated. Without
 * a cause the column stays empty.
 */
package com.galderel.android.modules.cause

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.galderel.android.BaseFragment
import com.galderel.android.entities.data.Cause
import com.galderel.android.widgets.text.CustomFontTextView

private const val ARG_CAUSE = "cause"

/**
 * Details of one cause of a defect: code group, code, description and text.
 */
class CauseDetailFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val cause = arguments?.getSerializable(ARG_CAUSE) as? Cause
        val content = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // The fixed order is code group, code, description, text, and blank fields leave no gap.
        // Example: a cause with only a code and a text shows two lines.
        listOf(cause?.codeGroup, cause?.code, cause?.description, cause?.text)
            .filter { !it.isNullOrEmpty() }
            .forEach { value -> content.addView(CustomFontTextView(inflater.context).apply { text = value }) }
        // The scroll view keeps long texts readable on small screens.
        return NestedScrollView(inflater.context).apply { addView(content) }
    }

    companion object {
        fun newInstance(cause: Cause): CauseDetailFragment = CauseDetailFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_CAUSE, cause) }
        }
    }
}
