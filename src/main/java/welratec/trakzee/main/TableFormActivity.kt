package welratec.trakzee.main

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import app.base.ApiResult
import app.dashboard.TableFormViewModel
import com.google.gson.JsonParser
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.FormData
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.dashboard.form.FormElementView
import welratec.trakzee.widget.dashboard.form.TextAreaElement
import welratec.trakzee.widget.dashboard.form.TextFieldElement

/**
 * Acknowledgement form of a dashboard table row (a long press in DashboardTableActivity): one
 * field per element of the row's FormData; submit sends the form's default request parameters and
 * each field's value (under its label) to the form's method through saveTableFormData.
 */
class TableFormActivity : BaseActivity() {

    private lateinit var formViewModel: TableFormViewModel
    private val elements = ArrayList<FormElementView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val formData = intent.getSerializableExtra("tableFormData") as FormData
        val scroll = ScrollView(this)
        val panel = LinearLayout(this)
        panel.orientation = LinearLayout.VERTICAL
        scroll.addView(panel)
        setContentView(scroll)
        setTitle(AppHelper.utils.getLocalizedLabel("3015", formData.mainHeader))

        formData.tableFormItems.forEach { item ->
            // Long texts (more than 100 characters allowed) get the multi-line element.
            val element = if (item.maxLength > 100) TextAreaElement(this) else TextFieldElement(this)
            element.setFormData(item)
            elements.add(element)
            panel.addView(element)
        }
        val btnSubmit = Button(this)
        btnSubmit.text = getString(R.string.save)
        panel.addView(btnSubmit)

        formViewModel = ViewModelProvider(this).get(TableFormViewModel::class.java)
        formViewModel.resultLiveData.observe(this) { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {
                    showToast(result.data)
                    finish()
                }
                is ApiResult.Failure -> showServerError()
            }
        }
        btnSubmit.setOnClickListener {
            if (elements.all { it.isValid() }) {
                showLoading()
                formViewModel.saveTableFormData(formData.methodName, requestParameters(formData))
            }
        }
    }

    /** The form's default parameters (a JSON object, or key=value pairs joined by &) and then the fields. */
    private fun requestParameters(formData: FormData): ArrayList<Pair<String, String>> {
        val params = ArrayList<Pair<String, String>>()
        val defaults = formData.defaultSaveRequestParam.trim()
        if (defaults.startsWith("{")) {
            JsonParser.parseString(defaults).asJsonObject.entrySet().forEach {
                params.add(Pair(it.key, if (it.value.isJsonPrimitive) it.value.asString else it.value.toString()))
            }
        } else {
            defaults.split("&").filter { it.contains("=") }.forEach {
                params.add(Pair(it.substringBefore("="), it.substringAfter("=")))
            }
        }
        elements.forEach { element ->
            params.add(Pair(element.taskFormItem?.label ?: "", element.valueText))
        }
        return params
    }
}
