/*
 * Provides the shared flow for resolving one conflicting property: cloud and device candidates are
 * shown in subclass-chosen views inflated into two stubs, with an optional entry for picking
 * another value. The host activity must implement MergeBaseActions; its arguments supply display
 * and real values at matching indices (0 cloud, 1 device) plus reflective bind arguments. onAttach
 * keeps the callback, onCreate reads the arguments through it, and only then does onViewCreated
 * build rows from those values. Every selection ends in save, which writes the value into the bind
 * arguments and passes the arguments back to the activity.
 */
package com.galderel.android.modules.conflict.merger

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.galderel.android.BaseFragment
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.conflict.MergeBaseActions
import com.sap.fsm.R
import java.lang.ref.WeakReference

abstract class Merger<T, DisplayValueType, ValueView : View> : BaseFragment() {

    /**
     * Held weakly so this fragment does not keep the activity reachable; every use must cope with
     * a cleared reference.
     */
    private var callback: WeakReference<MergeBaseActions>? = null
    /**
     * Positions in displayValues and realValues: 0 is the cloud candidate and 1 the device
     * candidate, while -1 matches no position and marks a value picked outside both.
     */
    protected val cloudValueIndex: Int = 0
    protected val deviceValueIndex: Int = 1
    protected val otherValueIndex: Int = -1

    protected lateinit var userInfo: UserInfo
    private lateinit var displayValues: ArrayList<DisplayValueType>
    private lateinit var realValues: List<T>
    private var defaultMergeValue: ConflictMergeableDescriptor.DefaultMergeValue? = null

    private var otherValueGroup: View? = null

    protected val cloudDisplayValue: DisplayValueType
        get() = displayValues[cloudValueIndex]

    protected val deviceDisplayValue: DisplayValueType
        get() = displayValues[deviceValueIndex]

    protected val cloudValue: T
        get() = realValues[cloudValueIndex]

    private val deviceValue: T
        get() = realValues[deviceValueIndex]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MergeBaseActions) {
            callback = WeakReference(context)
        } else {
            throw IllegalStateException("Parent Activity must implement BaseMergerActions")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both non-null assertions need onAttach to have run and the activity to still be
        // reachable.
        userInfo = callback!!.get()!!.arguments
        onUserInfoLoaded(userInfo)
    }

    /**
     * Overrides must call super first, because the lists are read only here. Each cast is to a
     * non-null type, so a missing key throws during creation.
     */
    protected open fun onUserInfoLoaded(userInfo: UserInfo) {
        displayValues =
            userInfo.getInfoValue("merge_property_display_values") as ArrayList<DisplayValueType>
        realValues = userInfo.getInfoValue("merge_property_real_values") as List<T>
        defaultMergeValue =
            userInfo.getInfoValue("merge_property_default_merge_value") as ConflictMergeableDescriptor.DefaultMergeValue
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_merger, container, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val valueLayoutRes: Int = valueLayoutResId

        val cloudValueTemplate: ViewStub = view.findViewById(R.id.cloud_value)
        cloudValueTemplate.layoutResource = valueLayoutRes
        // The unchecked cast needs the root of valueLayoutResId to be a ValueView; otherwise it
        // throws here.
        initCloudValue(cloudValueTemplate.inflate() as ValueView)

        val deviceValueTemplate: ViewStub = view.findViewById(R.id.device_value)
        deviceValueTemplate.layoutResource = valueLayoutRes
        initDeviceValue(deviceValueTemplate.inflate() as ValueView)

        view.findViewById<View>(R.id.cloud_value_layout)
            .setOnClickListener { onCloudValueSelected() }

        view.findViewById<View>(R.id.device_value_layout)
            .setOnClickListener { onDeviceValueSelected() }

        // Both are treated as optional and every use below is null-safe, so a layout without them
        // simply shows no other-value entry.
        val otherValueGroup: View? = view.findViewById(R.id.other_value_group)
        val otherValueView: View? = view.findViewById(R.id.other_value)
        if (isOtherValueVisible()) {
            otherValueGroup?.visibility = View.VISIBLE
            otherValueView?.setOnClickListener { onOtherValueSelected(userInfo) }
        } else {
            otherValueGroup?.visibility = View.GONE
            otherValueView?.setOnClickListener(null)
        }
    }

    protected fun onCloudValueSelected() {
        save(cloudValue, cloudValueIndex)
    }

    protected fun onDeviceValueSelected() {
        save(deviceValue, deviceValueIndex)
    }

    abstract val valueLayoutResId: Int

    abstract fun initCloudValue(cloudValueView: ValueView)

    abstract fun initDeviceValue(deviceValueView: ValueView)

    protected open fun onOtherValueSelected(userInfo: UserInfo) {
        //can be overriden by subclass if needed
    }

    protected open fun isOtherValueVisible(): Boolean {
        // By default the other entry appears only when a general target activity class is given
        // and the property is not dependent; DateMerger replaces this rule.
        return userInfo.containsKey("general_target_activity_class")
                && !userInfo.containsKey("merge_property_is_denpendant")
    }

    protected open fun save(value: T, selectedValueIndex: Int = deviceValueIndex) {
        // Merge-specific binds take precedence over general ones; finding them marks the merge as
        // complete. A picked other value has no candidate among a dependent property's merge binds,
        // so it is saved through this row's own general binds and the merge stays incomplete.
        val isOtherValueOfDependant =
            selectedValueIndex == otherValueIndex && userInfo.getBoolean("merge_property_is_denpendant")
        var bindArgs: Array<ReflectArgs>? =
            if (isOtherValueOfDependant) null else userInfo.getValue("merge_dto_bind_args") as Array<ReflectArgs>?
        if (bindArgs == null) {
            bindArgs = userInfo.getValue("general_dto_bind_args") as Array<ReflectArgs>?
        } else {
            //The merger will set the right values to the right binds only if there are multiple binds,
            //this will mean that the merger finished the job of merging
            userInfo.putInfo("merge_is_complete", true)
        }
        if (bindArgs != null) {
            //set value if its dependant on another property we update each of them
            val isDependant = userInfo.getBoolean("merge_property_is_denpendant") && !isOtherValueOfDependant
            // For a dependent property, realValues holds one array per bind, each indexed by
            // candidate position, and value itself is ignored. Example: realValues [[c0, d0], [c1,
            // d1]] with the device chosen writes d0 into the last slot of bindArgs[0] and d1 into
            // the last slot of bindArgs[1]; bindArgs needs at least as many entries as realValues.
            if (isDependant) {
                for ((index, values) in (realValues as List<Array<Any?>>).withIndex()) {
                    setValueToArgument(
                        bindArgs[index],
                        bindArgs[index].values.size - 1,
                        values[selectedValueIndex]
                    )
                }
            } else {
                // we just need to get the first argument
                setValueToArgument(bindArgs[0], 0, value)
            }
        }

        // The activity is notified even when no bind arguments were found; if it has already been
        // collected, the save is dropped without notice.
        callback?.get()?.onSaveSelectedItem(userInfo)
    }

    /**
     * Update the target's argument with the given value. If the target argument type
     * is ILazyLoadingDtoList, a list value is converted to a lazy loading list and
     * any other value is ignored.
     */
    private fun setValueToArgument(arguments: ReflectArgs, index: Int, value: Any?) {
        // index selects both the declared type in clzs and the slot in values, so the two arrays
        // must line up.
        if (arguments.clzs[index] == ILazyLoadingDtoList::class.java) {
            @Suppress("UNCHECKED_CAST")
            val list = value as? List<com.galderel.android.database.itf.Persistent>
            if (list != null) {
                arguments.values[index] = list.toDtoDelayLoadList()
            }
        } else {
            arguments.values[index] = value
        }
    }
}
