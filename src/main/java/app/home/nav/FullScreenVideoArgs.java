/*
 * Navigation argument holder for a ContentAssetVideo kept in a raw HashMap under the key
 * "videoData". fromBundle validates a Bundle and copies the value in, and getVideoData, equals,
 * hashCode and toString all read that same entry.
 */
package app.home.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.lanvetro.app.zalmelin.models.ContentAssetVideo;

import java.io.Serializable;
import java.util.HashMap;

import androidx.navigation.NavArgs;

public class FullScreenVideoArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static FullScreenVideoArgs fromBundle(Bundle bundle) {
        FullScreenVideoArgs __result = new FullScreenVideoArgs();
        // Sets the class loader first so the Bundle can rebuild the ContentAssetVideo stored in
        // it.
        bundle.setClassLoader(FullScreenVideoArgs.class.getClassLoader());
        // Failures are checked in this order: a missing key, then a class that is neither
        // Parcelable nor Serializable, then a null value; each throws without returning a partial
        // result.
        if (bundle.containsKey("videoData")) {
            if (Parcelable.class.isAssignableFrom(ContentAssetVideo.class) || Serializable.class.isAssignableFrom(ContentAssetVideo.class)) {
                // A stored value of another type throws ClassCastException here.
                ContentAssetVideo videoData = (ContentAssetVideo) bundle.get("videoData");
                if (videoData != null) {
                    __result.arguments.put("videoData", videoData);
                    return __result;
                }
                throw new IllegalArgumentException("Argument \"videoData\" is marked as non-null but was passed a null value.");
            }
            throw new UnsupportedOperationException(ContentAssetVideo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        throw new IllegalArgumentException("Required argument \"videoData\" is missing and does not have an android:defaultValue");
    }

    public ContentAssetVideo getVideoData() {
        return (ContentAssetVideo) this.arguments.get("videoData");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || FullScreenVideoArgs.class != object.getClass()) {
            return false;
        }
        FullScreenVideoArgs that = (FullScreenVideoArgs) object;
        if (this.arguments.containsKey("videoData") == that.arguments.containsKey("videoData")) {
            // Both sides must hold or lack the key alike; the values are then compared with
            // equals, and two nulls count as equal.
            return getVideoData() == null ? that.getVideoData() == null : getVideoData().equals(that.getVideoData());
        } else {
            return false;
        }
    }

    public int hashCode() {
        // A null video hashes to 31, otherwise 31 plus the video's hash, which matches equals on
        // the one entry.
        return 31 + (getVideoData() != null ? getVideoData().hashCode() : 0);
    }

    public String toString() {
        return "FullScreenVideoFragmentArgs{" +
                "videoData=" +
                getVideoData() +
                "}";
    }
}
