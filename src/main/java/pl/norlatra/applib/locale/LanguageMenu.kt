package pl.norlatra.applib.locale

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.xmlpull.v1.XmlPullParser
import java.util.Locale

/**
 * Language picker: a tap on the button lists the languages of the app's res/xml/locales_config,
 * each by its own name, and the one picked becomes the app's locale (AndroidX per-app language).
 */
object LanguageMenu {

    fun attach(button: View) {
        button.setOnClickListener {
            val tags = appLanguages(button)
            val names = tags.map { Locale.forLanguageTag(it).let { l -> l.getDisplayName(l) } }
            MaterialAlertDialogBuilder(button.context)
                .setItems(names.toTypedArray()) { _, i ->
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tags[i]))
                }
                .show()
        }
    }

    private fun appLanguages(view: View): List<String> {
        val res = view.resources
        val parser = res.getXml(res.getIdentifier("locales_config", "xml", view.context.packageName))
        val tags = ArrayList<String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "locale") {
                tags += parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name")
            }
        }
        return tags
    }
}
