package app.formsui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.clicks2.ClickHandler
import app.formanswers.FormAnswer
import app.forms.Form
import com.branelor.duquoinil.R

/**
 * Lays a v1 form's fields out in rootLayout, one forms_field row each: a field with items shows
 * them as check boxes that its header opens and closes, any other field a text input. Each input
 * and check box gives one answer under the field's name (results).
 */
class FormsBuilder(@JvmField val rootLayout: ViewGroup) {

    /**
     * Filled only by build: one entry per input or check box. A choice field adds several entries
     * sharing one name.
     */
    @JvmField
    val results = mutableListOf<FormAnswer>()

    fun build(form: Form) {
        // Views and answers are cleared together so a rebuild leaves no stale answers.
        rootLayout.removeAllViews()
        results.clear()
        val inflater = LayoutInflater.from(rootLayout.context)
        form.fields.forEach { field ->
            val row = inflater.inflate(R.layout.forms_field, rootLayout, false)
            // requireViewById throws if the row layout lacks the view.
            ViewCompat.requireViewById<TextView>(row, R.id.tv_forms_field_label).text = field.label
            ViewCompat.requireViewById<TextView>(row, R.id.tv_forms_field_description).apply {
                text = field.description
                isVisible = field.description.isNotEmpty()
            }
            val input = ViewCompat.requireViewById<EditText>(row, R.id.et_forms_field_input)
            // A field with no items is a text field, and its answer reads the EditText.
            if (field.items.isEmpty()) {
                results.add(FormAnswer(field.name, input))
            } else {
                // Choice fields hide the text input, and it gives no answer.
                input.isVisible = false
                val checkboxContainer = ViewCompat.requireViewById<LinearLayout>(row, R.id.ll_forms_field_choices)
                field.items.forEach { item ->
                    val checkBox = CheckBox(rootLayout.context).apply { text = item.name }
                    checkboxContainer.addView(checkBox)
                    // Each box adds its own answer under the field's name, e.g. three items give
                    // three answers with one key.
                    results.add(FormAnswer(field.name, checkBox))
                }
                // The expand icon is shown only for choice fields.
                val ivExpandCollapse = ViewCompat.requireViewById<ImageView>(row, R.id.iv_forms_field_expand).apply { isVisible = true }
                ViewCompat.requireViewById<View>(row, R.id.forms_field_header)
                    .setOnClickListener(ClickHandler(this, checkboxContainer, ivExpandCollapse))
            }
            // Rows are added in field order.
            rootLayout.addView(row)
        }
    }
}
