// Stand-in for part of the banner ad SDK: the engine's fetch loop, one step for each receive status until the engine stops.
package com.ixrilix.android.ads;

final class FetchThread extends Thread {

	private final AdEngine engine;

	FetchThread(AdEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		while (!engine.stopped) {
			switch (engine.recvAdStatus) {
			case EReceiveAd: engine.onReceiveAd(); break;
			case EGetImgMaterial: engine.onGetImgMaterial(); break;
			case EGetFullScreenImgMaterial: engine.onGetFullScreenImgMaterial(); break;
			case ESendImpTrack: engine.onSendImpTrack(); break;
			case ESendThdImpTrack: engine.onSendThdImpTrack(); break;
			case ERefreshAd: engine.onRefreshAd(); break;
			case ESendFullScreenImpTrack: engine.onSendFullScreenImpTrack(); break;
			case ESendFullScreenThdImpTrack: engine.onSendFullScreenThdImpTrack(); break;
			default: pause(); break;
			}
		}
	}

	static void pause() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
