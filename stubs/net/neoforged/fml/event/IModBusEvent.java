// Stand-in for NeoForge's IModBusEvent (the host, not shipped): marks the events of the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {}
