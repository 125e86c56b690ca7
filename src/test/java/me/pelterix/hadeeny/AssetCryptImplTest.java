/*
 * Reads assets through the runtime's asset-reader interface, checking the text lengths for two
 * known paths and null for an unknown one.
 */
package me.pelterix.hadeeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;

public class AssetCryptImplTest
{
	private final KrollAssetHelper.AssetCrypt assetCrypt = new AssetCryptImpl();

	@Test
	public void readAssetGivesTheRangeOfAKnownPathAndNullForAnUnknownOne()
	{
		assertEquals(6160, assetCrypt.readAsset("app.js").length());
		assertEquals(224, assetCrypt.readAsset("_app_props_.json").length());
		// An unlisted path must return null, not an empty string or an exception.
		assertNull(assetCrypt.readAsset("missing.js"));
	}
}
