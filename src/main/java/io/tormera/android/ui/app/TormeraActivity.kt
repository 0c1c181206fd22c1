/*
 * Entry activity that copies launch extras into AppConfig and then builds the Compose UI around an
 * activity-scoped FlowViewModel. The extras must be applied first: the lazily created
 * FlowViewModel is first touched inside setContent, and its init already starts a request.
 */
package io.tormera.android.ui.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.constants.AppConfig
import app.ui.MainScreen
import viewmodels.FlowViewModel

class TormeraActivity : ComponentActivity() {

    private val viewModel: FlowViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.getStringExtra("BASE_URL")?.let { AppConfig.baseUrl = it }
        intent?.getStringExtra("flowUuid")?.let { AppConfig.flowUuid = it }
        // A missing companyId extra keeps the current value, because that value is passed as the
        // default.
        intent?.let { AppConfig.companyId = it.getIntExtra("companyId", AppConfig.companyId) }
        intent?.getStringExtra("version")?.let { AppConfig.version = it }
        val email = intent?.getStringExtra("email")
        if (email != null) {
            // This replaces the whole map, so any earlier extra parameters are dropped.
            AppConfig.extraParams = mapOf("email" to email)
        }

        setContent { MainScreen(viewModel = viewModel) }
    }

    /**
     * Skips super, so the default back handling does not run and every back press becomes a goBack
     * request.
     */
    override fun onBackPressed() {
        viewModel.goBack()
    }
}
