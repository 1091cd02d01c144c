// Stand-in for NeoForge's payload context (the host, not shipped).
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {}
