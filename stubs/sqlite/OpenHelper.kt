// Stand-in for a SQLite open helper and its factory (package sqlite): a library internal under an
// invented or obfuscated name, used only by unreached residue branches of app/media. Plain: called
// members only, empty bodies or zero values.
package sqlite

interface OpenHelper {
    interface Configuration {
        val callback: Any?
        val name: String?
    }

    interface Factory {
        fun createOpenHelper(configuration: Configuration): OpenHelper
    }
}
