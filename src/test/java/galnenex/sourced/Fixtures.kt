package galnenex.sourced

import java.nio.file.Files
import java.nio.file.Path
import kotlin.math.sqrt
import net.minecraft.client.Minecraft
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.BusBuilder
import net.neoforged.fml.ModContainer
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforgespi.language.IModInfo
import net.neoforged.neoforge.registries.RegisterEvent
import org.apache.maven.artifact.versioning.DefaultArtifactVersion

/** The mod started once, as NeoForge starts it on a client, and what it registered. */
object Host {
    /**
     * A temporary game directory, so tests never write into the run folder.
     */
    val gameDir: Path = Files.createTempDirectory("sourced")
    val container = ModContainer(object : IModInfo {
        override fun getModId() = SourcedMod.ID
        override fun getVersion() = DefaultArtifactVersion("1.2.3")
    })
    val registered: RegisterEvent
    val payloads: RegisterPayloadHandlersEvent
    val keys: RegisterKeyMappingsEvent

    init {
        FMLPaths.loadAbsolutePaths(gameDir)
        // Unlike the example host, no marker type is set on the bus.
        val modBus = BusBuilder.builder().build()
        SourcedModEntry(modBus, container)
        SourcedModClientEntry(modBus, container)
        // Register, setup work, payloads, then keys: the order the example host uses.
        registered = modBus.post(RegisterEvent())
        modBus.post(FMLCommonSetupEvent()).work.forEach(Runnable::run)
        payloads = modBus.post(RegisterPayloadHandlersEvent())
        keys = modBus.post(RegisterKeyMappingsEvent())
    }

    fun key(name: String) = keys.mappings.first { it.name == name }
}

/** The config file of the last [freshPlayer]. */
lateinit var configFile: Path

/** A default config in a new file, the movement state reset, and the local player on a stone floor. */
fun freshPlayer(): LocalPlayer {
    // Touching Host forces its one-time start before any config is loaded.
    Host.keys
    // A new directory per test, so saves from one test never reach another.
    configFile = Files.createTempDirectory("config").resolve("sourced.json")
    SourcedMod.config = SourcedConfig.load(configFile)
    // Clears the movement state a previous test left behind.
    HalfLifeMovement.reset()
    SourcedPlayer.setSwimming(false)
    val level = Level(true)
    // An 81 × 81 stone floor at y = 0.
    for (x in -40..40) for (z in -40..40) level.setBlockAndUpdate(BlockPos(x, 0, z), Blocks.STONE.defaultBlockState())
    return LocalPlayer(level).apply {
        setPos(0.5, 1.0, 0.5)
        // Marked on the ground, so the first tick counts as grounded before any move.
        setOnGround(true)
        Minecraft.getInstance().player = this
        // Drops any screen a previous test opened.
        Minecraft.getInstance().screen = null
    }
}

/** One client tick as the host runs it: the keys, then the travel hook, vanilla travel when it declines. */
fun LocalPlayer.tick(forward: Float = 0f, strafe: Float = 0f, turn: Float = 0f, jump: Boolean = false, sneak: Boolean = false) {
    input.jumping = jump
    input.shiftKeyDown = sneak
    yRot += turn
    NeoForge.EVENT_BUS.post(ClientTickEvent.Pre())
    // Strafe in x, forward in z: the travel hook's input layout.
    val movement = Vec3(strafe.toDouble(), 0.0, forward.toDouble())
    if (!SourcedPlayer.travel(this, movement)) travel(movement)
}

fun LocalPlayer.horizontalSpeed() = sqrt(deltaMovement.x * deltaMovement.x + deltaMovement.z * deltaMovement.z)
