/*
 * Checks that the template picker's category tab, after showing only the category a filter names,
 * shows every stored category again once an empty filter replaces it. The test signs in and syncs,
 * then stores two categories. It opens the picker with the pick-template user info and finds the
 * one group list fragment by walking nested fragment managers. It then applies two filters in turn
 * and reads the adapter's names after queued work settles.
 */
package com.galderel.android.modules.checklistTemplate

import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.dto.DTOChecklistCategory
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.util.DTOChecklistInstanceUtils
import com.galderel.android.modules.filter.entity.CheckListTemplateFilterEntity
import com.galderel.android.repository.RepositoryProvider
import com.galderel.host.ScreenCrawler
import com.galderel.host.ServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The categories tab of the checklist template picker, as its filter is set and cleared. */
@RunWith(RobolectricTestRunner::class)
class ChecklistCategoryFilterTest {

    companion object {
        @ClassRule @JvmField val server: TestRule = ServerStandIn.rule()
    }

    @Test
    fun aClearedCategoryFilterListsEveryCategoryAgain() = ScreenCrawler().run {
        val home = signInAndSync()
        // Each category gets a fresh id and must be stored successfully (newOrUpdateObj returns
        // true) before the picker opens, so the tab can load both.
        val categories = listOf("Quality", "Safety").map { name ->
            DTOChecklistCategory().apply { id = IDHelper.generateNew(); this.name = name }
                .also { assertTrue(RepositoryProvider.getRepository()!!.newOrUpdateObj(it)) }
        }
        val info = DTOChecklistInstanceUtils.getPickChecklistTemplateUserInfo(DTOChecklistInstance(), null)
        val picker = create("pick a template", Intent(home, ChecklistTemplateModuleContainer::class.java)
            .putExtra("general_user_info_key", info as Parcelable)) as FragmentActivity
        // Walks child fragment managers too, since a tab held inside a container fragment is
        // missing from the activity's own list.
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        // single() fails the test if no tab or more than one is found.
        val tab = all(picker.supportFragmentManager.fragments).filterIsInstance<ChecklistTemplateGroupListFragment>().single()
        fun listed(filter: CheckListTemplateFilterEntity): List<String?> {
            tab.setFilterEntity(filter, null)
            // A fixed ten settle passes, not a wait on a condition, give the reload time to reach
            // the adapter.
            repeat(10) { settle() }
            // A null list reads as empty, so an unfinished load fails the assertion instead of
            // throwing.
            return tab.adapter.currentList.orEmpty().map { it.name }
        }
        // The order matters: filter on "Safety" first, then clear it, expecting both names in the
        // order "Quality", "Safety".
        assertEquals(listOf("Safety"), listed(CheckListTemplateFilterEntity().apply { category = categories[1] }))
        assertEquals(listOf("Quality", "Safety"), listed(CheckListTemplateFilterEntity()))
    }
}
