/*
 * Ties one GuardedLogger to each instance, alongside a single JsonConverter shared by every
 * instance.
 */
package app.replay2;

import json.JsonConverter;

public final class ReplayHolderTwo {
    public static final JsonConverter sharedEncoder = new JsonConverter();

    public final GuardedLogger owner;

    public ReplayHolderTwo(GuardedLogger owner) {
        this.owner = owner;
    }
}
