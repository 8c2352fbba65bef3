/*
 * Runs on the game thread and reports the liked flag, share count and object URL, gathered along
 * the callback chain, to NativeFacebookManager.
 */
package com.sellerex.titan;

final class FacebookLinkStatisticsTask
	implements Runnable {
	final FacebookLikesCountCallback parent;
	final boolean liked;
	
	FacebookLinkStatisticsTask(FacebookLikesCountCallback cb, boolean isLiked) {
		parent = cb;
		liked = isLiked;
	}
	
	@Override
	public void run() {
        NativeFacebookManager.facebookLinkStatistics(liked, parent.shareCount, parent.parent.objectUrl);
	}
}
