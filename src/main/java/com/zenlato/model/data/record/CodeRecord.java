/*
 * A ValueRecord with no members of its own; only its type differs.
 */
package com.zenlato.model.data.record;

public final class CodeRecord extends ValueRecord {
}
