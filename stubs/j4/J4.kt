// Stand-ins for obfuscated OkHttp internals (certificate pinning, handshake, address) that
// app.screens.MultiAction and app.screens.MultiAction2 cast to; they have no public counterpart.
// Called members only.
package j4

import java.security.cert.Certificate

class g_2 {
    val b: Cleaner? = null

    class Cleaner {
        fun g(chain: List<Certificate>, hostname: String): List<Certificate> = emptyList()
    }
}

class o_2 {
    fun a(): List<Certificate> = emptyList()
}

class a_2 {
    val i = Url()

    class Url {
        val d: String = ""
    }
}
