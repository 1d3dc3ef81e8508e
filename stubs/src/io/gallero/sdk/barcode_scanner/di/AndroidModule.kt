// Stand-in for the Gallero SDK's Dagger module that supplies the Application
// (io.gallero.sdk.barcode_scanner.di), which is not in this tree.
package io.gallero.sdk.barcode_scanner.di

import android.app.Application
import dagger.Module
import dagger.Provides

@Module
class AndroidModule(private val application: Application) {

    @Provides
    fun provideApplication(): Application = application
}
