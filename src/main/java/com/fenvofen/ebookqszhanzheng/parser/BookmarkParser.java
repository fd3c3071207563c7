package com.fenvofen.ebookqszhanzheng.parser;

import com.raltavo.commons.d.a.BaseComponent;

public final class BookmarkParser extends BaseComponent {
}
