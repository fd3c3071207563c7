/*
 * Wraps one StorageDirectory reference, which stays null when built with the no-argument
 * constructor.
 */
package com.raltavo.commons.util;

/**
 * Holder class for a StorageDirectory.
 */
public final class DirectoryHolder {

	private StorageDirectory directory = null;

	public DirectoryHolder() {
	}

	public DirectoryHolder(StorageDirectory directory) {
		this.directory = directory;
	}
	
}
