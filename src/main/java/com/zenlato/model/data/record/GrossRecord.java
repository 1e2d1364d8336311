/*
 * Has the same shape as ValueRecord; the subclass adds no fields or methods.
 */
package com.zenlato.model.data.record;

public final class GrossRecord extends ValueRecord {
}
