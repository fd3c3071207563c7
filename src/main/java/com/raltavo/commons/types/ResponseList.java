package com.raltavo.commons.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ArrayList; it serializes only when every element is itself Serializable.
 */
public final class ResponseList<T> extends ArrayList<T> implements
		Serializable {

}
