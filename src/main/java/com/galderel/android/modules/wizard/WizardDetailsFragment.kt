/*
 * Moves the host activity's detail layout into this fragment. It looks up container_scroll_layout,
 * detaches it from its current parent, makes it visible and lets it fill the page.
 */
package com.galderel.android.modules.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galderel.android.BaseFragment
import com.sap.fsm.R

/**
 * First page of a wizard: the detail rows of the object. The hosting WizardDetailsContainer keeps
 * building its groups into its own detail layout, which it hides; this page shows that layout.
 */
class WizardDetailsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Falls back to an empty FrameLayout when the fragment has no activity or the layout is
        // not found.
        val detailLayout = activity?.findViewById<View>(R.id.container_scroll_layout)
            ?: return FrameLayout(inflater.context)
        (detailLayout.parent as? ViewGroup)?.removeView(detailLayout)
        detailLayout.visibility = View.VISIBLE
        detailLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return detailLayout
    }
}
