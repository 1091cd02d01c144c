/*
 * Declares three custom statistics and registers them in two steps. First, the ids go into the
 * custom-stat registry through a deferred register bound to the mod bus. Then, after common setup,
 * each id gets its formatter in Stats.CUSTOM. register must run during mod construction, as
 * SourcedModEntry does, so the deferred register is attached before registries fill.
 */
package galnenex.sourced

import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.stats.StatFormatter
import net.minecraft.stats.Stats
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.registries.DeferredRegister

object SourcedStats {
    val BHOP_ONE_CM: ResourceLocation = ResourceLocation.fromNamespaceAndPath(SourcedMod.ID, "bhop_one_cm")
    val SHARK_ONE_CM: ResourceLocation = ResourceLocation.fromNamespaceAndPath(SourcedMod.ID, "shark_one_cm")
    val TRIMPS: ResourceLocation = ResourceLocation.fromNamespaceAndPath(SourcedMod.ID, "trimps")

    private val CUSTOM_STATS: DeferredRegister<ResourceLocation> =
        DeferredRegister.create(Registries.CUSTOM_STAT, SourcedMod.ID)

    /**
     * Runs when the object is first accessed, so these entries are queued before register()
     * attaches the deferred register to the bus.
     */
    init {
        CUSTOM_STATS.register("bhop_one_cm") { _ -> BHOP_ONE_CM }
        CUSTOM_STATS.register("shark_one_cm") { _ -> SHARK_ONE_CM }
        CUSTOM_STATS.register("trimps") { _ -> TRIMPS }
    }

    fun register(modBus: IEventBus) {
        CUSTOM_STATS.register(modBus)
        // enqueueWork defers the block to the main thread after parallel setup work.
        modBus.addListener(FMLCommonSetupEvent::class.java) { event ->
            event.enqueueWork {
                // Registers each stat with its display formatter
                Stats.CUSTOM.get(BHOP_ONE_CM, StatFormatter.DISTANCE)
                Stats.CUSTOM.get(SHARK_ONE_CM, StatFormatter.DISTANCE)
                // DEFAULT shows a plain count, while the two DISTANCE stats above are read as
                // centimetres.
                Stats.CUSTOM.get(TRIMPS, StatFormatter.DEFAULT)
            }
        }
    }
}
