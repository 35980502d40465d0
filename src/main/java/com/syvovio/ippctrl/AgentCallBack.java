/*
 * Declares eleven update callbacks, and each one is passed the IppDevice that the update concerns
 * as its first argument. Five of them return an int and six return nothing, and an implementer
 * must supply all of them.
 */
package com.syvovio.ippctrl;

import com.syvovio.ippmodel.IPPVideoPlayerStatus;
import com.syvovio.ippmodel.IppDevice;

public interface AgentCallBack {
	public abstract void OnVODUpdateVideoPlayerStatus(IppDevice ippDevice,
			IPPVideoPlayerStatus iPPVideoPlayerStatus);

	/**
	 * The playback position arrives as a long count of milliseconds.
	 */
	public abstract int OnVODUpdateFastForwardPlay(IppDevice ippDevice,
													long milliseconds);

	public abstract int OnVODUpdateCurrentVolume(IppDevice ippDevice,
			int currentVolume);

	/**
	 * The language selection is passed as a String, not as a numeric index.
	 */
	public abstract int OnVODUpdateVideoLanguage(IppDevice ippDevice,
											String audioIndex);

	public abstract int OnVODUpdatePlayScale(IppDevice ippDevice,
			int scale);

	public abstract int OnVODUpdateVideoDefinition(IppDevice ippDevice,
			int videoDefinition);

	public abstract void OnVODUpdatePlayerStart(IppDevice ippDevice,
														boolean nTotal);

	/**
	 * Supported definitions come as an int array, and the language list below comes as a String
	 * array.
	 */
	public abstract void OnVODUpdateSupportDefinition(IppDevice ippDevice,
													int[] supportDefinition);

	public abstract void OnVODUpdateSupportLanguageList(IppDevice ippDevice,
												String strLanguageList[]);

	public abstract void OnVODUpdateRecommendVideo(IppDevice ippDevice,
			String url);

	public abstract void OnVODUpdateVideoDesctiption(IppDevice ippDevice,
			String strVideoDesctiption);
}
