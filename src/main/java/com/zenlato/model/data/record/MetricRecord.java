/*
 * Holds only the value and colour strings inherited from ValueRecord.
 */
package com.zenlato.model.data.record;

public final class MetricRecord extends ValueRecord {
}
