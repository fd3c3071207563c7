/*
 * Empty parser type extending BaseComponent; it adds no fields or methods.
 */
package com.fenvofen.ebookqszhanzheng.parser;

import com.raltavo.commons.parser.BaseComponent;

public final class ChapterParser extends BaseComponent {
}
