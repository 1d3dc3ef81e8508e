// Stand-in for the img.ly SDK's settings model base class (ly.img.android.pesdk.backend.model.state.manager),
// which is not in this tree: a state model that is part of the settings list given to the editor.
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcelable

abstract class Settings<Event> : ImglyState(), Parcelable

/**
 * Marker for the settings of one editor document.
 */
interface IDocumentSettings
