/*
 * Callbacks for an exit prompt: the player either confirmed leaving or cancelled.
 */
package com.game.main;

public interface ExitListener {
	void exit();

	void cancel();
}
