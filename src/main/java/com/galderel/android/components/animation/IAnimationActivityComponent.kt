package com.galderel.android.components.animation

import com.galderel.android.components.IActivityComponent

/**
 * Lets an activity switch off the finish transition, for example when it plays its own.
 */
interface IAnimationActivityComponent : IActivityComponent  {

    /**
     * This flag is used to handle the custom animation on [finish]
     */
    var useCustomAnimationOnFinish : Boolean

}
