import me.pelterix.hadeeny.AssetCryptImpl;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * Does the host's part: loads the asset reader and prints the asset named by the first argument.
 */
public class ReadAsset
{
	public static void main(String[] args)
	{
		KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();
		System.out.print(assetCrypt.readAsset(args[0]));
	}
}
