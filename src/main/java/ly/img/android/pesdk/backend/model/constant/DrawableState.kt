package ly.img.android.pesdk.backend.model.constant

import android.R
import android.os.Parcel
import android.os.Parcelable
import android.util.StateSet
import java.util.HashMap

/**
 * This is a helper class to simulate Android Drawable States like [android.R.attr.state_pressed]
 */
class DrawableState(vararg array: Int) : Parcelable {

    /**
     * This is a helper function to simulate Android Drawable States like [android.R.attr.state_pressed]
     *
     * @param array List of states [android.R.attr]
     */
    constructor(array: Array<Int>) : this(*array.toIntArray())

    /**
     * The list of states, see [android.graphics.drawable.StateListDrawable]
     */
    val stateList = array

    /** This function is required for Parcelable. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The read constructor calls createIntArray, so the array written here must be the only
        // value in the parcel for this object.
        parcel.writeIntArray(stateList)
    }

    /** This function is required for Parcelable. */
    override fun describeContents(): Int {
        return 0
    }

    /** This function is required for Parcelable. */
    constructor(parcel: Parcel) : this(*parcel.createIntArray()!!)

    companion object {
        /**
         * This HashMap can be used for searching for all available android R.attr.state_[...] states.
         * Where the key is "state_[...]" and the value is the integer constant.
         */
        @JvmField
        val androidStates: HashMap<String, Int> = HashMap<String, Int>().also { map ->

            R.attr::class.java.fields.forEach { field ->
                if (field.name.startsWith("state_")) {
                    // Static fields are read by passing null to getInt. Only names starting with
                    // "state_" are kept, so the keys look like "state_pressed".
                    map[field.name] = field.getInt(null)
                }
            }

        }

        /**
         *  Get the best matching [DrawableState] for the given [DrawableState]
         *
         * @param state Look for this state.
         * @param available Where to look for
         *
         * @return Returns the best matching DrawableState or null if non of the given states matches
         */
        @JvmStatic fun findBestMatch(state: DrawableState, available: Array<DrawableState>): DrawableState? {
            return findBestMatch(state.stateList, available)
        }

        /**
         * Get the best matching [DrawableState] for the given [DrawableState.stateList]
         *
         * @param state List of drawable states
         * @param available Where to look for
         *
         * @return Returns the best matching DrawableState or null if non of the given states matches
         */
        @JvmStatic fun findBestMatch(state: IntArray, available: Array<DrawableState>): DrawableState? {
            var lastFound: DrawableState? = null

            // Candidates are scanned in array order, and each match overwrites the previous one.
            // The result is the last matching entry, not the first, so put the more general states
            // earlier in the array.
            available.forEach {

                // StateSet.stateSetMatches needs every state in the candidate's list to be present
                // in the requested states, and an empty candidate list matches any request. A
                // candidate made only of states the request lacks is therefore skipped.
                if (StateSet.stateSetMatches(it.stateList, state)) {
                    for (itemState in it.stateList) {
                        if (state.none { other -> other == itemState }) break
                    }

                    lastFound = it
                }

            }

            // Null when no candidate matches, for example when the array is empty.
            return lastFound
        }

        /** This field is required for Parcelable. */
        @JvmField
        val CREATOR: Parcelable.Creator<DrawableState> = object : Parcelable.Creator<DrawableState> {
            override fun createFromParcel(parcel: Parcel): DrawableState { return DrawableState(parcel) }
            override fun newArray(size: Int): Array<DrawableState?> { return arrayOfNulls(size) }
        }
    }
}
