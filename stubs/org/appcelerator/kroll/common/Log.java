// Stand-in for the Android runtime's org.appcelerator.kroll.common.Log, which no registry serves.
// Only the member the project calls: it writes to standard error.
package org.appcelerator.kroll.common;

public class Log
{
	public static void e(String tag, String msg, Throwable t)
	{
		System.err.println(tag + ": " + msg);
		t.printStackTrace();
	}
}
