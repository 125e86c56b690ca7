// Stand-in for the Android runtime's org.appcelerator.titanium.TiVerify, which no registry serves.
// It decodes nothing: it hands back the bytes of the range as they are.
package org.appcelerator.titanium;

public class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int start, int length)
	{
		byte[] result = new byte[length];
		System.arraycopy(data, start, result, 0, length);
		return result;
	}
}
