/*
 * Extends Body with an ArrayList of InstalledPkgs records for the installed apps that are games;
 * it is null until set.
 */
package com.fenvelio.gamestrategy.bean;

import java.util.ArrayList;

/**
 * 本机已安装的包中是游戏的那些（game/installed 的回答）。
 */
public class InstalledGamesRespBody extends Body {
	private ArrayList<InstalledPkgs> games; // 已安装的游戏

	public ArrayList<InstalledPkgs> getGames() {
		return games;
	}

	public void setGames(ArrayList<InstalledPkgs> games) {
		this.games = games;
	}
}
