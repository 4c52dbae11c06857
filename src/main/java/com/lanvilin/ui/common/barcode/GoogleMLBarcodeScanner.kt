/*
 * Wraps the Google Play services code scanner, limited to QR codes, so that callers get a scanned
 * value as a Result. Before any scan it checks that the scanner module is present and asks the
 * module install client to fetch it if not. scan() runs the steps in order: availability check,
 * optional install, a second availability check, then the scan itself. Any exception along the way
 * becomes a failed Result instead of being thrown. Both clients are built from the context on
 * first use.
 */
package com.lanvilin.ui.common.barcode

import android.content.Context
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallClient
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

class GoogleMLBarcodeScanner(
    val context: Context
) : BarcodeScanner {

    private val moduleInstallClient: ModuleInstallClient by lazy {
        ModuleInstall.getClient(context)
    }

    /**
     * The scanner is also the API handle passed to the availability and install requests, so those
     * requests concern this QR-only scanner.
     */
    private val scanner: GmsBarcodeScanner by lazy {
        val options = GmsBarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()

        GmsBarcodeScanning.getClient(context, options)
    }

    override suspend fun init() {
        withContext(Dispatchers.IO) {
            // The Result is discarded, so init() never throws; a failed check or install leaves
            // scan() to retry.
            runCatching {
                val isAvailable = isModuleAvailable().getOrThrow()
                if (!isAvailable) {
                    installModule()
                }
            }
        }
    }

    override suspend fun scan(): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val isModuleAvailable = isModuleAvailable().getOrThrow()
            if (!isModuleAvailable) {
                // A false value here means the install task finished but the module is still
                // unavailable, which ends the scan as a failure.
                val isModuleInstalled = installModule().getOrThrow()
                if (!isModuleInstalled) {
                    throw ModuleInstallationFailedException()
                }
            }

            internalScan().getOrThrow()
        }
    }

    private suspend fun isModuleAvailable(): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            moduleInstallClient
                .areModulesAvailable(scanner)
                .await()
                .areModulesAvailable()
        }
    }

    private suspend fun installModule(): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            moduleInstallClient.installModules(
                ModuleInstallRequest.newBuilder().addApi(scanner).build()
            ).await()

            // Availability is queried again after the install task completes, so the Boolean
            // reports whether the module is actually present.
            isModuleAvailable().getOrThrow()
        }
    }

    private suspend fun internalScan(): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // A barcode with a null raw value yields a failed Result rather than a null string.
            scanner
                .startScan()
                .await()
                .rawValue ?: throw IllegalStateException("Received null barcode scan result!")
        }
    }

    inner class ModuleInstallationFailedException : Exception("Failed to install module")

}
