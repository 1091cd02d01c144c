// Stand-in for NeoForge's payload registration event (the host, not shipped): keeps what is registered.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    public final List<PayloadRegistrar.Registered> payloads = new ArrayList<>();
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(version, false, payloads); }
}
