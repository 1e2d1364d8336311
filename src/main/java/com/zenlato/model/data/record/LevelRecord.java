/*
 * A value-and-colour record identical to ValueRecord apart from its class.
 */
package com.zenlato.model.data.record;

public final class LevelRecord extends ValueRecord {
}
