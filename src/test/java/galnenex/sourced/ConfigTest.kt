/*
 * Checks SourcedConfig.load and save against files in a JUnit temporary directory, which each test
 * gets new. The tests cover defaults when the file is missing, round-tripping values including
 * enums, and how the per-mode preset and the shared rules read the fields.
 */
package galnenex.sourced

import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ConfigTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun `a missing file gives the defaults and is written`() {
        // The config directory does not exist yet, so load has to create it before writing the
        // defaults that the last assertion reads back.
        val file = dir.resolve("config/sourced.json")
        val config = SourcedConfig.load(file)
        assertEquals(MovementMode.HL1, config.movementMode)
        assertEquals(1.8, config.trimpMultiplier)
        assertEquals(SourcedConfig.HL2_DEFAULTS.inputScale, config.hl2InputScale)
        assertTrue(Files.readString(file).contains("\"sharkingFriction\": 0.995"))
    }

    @Test
    fun `options survive a save and load, enums by their serial names`() {
        // Enums are written by lower-case serial names and must map back to their constants on
        // reload.
        val file = dir.resolve("sourced.json")
        SourcedConfig.load(file).apply {
            movementMode = MovementMode.HL1MOV
            hlGainFalloffCurve = SpeedGainCurve.QUADRATIC
            hlmovCommandsPerTick = 7
            speedGainColor = 0x123456
            save()
        }
        val text = Files.readString(file)
        assertTrue(text.contains("\"movementMode\": \"hl1mov\""), text)
        assertTrue(text.contains("\"hlGainFalloffCurve\": \"quadratic\""), text)
        val loaded = SourcedConfig.load(file)
        assertEquals(MovementMode.HL1MOV, loaded.movementMode)
        assertEquals(SpeedGainCurve.QUADRATIC, loaded.hlGainFalloffCurve)
        assertEquals(7, loaded.hlmovCommandsPerTick)
        assertEquals(0x123456, loaded.speedGainColor)
    }

    @Test
    fun `each mode's preset takes its own fields, rules the hl fields`() {
        // The fullSpeed fields are separate for each mode, while the hl-prefixed fields feed the
        // shared rules().
        val config = SourcedConfig.load(dir.resolve("sourced.json")).apply {
            hl1FullSpeed = 1.0
            hl2FullSpeed = 2.0
            hlmovFullSpeed = 3.0
            hl2SoftSpeedCap = true
            hlAutoHop = false
            hlSoftCapKeep = 0.5
        }
        assertEquals(1.0, config.preset(MovementMode.HL1).fullSpeed)
        assertEquals(2.0, config.preset(MovementMode.HL2).fullSpeed)
        assertEquals(3.0, config.preset(MovementMode.HL1MOV).fullSpeed)
        assertTrue(config.preset(MovementMode.HL2).softSpeedCap)
        assertEquals(false, config.rules().autoHop)
        assertEquals(0.5, config.rules().softCapKeep)
    }
}
