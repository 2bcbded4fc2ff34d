package com.calrovan.project.apps.skins;

import unnamed.BaseActivity;

/**
 * The skin screen for skins taken from other players: the skin helpers treat it apart (it
 * opens downloads and counts its launches). No such screen is in this program.
 */
public abstract class ActivitySkinsStealer extends BaseActivity {
}
