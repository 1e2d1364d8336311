/*
 * Carries ValueRecord's value and colour text and adds nothing else.
 */
package com.zenlato.model.data.record;

public final class SerialRecord extends ValueRecord {
}
