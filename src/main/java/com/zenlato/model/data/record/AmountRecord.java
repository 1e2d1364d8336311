/*
 * Adds nothing to CountRecord; only the distinct type sets these records apart.
 */
package com.zenlato.model.data.record;

public final class AmountRecord extends CountRecord {
}
