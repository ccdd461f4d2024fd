/*
 * A singleton lookup that never finds a script: getScript returns null for any key, so callers
 * must handle null.
 */
package com.torderix.ridecode.sdk.service.script;

/** Scripts by id and version; none are downloaded here, as no script engine runs. */
public class ScriptRepository {
    private static final ScriptRepository INSTANCE = new ScriptRepository();

    public static ScriptRepository getInstance() {
        return INSTANCE;
    }

    public String getScript(String key) {
        return null;
    }
}
