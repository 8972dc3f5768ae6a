/*
 * Callback that receives one untyped argument when an action is performed.
 */
package jp.zenrolix.core.util;

public interface INotifiedHandler {
	void actionPerformed(final Object args);
}
