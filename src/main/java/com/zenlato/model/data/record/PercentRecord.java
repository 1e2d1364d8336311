/*
 * A ValueRecord subtype with no extra state or behaviour.
 */
package com.zenlato.model.data.record;

public final class PercentRecord extends ValueRecord {
}
