// The host's part, for trying the mod here (not shipped): loads Sourced as NeoForge would on a client,
// puts a local player on a stone floor and ticks it with input read from standard input.
package galnenex.sourced.example

import dev.isxander.yacl3.api.Option
import dev.isxander.yacl3.gui.YACLScreen
import galnenex.sourced.SourcedModClientEntry
import galnenex.sourced.SourcedModEntry
import galnenex.sourced.SourcedPlayer
import java.awt.Color
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import kotlin.math.sqrt
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.stats.StatFormatter
import net.minecraft.stats.Stats
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.BusBuilder
import net.neoforged.fml.ModContainer
import net.neoforged.fml.event.IModBusEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.event.RenderGuiEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforgespi.language.IModInfo
import net.neoforged.neoforge.registries.RegisterEvent
import org.apache.maven.artifact.versioning.DefaultArtifactVersion

/** The local player with the mod's mixins applied: travel hook, vanilla jump skipped, step height. */
class ExamplePlayer(level: Level) : LocalPlayer(level) {
    /**
     * Asks SourcedPlayer.travel first. Vanilla travel runs only when that call returns false: the
     * mod's movement is off, the player is flying or gliding, or the Quake path hands the tick
     * back for climbing, swimming, lava or other fluids.
     */
    override fun travel(input: Vec3) {
        if (!SourcedPlayer.travel(this, input)) super.travel(input)
    }

    /**
     * The vanilla jump is skipped whenever jumpsFor holds. That is, the mod's movement runs and
     * the player is not climbing, swimming or in a fluid; in that case the mod's movement makes
     * the jump itself.
     */
    override fun jumpFromGround() {
        if (!SourcedPlayer.jumpsFor(this)) super.jumpFromGround()
    }

    /**
     * While Half-Life movement runs for this player, the config's hlStepHeight replaces the value
     * vanilla returns. Otherwise vanilla's value passes through unchanged.
     */
    override fun maxUpStep(): Float = SourcedPlayer.stepHeight(this, super.maxUpStep())
}

/**
 * These are the names that the fill command's last word and the effect command accept. An unknown
 * name makes getValue throw, which ends the run.
 */
private val BLOCKS = mapOf("air" to Blocks.AIR, "stone" to Blocks.STONE, "ice" to Blocks.ICE, "water" to Blocks.WATER, "powder_snow" to Blocks.POWDER_SNOW)
private val EFFECTS = mapOf("jump_boost" to MobEffects.JUMP, "levitation" to MobEffects.LEVITATION, "slow_falling" to MobEffects.SLOW_FALLING)

/**
 * c holds two corners as x1 y1 z1 x2 y2 z2 and must have at least six entries. Each axis is walked
 * from its minimum to its maximum, so the corners may come in any order. For example, (-100, 0,
 * -100, 100, 0, 100) sets 201 × 1 × 201 = 40401 blocks.
 */
private fun fill(level: Level, c: List<Int>, block: String) {
    for (x in minOf(c[0], c[3])..maxOf(c[0], c[3])) for (y in minOf(c[1], c[4])..maxOf(c[1], c[4])) for (z in minOf(c[2], c[5])..maxOf(c[2], c[5])) {
        level.setBlockAndUpdate(BlockPos(x, y, z), BLOCKS.getValue(block).defaultBlockState())
    }
}

/**
 * Masking keeps the low 24 bits and drops the alpha byte, then formats them as # and six uppercase
 * hex digits. For example, 0xFF00FF00 gives "#00FF00".
 */
private fun hex(color: Int) = String.format("#%06X", color and 0xFFFFFF)

fun main() {
    // Game paths are fixed under run before anything reads them, so CONFIGDIR below resolves
    // inside run.
    FMLPaths.loadAbsolutePaths(Path.of("run"))
    val toml = ModContainer::class.java.classLoader.getResource("META-INF/neoforge.mods.toml")!!.readText()
    // Returns the quoted value from the first line that starts with key="…". A missing key makes
    // find return null, and the !! then throws.
    fun toml(key: String) = Regex("(?m)^$key=\"([^\"]*)\"").find(toml)!!.groupValues[1]
    val container = ModContainer(object : IModInfo {
        override fun getModId() = toml("modId")
        override fun getVersion() = DefaultArtifactVersion(toml("version"))
    })
    // Both entries register their listeners on this bus, which accepts only mod-bus events. The
    // posts below then run in lifecycle order: registries, common setup (whose queued work runs
    // here), key mappings and payload handlers. Each post returns the event, so what the listeners
    // added to it can be printed.
    val modBus = BusBuilder.builder().markerType(IModBusEvent::class.java).build()
    SourcedModEntry(modBus, container)
    SourcedModClientEntry(modBus, container)
    modBus.post(RegisterEvent()).registered.forEach { (registry, entries) -> println("registered in ${registry.location()}: ${entries.keys}") }
    modBus.post(FMLCommonSetupEvent()).work.forEach(Runnable::run)
    val keys = modBus.post(RegisterKeyMappingsEvent()).mappings
    println("key mappings: " + keys.joinToString { "${it.name} (${Component.translatable(it.name).string}, ${Component.translatable(it.category).string})" })
    modBus.post(RegisterPayloadHandlersEvent()).payloads.forEach { println("payload ${it.id} version ${it.version} optional ${it.optional}") }
    println("stats: " + Stats.CUSTOM.registered.keys.joinToString())
    val configFile = FMLPaths.CONFIGDIR.get().resolve("${container.modInfo.modId}.json")
    println("config: $configFile")

    val mc = Minecraft.getInstance()
    // The level is client-side, which matters because stateKey and recordSpeed branch on
    // isClientSide.
    val level = Level(true)
    fill(level, listOf(-100, 0, -100, 100, 0, 100), "stone")
    // The player stands at y 1.0, on top of the stone layer filled at y 0.
    val player = ExamplePlayer(level).apply { setPos(0.5, 1.0, 0.5) }
    mc.player = player
    var ticks = 0

    // The tick event is posted before aiStep, so the mod's listener sees this tick's keys before
    // travel runs. Speed is the horizontal distance moved in this one tick times 20 ticks per
    // second; for example, 0.28 blocks gives 5.60 m/s.
    fun tick(forward: Float, strafe: Float, turn: Float, jump: Boolean, sneak: Boolean, sprint: Boolean) {
        player.input.jumping = jump
        player.input.shiftKeyDown = sneak
        player.zza = forward * 0.98f
        player.xxa = strafe * 0.98f
        player.setJumping(jump)
        player.setSprinting(sprint)
        player.setYRot(player.yRot + turn)
        NeoForge.EVENT_BUS.post(ClientTickEvent.Pre())
        val (x, z) = player.x to player.z
        player.aiStep()
        // The HUD is rendered after movement, so it shows the speed recorded in this tick. Each
        // drawn element is printed as its text and hex colour.
        val gui = NeoForge.EVENT_BUS.post(RenderGuiEvent.Post(GuiGraphics())).guiGraphics
        val speed = sqrt((player.x - x) * (player.x - x) + (player.z - z) * (player.z - z)) * 20
        println(String.format(Locale.ROOT, "t=%d pos=(%.2f, %.2f, %.2f) speed=%.2f m/s %s hud=%s", ++ticks, player.x, player.y, player.z,
            speed, if (player.onGround()) "ground" else "air", gui.drawn.map { "${it.text()} ${hex(it.color())}" }))
    }

    // Reads commands until standard input ends. Text after # is dropped, blank lines are skipped
    // and each command is echoed. The screen is captured before the command runs, so key can tell
    // when a newly opened screen appears.
    for (raw in generateSequence(::readLine)) {
        val words = raw.substringBefore('#').trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) continue
        println("> " + words.joinToString(" "))
        val screen = mc.screen as? YACLScreen
        when (words[0]) {
            "tick" -> {
                // Reads the float after the word name, or 0 when the word is absent; the index 0
                // case is excluded because that word is "tick" itself. For example, "tick 20
                // forward 1 sprint" runs 20 ticks with forward 1, strafe 0 and sprint on.
                fun value(name: String) = words.indexOf(name).takeIf { it > 0 }?.let { words[it + 1].toFloat() } ?: 0f
                repeat(words[1].toInt()) { tick(value("forward"), value("strafe"), value("turn"), "jump" in words, "sneak" in words, "sprint" in words) }
            }
            "key" -> {
                // "cycle" maps to cycle_mode, and any other word is appended as it is. One empty
                // tick lets the click take effect; only the messages added after it are printed,
                // and a screen is shown only if it differs from the one open before.
                keys.first { it.name == "key.sourced." + if (words[1] == "cycle") "cycle_mode" else words[1] }.click()
                val shown = player.messages.size
                tick(0f, 0f, 0f, false, false, false)
                player.messages.drop(shown).forEach { println((if (it.actionBar) "action bar: " else "chat: ") + it.text.string) }
                (mc.screen as? YACLScreen)?.takeIf { it !== screen }?.let { s -> println("screen: ${s.title.string} " + s.config.categories().map { it.name.string }) }
            }
            "set" -> {
                // Needs an open YACL screen. The option is found by its sourced.opt key, and the
                // new value is parsed by the type of its pending value. requestSet only stages the
                // value; it reaches the config through save.
                val option = screen!!.config.categories().flatMap { c -> c.groups().flatMap { it.options() } }
                    .first { (it.name() as MutableComponent).key == "sourced.opt." + words[1] }
                @Suppress("UNCHECKED_CAST")
                (option as Option<Any>).requestSet(when (val current = option.pendingValue()) {
                    is Boolean -> words[2].toBooleanStrict()
                    is Int -> words[2].toInt()
                    is Double -> words[2].toDouble()
                    is Color -> Color(words[2].removePrefix("#").toInt(16))
                    is Enum<*> -> current.javaClass.enumConstants.first { it.name.equals(words[2], ignoreCase = true) }
                    else -> error("no value for ${words[1]}")
                })
            }
            "save" -> screen!!.finishOrSave().also { println("saved") }
            "fill" -> fill(level, words.subList(1, 7).map { it.toInt() }, words[7])
            "effect" -> player.addEffect(MobEffectInstance(EFFECTS.getValue(words[1]), words[2].toInt() - 1))
            else -> println("unknown command")
        }
    }
    // After input ends, each stat is printed using its registered custom formatter, or the default
    // one. The raw id is used when the translation returned its own key.
    player.stats.forEach { (stat, value) ->
        val format = Stats.CUSTOM.registered[stat] ?: StatFormatter.DEFAULT
        val name = Component.translatable("stat.${stat.namespace}.${stat.path}").string.takeUnless { it.startsWith("stat.") }
        println("stat ${name ?: stat}: ${format.format(value)}")
    }
    println(Files.readString(configFile))
}
