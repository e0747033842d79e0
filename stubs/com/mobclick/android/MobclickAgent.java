package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK: every screen reports its resume and pause here. Nothing is
 * recorded or sent.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
