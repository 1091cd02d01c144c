/*
 * Holds the mod id, its logger and the shared config.
 */
package galnenex.sourced

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object SourcedMod {
    const val ID = "sourced"
    const val NAME = "Sourced"

    val logger: Logger = LoggerFactory.getLogger(ID)
    /**
     * Reading it before SourcedModEntry assigns it throws.
     */
    lateinit var config: SourcedConfig
}
