/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.raltavo.commons.parser;

public abstract class BaseComponent {

}
