/*
 * Stand-in for the Google Play Games sign-in service: initialize readies PlayGames' clients.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
	public static void initialize(Context context) {
		PlayGames.initialized = true;
	}
}
