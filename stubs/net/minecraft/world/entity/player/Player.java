// Stand-in for Minecraft's Player (the host, not shipped): stats counted into a map, messages recorded.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Counts stats and records messages in public fields for callers to read, instead of sending them.
 */
public class Player extends LivingEntity {
    public record Message(Component text, boolean actionBar) {}
    public final Map<ResourceLocation, Integer> stats = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public float exhaustion;
    private final Abilities abilities = new Abilities();
    public Player(Level level) { super(level); }
    public Abilities getAbilities() { return abilities; }
    public boolean isLocalPlayer() { return false; }
    public void startFallFlying() { fallFlying = true; }
    public void awardStat(ResourceLocation stat) { awardStat(stat, 1); }
    public void awardStat(ResourceLocation stat, int amount) { stats.merge(stat, amount, Integer::sum); }
    public void causeFoodExhaustion(float amount) { exhaustion += amount; }
    public void displayClientMessage(Component text, boolean actionBar) { messages.add(new Message(text, actionBar)); }
    @Override
    public void jumpFromGround() {
        super.jumpFromGround();
        awardStat(Stats.JUMP);
        causeFoodExhaustion(isSprinting() ? 0.2f : 0.05f);
    }
}
