// Stand-in for the Android runtime's org.appcelerator.kroll.util.KrollAssetHelper, which no registry
// serves. Only the interface through which the runtime loads the asset reader.
package org.appcelerator.kroll.util;

public class KrollAssetHelper
{
	public interface AssetCrypt
	{
		String readAsset(String path);
	}
}
