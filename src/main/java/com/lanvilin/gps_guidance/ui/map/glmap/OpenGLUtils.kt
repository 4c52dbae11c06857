/*
 * Checks whether fragment depth writes can be used, by searching the GL_EXTENSIONS string of the
 * current GL context, with a device model override.
 */
package com.lanvilin.gps_guidance.ui.map.glmap

import android.opengl.GLES30
import android.os.Build

object OpenGLUtils {
    private const val GL_EXT_FRAG_DEPTH = "GL_EXT_frag_depth"
    // Kcosit devices are always treated as supporting the extension
    private val isPotatoDevice get():Boolean{
        return Build.MODEL.contains("Kcosit")
    }
    fun isFragDepthExtensionAvailable(): Boolean {
        // A null result, such as when no context is current on this thread, counts as unsupported.
        val extensions = GLES30.glGetString(GLES30.GL_EXTENSIONS)
        return isPotatoDevice || (extensions != null && extensions.contains(GL_EXT_FRAG_DEPTH))
    }

}
