// Stand-in for the ad SDK's banner view: a plain text line where the ad would show.
package net.youmi.android;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("Ad");
	}
}
