// Stand-in for a timeout value (package connection): a library internal under an invented or
// obfuscated name, used only by unreached residue branches of app/exec. Plain: called members only,
// empty bodies or zero values.
package connection

import java.util.concurrent.TimeUnit

class Timeout(val value: Any?, val unit: TimeUnit)
