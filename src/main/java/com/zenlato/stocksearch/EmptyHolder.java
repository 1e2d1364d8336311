/*
 * Declares a final class with no fields, methods or behaviour.
 */
package com.zenlato.stocksearch;

public final class EmptyHolder {
}
