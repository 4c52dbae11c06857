/*
 * Shows the autosteer log files kept in the app's external files directory under "lanviLin", one
 * text line per file with its name, last-modified time and size. initControls sets up the binding,
 * hides the inherited floating controls and then calls readData. readData resolves the folder and
 * either reports that it is missing or passes it to readFiles, which filters and formats the
 * entries.
 */
package com.lanvilin.gps_guidance.ui.as_logs

import android.os.Bundle
import android.view.View
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.AsLogsActivityBinding
import java.io.File

class AutosteerLogsActivity : BaseToolBarActivity() {


    private lateinit var binding: AsLogsActivityBinding

    override fun initControls(savedInstanceState: Bundle?) {
        super.initControls(savedInstanceState)

        // The binding must be assigned before readData(), because readData and readFiles write to
        // binding.tvData.
        binding = AsLogsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnOk.setOnClickListener { finish() }

        // Hides the floating action controls inherited from the base activity; this screen only
        // displays text.
        fAddButton.visibility = View.GONE
        floatingActionsMenu.visibility = View.GONE

        readData()
    }

    private fun readData() {

        // This returns null when shared storage is unavailable; the concatenation below then
        // begins with the text "null", so the existence check fails.
        val externalFilesDir = getExternalFilesDir(null)
        // The resulting path has the form "<external files dir>/lanviLin/", with a trailing
        // separator.
        val logFilesDir = externalFilesDir?.path + File.separator + "lanviLin" + File.separator

        val folder = File(logFilesDir)

        when {
            !folder.exists() -> {
                binding.tvData.text = "CAN'T FIND LOGS FOLDER $logFilesDir"
                return
            }
            else -> readFiles(folder)
        }
    }


    private fun readFiles(folder:File){
        val files = folder.listFiles()
        // Only names starting with "Autosteer_" are kept, in the unsorted order that listFiles
        // returns.
        val list =files.filter { it.name.startsWith("Autosteer_") }

        when(list.isEmpty()){
            true->  binding.tvData.text = "NO AUTOSTEER LOG FILES"

            false->{
                var filesData=""
                list.forEach{

                    // lastModified is shown as raw epoch milliseconds, and the size is truncated
                    // by integer division, so a 1536-byte file shows as 1Kb and a 500-byte file as
                    // 0Kb. The dash separator has no trailing newline, so the next file name
                    // follows it on the same line.
                    filesData+="${it.name}\t*\t${it.lastModified()}\t*\t${it.length()/1024}Kb\n- - - - - - - - - - - - - - - - - - - - - - - - "
                }
                binding.tvData.text = filesData
            }
        }
    }

}
