/*
 * Builds Lazy delegates that look up a state model by its reified class on first read rather than
 * at declaration. StateHandlerContext and StateHandlerAware receivers ask their stateHandler, and
 * StateObservable receivers call their own getStateModel. The overloads taking settings return a
 * non-null argument unchanged and look up the model only when it is null.
 */
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.ui.activity.StateHandlerAware

inline fun <reified T : StateObservable<*>> StateHandlerContext.stateHandlerResolve(): Lazy<T> =
    lazy {
      stateHandler.getStateModel(T::class.java)
    }

inline fun <reified T : StateObservable<*>> StateHandlerAware.stateHandlerResolve(): Lazy<T> =
    lazy {
      stateHandler.getStateModel(T::class.java)
    }

inline fun <reified T : StateObservable<*>> StateHandlerAware.stateHandlerResolve(settings: T?): Lazy<T> =
    lazy {
      settings ?: stateHandler.getStateModel(T::class.java)
    }

inline fun <reified T : StateObservable<*>> StateObservable<*>.stateHandlerResolve(): Lazy<T> =
    lazy {
      getStateModel(T::class.java)
    }

inline fun <reified T : StateObservable<*>> StateObservable<*>.stateHandlerResolve(settings: T?): Lazy<T> =
    lazy {
      settings ?: getStateModel(T::class.java)
    }
