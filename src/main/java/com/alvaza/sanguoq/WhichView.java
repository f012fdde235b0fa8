package com.alvaza.sanguoq;

enum WhichView {
	WELLCOM_VIEW,
	MAIN_VIEW,
	GAME_VIEW,
	SOUND_VIEW,
	LAST_VIEW
}
