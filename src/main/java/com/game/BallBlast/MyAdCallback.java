/*
 * Adds nothing to MiAdCallback, so implementers provide exactly its two result methods.
 */
package com.game.BallBlast;

public interface MyAdCallback extends MiAdCallback {
}
