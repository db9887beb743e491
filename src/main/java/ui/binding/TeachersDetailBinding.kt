/*
 * Binds a ClassInfoViewModel's LiveData (loaded, classInfo, failed, teacherList, description) to a
 * progress view, class-name text, a container and a WebView that shows the description as styled
 * HTML. LiveData callbacks and setViewModel only OR bits into dirtyFlags and ask for a rebind.
 * executeBindings takes and clears those bits under the lock, then re-registers and reads just the
 * LiveData they cover. It then updates just the views tied to those bits. The constructor maps the
 * views and sets the first-pass bit before any binding runs.
 */
package ui.binding

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.SparseIntArray
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.branelor.core_ui.customviews.WaitListProgress
import com.branelor.duquoinil.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textview.MaterialTextView
import androidx.databinding.adapters.TextViewBindingAdapter as BindingAdapters
import app.classes.model.ClassModel
import app.rooms.classinfo.ClassInfoViewModel
import app.classinfo.model.TeacherData as TeacherList
import app.base3.getThemeColor
import app.base3.ViewBindingAdapters

class TeachersDetailBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    os: Array<Any?>
) : TeachersDetailBaseBinding(
    bindingComponent,
    root,
    5,
    os[7] as RecyclerView,
    os[5] as AppBarLayout,
    os[1] as MaterialTextView,
    os[6] as MaterialTextView,
    os[4] as WaitListProgress
) {
    /**
     * Bits 1 to 16 mark LiveData slots 0 to 4 as changed, 32 a new view model and 64 the first
     * pass. Every mask tested here except 0x100 includes 32 and 64, so either bit forces a full
     * rebind.
     */
    var dirtyFlags:Long = -1L

    val container:LinearLayout
    val webView:WebView

    /**
     * Slots 5 to 7 come from viewIds and slots 0 to 4 are the tagged views, for 8 in all.
     */
    constructor(component:DataBindingComponent?, view:View) : this(component, view, ViewDataBinding.mapBindings(component, view, 8, null, viewIds))

    /**
     * Tags used to find the views are cleared and the root is tagged with this binding. The 64 bit
     * plus requestRebind schedules the first executeBindings.
     */
    init {
        (os[0] as CoordinatorLayout).setTag(null)
        container = os[2] as LinearLayout
        container.setTag(null)
        webView = os[3] as WebView
        webView.setTag(null)
        tvClassName.setTag(null)
        waitListProgress.setTag(null)
        root.setTag(R.id.dataBinding, this)
        synchronized(this) { dirtyFlags = 64 }
        requestRebind()
    }

    companion object {
        val viewIds = SparseIntArray().apply {
            put(R.id.toolbar, 5)
            put(R.id.tv_title, 6)
            put(R.id.rv_teachers, 7)
        }
    }

    /**
     * fieldId is the slot given to updateLiveDataRegistration, and slot n maps to bit 1 shl n; for
     * example, description in slot 4 sets 16. A flag of 0 marks a whole-value change, and
     * returning true asks for a rebind.
     */
    public override fun onFieldChange(fieldId:Int, obj:Any?, flag:Int):Boolean {
        when (fieldId) {
            0 -> {
                val data:LiveData<Boolean> = obj as LiveData<Boolean>
                if (flag == 0) {
                    synchronized(this) { dirtyFlags = dirtyFlags or 1 }
                    return true
                }
                return false
            }
            1 -> {
                val data:LiveData<ClassModel> = obj as LiveData<ClassModel>
                if (flag == 0) {
                    synchronized(this) { dirtyFlags = dirtyFlags or 2 }
                    return true
                }
                return false
            }
            2 -> {
                val data:LiveData<Boolean> = obj as LiveData<Boolean>
                if (flag == 0) {
                    synchronized(this) { dirtyFlags = dirtyFlags or 4 }
                    return true
                }
                return false
            }
            3 -> {
                val data:LiveData<TeacherList> = obj as LiveData<TeacherList>
                if (flag == 0) {
                    synchronized(this) { dirtyFlags = dirtyFlags or 8 }
                    return true
                }
                return false
            }
            4 -> {
                val data:LiveData<String> = obj as LiveData<String>
                if (flag == 0) {
                    synchronized(this) { dirtyFlags = dirtyFlags or 16 }
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Bit 32 is in every LiveData mask, so the next pass moves all observers to the new model's
     * LiveData.
     */
    override fun setViewModel(viewModel:ClassInfoViewModel?) {
        mViewModel = viewModel
        synchronized(this) { dirtyFlags = dirtyFlags or 32 }
        notifyPropertyChanged(34)
        requestRebind()
    }

    public override fun executeBindings() {
        var className:String? = null
        var flag:Boolean? = null
        var hasItem:Boolean
        var htmlContent:String? = null
        var hasContent:Boolean = false
        var loaded:Boolean? = null
        // Taking and clearing the flags in one locked step means a change arriving mid-pass sets
        // fresh bits for another pass instead of being lost.
        var dirty:Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0
            pending
        }
        val viewModel:ClassInfoViewModel? = mViewModel
        if (dirty and 0x7fL != 0L) {
            if (dirty and 0x61L != 0L) {
                val loadedData = viewModel?.loaded
                // Registration moves the slot 0 observer to this LiveData, or drops it when the
                // model is null, so later changes reach onFieldChange.
                updateLiveDataRegistration(0, loadedData)
                loaded = loadedData?.value
            }
            if (dirty and 0x62L != 0L) {
                val classInfoData = viewModel?.classInfo
                updateLiveDataRegistration(1, classInfoData)
                className = classInfoData?.value?.className
            }
            if (dirty and 0x64L != 0L) {
                val failedData = viewModel?.failed
                updateLiveDataRegistration(2, failedData)
                flag = failedData?.value
            }
            // 0x78 covers teacherList, description, view model and first pass. The description
            // decides whether the teacher list is read, through internal bit 0x100 for content or
            // 0x80 for none.
            val contentDirty = dirty and 0x78L
            if (contentDirty != 0L) {
                val descriptionData = viewModel?.description
                updateLiveDataRegistration(4, descriptionData)
                htmlContent = descriptionData?.value
                hasContent = !TextUtils.isEmpty(htmlContent)
                if (contentDirty != 0L) {
                    // The teacher list only matters when there is content to show
                    dirty = if (hasContent) dirty or 0x100L else dirty or 0x80L
                }
            }
        }
        if (dirty and 0x100L != 0L) {
            val teacherListData = viewModel?.teacherList
            updateLiveDataRegistration(3, teacherListData)
            val items = teacherListData?.value?.teachers
            // A null list gives true, since the elvis yields false before negation; an empty list
            // gives false.
            hasItem = !(items?.isEmpty() ?: false)
        } else {
            hasItem = false
        }
        val webViewDirty = dirty and 0x78L
        // So the WebView shows only when the description is non-empty and the teacher list is not
        // an empty list.
        if (webViewDirty == 0L || !hasContent) {
            hasItem = false
        }

        // The container's visibility follows the failed LiveData.
        if (dirty and 0x64L != 0L) {
            ViewBindingAdapters.setVisible(container, flag)
        }
        if (dirty and 0x70L != 0L) {
            val view:WebView = webView
            val context:Context = view.getContext()
            val colorPrimary = getThemeColor(context, android.R.attr.colorPrimary)
            // For a primary of 0xFF336699 the hex is ff336699, and dropping two characters leaves
            // 336699 for the link color.
            val hexaString:String = Integer.toHexString(colorPrimary).substring(2)
            val html:String = "<html><head><style> a { color: #" + hexaString + " !important; overflow-wrap: break-word;}" +
                    " img { max-width:100%; height:auto !important; width:auto !important;} " +
                    "</style></head><body> " + htmlContent + " </body></html>"
            // Base64 with the base64 argument to loadData keeps characters like the # in the style
            // from being read as URL syntax.
            val base64EncodedString:String = Base64.encodeToString(
                html.toByteArray(Charsets.UTF_8),
                Base64.NO_PADDING
            )
            view.loadData(base64EncodedString, "text/html", "base64")
        }
        if (webViewDirty != 0L) {
            ViewBindingAdapters.setVisible(webView, hasItem)
        }
        if (dirty and 0x62L != 0L) {
            BindingAdapters.setText(tvClassName, className)
        }
        if (dirty and 0x61L != 0L) {
            ViewBindingAdapters.setVisible(waitListProgress, loaded)
        }
    }

    /**
     * Stays true until executeBindings clears the flags.
     */
    override fun hasPendingBindings():Boolean {
        synchronized(this) { return dirtyFlags != 0L }
    }
}
