/*
 * Reports an ad's outcome through one failure method and one success method.
 */
package com.game.BallBlast;

public interface MiAdCallback {
    void onFailed();

    void onSuccess();
}
