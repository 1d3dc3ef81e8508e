// Stand-in for the img.ly SDK's editor intent builder base class (ly.img.android.pesdk.ui.activity),
// which is not in this tree: an ImgLyIntent that carries the settings list to the editor activity.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Intent
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

abstract class EditorBuilder : ImgLyIntent {

    constructor(intent: Intent) : super(intent)

    constructor(activity: Activity, activityClass: Class<out Activity>) : super(activity, activityClass)

    public override fun setSettingsList(settingsList: SettingsList): EditorBuilder {
        super.setSettingsList(settingsList)
        return this
    }

    open fun startActivityForResult(context: androidx.fragment.app.Fragment, resultId: Int) {
        startActivityForResult(ResultDelegator(context), resultId, arrayOf())
    }
}
