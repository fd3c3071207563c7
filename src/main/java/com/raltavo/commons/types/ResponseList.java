package com.raltavo.commons.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A raw ArrayList; it serializes only when every element is itself Serializable.
 */
public final class ResponseList extends ArrayList implements
		Serializable {

}
