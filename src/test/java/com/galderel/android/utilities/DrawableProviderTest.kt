/*
 * Checks that DrawableProvider puts the given drawable on an ImageView as it is, and that only a
 * tinting mode adds a color filter: NONE leaves the view's filter null, while BLUE sets one.
 */
package com.galderel.android.utilities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.galderel.android.components.GalderelApplication
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Icons put on image views with or without a tint. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DrawableProviderTest {

    @Test
    fun drawableIsShownWithAndWithoutATint() {
        // The test runs with a plain Application, so the static context on GalderelApplication is
        // set by hand before the provider is used.
        GalderelApplication.mContext = RuntimeEnvironment.getApplication()
        val plain = ImageView(RuntimeEnvironment.getApplication())
        val tinted = ImageView(RuntimeEnvironment.getApplication())
        val icon = ColorDrawable(Color.RED)

        DrawableProvider.getInstance().applyOnImage(plain, icon, DrawableProvider.DrawableMode.NONE)
        DrawableProvider.getInstance().applyOnImage(tinted, icon, DrawableProvider.DrawableMode.BLUE)

        // assertSame, not equality: the same ColorDrawable instance must reach both views, and the
        // tint shows only as the view's own filter.
        assertSame(icon, plain.drawable)
        assertNull(plain.colorFilter)
        assertSame(icon, tinted.drawable)
        assertNotNull(tinted.colorFilter)
    }
}
