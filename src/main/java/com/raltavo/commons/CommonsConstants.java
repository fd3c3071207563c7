/*
 * Declares an empty final class with no fields or methods.
 */
package com.raltavo.commons;

public final class CommonsConstants {
}
