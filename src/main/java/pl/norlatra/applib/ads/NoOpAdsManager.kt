package pl.norlatra.applib.ads

import android.view.ViewGroup

/**
 * The ads manager of a build that shows no ads: it loads nothing and fills its container with
 * nothing.
 */
class NoOpAdsManager {

    fun attach(container: ViewGroup) = container.removeAllViews()

    /** Nothing was loaded, so nothing is released. */
    fun destroy() {}
}
