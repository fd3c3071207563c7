package com.raltavo.commons.types;

/**
 * A write-only holder: every field is set but none is read here. Setters accept null, and date is
 * marked unused.
 */
public final class ItemInfo {

	private String title;
	private String summary;
	private String category;
	private String author;
	@SuppressWarnings("unused")
	private String date;

	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public final void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @param author
	 *            the author to set
	 */
	public final void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public final void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public final void setSummary(String summary) {
		this.summary = summary;
	}
}
