/*
 * Shows a PDF whose URL and title come from the intent built by createIntent. On Android 9 and
 * below, onCreate first checks both storage permissions. If either is missing, it shows an
 * explanation through SubtitleFactory and stops; loading then resumes in
 * onRequestPermissionsResult once every permission is granted. A denial shows a toast and
 * finishes. The toolbar menu offers an open action, handed to the PDF view, and a home action that
 * finishes.
 */
package com.solvilix.speak.learning.extensive.dictation.pdf

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.databinding.ActivityExtensiveDailyDictationPdfPreviewBinding
import util.SubtitleFactory

class PdfPreviewActivity : ListenActivity() {

    private lateinit var binding: ActivityExtensiveDailyDictationPdfPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExtensiveDailyDictationPdfPreviewBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarWhite)

        // Build.VERSION_CODES.P is API 28, and newer versions skip this check. Returning here
        // leaves the title unset, and the permission-result path later loads only the PDF.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && lacksStoragePermission(this)
        ) {
            SubtitleFactory.withStoragePermission(
                this, "导出 PDF 需要你提供存储权限哦~",
                { requestStoragePermission(this) },
                { onStoragePermissionDenied(this) })
            return
        }

        // Both extras must be present, because the !! checks throw on a missing one. An empty
        // value only skips setting the title or loading the PDF.
        intent.getStringExtra("key_pdf_url")
            .let { pdfUrl ->
                val title = intent.getStringExtra("key_title")
                if (title!!.isNotEmpty()) {
                    setTitle(title)
                }
                if (pdfUrl!!.isNotEmpty()) {
                    binding.pdfView.loadPdf(pdfUrl)
                }
            }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The resource is inflated into the toolbar itself; the menu argument is left untouched.
        binding.toolbarWhite.inflateMenu(R.menu.biz_words_import_words)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.open) {
           binding. pdfView.openPdf()
        } else if (item.itemId == android.R.id.home) {
            finish()
        }
        // Every item, handled or not, is reported to the Sensors tracker and consumed by returning
        // true.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item); return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Matches the request code used in requestStoragePermission; any other code falls
            // through to the superclass.
            17 -> {
                // An empty result array, as from a cancelled request, counts as a denial, as does
                // any single refused permission.
                if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                    onStoragePermissionDenied(this)
                    return
                }
                binding.pdfView.loadPdf(intent.getStringExtra("key_pdf_url")!!)
                return
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object IntentFactory {
        /**
         * Both permissions are needed, and lacksStoragePermission is true as soon as any one is
         * not granted.
         */
        private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        private fun lacksStoragePermission(context: Context) = permissions.any {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }

        private fun requestStoragePermission(activity: PdfPreviewActivity) {
            ActivityCompat.requestPermissions(activity, permissions, 17)
        }

        private fun onStoragePermissionDenied(activity: PdfPreviewActivity) {
            Toast.makeText(activity,"请打开读写权限哦～", Toast.LENGTH_SHORT).show()
            activity.finish()
        }

        /**
         * Fills the two extras that onCreate reads; an empty title keeps the activity's existing
         * title.
         */
        fun createIntent(context: Context?, pdfUrl: String, title: String) = Intent(context, PdfPreviewActivity::class.java).apply {
            putExtra("key_pdf_url", pdfUrl)
            putExtra("key_title", title)
        }
    }
}
