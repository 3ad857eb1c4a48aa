// Stand-in for a CameraX image-transform listener (package transform): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media. Plain: called
// members only, empty bodies or zero values.
package transform

import android.hardware.camera2.CameraCharacteristics

interface ImageTransform {
    interface Listener {
        fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any?
    }
}
