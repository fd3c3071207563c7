/*
 * Holds one AppExchangeDownloader, fixed at construction, for other code to reach through it.
 */
package cn.domob.android.download;

final class DownloadReference
{
	final AppExchangeDownloader downloader;

	DownloadReference(AppExchangeDownloader appexchangedownloader)
	{
		downloader = appexchangedownloader;
	}
}
