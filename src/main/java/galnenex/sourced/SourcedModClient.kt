/*
 * Drives the client side of the mod: it defines three key mappings, reacts to them once per tick,
 * and draws a speed readout on the HUD. Each tick it copies the player's jump input into
 * SourcedPlayer.jumping, which the HUD step later reads. Toggling movement or cycling the mode
 * always resets HalfLifeMovement and saves the config. The HUD step turns SourcedPlayer's current
 * and previous speeds into a coloured number near the crosshair, and keeps indicatorVisible
 * between frames so the readout does not flicker around the threshold.
 */
package galnenex.sourced

import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.event.RenderGuiEvent
import kotlin.math.roundToInt

object SourcedModClient {
    fun onRegisterKeyMappings(event: RegisterKeyMappingsEvent) {
        event.register(keyToggle)
        event.register(keyConfig)
        event.register(keyCycleMode)
    }

    // Speed changes within this band are shown in the "unchanged" colour
    private const val COLOUR_DEAD_BAND = 0.05

    /**
     * Kept across frames for the hysteresis below; cleared whenever the indicator is off or the
     * player is swimming, so it starts hidden again afterwards.
     */
    private var indicatorVisible = false

    /**
     * All three keys default to InputConstants.UNKNOWN, so they do nothing until the user binds
     * them.
     */
    private val keyToggle = KeyMapping(
        "key.sourced.toggle", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.value, "category.sourced"
    )
    private val keyConfig = KeyMapping(
        "key.sourced.config", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.value, "category.sourced"
    )
    private val keyCycleMode = KeyMapping(
        "key.sourced.cycle_mode", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.value, "category.sourced"
    )

    fun onEndClientTick() {
        val client = Minecraft.getInstance()

        if (client.player != null) {
            // The HUD only draws while this is true.
            SourcedPlayer.jumping = client.player!!.input.jumping
        }

        // Only one queued click is consumed per tick here, and the current screen becomes the
        // parent the config screen returns to.
        if (keyConfig.consumeClick()) {
            client.setScreen(generateConfigScreen(client.screen))
        }

        // Each queued press flips the flag, so two presses in one tick cancel out but still reset
        // and save twice.
        while (keyToggle.consumeClick()) {
            SourcedMod.config.quakeMovementEnabled = !SourcedMod.config.quakeMovementEnabled
            HalfLifeMovement.reset()
            SourcedMod.config.save()
            if (SourcedMod.config.quakeMovementEnabled) {
                // The true argument sends this to the action bar, whereas the mode message below
                // goes to chat.
                client.player?.displayClientMessage(Component.translatable("sourced.enabled"), true)
            } else {
                client.player?.displayClientMessage(Component.translatable("sourced.disabled"), true)
            }
        }

        while (keyCycleMode.consumeClick()) {
            val next = SourcedMod.config.movementMode.next()
            SourcedMod.config.movementMode = next
            HalfLifeMovement.reset()
            SourcedMod.config.save()
            client.player?.displayClientMessage(
                Component.translatable("sourced.mode", Component.translatable(next.translationKey)),
                false
            )
        }
    }

    fun onRenderHud(event: RenderGuiEvent.Post) {
        val mc = Minecraft.getInstance()
        val ctx = event.guiGraphics

        // Scaled by 20, the client tick rate per second.
        val speed = SourcedPlayer.currentSpeed * 20
        val speedDifference = speed - (SourcedPlayer.previousSpeed * 20)

        if (!SourcedMod.config.speedDeltaIndicatorEnabled || SourcedPlayer.swimming) {
            indicatorVisible = false
            return
        }

        // Hysteresis: show at the threshold, hide only once below 90% of it
        indicatorVisible = when {
            // With a threshold of 10 the readout appears at 10, stays shown between 9 and 10, and
            // hides only below 9.
            speed >= SourcedMod.config.speedDeltaThreshold -> true
            speed < SourcedMod.config.speedDeltaThreshold * 0.9 -> false
            else -> indicatorVisible
        }

        // Visibility is still updated above even when jump is not held, so the hysteresis state
        // stays current.
        if (!indicatorVisible || !SourcedPlayer.jumping) return

        val posX = mc.window.guiScaledWidth / 2f
        val posY = mc.window.guiScaledHeight / 2f

        val out = "%.2f".format(speed)
        // Half the text width, so the speed is centred horizontally and drawn 15 pixels below the
        // screen centre.
        val speedWidth = mc.font.width(out) / 2f
        // For example, a change of 0.03 uses the unchanged colour, 0.06 the gain colour and -0.06
        // the loss colour.
        val color = when {
            speedDifference > COLOUR_DEAD_BAND -> SourcedMod.config.speedGainColor
            speedDifference < -COLOUR_DEAD_BAND -> SourcedMod.config.speedLossColor
            else -> SourcedMod.config.speedUnchangedColor
        }
        ctx.drawString(mc.font, out, (posX - speedWidth).roundToInt(), (posY + 15).roundToInt(), color)

        if (SourcedMod.config.speedDiffIndicatorEnabled) {
            val diffOut = "%.2f".format(speedDifference)
            // Reuses the speed's x offset, so the difference is left-aligned with the speed text
            // 10 pixels below it.
            ctx.drawString(mc.font, diffOut, (posX - speedWidth).roundToInt(), (posY + 25).roundToInt(), color)
        }
    }
}
