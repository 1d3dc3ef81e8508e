package com.galderel.android.modules.item.util

import android.app.Activity
import android.os.Parcelable
import com.galderel.android.components.ActivityDataRepository
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.BaseSaleItem

/**
 * Takes the selected basket items out of the user info passed to the activity and puts the rest
 * back on the intent.
 */
class ItemBasketListComponent {

    var items: List<BaseSaleItem>? = null

    /**
     * Must run before the activity reads its intent extras, because the intent user info is
     * replaced here.
     */
    fun beforeOnCreate(activity: Activity) {
        extractItemsAndSetUserInfo(activity)
    }

    private fun extractItemsAndSetUserInfo(activity: Activity) {
        var extraUserInfo: UserInfo? = null
        if (ActivityDataRepository.hasUserInfoArgument()) {
            extraUserInfo = ActivityDataRepository.pickUpUserInfoArguments(extraUserInfo)
        }
        // Copies the arguments into a new UserInfo so the basket list can be removed without
        // touching the picked-up object.
        val oldUserInfo = UserInfo().apply {
            merge(extraUserInfo)
        }
        // Stays null when no user info argument was passed or the key is missing; a value that is
        // not a list fails here.
        items = extraUserInfo?.getValue(SELECTED_BASKET_ITEMS_KEY)
        oldUserInfo.removeInfo(SELECTED_BASKET_ITEMS_KEY)
        // Replaces the intent's user info with a version that no longer contains the basket items.
        activity.intent?.putExtra("general_user_info_key", oldUserInfo as Parcelable)
    }

}
