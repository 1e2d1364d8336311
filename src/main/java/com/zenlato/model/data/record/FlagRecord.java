/*
 * Inherits ValueRecord's value and colour text unchanged and adds no members.
 */
package com.zenlato.model.data.record;

public final class FlagRecord extends ValueRecord {
}
