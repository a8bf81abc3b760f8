/*
 * Groups stateless static forwarders: most take a platform or Material object plus a value and
 * pass it to one setter, getter or constructor, returning any result unchanged. No state is shared
 * and calls need no order.
 */
package androidx.work.impl.utils

import android.content.res.loader.ResourcesLoader
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.graphics.drawable.Drawable
import android.view.inspector.InspectionCompanion
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView

// Static wrappers around newer platform APIs.
object `NetworkApi23$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(): ResourcesLoader {
        // Builds a new ResourcesLoader on every call; nothing is cached.
        return ResourcesLoader()
    }

    @JvmStatic
    fun m(layout: AppBarLayout): Drawable? {
        // Can return null when the layout has no foreground set.
        return layout.getForeground()
    }

    @JvmStatic
    fun m_2(): InspectionCompanion.UninitializedPropertyMapException {
        return InspectionCompanion.UninitializedPropertyMapException()
    }

    @JvmStatic
    fun m_3() {
    }

    @JvmStatic
    fun m(options: BitmapFactory.Options, outConfig: Bitmap.Config?) {
        // Mutates the caller's Options in place. A bare null second argument is ambiguous between
        // this and the ColorSpace overload, so callers must type it.
        options.outConfig = outConfig
    }

    @JvmStatic
    fun m(options: BitmapFactory.Options, inPreferredColorSpace: ColorSpace?) {
        options.inPreferredColorSpace = inPreferredColorSpace
    }

    @JvmStatic
    fun m(layout: AppBarLayout, z: Boolean) {
        layout.setKeyboardNavigationCluster(z)
    }

    @JvmStatic
    fun m(bottomAppBar: BottomAppBar, i: Int) {
        bottomAppBar.setOutlineAmbientShadowColor(i)
    }

    @JvmStatic
    fun m(navigationBarItemView: NavigationBarItemView, z: Boolean) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(z)
    }

    @JvmStatic
    fun `m$1`(options: BitmapFactory.Options, outColorSpace: ColorSpace?) {
        // Named m$1 because m(Options, ColorSpace?) already sets inPreferredColorSpace with the
        // same parameter types.
        options.outColorSpace = outColorSpace
    }

    @JvmStatic
    fun `m$1`(bottomAppBar: BottomAppBar, i: Int) {
        // Named m$1 because m(BottomAppBar, Int) already sets the ambient shadow colour.
        bottomAppBar.setOutlineSpotShadowColor(i)
    }
}
