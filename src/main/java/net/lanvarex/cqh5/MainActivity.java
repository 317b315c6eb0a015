/*
 * Launcher that opens the launch page once the inherited onCreate has run; everything else comes
 * from CSSdkActivity.
 */
package net.lanvarex.cqh5;

import android.os.Bundle;

import net.lanvarex.cssdk.CSSdkActivity;

/**
 * Launcher: the SDK host activity showing the launch page named in config.xml.
 */
public class MainActivity extends CSSdkActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadUrl(launchUrl);
	}
}
