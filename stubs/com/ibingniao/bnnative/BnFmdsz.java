// Stand-in for a native cipher library, which can't be had here: textDecode hands the text on
// unchanged, so the stand-in SDK server sends its result unenciphered.
package com.ibingniao.bnnative;

import android.content.Context;

public class BnFmdsz {

    public String textDecode(Context context, String text) {
        return text;
    }
}
