// Stand-ins for the Belritra data capture SDK's preview controls (com.belritra.datacapture.core.ui.control),
// which are not in this tree. The torch switch is backed by the tree's TorchButton.
package com.belritra.datacapture.core.ui.control

import android.content.Context
import com.belritra.datacapture.core.internal.module.ui.control.TorchButton

interface Control

class TorchSwitchControl(context: Context) : Control {
    internal val view: TorchButton = TorchButton(context)
}
