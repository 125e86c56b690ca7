/*
 * Serves the app's script and config assets to the Titanium runtime from one packed byte block.
 * The static initializer loads that block once and builds a fixed table mapping each asset path to
 * an offset and length inside it. readAsset looks up a path, passes the whole block and that range
 * to TiVerify's filterDataInRange, reached by reflection, and turns the returned bytes into a
 * String. Both static fields are set only during class initialization and only read afterwards.
 */
package me.pelterix.hadeeny;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * The whole packed block; every Range in assets indexes into this array.
	 */
	private static final byte[] assetsBytes;
	private static final Map<String, Range> assets;
	static {
		CharBuffer cb = initAssetsBytes();
		// ISO-8859-1 maps each char 0–255 back to one byte, undoing the decode in initAssetsBytes
		// so the original bytes come back.
		ByteBuffer bb = Charset.forName("ISO-8859-1").encode(cb);
		assetsBytes = bb.array();
		// Runs after assetsBytes is set, so every Range is built against the loaded block.
		assets = initAssets();
	}
	
	/**
	 * Offset and length in bytes within assetsBytes.
	 */
	private static class Range {
		int offset;
		int length;
		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}

	/**
	 * Reads the packed asset data from the resource assets.bin beside this class, one char per byte.
	 */
	private static CharBuffer initAssetsBytes()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// try-with-resources closes the stream even when a read fails.
		try (InputStream in = AssetCryptImpl.class.getResourceAsStream("assets.bin")) {
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			// Rethrown unchecked so a failed read surfaces as an error during class initialization
			// instead of leaving the data empty.
			throw new RuntimeException(e);
		}
		return Charset.forName("ISO-8859-1").decode(ByteBuffer.wrap(out.toByteArray()));
	}

	/**
	 * Ranges are laid end to end: each offset is the previous offset plus its length, e.g. app.js
	 * covers 0–6160 and appConstants.js starts at 6160. The last entry ends at 225632 + 224 =
	 * 225856.
	 */
	private static Map<String, Range> initAssets()
	{
		Map<String, Range> assets = new HashMap<String, Range>();
		assets.put("app.js", new Range(0, 6160));
		assets.put("constants/appConstants.js", new Range(6160, 192));
		assets.put("controls/FlyoutMenu.js", new Range(6352, 2304));
		assets.put("controls/MenuView.js", new Range(8656, 2864));
		assets.put("controls/picturegallery.js", new Range(11520, 11728));
		assets.put("controls/RightMenu.js", new Range(23248, 2960));
		assets.put("controls/underscore.js", new Range(26208, 12320));
		assets.put("gcm.js", new Range(38528, 1296));
		assets.put("gcm_activity.js", new Range(39824, 448));
		assets.put("globals.js", new Range(40272, 13552));
		assets.put("helpers/apiHelper.js", new Range(53824, 1600));
		assets.put("helpers/locationHelper.js", new Range(55424, 1024));
		assets.put("lib.gcm.js", new Range(56448, 288));
		assets.put("ui/handheld/android/ApplicationWindow.js", new Range(56736, 1568));
		assets.put("ui/handheld/android/Contact.js", new Range(58304, 6592));
		assets.put("ui/handheld/android/Elements.js", new Range(64896, 6272));
		assets.put("ui/handheld/android/Gallery.js", new Range(71168, 4784));
		assets.put("ui/handheld/android/gift/Contributers.js", new Range(75952, 3248));
		assets.put("ui/handheld/android/gift/Contributions.js", new Range(79200, 4256));
		assets.put("ui/handheld/android/gift/CreateGift.js", new Range(83456, 10384));
		assets.put("ui/handheld/android/gift/CreateGiftOption.js", new Range(93840, 7312));
		assets.put("ui/handheld/android/gift/GiftDetail.js", new Range(101152, 6848));
		assets.put("ui/handheld/android/gift/GiftsToMe.js", new Range(108000, 3984));
		assets.put("ui/handheld/android/gift/InitiatedGifts.js", new Range(111984, 3968));
		assets.put("ui/handheld/android/gift/Invitations.js", new Range(115952, 3888));
		assets.put("ui/handheld/android/gift/Invite.js", new Range(119840, 3136));
		assets.put("ui/handheld/android/gift/Pay.js", new Range(122976, 7696));
		assets.put("ui/handheld/android/Home.js", new Range(130672, 2320));
		assets.put("ui/handheld/android/Map.js", new Range(132992, 1824));
		assets.put("ui/handheld/android/News.js", new Range(134816, 3776));
		assets.put("ui/handheld/android/NewsDetail.js", new Range(138592, 2736));
		assets.put("ui/handheld/android/ParentView.js", new Range(141328, 1552));
		assets.put("ui/handheld/android/ProductDetail.js", new Range(142880, 2944));
		assets.put("ui/handheld/android/Products.js", new Range(145824, 4784));
		assets.put("ui/handheld/android/ProductsView.js", new Range(150608, 4224));
		assets.put("ui/handheld/android/Setting.js", new Range(154832, 1568));
		assets.put("ui/handheld/ios/ApplicationWindow.js", new Range(156400, 3120));
		assets.put("ui/handheld/ios/Contact.js", new Range(159520, 8080));
		assets.put("ui/handheld/ios/Elements.js", new Range(167600, 7024));
		assets.put("ui/handheld/ios/Gallery.js", new Range(174624, 4768));
		assets.put("ui/handheld/ios/Home.js", new Range(179392, 2400));
		assets.put("ui/handheld/ios/Map.js", new Range(181792, 1600));
		assets.put("ui/handheld/ios/News.js", new Range(183392, 3248));
		assets.put("ui/handheld/ios/NewsDetail.js", new Range(186640, 2528));
		assets.put("ui/handheld/ios/ProductDetail.js", new Range(189168, 2976));
		assets.put("ui/handheld/ios/Products.js", new Range(192144, 4528));
		assets.put("ui/handheld/ios/Setting.js", new Range(196672, 1136));
		assets.put("ti.cloud.js", new Range(197808, 27824));
		assets.put("_app_props_.json", new Range(225632, 224));
		// Wrapped unmodifiable so callers cannot change the shared table.
		return Collections.unmodifiableMap(assets);
	}

	@Override
	public String readAsset(String path)
	{
		Range r = assets.get(path);
		// Returns null for a path not in the table. If the filter call fails, the result is an
		// empty String. The bytes are decoded with the platform default charset.
		return (r == null) ? null : new String(filterDataInRange(assetsBytes, r.offset, r.length));
	}

	/**
	 * Reads the given range of the asset data through TiVerify, loaded by reflection.
	 * Returns an empty array if that fails.
	 */
	private static byte[] filterDataInRange(byte[] data, int start, int length)
	{
		byte[] result;
		try {
			Class<?> verifyClazz = Class.forName("org.appcelerator.titanium.TiVerify");
			// The lookup needs an exact signature of byte[], int, int; data.getClass() supplies
			// byte[].
			Method filterM = verifyClazz.getMethod("filterDataInRange", data.getClass(), int.class, int.class);
			result = (byte[]) filterM.invoke(verifyClazz, data, start, length);
		} catch (Exception anyE) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", anyE);
			result = new byte[0];
		}
		return result;
	}
}
