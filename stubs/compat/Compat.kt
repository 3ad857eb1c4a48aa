// Stand-in for camera2 characteristics compat (package compat): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media. Plain: called
// members only, empty bodies or zero values.
package compat

import android.hardware.camera2.CameraCharacteristics

interface CharacteristicsCompat {
    fun get(key: CameraCharacteristics.Key<*>): Any?
}
