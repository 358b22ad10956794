package com.quaneto.Game1;

final class DrawTask implements Runnable {
	final GameView view;

	DrawTask(GameView gameView) {
		this.view = gameView;
	}

	@Override
	public final void run() {
		// Hands the finished level's figures to the menu. The third argument is score minus
		// shotBonus.
		this.view.menuActivity.showLevelResult(this.view.worldIndex, this.view.levelNumber,
				this.view.score - this.view.shotBonus, this.view.shotLimit,
				this.view.shotsFired, this.view.shotBonus, this.view.score,
				this.view.newRecordFlag);
	}
}
