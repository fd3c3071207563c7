package com.raltavo.commons.d.a;

/**
 * Declares no members; subclasses share only this common supertype.
 */
public abstract class BaseComponent {

}
