/*
 * Receives a named command and reports whether it was handled.
 */
package com.fenvofen.ebookqszhanzheng.card;

public interface CommandHandler {
   boolean handleCommand(String command);
}
