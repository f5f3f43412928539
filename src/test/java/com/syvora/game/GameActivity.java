/*
 * The game's part of the example: an activity that hosts the real Godot engine. Godot's onCreate
 * has its plug-in registry construct each plug-in that the manifest names.
 */
package com.syvora.game;

import android.app.Activity;
import android.os.Bundle;

import org.godotengine.godot.Godot;
import org.godotengine.godot.GodotHost;

public class GameActivity extends Activity implements GodotHost {
	private Godot godot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		godot = new Godot(this);
		godot.onCreate(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Godot getGodot() {
		return godot;
	}
}
