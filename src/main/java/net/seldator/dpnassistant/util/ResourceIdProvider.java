/*
 * Gives drawable ids used where the user has none of their own; only the default avatar mipmap is
 * provided.
 */
package net.seldator.dpnassistant.util;

import net.seldator.dpnassistant.R;

/**
 * Resources shown in place of the user's own.
 */
public class ResourceIdProvider {

    /**
     * The avatar shown while logged out.
     */
    public static int getDefaultAvatarResId() {
        return R.mipmap.default_avatar;
    }
}
