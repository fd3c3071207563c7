/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenvofen.ebookqszhanzheng;

public final class PlaceholderHolder {
}
