/*
 * Holds a JsonConverter whose builder has serializeNulls set to true before create() is called.
 */
package app.replay2;

import json.JsonConverter;
import json.JsonConverterBuilder;

public final class ReplayConfigHolder {
    public final JsonConverter config;

    public ReplayConfigHolder() {
        JsonConverterBuilder builder = new JsonConverterBuilder();
        builder.serializeNulls = true;
        config = builder.create();
    }
}
