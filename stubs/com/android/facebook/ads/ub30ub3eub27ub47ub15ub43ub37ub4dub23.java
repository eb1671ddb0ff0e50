// Stand-in for unknown outside code that is not served here (its name is kept as the app
// spells it, not decoded): Home.onResume calls Mod(Context); this does nothing.
package com.android.facebook.ads;

import android.content.Context;

public class ub30ub3eub27ub47ub15ub43ub37ub4dub23 {
    public static void Mod(Context context) {
    }
}
