/*
 * Connects the start-session screen's user actions to GoonjViewModel by passing StartWrapperUI one
 * StartWrapperActions object that forwards each tap. Start and share pass the composition's
 * context to the view model. Download passes a lazily built upsell dialog, whose unlock button
 * opens billing and then dismisses that dialog.
 */
@file:JvmName("StartWrapperKt")

package ly.blissful.bliss.ui.commons.player.startWrapper

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import ly.blissful.bliss.databinding.LayoutNonProDownloadBinding
import ly.blissful.bliss.ui.commons.player.GoonjViewModel
import ly.blissful.bliss.ui.payBillingScreen

@Composable
fun NavHostController.StartWrapper(
    goonjViewModel: GoonjViewModel,
    onBackPressed: () -> Unit = {}
) {
    val context = LocalContext.current
    // The body runs only on first read, so the layout is inflated only when a download tap needs
    // the dialog; the transparent window background leaves only the inflated layout's own
    // background visible.
    val nonProDownloadDialog by lazy {
        val binding =
            LayoutNonProDownloadBinding.inflate(LayoutInflater.from(context))
        AlertDialog.Builder(context).setView(binding.root).create().apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            binding.tvUnlockPro.setOnClickListener {
                // this@StartWrapper is the NavHostController receiver and this@apply is the dialog
                // being built, so the click opens billing and closes this same dialog.
                this@StartWrapper.showBilling(this@apply)
            }
        }
    }
    StartWrapperUI(
        goonjViewModel,
        object : StartWrapperActions {
            override fun backClicked() {
                onBackPressed()
            }

            override fun startSession() {
                goonjViewModel.beginSession(context)
            }

            override fun shareSession() {
                goonjViewModel.startSessionShare(context)
            }

            override fun toggleFav(isChecked: Boolean) {
                goonjViewModel.toggleFavorites(isChecked)
            }

            override fun downloadSession() {
                // Reading the delegate here is what triggers the inflation above on the first
                // download tap.
                goonjViewModel.download(nonProDownloadDialog)
            }
        }
    )
}

/**
 * Opens the billing screen with the "download_click" argument, then dismisses the given dialog.
 */
fun NavHostController.showBilling(nonProDownloadDialog: AlertDialog) {
    payBillingScreen("download_click")
    nonProDownloadDialog.dismiss()
}
