/*
 * An activity with one fragment container: it starts with the list of causes from its intent,
 * pushes a cause's details onto the back stack, and on back pops them and restores the list title.
 * createIntent and initializeData share the extra key, so callers should build the intent with
 * createIntent.
 */
package com.galderel.android.modules.cause

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.data.Cause
import com.sap.fsm.R

private const val EXTRA_CAUSES = "causes"

/**
 * The causes of a defect: the list, and the details of a cause picked from it (back returns to
 * the list).
 */
class CausesListWithDetailsContainer : BaseFragmentActivity() {

    private var causes: ArrayList<Cause> = ArrayList()

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.single_fragment_container)
    }

    @Suppress("UNCHECKED_CAST")
    override fun initializeData(savedInstanceState: Bundle?) {
        // Without the extra, the list is empty.
        causes = intent.getSerializableExtra(EXTRA_CAUSES) as? ArrayList<Cause> ?: ArrayList()
    }

    override fun initializeViews() {
        title = Language.trans(R.string.causes)
        // Adds the list only when the container is empty, so a fragment restored after recreation
        // is kept instead of a second list being placed over it.
        if (supportFragmentManager.findFragmentById(R.id.main_container) == null) {
            replaceFragment(CausesFragment.newInstance(causes), CausesFragment::class.java.simpleName, false, supportFragmentManager)
        }
    }

    /**
     * Shows the details of the cause.
     */
    fun showCauseDetails(cause: Cause) {
        title = Language.trans(R.string.cause)
        replaceFragment(CauseDetailFragment.newInstance(cause), CauseDetailFragment::class.java.simpleName, true, supportFragmentManager)
    }

    override fun onBackPressed() {
        // A detail on the back stack means back returns to the list and its title; otherwise the
        // activity closes.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            title = Language.trans(R.string.causes)
        } else {
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, causes: ArrayList<Cause>): Intent =
            Intent(context, CausesListWithDetailsContainer::class.java).putExtra(EXTRA_CAUSES, causes)
    }
}
