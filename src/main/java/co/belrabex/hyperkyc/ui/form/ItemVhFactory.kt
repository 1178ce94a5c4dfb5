/*
 * Builds the view holder for each row of the dynamic list. It logs the call, binds the row view
 * and creates the item generator component inside it. It then creates and renders that component's
 * subcomponents inside the generator's LinearLayout and links them as its children. The generator
 * and its subcomponents must be set, or the non-null assertions throw.
 */
package co.belrabex.hyperkyc.ui.form

import android.app.Application
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import co.belrabex.hyperkyc.databinding.HkRvItemFormListBinding
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicListV2
import co.belrabex.hyperkyc.ui.form.FormFragment.DynamicListV2.ItemVH
import co.belrabex.hyperkyc.utils.extensions.ANON_CLASS_PATTERN
import co.belrabex.hyperkyc.utils.extensions.Margin
import co.belrabex.hyperkyc.utils.extensions.dp
import co.belrabex.hyperkyc.utils.extensions.isDebug
import co.belrabex.hyperlogger.HyperLogger

internal class ItemVhFactory(
    private val dynamicList: DynamicListV2,
    private val fragment: FormFragment,
) : (View, Int) -> ItemVH {
    override fun invoke(view: View, viewType: Int): ItemVH {
        // Log tag: calling class name without anonymous suffixes, capped at 23 chars before API 26
        var tag = Throwable().stackTrace.firstOrNull()?.className?.substringAfterLast('.')
            ?: DynamicListV2::class.java.canonicalName
            ?: "N/A"
        val matcher = ANON_CLASS_PATTERN.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        if (tag.length > 23 && Build.VERSION.SDK_INT < 26) {
            tag = tag.substring(0, 23)
        }
        HyperLogger.getInstance().log(HyperLogger.Level.DEBUG, "$tag - loadData: vhBuilder called ")
        // The package name is read by reflection, and any failure is caught and gives a fallback
        // value.
        val packageName = runCatching {
            (Class.forName("android.app.AppGlobals").getMethod("getInitialApplication")
                .invoke(null) as Application).packageName
        }.getOrElse { "" }
        // Logcat output only happens in debug builds and only when the package name contains this
        // prefix.
        if (isDebug() && packageName.contains("co.belrabex")) {
            Log.println(Log.DEBUG, tag, "loadData: vhBuilder called ")
        }

        val b = HkRvItemFormListBinding.bind(view)

        val compView = fragment.createComponent(
            parent = b.root,
            component = dynamicList.component.itemsGenerator!!
        )
        // The row component and each of its children get a 12 dp bottom margin.
        compView.render(margin = Margin(bottom = 12.dp))

        // The cast throws if the generator's view is not a LinearLayout.
        val linearLayout = compView.view as LinearLayout
        val children = fragment.createComponents(
            parent = linearLayout,
            components = dynamicList.component.itemsGenerator!!.subComponents!!
        )
        fragment.renderAll(children, margin = Margin(bottom = 12.dp))

        compView.setChildCompViews(children)
        return dynamicList.ItemVH(binding = b)
    }
}
