// Stand-in for part of the banner ad SDK: the engine's click-report loop, one step for each click status until the engine stops.
package com.ixrilix.android.ads;

final class ReportThread extends Thread {

	private final AdEngine engine;

	ReportThread(AdEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		while (!engine.stopped) {
			switch (engine.clkTrackStatus) {
			case ESendClkTrack: engine.onSendClkTrack(); break;
			case ESendThdClkTrack: engine.onSendThdClkTrack(); break;
			case ESendBtnClkTrack: engine.onSendBtnClkTrack(); break;
			case ESendBtnThdClkTrack: engine.onSendBtnThdClkTrack(); break;
			case ESendFullScreenClkTrack: engine.onSendFullScreenClkTrack(); break;
			case ESendFullScreenThdClkTrack: engine.onSendFullScreenThdClkTrack(); break;
			default: FetchThread.pause(); break;
			}
		}
	}
}
