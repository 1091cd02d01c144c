package galnenex.sourced

/**
 * Receives whether the current movement step has already been handled.
 */
public interface TravelHandoff {
    /**
     * Only this one flag passes through the interface, with no movement data.
     */
    public fun sourcedSetMovementHandled(handled: Boolean)
}
