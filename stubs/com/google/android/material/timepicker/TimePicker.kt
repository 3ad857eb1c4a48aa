// Stand-in for a material time-picker internal under an obfuscated name (c_2): a library internal
// under an invented or obfuscated name, used only by unreached residue branches of app/dispatch.
// Plain: called members only, empty bodies or zero values.
package com.google.android.material.timepicker

interface c_2 {
    fun f()
}
